package com.ixderia.sgsdk.tgsdklib;

import java.util.TimerTask;

/**
 * Records a heartbeat counter and sends a heartbeat report, each time the heartbeat timer fires.
 */
final class HeartbeatTask extends TimerTask {

	private TGSDK sdk;

	HeartbeatTask(TGSDK sdk) {
		this.sdk = sdk;
	}

	/**
	 * Runs on the Timer's thread, not the UI thread. The counter is recorded before the report is
	 * queued.
	 */
	@Override
	public final void run() {
		sdk.sendHeartbeatCounter();
		sdk.enqueueHeartbeatRequest();
	}
}
