/*
 * Drives the account calls of TGSDK against the local test server. For each call it checks the
 * callback event, the tgid held in memory and in the com.ixderia.tgsdk preferences, the query the
 * server received and the report sent for it. Refusals from the server must reach the callback
 * without changing tgid or adding reports. Calls made before a successful init or site test, or
 * over a host given without a scheme, must fail or be dropped without reaching the server.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.Map;

import org.junit.Test;

public class AccountTest extends SdkTestBase {

	/**
	 * Reads the tgid as persisted, so tests can compare it with the in-memory TGSDK.tgid; it gives
	 * an empty string when nothing was stored.
	 */
	private String savedTgid() {
		return activity.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).getString("tgid", "");
	}

	private Result awaitResult(Result result) {
		await(() -> result.events.size() > 0);
		return result;
	}

	/**
	 * Gives the query map of the most recent user-service request; it throws when no request was
	 * received, since get(-1) is out of range.
	 */
	private Map<String, String> lastRequest() {
		return server.userRequests().get(server.userRequests().size() - 1);
	}

	/** Awaits success, then checks tgid and the report that the call makes. */
	private void assertSucceeded(Result result, String tag, String id, String report, int reportCount) {
		awaitResult(result);
		assertEquals("[success " + tag + "]", result.events.toString());
		assertEquals(id, result.result.get("id"));
		assertEquals(id, TGSDK.getInstance().tgid);
		assertEquals(id, savedTgid());
		// Reports are sent asynchronously, so this waits until exactly reportCount reports of that
		// kind exist, then checks that the newest one names the new id as who.
		await(() -> reports(report).size() == reportCount);
		assertTrue(reports(report).get(reportCount - 1).contains("\"who\":\"" + id + "\""));
	}

	@Test
	public void platformRegisterThenLogin() {
		initSdk();
		Result register = new Result();
		TGSDK.userPlatformRegister("alice", "pw", "r", register);
		// The server hands out ids in creation order, and 10001 went to the device user made by
		// the startup info request, so the first registered user gets 10002.
		assertSucceeded(register, "r", "10002", "register", 1);
		assertEquals("alice", register.result.get("username"));
		assertEquals("register", lastRequest().get("a"));
		assertEquals("pw", lastRequest().get("password"));

		Result login = new Result();
		TGSDK.userPlatformLogin("alice", "pw", "l", login);
		assertSucceeded(login, "l", "10002", "loggedin", 1);
		assertEquals("login", lastRequest().get("a"));
		assertEquals("alice", lastRequest().get("username"));
	}

	@Test
	public void partnerRegisterLoginAndBind() {
		initSdk();
		Result register = new Result();
		TGSDK.userPartnerRegister("uid-1", "fb", "r", register);
		assertSucceeded(register, "r", "10002", "register", 1);
		// Partner calls are told apart by type=parter and carry the partner uid and name as p_uid
		// and p_parter.
		assertEquals("uid-1", lastRequest().get("p_uid"));
		assertEquals("fb", lastRequest().get("p_parter"));
		assertEquals("parter", lastRequest().get("type"));

		Result login = new Result();
		TGSDK.userPartnerLogin("uid-1", "fb", "l", login);
		assertSucceeded(login, "l", "10002", "loggedin", 1);

		// Binding a new partner uid sends info=true, which makes the server create the user
		// instead of refusing; the bind gets 10003 and is reported as the second register.
		Result bindNew = new Result();
		TGSDK.userPartnerBind("uid-2", "fb", "b1", bindNew);
		assertSucceeded(bindNew, "b1", "10003", "register", 2);
		assertEquals("true", lastRequest().get("info"));

		Result bindKnown = new Result();
		TGSDK.userPartnerBind("uid-1", "fb", "b2", bindKnown);
		// Binding a uid that already exists returns its user and counts as a login, not a
		// register.
		assertSucceeded(bindKnown, "b2", "10002", "loggedin", 2);
	}

	@Test
	public void refusalsReachTheCallbackAndKeepTgid() {
		initSdk();
		Result first = new Result();
		TGSDK.userPlatformRegister("bob", "pw", "r", first);
		awaitResult(first);
		settle();
		// Reports are counted only after the first register has settled, so the three refusals
		// below can be shown to add none.
		int reportCount = server.reports().size();

		Result taken = new Result();
		TGSDK.userPlatformRegister("bob", "other", "t", taken);
		Result wrong = new Result();
		TGSDK.userPlatformLogin("bob", "bad", "w", wrong);
		Result unknown = new Result();
		TGSDK.userPartnerLogin("nobody", "fb", "u", unknown);
		awaitResult(taken);
		awaitResult(wrong);
		awaitResult(unknown);
		settle();

		// Each failure event carries the server's errcode and message joined by " : ".
		assertEquals("[failure t 1001 : username exists]", taken.events.toString());
		assertEquals("[failure w 1002 : wrong username or password]", wrong.events.toString());
		assertEquals("[failure u 1004 : partner user not found]", unknown.events.toString());
		// The refusals leave tgid at the id of the user registered first.
		assertEquals("10002", TGSDK.getInstance().tgid);
		assertEquals(reportCount, server.reports().size());
	}

	/** Initializes with this social host, waits for the outcome, then logs in and waits for that. */
	private Result loginThrough(String socialHost) {
		TGSDK.setSDKConfig("tgSocialHost", socialHost);
		Result init = new Result();
		TGSDK.initialize(activity, "app-1", "20001", init);
		awaitResult(init);

		Result login = new Result();
		TGSDK.userPlatformLogin("alice", "pw", "l", login);
		return awaitResult(login);
	}

	@Test
	public void aHostWithoutSchemeGetsNoPasswordInClear() {
		useServer();
		// The scheme is stripped, so the host is given bare; the login must then fail before any
		// user request goes out.
		Result login = loginThrough(server.url().substring("http://".length()));
		assertTrue(login.events.get(0).startsWith("failure l"));
		assertTrue(server.userRequests().isEmpty());
	}

	@Test
	public void beforeTheSiteTestPassedRequestsFailWithoutSending() {
		// No site test passes on port 1, so login is refused locally with the site-not-ready
		// message.
		Result login = loginThrough("http://127.0.0.1:1");
		assertEquals("[failure l Test Site not ready]", login.events.toString());
	}

	@Test
	public void afterAFailedInitNothingIsSent() {
		useServer();
		// An empty channel id makes init fail, so neither the register nor the bind reaches the
		// server, and neither delivers any callback event.
		TGSDK.initialize(activity, "app-1", "", new Result());
		Result login = new Result();
		TGSDK.userPlatformRegister("alice", "pw", "l", login);
		TGSDK.userPartnerBind("uid", "fb", "b", login);
		settle();
		assertTrue(login.events.isEmpty());
		assertTrue(server.userRequests().isEmpty());
	}
}
