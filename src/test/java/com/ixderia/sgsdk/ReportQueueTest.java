/*
 * Checks how the counter queue stores failed event reports in the counter_queue table and sends
 * them again. A 404 answer or no answer at all stores the event, while a 503 answer and a
 * heartbeat request are not stored. The stored events are sent after the next successful report,
 * and once counterLimit is reached the oldest is pushed out.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.reyun.CounterQueue;
import com.ixderia.sgsdk.tgsdklib.reyun.HeartbeatRequest;

import java.lang.reflect.Field;

import org.junit.Test;

public class ReportQueueTest extends SdkTestBase {

	/**
	 * Reads the private dataBase field of the CounterQueue singleton by reflection and counts
	 * every row of counter_queue.
	 */
	private int queued() throws Exception {
		Field field = CounterQueue.class.getDeclaredField("dataBase");
		field.setAccessible(true);
		Cursor cursor = ((SQLiteDatabase) field.get(CounterQueue.getInstance())).rawQuery("SELECT * FROM counter_queue", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private void awaitQueued(int count) {
		await(() -> queued() == count);
	}

	private void event(String name) {
		TGSDK.SendCounter(name);
	}

	@Test
	public void storedReportsAreSentAfterTheNextSuccessAndTheOldestGoesPastTheLimit() throws Exception {
		// With a limit of 2, storing e3 pushes out e1. The count stays at 2, and e1 never reaches
		// the server.
		TGSDK.setSDKConfig("counterLimit", "2");
		initSdk();
		await(() -> reports("startup").size() == 1 && reports("install").size() == 1);
		server.setReportStatus(404);
		event("e1");
		awaitQueued(1);
		event("e2");
		awaitQueued(2);
		event("e3");
		settle();
		assertEquals(2, queued());

		server.setReportStatus(200);
		event("e4");
		awaitQueued(0);
		// Three events arrive: e2 and e3 from the queue, plus e4 itself.
		await(() -> reports("event").size() == 3);
		String sent = reports("event").toString();
		assertEquals(false, sent.contains("\"what\":\"e1\""));
		assertEquals(true, sent.contains("\"what\":\"e2\"") && sent.contains("\"what\":\"e3\"") && sent.contains("\"what\":\"e4\""));
	}

	@Test
	public void whatIsStoredOnFailure() throws Exception {
		initSdk();
		await(() -> reports("startup").size() == 1 && reports("install").size() == 1);

		server.setReportStatus(503);
		event("server_error");
		settle();
		assertEquals(0, queued());

		server.setReportStatus(404);
		CounterQueue.getInstance().enqueue(new HeartbeatRequest());
		settle();
		assertEquals(0, queued());
		event("client_error");
		awaitQueued(1);

		// Nothing answers on port 1 of the loopback address, so the report fails without a status
		// and is stored as well.
		TGSDK.setSDKConfig("reyunHost", "http://127.0.0.1:1");
		event("no_answer");
		awaitQueued(2);
	}
}
