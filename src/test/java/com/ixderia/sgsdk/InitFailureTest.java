/*
 * Initializing with an empty app id must fail through the callback. A counter sent afterwards must
 * reach neither counters nor reports on the server, and the init failure is logged exactly twice.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class InitFailureTest extends SdkTestBase {

	@Test
	public void emptyAppIdFailsAndLaterCountersAreNotSent() {
		useServer();
		Result result = new Result();
		TGSDK.initialize(activity, "", "20001", result);
		TGSDK.SendCounter("level_up");
		settle();

		assertEquals("[failure null appid is null or empty]", result.events.toString());
		assertTrue(server.counters().isEmpty());
		assertTrue(server.reports().isEmpty());
		assertEquals(2, ShadowLog.getLogsForTag(TGSDK.LOG_TAG).stream()
				.filter(log -> log.msg.contains("TGSDK could not init")).count());
	}
}
