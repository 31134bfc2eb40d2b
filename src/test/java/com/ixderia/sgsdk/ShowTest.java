/*
 * Tests how TGSDK chooses and plays a network for a scene. preload sets up Vungle and Unity Ads,
 * serves an adsense answer and waits until each network it names has loaded. show plays one scene
 * and reduces its events to the network that closed, or to the failure text. Further tests cover
 * the counters for each step, skips, clicks and fetch failures, reject and pre-show reports, a
 * show before any preload, and lifecycle calls forwarded to loaded networks.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixderia.sgsdk.adsdk.TGSDKADVungle;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ADLevel;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class ShowTest extends SdkTestBase {

	/**
	 * The level list orders unityads before vungle. reward splits the weight evenly, pick favours
	 * unityads 90 to 10 with chooseType 1, and bad has a weight that is not a number. any names
	 * only facebook, which is never loaded here, popup is type 4, and off has isab 0.
	 */
	private static final String SCENES = "{\"optcode\":true,"
			+ "\"level\":{\"level\":[\"third_unityads\",\"third_vungle\"],\"lastTime\":\"1\"},\"info\":{"
			+ "\"reward\":{\"scene\":\"reward\",\"type\":\"2\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"50\",\"third_unityads\":\"50\"}},"
			+ "\"pick\":{\"scene\":\"pick\",\"type\":\"3\",\"isab\":\"1\",\"chooseType\":\"1\",\"adcontent\":{\"third_vungle\":\"10\",\"third_unityads\":\"90\"}},"
			+ "\"bad\":{\"scene\":\"bad\",\"type\":\"3\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"x\",\"third_unityads\":\"100\"}},"
			+ "\"any\":{\"scene\":\"any\",\"type\":\"3\",\"isab\":\"1\",\"adcontent\":{\"third_facebook\":\"100\"}},"
			+ "\"popup\":{\"scene\":\"popup\",\"type\":\"4\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"100\"}},"
			+ "\"off\":{\"scene\":\"off\",\"type\":\"2\",\"isab\":\"0\",\"adcontent\":{\"third_vungle\":\"100\"}}}}";

	private Heard heard = new Heard();

	private void preload(String adsense) {
		TGSDK.setSDKConfig("VungleAppId", "v");
		TGSDK.setSDKConfig("UnityadsGameId", "u");
		initSdk();
		server.setAdsense(adsense);
		TGSDK.setADListener(heard);
		TGSDK.setRewardVideoADListener(heard);
		TGSDK.setADMonitorListener(heard);
		TGSDK.preloadAd(heard);
		// Unity Ads is awaited only when the answer names it, since the one-scene answers load
		// Vungle alone.
		await(() -> heard.has("onVideoADLoaded vungle") && (!adsense.contains("unityads") || heard.has("onVideoADLoaded unityads")));
		heard.events.clear();
	}

	/** Shows as the app does and returns the network that played it, or the failure. */
	private String show(String scene, String adname) {
		heard.events.clear();
		TGSDK.showAd(activity, scene, adname);
		// A show ends on onADClose or onShowFailed, and the last event is returned; for a played
		// show the prefix is cut, so "onADClose vungle" gives "vungle".
		await(() -> heard.events.stream().anyMatch(e -> e.startsWith("onADClose") || e.startsWith("onShowFailed")));
		String last = heard.events.get(heard.events.size() - 1);
		return last.startsWith("onADClose ") ? last.substring("onADClose ".length()) : last;
	}

	@Test
	public void showPlaysTheNetworkAndReportsEachStep() throws Exception {
		preload("{\"optcode\":true,\"info\":{\"reward\":{\"scene\":\"reward\",\"type\":\"2\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"100\"}}}}");
		assertTrue(TGSDK.couldShowAd("reward"));
		TGSDK.showAd(activity, "reward");
		// The pause before waiting lets the playtime in ad_adfinish reach at least 1.
		Thread.sleep(1100);
		await(() -> heard.has("onADClose vungle"));

		assertEquals(Arrays.asList("onShowSuccess vungle", "onADAwardSuccess vungle", "onADComplete vungle", "onADClose vungle"), heard.events);
		await(() -> counters("ad_adfinish").size() == 1);
		for (String counter : new String[] {"ad_adrandom", "ad_adshow", "ad_adview", "ad_adcomplete"}) {
			assertEquals(counter, 1, counters(counter).size());
		}
		// metadata is itself a JSON string inside the counter body, so it is parsed twice.
		JSONObject finish = new JSONObject(new JSONObject(counters("ad_adfinish").get(0)).getString("metadata"));
		assertTrue(Integer.parseInt(finish.getString("playtime")) >= 1);
		assertEquals("vungle", finish.get("adname"));
		JSONObject view = new JSONObject(new JSONObject(counters("ad_adview").get(0)).getString("metadata"));
		// platform equals the scene's type, 2 here.
		assertEquals("2", view.get("platform"));
		assertEquals("reward", view.get("scene"));
	}

	@Test
	public void theChoiceFollowsNamedNetworkLevelWeightAndAnyReadyNetwork() {
		preload(SCENES);
		// A named network wins. Without a name, the level list is followed in order, unityads and
		// then vungle, and once it is used up the stored show_list is empty.
		assertEquals("vungle", show("reward", "vungle"));
		assertEquals("unityads", show("reward", null));
		assertEquals("vungle", show("reward", null));
		assertEquals("", activity.getSharedPreferences(ADLevel.class.getName(), 0).getString("show_list", ""));
		// pick with chooseType 1 is asserted to play unityads, the network with weight 90.
		assertEquals("unityads", show("pick", null));
		// Past the level list, reward chooses at random between its two equal weights, which
		// ad_adrandom reports with randomCount 2.
		String random = show("reward", null);
		assertTrue(random, random.equals("vungle") || random.equals("unityads"));
		await(() -> counters("ad_adrandom").size() == 1 && counters("ad_adrandom").get(0).contains("randomCount\\\":\\\"2"));
		assertTrue(TGSDK.couldShowAd("bad"));
		// A weight that is not a number does not block the scene; unityads, the other network,
		// plays.
		assertEquals("unityads", show("bad", null));
		// Facebook never loads here, so some other ready network plays instead.
		String any = show("any", null);
		assertTrue(any, any.equals("vungle") || any.equals("unityads"));

		// No network serves the type 4 scene, so the show fails with SDK is null. The double space
		// is the empty network name, and the same text is sent in an ad_adview counter.
		assertEquals("onShowFailed  Scene popup SDK is null", show("popup", null));
		await(() -> counters("ad_adview").stream().anyMatch(c -> c.contains("Can not to show AD because : Scene popup SDK is null")));
		assertEquals("onShowFailed  Scene nope AD Config is null", show("nope", null));
		assertEquals("onShowFailed  Scene off AD Config isab == 0", show("off", null));
		assertFalse(TGSDK.couldShowAd("off"));
		assertFalse(TGSDK.couldShowAd("nope"));
	}

	@Test
	public void beforeAPreloadNothingCouldShow() {
		initSdk();
		TGSDK.setADListener(heard);
		// Without a preload couldShowAd is false, and showAd delivers no listener event at all.
		assertFalse(TGSDK.couldShowAd("reward"));
		TGSDK.showAd(activity, "reward");
		settle();
		assertTrue(heard.events.isEmpty());
	}

	/** Under native graphics, so that a body that is not an image does not decode. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void skipsClicksAndFetchFailuresReachTheListenersAndTheCounters() {
		TGSDK.setSDKConfig("VungleAppId", "v");
		initSdk();
		server.setAdsense("{\"optcode\":true,\"info\":{\"reward\":{\"scene\":\"reward\",\"type\":\"2\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"100\"}},"
				+ "\"cp\":{\"scene\":\"cp\",\"type\":\"1\",\"isab\":\"1\",\"img\":\"" + server.url() + "/missing.png\",\"url\":\"market://x\",\"toappid\":\"9\"},"
				+ "\"text\":{\"scene\":\"text\",\"type\":\"1\",\"isab\":\"1\",\"img\":\"" + server.url() + "/\",\"url\":\"market://x\",\"toappid\":\"9\"}}}");
		TGSDK.setADListener(heard);
		TGSDK.setRewardVideoADListener(heard);
		TGSDK.setADMonitorListener(heard);
		TGSDK.preloadAd(heard);
		// The cp image gives 404 and the text scene's body is not an image, so both report fetch
		// failures with their reasons and two ad_fetchfail counters, and the text scene cannot
		// show.
		await(() -> heard.has("onVideoADLoaded vungle") && heard.has("onADFetchFailed tgcpad TGCPAD image download fail HTTPCode : 404"));
		await(() -> counters("ad_fetchfail").size() == 2 && heard.has("onADFetchFailed tgcpad TGCPAD image download fail : not an image"));
		assertFalse(TGSDK.couldShowAd("text"));

		// After a played show, the adapter's onAdEnd is called directly: (false, false) gives a
		// skip with a failed award, and (true, true) further down gives a click.
		show("reward", null);
		heard.events.clear();
		((TGSDKADVungle) TGSDKAD.getInstance().getADSDK("vungle")).onAdEnd(false, false);
		await(() -> heard.has("onADClose vungle"));
		assertEquals(Arrays.asList("onADSkip vungle", "onADAwardFailed vungle vungle wasSuccessfulView is false", "onADClose vungle"), heard.events);
		await(() -> counters("ad_adskip").size() == 1);

		heard.events.clear();
		((TGSDKADVungle) TGSDKAD.getInstance().getADSDK("vungle")).onAdEnd(true, true);
		await(() -> heard.has("onADClose vungle"));
		assertTrue(heard.has("onADClick vungle"));
		await(() -> counters("ad_adclick").size() == 1);
	}

	@Test
	public void rejectedAndPreShownScenesAreCounted() {
		preload("{\"optcode\":true,\"info\":{\"reward\":{\"scene\":\"reward\",\"type\":\"2\",\"isab\":\"1\",\"adcontent\":{\"third_vungle\":\"100\"}}}}");
		// reportAdRejected sends ad_addeny with display 0, and showAdScene sends ad_adshow with
		// is_auto 0.
		TGSDK.reportAdRejected("reward");
		TGSDK.showAdScene("reward");
		await(() -> counters("ad_addeny").size() == 1 && counters("ad_adshow").size() == 1);
		assertTrue(counters("ad_addeny").get(0).contains("display\\\":\\\"0"));
		assertTrue(counters("ad_adshow").get(0).contains("is_auto\\\":\\\"0"));

		// The later show of the same scene adds no second ad_adshow.
		show("reward", null);
		await(() -> counters("ad_adcomplete").size() == 1);
		assertEquals(1, counters("ad_adshow").size());
	}

	@Test
	public void lifecycleCallsReachTheLoadedNetworks() throws Exception {
		// Both networks take the lifecycle calls; they are loaded through one type 3 scene.
		TGSDK.setSDKConfig("NativeXAPPID", "n");
		TGSDK.setSDKConfig("FacebookPlacementId", "f");
		initSdk();
		server.setAdsense("{\"optcode\":true,\"info\":{\"video\":{\"scene\":\"video\",\"type\":\"3\",\"isab\":\"1\","
				+ "\"adcontent\":{\"third_nativex\":\"50\",\"third_facebook\":\"50\"}}}}");
		TGSDK.preloadAd(heard);
		await(() -> heard.has("onVideoADLoaded nativex") && heard.has("onVideoADLoaded facebook"));
		heard.events.clear();
		TGSDKADConfig video = new TGSDKADConfig();
		video.loadFromJSON(new JSONObject("{\"type\":\"3\"}"));
		assertTrue(TGSDKAD.getInstance().getADSDK("facebook").couldShow(video));

		TGSDK.onStart(activity);
		TGSDK.onPause(activity);
		// The events were cleared after preload, so this wait shows that onResume makes NativeX
		// load again.
		TGSDK.onResume(activity);
		await(() -> heard.has("onVideoADLoaded nativex"));
		TGSDK.onStop(activity);
		TGSDK.onActivityResult(activity, 1, 0, null);
		TGSDK.onDestroy(activity);
		// After onDestroy Facebook can no longer show the video it had loaded.
		assertFalse(TGSDKAD.getInstance().getADSDK("facebook").couldShow(video));
	}
}
