/*
 * Covers the cross-promotion ad. preloadCP serves one type 1 scene whose image comes from the test
 * server and waits until the image is cached. showAd then starts TGCPADActivity, which the tests
 * build with Robolectric from the started intent. Clicks on the screen's two views, the back
 * press, the show limit, and the bare view, click and close reports are checked against listener
 * events and server counters.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixderia.sgsdk.adsdk.TGCPADActivity;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CrossPromotionTest extends SdkTestBase {

	private final Heard heard = new Heard();

	/**
	 * getCPImagePath must be null before the preload; the loaded event is cleared afterwards, so
	 * every test starts from an empty list.
	 */
	private void preloadCP(String showtimes, String showlimit) {
		initSdk();
		server.setAdsense("{\"optcode\":true,\"info\":{\"cp\":{\"scene\":\"cp\",\"type\":\"1\",\"isab\":\"1\",\"img\":\""
				+ server.imageUrl("promo") + "\",\"url\":\"market://details?id=other.game\",\"toappid\":\"77\","
				+ "\"showtimes\":\"" + showtimes + "\",\"showlimit\":\"" + showlimit + "\"}}}");
		TGSDK.setADListener(heard);
		TGSDK.setRewardVideoADListener(heard);
		assertNull(TGSDK.getCPImagePath("cp"));
		TGSDK.preloadAd(heard);
		await(() -> heard.has("onCPADLoaded tgcpad"));
		heard.events.clear();
	}

	/** Shows the CP scene and opens the screen that the show started. */
	private Activity showScreen() {
		TGSDK.showAd(activity, "cp");
		// Robolectric does not launch the started activity itself, so the intent is taken from the
		// shadow and the screen is built from it with the same extras.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TGCPADActivity.class.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(TGCPADActivity.class, intent).setup().get();
		idle();
		return screen;
	}

	/**
	 * The content root holds one group: the tests click its first child to follow the link and its
	 * second child to close.
	 */
	private static ViewGroup views(Activity screen) {
		return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void theImageIsCachedAndTheScreenShowsItClickOpensTheLink() {
		preloadCP("0", "0");
		String path = TGSDK.getCPImagePath("cp");
		// The image is stored under the SDK's local cache path and is not empty.
		assertTrue(path.startsWith(TGSDKUtil.localCachePath()));
		assertTrue(new File(path).length() > 0);
		assertNull(TGSDK.getCPImagePath("unknown"));
		await(() -> counters("cp_adloaded").size() == 1);
		assertTrue(TGSDK.couldShowAd("cp"));

		Activity screen = showScreen();
		assertEquals(path, screen.getIntent().getStringExtra("file"));
		assertEquals(Arrays.asList("onShowSuccess tgcpad"), heard.events);
		// Clicking the image awards the user, reports a click, opens the link and finishes the
		// screen, in that event order.
		views(screen).getChildAt(0).performClick();
		idle();

		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("onShowSuccess tgcpad", "onADAwardSuccess tgcpad", "onADClick tgcpad", "onADClose tgcpad"), heard.events);
		await(() -> counters("cp_adclick").size() == 1 && counters("cp_adview").size() == 1);
		// The counter body holds metadata as an escaped JSON string, hence the escaped quotes
		// around cp_appid.
		assertTrue(counters("cp_adclick").get(0).contains("cp_appid\\\":\\\"77"));
	}

	@Test
	public void closeReportsAFailedAwardAndEachShowCountsTowardTheLimit() {
		// With these two values two shows are allowed: after the second one couldShowAd is false,
		// and a third show fails with adinfo is null and starts no activity.
		preloadCP("1", "3");
		Activity screen = showScreen();
		views(screen).getChildAt(1).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("onShowSuccess tgcpad", "onADAwardFailed tgcpad user close ad", "onADClose tgcpad"), heard.events);

		assertTrue(TGSDK.couldShowAd("cp"));
		heard.events.clear();
		screen = showScreen();
		// The back press closes the screen just as the close view does.
		screen.onBackPressed();
		idle();
		assertTrue(heard.has("onADClose tgcpad"));
		assertFalse(TGSDK.couldShowAd("cp"));

		heard.events.clear();
		TGSDK.showAd(activity, "cp");
		idle();
		assertEquals(Arrays.asList("onShowFailed tgcpad adinfo is null"), heard.events);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cpViewsClicksAndClosesArePaired() {
		preloadCP("0", "0");
		// The awaited counts show the pairing: the two views and the click give three cp_adview
		// and three ad_adshow, and the close and the click give two cp_adclose.
		TGSDK.showCPView("cp");
		TGSDK.showCPView("cp");
		TGSDK.reportCPClose("cp");
		TGSDK.reportCPClick("cp");
		await(() -> counters("cp_adview").size() == 3 && counters("cp_adclose").size() == 2 && counters("ad_adshow").size() == 3);
		assertEquals(1, counters("cp_adclick").size());
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=other.game", link.getDataString());
		// An unknown scene starts no activity.
		TGSDK.reportCPClick("nope");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
