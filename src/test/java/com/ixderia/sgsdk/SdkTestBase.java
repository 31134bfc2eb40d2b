package com.ixderia.sgsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ixderia.sgsdk.adsdk.TGSDKADTgcpad;
import com.ixderia.sgsdk.standin.StandInServer;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.retry.RequestRetryManager;
import com.ixderia.sgsdk.tgsdklib.reyun.CounterQueue;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test on a new TGSDK against a new stand-in server: the SDK's singletons are cleared,
 * as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected StandInServer server;
	protected Activity activity;

	@Before
	public void newSdk() throws Exception {
		// Cleared before each test too, so that state left by an earlier test class cannot leak
		// in.
		clearSdk();
		server = new StandInServer().start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Clears the SDK's singletons, as a new process has them. First the timers are stopped and
	 * the answers to the requests still open are handled, while OkHttp names its thread for the
	 * call, so that none reaches the new SDK; the networks loaded before are destroyed, so that
	 * they stop listening to their stand-ins.
	 */
	protected static void clearSdk() throws Exception {
		stopTimers();
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("OkHttp http"))
				&& shadowOf(Looper.getMainLooper()).isIdle());
		if (TGSDKAD.getInstance() != null) {
			// There is no instance when the last test never preloaded.
			TGSDKAD.getInstance().onDestroy(null);
		}
		clear(TGSDK.class, "instance", null);
		clear(TGSDKAD.class, "instance", null);
		clear(CounterQueue.class, "instance", null);
		clear(RequestRetryManager.class, "instance", null);
		clear(TGSDKUtil.class, "siteReady", false);
		clear(TGSDKADTgcpad.class, "_currentSDK", null);
		// Messages that UnityPlayer recorded would otherwise be seen by the next test.
		UnityPlayer.clearSentMessages();
	}

	private static void stopTimers() throws Exception {
		Field instance = TGSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Both timers belong to the instance, so they must be cancelled before it is nulled, or
		// they keep firing into later tests.
		for (String name : new String[] {"heartbeatTimer", "sessionTimer"}) {
			Field timer = TGSDK.class.getDeclaredField(name);
			timer.setAccessible(true);
			// Either the instance or the timer may be null if initialize did not get that far.
			if (instance.get(null) != null && timer.get(instance.get(null)) != null) {
				((Timer) timer.get(instance.get(null))).cancel();
			}
		}
	}

	/** Ends the test so that nothing of it runs in a later one: the answers to its open requests now fail at once. */
	@After
	public void endTest() throws Exception {
		server.stop();
		clearSdk();
	}

	protected static void clear(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The null target means only static fields can be set.
		field.set(null, value);
	}

	/** Points every host setting at the stand-in server. */
	protected void useServer() {
		TGSDK.setSDKConfig("tgPublicHost", server.url());
		TGSDK.setSDKConfig("tgSocialHost", server.url());
		TGSDK.setSDKConfig("reyunHost", server.url());
	}

	/** Initializes as an app does, and waits for the callback. */
	protected Result initSdk() {
		useServer();
		Result result = new Result();
		TGSDK.initialize(activity, "app-1", "20001", result);
		await(() -> result.events.size() > 0);
		return result;
	}

	/** Gives the app's manifest this meta-data. */
	protected void metaData(Bundle bundle) {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = bundle;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void await(Callable<Boolean> condition) {
		// SDK callbacks are posted to the main looper, which Robolectric runs only when it is
		// idled, so it is idled every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// An exception thrown by the condition fails the test rather than erroring it.
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Lets answers that should not come have their chance to arrive. */
	protected static void settle() {
		// 30 rounds of 10 ms give about 300 ms.
		for (int i = 0; i < 30; i++) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected List<String> reports(String kind) {
		List<String> found = new ArrayList<String>();
		for (String report : server.reports()) {
			// The trailing space keeps "event" from matching a longer path such as "eventX".
			if (report.startsWith("/receive/rest/" + kind + " ")) {
				found.add(report);
			}
		}
		return found;
	}

	protected List<String> counters(String counterId) {
		List<String> found = new ArrayList<String>();
		for (String counter : server.counters()) {
			// Matches the exact counterid field, so "cp_adview" does not match "ad_adview".
			if (counter.contains("\"counterid\":\"" + counterId + "\"")) {
				found.add(counter);
			}
		}
		return found;
	}

	/** Records what a TGSDK callback hears, as "success tag result" or "failure tag error". */
	public static class Result implements TGSDKServiceResultCallBack {
		public final List<String> events = new ArrayList<String>();
		public Map<String, String> result;

		@Override
		public void onSuccess(Object tag, Map<String, String> result) {
			// Only the last result is kept.
			this.result = result;
			events.add("success " + tag);
		}

		@Override
		public void onFailure(Object tag, String error) {
			events.add("failure " + tag + " " + error);
		}
	}

	/** Records every ad event in order, as "method scene" or "method scene reason". */
	public static class Heard implements ITGPreloadListener, ITGADListener, ITGRewardVideoADListener, ITGADMonitorListener {
		public final List<String> events = new ArrayList<String>();

		public boolean has(String event) {
			return events.contains(event);
		}

		@Override
		public void onPreloadSuccess(String scene) {
			events.add("onPreloadSuccess " + scene);
		}

		@Override
		public void onPreloadFailed(String scene, String reason) {
			events.add("onPreloadFailed " + scene + " " + reason);
		}

		@Override
		public void onCPADLoaded(String scene) {
			events.add("onCPADLoaded " + scene);
		}

		@Override
		public void onVideoADLoaded(String scene) {
			events.add("onVideoADLoaded " + scene);
		}

		@Override
		public void onShowSuccess(String scene) {
			events.add("onShowSuccess " + scene);
		}

		@Override
		public void onShowFailed(String scene, String error) {
			events.add("onShowFailed " + scene + " " + error);
		}

		@Override
		public void onADComplete(String scene) {
			events.add("onADComplete " + scene);
		}

		@Override
		public void onADClick(String scene) {
			events.add("onADClick " + scene);
		}

		@Override
		public void onADClose(String scene) {
			events.add("onADClose " + scene);
		}

		@Override
		public void onADAwardSuccess(String scene) {
			events.add("onADAwardSuccess " + scene);
		}

		@Override
		public void onADAwardFailed(String scene, String error) {
			events.add("onADAwardFailed " + scene + " " + error);
		}

		@Override
		public void onADFetchFailed(String name, String error) {
			events.add("onADFetchFailed " + name + " " + error);
		}

		@Override
		public void onADSkip(String scene) {
			events.add("onADSkip " + scene);
		}
	}
}
