/*
 * Both outcomes of the site test are handed to the UI thread before any SDK field is touched, so
 * the flags and the callback change on one thread. onError only clears initializing and leaves
 * initialized as it was.
 */
package com.ixderia.sgsdk.tgsdklib;

/**
 * Ends startup once the site test has answered: on success TGSDK is initialized, the user is
 * looked up when no tgid is stored, the startup report is sent and the session timer started.
 */
final class BestSiteTestCallback implements TGSDKUtil.SiteTestListener {

	private TGSDKServiceResultCallBack cb;

	BestSiteTestCallback(TGSDKServiceResultCallBack cb) {
		this.cb = cb;
	}

	@Override
	public final void onSuccess() {
		TGSDK.getInstance().runAtUIThread(new Runnable() {
			@Override
			public void run() {
				TGSDK sdk = TGSDK.getInstance();
				sdk.initializing = false;
				sdk.initialized = true;
				sdk.tgid = sdk.loadTgid();
				if (sdk.tgid.length() == 0) {
					sdk.sendUserInfoRequest();
				}
				sdk.enqueueStartupRequest();
				sdk.startSessionTimer();
				// The result callback is optional; a null one only skips the notification, and
				// startup still completes.
				if (cb != null) {
					cb.onSuccess(null, null);
				}
			}
		});
	}

	@Override
	public final void onError(final String reason) {
		TGSDK.getInstance().runAtUIThread(new Runnable() {
			@Override
			public void run() {
				TGSDK.getInstance().initializing = false;
				if (cb != null) {
					cb.onFailure(null, reason);
				}
			}
		});
	}
}
