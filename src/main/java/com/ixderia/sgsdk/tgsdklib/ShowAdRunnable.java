package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;

/**
 * Shows an ad of a scene on the activity's UI thread.
 */
final class ShowAdRunnable implements Runnable {

	private Activity activity;
	private String scene;
	private String cp;

	/**
	 * The activity is held until run. scene and cp pass through unchanged.
	 */
	ShowAdRunnable(Activity activity, String scene, String cp) {
		this.activity = activity;
		this.scene = scene;
		this.cp = cp;
	}

	@Override
	public final void run() {
		TGSDK.getInstance().ad.show(activity, scene, cp);
	}
}
