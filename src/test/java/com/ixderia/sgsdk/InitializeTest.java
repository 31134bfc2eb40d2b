/*
 * Tests TGSDK.initialize. A full start looks up the device user, saves its id and register time,
 * and reports startup and install, and a repeat call succeeds again. Initialization fails when the
 * social host is missing or unreachable.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.Map;

import org.junit.Test;

public class InitializeTest extends SdkTestBase {

	@Test
	public void initializeLooksUpTheDeviceUserAndReportsStartupAndInstall() {
		Result result = initSdk();
		// Exactly one event: a success whose tag is null.
		assertEquals("[success null]", result.events.toString());

		await(() -> TGSDK.getInstance().tgid.length() > 0 && reports("install").size() == 1);
		Map<String, String> info = server.userRequests().get(0);
		assertEquals("info", info.get("a"));
		assertEquals("app-1", info.get("appid"));
		assertEquals("10001", TGSDK.getInstance().tgid);
		// The id persists in the "com.ixderia.tgsdk" preferences under "tgid", so later starts see
		// a device that already had a user.
		assertEquals("10001", activity.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).getString("tgid", ""));
		assertFalse(TGSDK.getInstance().userRegisterDate.isEmpty());
		assertEquals(1, reports("startup").size());

		Result again = new Result();
		TGSDK.initialize(activity, "app-1", "20001", again);
		assertEquals("[success null]", again.events.toString());
	}

	@Test
	public void initializeWithoutSocialHostFails() {
		Result result = new Result();
		TGSDK.initialize(activity, "app-1", "20001", result);
		await(() -> result.events.size() > 0);
		// Without tgSocialHost the site test fails before any request, and that reason reaches the
		// callback.
		assertEquals("[failure null tgSocialHost is not set]", result.events.toString());
	}

	@Test
	public void initializeWithUnreachableSocialHostFails() {
		// Nothing is expected to listen on local port 1, so the site test fails with a transport
		// message whose text is not fixed.
		TGSDK.setSDKConfig("tgSocialHost", "http://127.0.0.1:1");
		Result result = new Result();
		TGSDK.initialize(activity, "app-1", "20001", result);
		await(() -> result.events.size() > 0);
		assertTrue(result.events.get(0).startsWith("failure null "));
	}
}
