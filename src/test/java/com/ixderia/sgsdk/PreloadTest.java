/*
 * Tests ad preload. The server's adsense config builds the scenes, makes only the networks whose
 * settings are present, and is saved for use when the server later fails. With no server config
 * the scene settings build the scenes, and with neither the preload fails and can be retried. The
 * WiFi-only preload refuses on a mobile link.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PreloadTest extends SdkTestBase {

	/**
	 * Defines two scenes: "reward" split 60/40 between two networks, and "video" with one network
	 * for WiFi and another for no WiFi. The "sdk" entry gives one network's code url, and
	 * channelid replaces the channel given at init, checked below as "30003".
	 */
	static final String ADSENSE = "{\"optcode\":true,\"country_id\":\"86\",\"bundleid\":\"com.ixderia.sgsdk\",\"channelid\":\"30003\","
			+ "\"sdk\":{\"vungle\":\"http://127.0.0.1/vungle.jar\"},\"info\":{"
			+ "\"reward\":{\"scene\":\"reward\",\"type\":\"2\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"60\",\"third_chartboost\":\"40\"}},"
			+ "\"video\":{\"scene\":\"video\",\"type\":\"3\",\"isab\":\"1\",\"adcontent\":{\"third_facebook\":\"100\"},"
			+ "\"adcontent_nowifi\":{\"third_unityads\":\"100\"}}}}";

	/**
	 * Waits only for the preload's outcome; individual networks may still be loading.
	 */
	private Heard preload() {
		Heard heard = new Heard();
		TGSDK.preloadAd(heard);
		await(() -> heard.events.stream().anyMatch(e -> e.startsWith("onPreload")));
		return heard;
	}

	private static HashSet<String> scenes(Heard heard) {
		// The success event lists scene names after a space, joined by commas.
		String event = heard.events.stream().filter(e -> e.startsWith("onPreloadSuccess ")).findFirst().get();
		return new HashSet<String>(Arrays.asList(event.substring("onPreloadSuccess ".length()).split(",")));
	}

	/**
	 * Sets the shadowed connection state for one network type, leaving the other types unchanged.
	 */
	private void network(int type, boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(manager).setNetworkInfo(type, info);
	}

	@Test
	public void preloadAppliesTheServerConfigAndLoadsItsNetworks() throws Exception {
		TGSDK.setSDKConfig("VungleAppId", "v");
		TGSDK.setSDKConfig("FacebookPlacementId", "f");
		TGSDK.setSDKConfig("UnityadsGameId", "u");
		initSdk();
		server.setAdsense(ADSENSE);
		Heard heard = preload();
		// Only the reward network with a setting is made, and the video scene makes its no-WiFi
		// network but not the other, so the no-WiFi weights apply here.
		await(() -> heard.has("onVideoADLoaded vungle") && heard.has("onVideoADLoaded unityads")
				&& counters("ad_adloaded").size() >= 2);

		assertEquals(new HashSet<String>(Arrays.asList("reward", "video")), scenes(heard));
		TGSDKAD ad = TGSDKAD.getInstance();
		assertNotNull(ad.getADSDK("vungle"));
		assertNotNull(ad.getADSDK("unityads"));
		assertNull(ad.getADSDK("chartboost"));
		assertNull(ad.getADSDK("facebook"));
		assertEquals("86", ad.getCountryId());
		assertEquals("30003", TGSDK.getInstance().channelID);
		assertTrue(ad.couldShow("reward"));
		// The saved copy of the server config is marked "__islocal__" "yes".
		JSONObject saved = new JSONObject(new Scanner(new File(activity.getFilesDir(), "adconfig.json")).useDelimiter("\\A").next());
		assertEquals("yes", saved.get("__islocal__"));

		// Preloading again after success reports no new outcome.
		TGSDK.preloadAd(heard);
		settle();
		assertEquals(1, heard.events.stream().filter(e -> e.startsWith("onPreload")).count());
	}

	@Test
	public void whenTheServerFailsTheSavedConfigIsUsed() throws Exception {
		TGSDK.setSDKConfig("VungleAppId", "v");
		initSdk();
		server.setAdsense(ADSENSE);
		preload();

		clearSdk();
		TGSDK.setSDKConfig("VungleAppId", "v");
		initSdk();
		// This is a fresh SDK with an unreachable server, so the scenes come from the
		// adconfig.json saved by the first preload.
		TGSDK.setSDKConfig("tgPublicHost", "http://127.0.0.1:1");
		Heard heard = preload();
		await(() -> heard.has("onVideoADLoaded vungle"));
		assertEquals(new HashSet<String>(Arrays.asList("reward", "video")), scenes(heard));
	}

	@Test
	public void withoutSavedConfigTheSceneSettingsBuildTheScenes() throws Exception {
		TGSDK.setSDKConfig("VungleAppId", "v");
		TGSDK.setSDKConfig("IncentivizedAdScenes", "bonus, extra");
		TGSDK.setSDKConfig("DevVideoADScenes", "clip");
		initSdk();
		Heard heard = preload();
		await(() -> heard.has("onVideoADLoaded vungle"));
		// The setting is split on commas without trimming, so " extra" keeps its space.
		// DevVideoADScenes adds nothing outside debug mode, and with no server config the country
		// id is "-1".
		assertEquals(new HashSet<String>(Arrays.asList("bonus", " extra")), scenes(heard));
		assertEquals("-1", TGSDKAD.getInstance().getCountryId());

		clearSdk();
		new File(activity.getFilesDir(), "adconfig.json").delete();
		// In debug mode, with the saved file gone, DevVideoADScenes alone supplies the scenes.
		TGSDK.setDebugModel(true);
		TGSDK.setSDKConfig("DevVideoADScenes", "clip");
		initSdk();
		assertEquals(new HashSet<String>(Arrays.asList("clip")), scenes(preload()));
	}

	@Test
	public void withNeitherThePreloadFailsAndMayRunAgain() {
		initSdk();
		Heard heard = preload();
		// With no server config, saved file or scene settings, the preload fails with an empty
		// scene and the server's 404 reason, and no scene can show.
		assertEquals("[onPreloadFailed  404 : no ad configuration]", heard.events.toString());
		assertFalse(TGSDKAD.getInstance().couldShow("reward"));

		server.setAdsense(ADSENSE);
		// The failure leaves preload callable again, and with a config it now succeeds.
		assertTrue(preload().events.get(0).startsWith("onPreloadSuccess "));
	}

	@Test
	public void preloadOnlyOnWifi() {
		initSdk();
		server.setAdsense(ADSENSE);
		network(ConnectivityManager.TYPE_WIFI, false);
		network(ConnectivityManager.TYPE_MOBILE, true);
		// isWIFI gives 0 when only mobile is connected, 2 when nothing is, and 1 on WiFi.
		assertEquals(0, TGSDK.isWIFI());
		Heard refused = new Heard();
		TGSDK.preloadAdOnlyWIFI(refused);
		// The refusal comes at once, without waiting, with an empty scene and the reason NOWIFI.
		assertEquals("[onPreloadFailed  NOWIFI]", refused.events.toString());

		network(ConnectivityManager.TYPE_MOBILE, false);
		assertEquals(2, TGSDK.isWIFI());
		network(ConnectivityManager.TYPE_WIFI, true);
		assertEquals(1, TGSDK.isWIFI());
		Heard heard = new Heard();
		TGSDK.preloadAdOnlyWIFI(heard);
		await(() -> heard.events.size() > 0);
		assertTrue(heard.events.get(0).startsWith("onPreloadSuccess "));
	}
}
