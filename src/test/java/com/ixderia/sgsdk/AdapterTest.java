/*
 * Runs every ad network adapter through the SDK's own path: the app settings go in before init, an
 * adsense answer names one scene per network and ad type, and preloadAd must report each network
 * loaded. Each showAd must then give that network's own order of show, award, complete and close
 * events. The second test builds each adapter straight from the factory and shows it without a
 * preload, so every show meets an ad that is not ready.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Each network adapter shows its ads through its stand-in, and reports an ad that is not ready as
 * its code does.
 */
public class AdapterTest extends SdkTestBase {

	private final Heard heard = new Heard();

	/**
	 * Both tests call this before initSdk, giving each network's setting a value.
	 */
	private void networkSettings() {
		TGSDK.setSDKConfig("VungleAppId", "v");
		TGSDK.setSDKConfig("ChartboostAppId", "c");
		TGSDK.setSDKConfig("ChartboostAppSignature", "s");
		TGSDK.setSDKConfig("FacebookPlacementId", "f");
		TGSDK.setSDKConfig("ApplovinSDKKey", "a");
		TGSDK.setSDKConfig("UnityadsGameId", "u");
		TGSDK.setSDKConfig("NativeXAPPID", "n");
	}

	/**
	 * Builds one adsense scene entry keyed by its name, enabled with isab 1, that gives its single
	 * network weight 100; for example scene("cb_pop", "4", "chartboost") yields
	 * "cb_pop":{"scene":"cb_pop","type":"4","isab":"1","adcontent":{"third_chartboost":"100"}}.
	 */
	private static String scene(String scene, String type, String network) {
		return "\"" + scene + "\":{\"scene\":\"" + scene + "\",\"type\":\"" + type + "\",\"isab\":\"1\",\"adcontent\":{\"third_" + network + "\":\"100\"}}";
	}

	/**
	 * The shared Heard is cleared before each show, and the wait ends at the close, so the
	 * returned list holds only this show's events in the order they arrived.
	 */
	private List<String> show(String scene) {
		heard.events.clear();
		TGSDK.showAd(activity, scene);
		await(() -> heard.events.stream().anyMatch(e -> e.startsWith("onADClose")));
		return heard.events;
	}

	/**
	 * Pairs each event name with the network in the form Heard records: events("vungle",
	 * "onADClose") gives ["onADClose vungle"].
	 */
	private static List<String> events(String network, String... names) {
		String[] events = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			events[i] = names[i] + " " + network;
		}
		return Arrays.asList(events);
	}

	@Test
	public void everyNetworkShowsItsAds() {
		networkSettings();
		initSdk();
		server.setAdsense("{\"optcode\":true,\"info\":{" + scene("vungle", "2", "vungle") + ","
				+ scene("cb_reward", "2", "chartboost") + "," + scene("cb_pop", "4", "chartboost") + ","
				+ scene("fb_reward", "2", "facebook") + "," + scene("fb_video", "3", "facebook") + ","
				+ scene("al_reward", "2", "applovin") + "," + scene("al_video", "3", "applovin") + ","
				+ scene("ua_video", "3", "unityads") + "," + scene("nx_video", "3", "nativex") + "}}");
		TGSDK.setADListener(heard);
		TGSDK.setRewardVideoADListener(heard);
		Heard loaded = new Heard();
		TGSDK.preloadAd(loaded);
		// Chartboost serves a type 2 and a type 4 scene, so it must report both a video load and a
		// CP load; every other network loads one video.
		await(() -> loaded.has("onVideoADLoaded vungle") && loaded.has("onVideoADLoaded chartboost") && loaded.has("onCPADLoaded chartboost")
				&& loaded.has("onVideoADLoaded facebook") && loaded.has("onVideoADLoaded applovin")
				&& loaded.has("onVideoADLoaded unityads") && loaded.has("onVideoADLoaded nativex"));

		assertEquals(events("vungle", "onShowSuccess", "onADAwardSuccess", "onADComplete", "onADClose"), show("vungle"));
		assertEquals(events("chartboost", "onShowSuccess", "onADAwardSuccess", "onADComplete", "onADClose"), show("cb_reward"));
		// The type 4 scene gives no award event, unlike the type 2 scene on the same network.
		assertEquals(events("chartboost", "onShowSuccess", "onADComplete", "onADClose"), show("cb_pop"));
		// Facebook reports complete before the award on its reward scene, and on its type 3 scene
		// it reports an award but no complete.
		assertEquals(events("facebook", "onADComplete", "onADAwardSuccess", "onADClose"), show("fb_reward"));
		assertEquals(events("facebook", "onShowSuccess", "onADAwardSuccess", "onADClose"), show("fb_video"));
		assertEquals(events("applovin", "onShowSuccess", "onADComplete", "onADAwardSuccess", "onADClose"), show("al_reward"));
		assertEquals(events("applovin", "onShowSuccess", "onADComplete", "onADClose"), show("al_video"));
		assertEquals(events("unityads", "onShowSuccess", "onADAwardSuccess", "onADComplete", "onADClose"), show("ua_video"));
		assertEquals(events("nativex", "onShowSuccess", "onADComplete", "onADAwardSuccess", "onADClose"), show("nx_video"));
	}

	@Test
	public void anAdNotReadyIsReportedAsEachNetworkDoes() throws Exception {
		networkSettings();
		// The placement name is unique to each run, so the NativeX error can only be matched by
		// its prefix below.
		TGSDK.setSDKConfig("NativeXPlacementName", "placement-" + System.nanoTime());
		initSdk();
		TGSDKAD ad = TGSDKAD.getInstance();
		TGSDKADConfig award = new TGSDKADConfig();
		award.loadFromJSON(new JSONObject("{\"type\":\"2\"}"));
		// Each adapter is initialized directly and shown a bare type 2 config without any preload.
		for (String name : new String[] {"vungle", "chartboost", "facebook", "applovin", "unityads", "nativex"}) {
			ITGSDKAD sdk = TGSDKADSDKFactory.sdk(name);
			sdk.init(ad);
			sdk.setADListener(heard);
			sdk.setADMonitorListener(heard);
			sdk.show(activity, ad, award);
		}
		settle();
		// Four networks fail the show itself, while Chartboost and NativeX report a fetch failure
		// instead; these two arrive after the others, although Chartboost was shown second.
		assertEquals(Arrays.asList("onShowFailed vungle isAdPlayable is false",
				"onShowFailed facebook Facebook AD not ready",
				"onShowFailed applovin applovin not ready",
				"onShowFailed unityads UnityAds AD rewardedVideoZone not ready",
				"onADFetchFailed chartboost Chartboost didFailToLoadRewardedVideo : Default - NO_AD_FOUND"),
				heard.events.subList(0, 5));
		assertEquals(true, heard.events.get(5).startsWith("onADFetchFailed nativex NativeX onEvent(ERROR, No ad ready for placement-"));
	}
}
