package com.ixderia.sgsdk;

import android.os.Bundle;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.unity.TGSDKUnityActivity;
import com.ixderia.sgsdk.tgsdklib.unity.TGSDKUnityMethods;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, as a Unity game makes it: the game's activity is TGSDKUnityActivity with TGSDK_APPID
 * in its manifest meta-data, and its scripts call TGSDKUnityMethods. Every message that reaches
 * Unity is printed by the UnityPlayer stand-in; what the stand-in server received is printed last.
 * Run it with: mvn -B -q test -Dtest=UnityGameExample
 */
public class UnityGameExample extends SdkTestBase {

	/**
	 * Nothing is asserted. The waits keep the printed output in the same order as the calls.
	 */
	@Test
	public void playAsAUnityGame() throws Exception {
		useServer();
		TGSDK.setSDKConfig("VungleAppId", "example-vungle-app");
		// Only the rewarded scene is configured, so no cp ad loads.
		server.setAdsense("{\"optcode\":true,\"info\":{\"reward\":{\"scene\":\"reward\",\"type\":\"2\",\"isab\":\"1\","
				+ "\"adcontent\":{\"third_vungle\":\"100\"}}}}");
		Bundle manifest = new Bundle();
		manifest.putString("TGSDK_APPID", "example-app");
		metaData(manifest);

		System.out.println("== the game starts");
		Robolectric.buildActivity(TGSDKUnityActivity.class).setup();
		awaitMessage("TGSDK.initSDK()");

		System.out.println("== preloadAd, couldShowAd and showAd of the rewarded scene");
		TGSDKUnityMethods.preloadAd();
		awaitMessage("TGSDK.onVideoADLoaded(vungle)");
		System.out.println("couldShowAd(reward) = " + TGSDKUnityMethods.couldShowAd("reward"));
		TGSDKUnityMethods.showAd("reward");
		awaitMessage("TGSDK.onADClose(vungle)");

		System.out.println("== accounts");
		TGSDKUnityMethods.userPlatformRegister("player1", "secret");
		awaitMessage("TGSDK.userPlatformRegisterSuccess(10002)");
		TGSDKUnityMethods.userPlatformLogin("player1", "secret");
		awaitMessage("TGSDK.userPlatformLoginSuccess(10002)");

		System.out.println("== sendCounter");
		TGSDKUnityMethods.sendCounter("level_up", "{\"level\":3}");
		await(() -> !counters("level_up").isEmpty());
		// Pending work finishes before the server's log is printed.
		settle();

		System.out.println("== the server received");
		for (Object request : server.userRequests()) {
			System.out.println("account " + request);
		}
		for (String counter : server.counters()) {
			System.out.println("counter " + counter);
		}
		for (String report : server.reports()) {
			System.out.println("report " + report);
		}
	}

	/**
	 * Unlike UnityBridgeTest, this helper takes the whole message, including its "TGSDK." prefix.
	 */
	private static void awaitMessage(String message) {
		await(() -> UnityPlayer.sentMessages().contains(message));
	}
}
