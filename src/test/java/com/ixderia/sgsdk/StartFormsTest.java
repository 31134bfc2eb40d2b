package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartFormsTest extends SdkTestBase {

	/**
	 * Runs the main looper until the callback hears its first event, and fails after ten seconds.
	 */
	private Result awaitResult(Result result) {
		await(() -> result.events.size() > 0);
		return result;
	}

	/**
	 * Searches only the lines Robolectric captured under the SDK's log tag.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag(TGSDK.LOG_TAG).stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void initializeWithoutChannelUsesChannel10035() {
		useServer();
		Result result = new Result();
		TGSDK.initialize(activity, "app-2", result);
		awaitResult(result);

		assertEquals("[success null]", result.events.toString());
		assertEquals("app-2", TGSDK.getInstance().appID);
		assertEquals("10035", TGSDK.getInstance().channelID);
		assertEquals("10035", TGSDK.getSDKConfig("publisherid"));
	}

	@Test
	public void initializeFromManifestReadsAppIdAndIntegerChannel() throws Exception {
		useServer();
		Result missing = new Result();
		// The failure is asserted without waiting, so it must be reported before initialize
		// returns.
		TGSDK.initialize(activity, missing);
		assertEquals("[failure null TGSDK_APPID not found in AndroidManifest]", missing.events.toString());

		Bundle manifest = new Bundle();
		manifest.putString("TGSDK_APPID", "manifest-app");
		// The channel is stored as an int, yet channelID reads back as the string "42".
		manifest.putInt("TGSDK_CHANNELID", 42);
		metaData(manifest);
		Result result = new Result();
		TGSDK.initialize(activity, result);
		awaitResult(result);

		assertEquals("[success null]", result.events.toString());
		assertEquals("manifest-app", TGSDK.getInstance().appID);
		assertEquals("42", TGSDK.getInstance().channelID);
	}

	@Test
	public void initSDKLoadsSgpromoPlist() {
		useServer();
		Result result = new Result();
		// With no file name the values come from sgpromo.plist, and its extra keys VungleAppId,
		// counterLimit and plistFlag land in the config store.
		TGSDK.initSDK(activity, result);
		awaitResult(result);

		assertEquals("[success null]", result.events.toString());
		assertEquals("plist-app", TGSDK.getInstance().appID);
		assertEquals("plist-publisher", TGSDK.getInstance().publisherID);
		assertEquals("20001", TGSDK.getInstance().channelID);
		assertEquals("vungle-app", TGSDK.getSDKConfig("VungleAppId"));
		assertEquals("100", TGSDK.getSDKConfig("counterLimit"));
		assertEquals("true", TGSDK.getSDKConfig("plistFlag"));
	}

	@Test
	public void initSDKWithNamedPlistFallsBackToSgpromoWhenMissingOrMalformed() throws Exception {
		// Each case pairs a plist name with the app id expected. other.plist is read itself, while
		// a missing or malformed file falls back to sgpromo.plist.
		String[][] cases = {{"other.plist", "other-app"}, {"missing.plist", "plist-app"}, {"broken.plist", "plist-app"}};
		for (String[] plist : cases) {
			// Clears the singletons between cases so each initSDK starts fresh. Otherwise the rate
			// set by other.plist would survive into the fallback cases, where it must be null.
			clearSdk();
			useServer();
			Result result = new Result();
			TGSDK.initSDK(activity, plist[0], result);
			awaitResult(result);
			assertEquals(plist[0], plist[1], TGSDK.getInstance().appID);
			assertEquals(plist[0], plist[0].equals("other.plist") ? "1.5" : null, TGSDK.getSDKConfig("rate"));
		}
	}

	@Test
	public void initSDKArgumentsWinOverThePlist() {
		useServer();
		Result result = new Result();
		// The empty app id and null publisher are filled from the plist, while the explicit
		// channel 30001 overrides it and is mirrored in the channelid config.
		TGSDK.initSDK(activity, "", null, "30001", false, "sgpromo.plist", result);
		awaitResult(result);

		assertEquals("plist-app", TGSDK.getInstance().appID);
		assertEquals("plist-publisher", TGSDK.getInstance().publisherID);
		assertEquals("30001", TGSDK.getInstance().channelID);
		assertEquals("30001", TGSDK.getSDKConfig("channelid"));
	}

	@Test
	public void settingsDebugModelAndTestServer() {
		TGSDK.setSDKConfig("someKey", "someValue");
		assertEquals("someValue", TGSDK.getSDKConfig("someKey"));
		assertNull(TGSDK.getSDKConfig("otherKey"));

		// Before init, setDebugModel turns on both debugEnv and enableLog, and TGSDKUtil.debug
		// writes to the log only while debug mode holds.
		TGSDK.setDebugModel(true);
		assertTrue(TGSDK.getInstance().debugEnv && TGSDK.getInstance().enableLog);
		TGSDKUtil.debug("visible in debug");
		assertTrue(logged("visible in debug"));
		TGSDK.setDebugModel(false);
		TGSDKUtil.debug("hidden outside debug");
		assertFalse(logged("hidden outside debug"));

		// Once the SDK is initialized, a later setDebugModel call logs this warning.
		initSdk();
		TGSDK.setDebugModel(true);
		assertTrue(logged("You must to call setDebugModel before call TGSDK init method!"));

		TGSDK.enableTestServer();
		assertEquals("publichost.test.example", TGSDK.getSDKConfig("tgPublicHost"));
		assertEquals("socialhost.test.example", TGSDK.getSDKConfig("tgSocialHost"));
	}

	@Test
	public void manifestFlagsTurnOnDebugLogTestServerAndForcedNetwork() throws Exception {
		Bundle manifest = new Bundle();
		// debugEnv is still asserted true below, although this flag is "no".
		manifest.putString("TGSDK_DEBUGENV", "no");
		manifest.putString("TGSDK_ENABLELOG", "YES");
		manifest.putString("TGSDK_TESTSERVER", "yes");
		manifest.putString("TGSDK_FORCEADSDK", "vungle");
		metaData(manifest);
		// The test hosts are not asked: the site test has passed and a user is stored.
		clear(TGSDKUtil.class, "siteReady", true);
		activity.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).edit().putString("tgid", "7").commit();
		TGSDK.setSDKConfig("reyunHost", server.url());
		TGSDK.setSDKConfig("VungleAppId", "v");
		TGSDK.setSDKConfig("ChartboostAppId", "c");
		TGSDK.setSDKConfig("ChartboostAppSignature", "s");
		Result result = new Result();
		TGSDK.initialize(activity, "app-1", "20001", result);
		awaitResult(result);

		assertTrue(TGSDK.getInstance().enableLog);
		assertTrue(TGSDK.getInstance().debugEnv);
		assertEquals("publichost.test.example", TGSDK.getSDKConfig("tgPublicHost"));
		assertEquals("socialhost.test.example", TGSDK.getSDKConfig("tgSocialHost"));
		assertEquals("vungle", TGSDK.getSDKConfig("debugForceADSDK"));
		// With vungle forced, the factory gives vungle and tgcpad but no chartboost, despite its
		// keys.
		assertNotNull(TGSDKADSDKFactory.sdk("vungle"));
		assertNotNull(TGSDKADSDKFactory.sdk("tgcpad"));
		assertNull(TGSDKADSDKFactory.sdk("chartboost"));
		// Clearing the forced network brings chartboost back, while facebook and an unknown name
		// still give null.
		TGSDK.setSDKConfig("debugForceADSDK", "");
		assertNotNull(TGSDKADSDKFactory.sdk("chartboost"));
		assertNull(TGSDKADSDKFactory.sdk("facebook"));
		assertNull(TGSDKADSDKFactory.sdk("unknown"));
	}

	@Test
	public void heartbeatAndSessionTimersRunUntilPause() {
		// An interval of 1 lets two heartbeat reports arrive within the ten-second wait.
		TGSDK.setSDKConfig("heartbeatInterval", "1");
		initSdk();
		await(() -> reports("heartbeat").size() >= 2);

		// A counter sent with false is not sent at once: it is still absent after the pause and
		// reaches the server only after resume.
		TGSDK.SendCounter("kept", false);
		TGSDK.onPause(activity);
		settle();
		int beats = reports("heartbeat").size();
		assertTrue(counters("kept").isEmpty());
		// Sleeping 1.5 seconds and settling again gives a running timer time to fire, so an
		// unchanged count shows the heartbeat stopped at pause.
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		settle();
		assertEquals(beats, reports("heartbeat").size());

		// Resume starts the timers again, so the session counter, the held counter, a heartbeat
		// counter and new heartbeat reports must all reach the server.
		TGSDK.onResume(activity);
		await(() -> counters("session").size() == 1 && counters("kept").size() == 1
				&& !counters("heartbeat").isEmpty() && reports("heartbeat").size() > beats);
	}
}
