/*
 * Checks the bridge between the Unity game and the SDK: TGSDKUnityActivity and the static
 * TGSDKUnityMethods calls. Their results are read back as the messages sent through UnityPlayer,
 * each recorded as TGSDK. followed by the call and its argument. Tests cover starting from the
 * manifest, every init form and its failures, account ids and errors, ad loading and showing,
 * cross-promotion and reject reports, counters with JSON metadata, and settings.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ixderia.sgsdk.adsdk.TGSDKADVungle;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.unity.TGSDKUnityActivity;
import com.ixderia.sgsdk.tgsdklib.unity.TGSDKUnityMethods;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UnityBridgeTest extends SdkTestBase {

	/**
	 * Messages carry the TGSDK. prefix, so awaitMessage("initSDK()") waits for "TGSDK.initSDK()".
	 */
	private static void awaitMessage(String message) {
		await(() -> UnityPlayer.sentMessages().contains("TGSDK." + message));
	}

	/** The game's activity, without TGSDK_APPID, so that the game's scripts start the SDK. */
	private void startGame() {
		useServer();
		Robolectric.buildActivity(TGSDKUnityActivity.class).setup();
	}

	@Test
	public void theGameActivityStartsTheSdkFromTheManifestAndForwardsItsLifecycle() {
		// Without TGSDK_APPID the activity starts nothing: no message to Unity and no user
		// request.
		startGame();
		settle();
		assertTrue(UnityPlayer.sentMessages().isEmpty());
		assertTrue(server.userRequests().isEmpty());

		Bundle manifest = new Bundle();
		manifest.putString("TGSDK_APPID", "unity-app");
		// With the app id in the manifest meta-data, creating the activity initializes the SDK
		// with it.
		metaData(manifest);
		ActivityController<TGSDKUnityActivity> game = Robolectric.buildActivity(TGSDKUnityActivity.class).setup();
		awaitMessage("initSDK()");
		assertEquals("unity-app", TGSDK.getInstance().appID);
		// Pause and resume reach the SDK, which then sends one session counter.
		game.pause().resume();
		await(() -> counters("session").size() == 1);
	}

	@Test
	public void everyInitFormReportsToUnity() throws Exception {
		// Each of the six init forms runs on a cleared SDK; the last one leaves appID u-3 and
		// channel 30003.
		Runnable[] forms = {() -> TGSDKUnityMethods.initialize("u-1", "20002"), () -> TGSDKUnityMethods.initialize("u-1"),
				TGSDKUnityMethods::init, () -> TGSDKUnityMethods.initWithPlist("other.plist"),
				() -> TGSDKUnityMethods.initWithParams("u-2", "pub", "30002", true, "other.plist"),
				() -> TGSDKUnityMethods.initWithParams("u-3", "pub", "30003")};
		for (Runnable form : forms) {
			clearSdk();
			startGame();
			form.run();
			awaitMessage("initSDK()");
		}
		assertEquals("u-3", TGSDK.getInstance().appID);
		assertEquals("30003", TGSDK.getInstance().channelID);

		clearSdk();
		startGame();
		// initialize() with no arguments needs TGSDK_APPID, which startGame leaves out, and an
		// empty tgSocialHost makes even a full init fail; each failure reaches Unity as Fail: with
		// its reason.
		TGSDKUnityMethods.initialize();
		awaitMessage("initSDK(Fail:TGSDK_APPID not found in AndroidManifest)");
		TGSDK.setSDKConfig("tgSocialHost", "");
		TGSDKUnityMethods.initialize("u-1", "20002");
		awaitMessage("initSDK(Fail:tgSocialHost is not set)");
	}

	@Test
	public void accountCallsReportTheIdOrTheFailure() {
		startGame();
		TGSDKUnityMethods.initialize("u-1");
		awaitMessage("initSDK()");
		TGSDKUnityMethods.userPlatformRegister("carol", "pw");
		// Ids follow the server's creation order: 10001 is the device user from startup, carol
		// gets 10002, partner p-1 gets 10003 and the bound p-2 gets 10004.
		awaitMessage("userPlatformRegisterSuccess(10002)");
		TGSDKUnityMethods.userPlatformLogin("carol", "pw");
		awaitMessage("userPlatformLoginSuccess(10002)");
		TGSDKUnityMethods.userPartnerRegister("p-1", "fb");
		awaitMessage("userPartnerRegisterSuccess(10003)");
		TGSDKUnityMethods.userPartnerLogin("p-1", "fb");
		awaitMessage("userPartnerLoginSuccess(10003)");
		TGSDKUnityMethods.userPartnerBind("p-2", "fb");
		awaitMessage("userPartnerBindSuccess(10004)");

		// Repeating each call gives the server's refusal, passed on as Fail:errcode : message.
		TGSDKUnityMethods.userPlatformRegister("carol", "pw");
		awaitMessage("userPlatformRegisterFailed(Fail:1001 : username exists)");
		TGSDKUnityMethods.userPlatformLogin("carol", "bad");
		awaitMessage("userPlatformLoginFailed(Fail:1002 : wrong username or password)");
		TGSDKUnityMethods.userPartnerRegister("p-1", "fb");
		awaitMessage("userPartnerRegisterFailed(Fail:1003 : partner user exists)");
		TGSDKUnityMethods.userPartnerLogin("p-9", "fb");
		awaitMessage("userPartnerLoginFailed(Fail:1004 : partner user not found)");
	}

	@Test
	public void adCallsReportToUnity() throws Exception {
		startGame();
		TGSDK.setSDKConfig("VungleAppId", "v");
		TGSDKUnityMethods.initialize("u-1");
		awaitMessage("initSDK()");
		server.setAdsense("{\"optcode\":true,\"info\":{\"reward\":{\"scene\":\"reward\",\"type\":\"2\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"100\"}},"
				+ "\"cp\":{\"scene\":\"cp\",\"type\":\"1\",\"isab\":\"1\",\"img\":\"" + server.imageUrl("unity") + "\",\"url\":\"market://x\",\"toappid\":\"5\"}}}");
		// Before a preload nothing can show, and isWIFI gives 0 here, so the WIFI-only preload
		// fails with NOWIFI.
		assertFalse(TGSDKUnityMethods.couldShowAd("reward"));
		assertEquals(0, TGSDKUnityMethods.isWIFI());
		TGSDKUnityMethods.preloadAdOnlyWIFI();
		awaitMessage("onPreloadFailed(NOWIFI)");
		TGSDKUnityMethods.preloadAd();
		awaitMessage("onVideoADLoaded(vungle)");
		awaitMessage("onCPADLoaded(tgcpad)");
		// Preload success lists the loaded scenes separated by commas, reward then cp.
		assertTrue(UnityPlayer.sentMessages().contains("TGSDK.onPreloadSuccess(reward,cp)"));
		assertTrue(TGSDKUnityMethods.couldShowAd("reward"));

		UnityPlayer.clearSentMessages();
		TGSDKUnityMethods.showAd("reward");
		awaitMessage("onADClose(vungle)");
		// The exact list fixes the order in which a played ad is reported to Unity.
		assertEquals(Arrays.asList("TGSDK.onADShowSuccess(vungle)", "TGSDK.onADRewardSuccess(vungle)", "TGSDK.onADComplete(vungle)",
				"TGSDK.onADClose(vungle)"), UnityPlayer.sentMessages());
		((TGSDKADVungle) TGSDKAD.getInstance().getADSDK("vungle")).onAdEnd(false, false);
		// Ending the Vungle ad without a successful view sends the reward failure with its reason.
		awaitMessage("onADRewardFailed(vungle wasSuccessfulView is false)");
		TGSDKUnityMethods.showAd("nope");
		awaitMessage("onADShowFailed(Scene nope AD Config is null)");

		assertTrue(new File(TGSDKUnityMethods.getCPImagePath("cp")).exists());
		TGSDKUnityMethods.showCPView("cp");
		TGSDKUnityMethods.reportCPClick("cp");
		TGSDKUnityMethods.reportCPClose("cp");
		TGSDKUnityMethods.reportAdRejected("reward");
		TGSDKUnityMethods.showAdScene("reward");
		// Each bridge call reaches the same server counters as the matching TGSDK call.
		await(() -> counters("cp_adview").size() == 2 && counters("cp_adclick").size() == 1 && counters("cp_adclose").size() == 1
				&& counters("ad_addeny").size() == 1 && counters("ad_adshow").size() == 4);
	}

	@Test
	public void countersAndSettingsReachTheSdk() throws Exception {
		startGame();
		TGSDKUnityMethods.setDebugModel(true);
		// Debug mode turns on both debugEnv and enableLog.
		assertTrue(TGSDK.getInstance().debugEnv && TGSDK.getInstance().enableLog);
		TGSDKUnityMethods.setSDKConfig("k", "v");
		assertEquals("v", TGSDKUnityMethods.getSDKConfig("k"));
		// An unset key gives null.
		assertNull(TGSDKUnityMethods.getSDKConfig("none"));
		TGSDKUnityMethods.initialize("u-1");
		awaitMessage("initSDK()");

		TGSDKUnityMethods.sendCounter("lvl", "{\"stage\":3,\"name\":\"a\"}");
		// Metadata that is not valid JSON still sends the counter.
		TGSDKUnityMethods.sendCounter("bad_json", "{oops");
		TGSDKUnityMethods.paymentCounter("gems", "Alipay", "tx-1", "CNY", 6.0f, 2, 12.0f, 1);
		await(() -> counters("lvl").size() == 1 && counters("bad_json").size() == 1 && counters("payment").size() == 1);
		JSONObject metadata = new JSONObject(new JSONObject(counters("lvl").get(0)).getString("metadata"));
		// Numbers in the metadata JSON arrive as strings, so 3 becomes "3".
		assertEquals("3", metadata.get("stage"));
		assertEquals("a", metadata.get("name"));
		// The payment counter is also sent as a payment report.
		await(() -> reports("payment").size() == 1);

		TGSDKUnityMethods.enableTestServer();
		// enableTestServer switches tgSocialHost to the test host.
		assertEquals("socialhost.test.example", TGSDKUnityMethods.getSDKConfig("tgSocialHost"));
	}
}
