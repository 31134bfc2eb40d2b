package com.ixderia.sgsdk.tgsdklib;

import java.util.TimerTask;

/**
 * Sends the oldest stored counter, each time the session timer fires.
 */
final class SessionTimerTask extends TimerTask {

	/**
	 * The sdk argument is accepted but not stored: the stored counters are TGSDK's own.
	 */
	SessionTimerTask(TGSDK sdk) {
	}

	/**
	 * Runs on the Timer's thread. Each counter that posts also calls checkCounter, so a backlog
	 * drains faster than the timer.
	 */
	@Override
	public final void run() {
		TGSDK.checkCounter();
	}
}
