package com.ixderia.sgsdk.tgsdklib;

import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;

/**
 * Starts the ad layer's preload on the UI thread.
 */
final class PreloadAdRunnable implements Runnable {

	private ITGPreloadListener listener;

	PreloadAdRunnable(ITGPreloadListener listener) {
		this.listener = listener;
	}

	/**
	 * The ad layer is looked up when this runs, not when it is made.
	 */
	@Override
	public final void run() {
		TGSDK.getInstance().ad.preload(listener);
	}
}
