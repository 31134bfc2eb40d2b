/*
 * Tests counters posted through TGSDK against the test server. It covers each SendCounter
 * overload, and a counter marked not to upload that waits for the next successful post. It also
 * covers failed posts that outlive a restart, and the payment counter with its payment report.
 */
package com.ixderia.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class CounterTest extends SdkTestBase {

	/**
	 * Builds a one-entry map for the params argument of SendCounter.
	 */
	private static HashMap<String, String> params(String key, String value) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		return params;
	}

	@Test
	public void everyFormPostsTheCounterAndReportsTheEvent() throws Exception {
		initSdk();
		server.setAdsense("{\"optcode\":true,\"country_id\":\"86\",\"info\":{\"s\":{\"scene\":\"s\",\"type\":\"3\",\"isab\":\"1\"}}}");
		TGSDK.preloadAd();
		// Waits until the server's country id reaches TGSDKAD, because counter metadata carries it
		// and "86" is checked below.
		await(() -> "86".equals(TGSDKAD.getInstance().getCountryId()));

		// The four overloads take name, params and upload flag; name and params; name and flag;
		// and name alone. Each must reach the server exactly once.
		TGSDK.SendCounter("with_params", params("stage", "3"), true);
		TGSDK.SendCounter("two_args", params("k", "v"));
		TGSDK.SendCounter("uploaded", true);
		TGSDK.SendCounter("plain");
		await(() -> counters("with_params").size() == 1 && counters("two_args").size() == 1
				&& counters("uploaded").size() == 1 && counters("plain").size() == 1);

		JSONObject counter = new JSONObject(counters("with_params").get(0));
		assertEquals("app-1", counter.get("appid"));
		assertEquals("20001", counter.get("channelid"));
		assertEquals("10001", counter.get("userid"));
		JSONObject metadata = new JSONObject(counter.getString("metadata"));
		assertEquals("3", metadata.get("stage"));
		assertEquals("86", metadata.get("country_id"));
		assertEquals(activity.getPackageName(), metadata.get("bundle_id"));
		// The counter with params is also sent as an "event" report carrying those params.
		await(() -> reports("event").stream().anyMatch(r -> r.contains("\"what\":\"with_params\"") && r.contains("\"stage\":\"3\"")));
	}

	@Test
	public void aCounterNotUploadedGoesUpAfterTheNextSuccess() {
		initSdk();
		// The session timer's first run, which sends a stored counter, passes first.
		settle();
		// With false the counter is stored rather than posted, and the next settle confirms it has
		// not gone out.
		TGSDK.SendCounter("later", false);
		settle();
		assertTrue(counters("later").isEmpty());
		// This post's success makes the result handler call checkCounter, which sends the stored
		// counter.
		TGSDK.SendCounter("now");
		await(() -> counters("later").size() == 1);
	}

	@Test
	public void failedPostsAreStoredAcrossProcessesAndSentByCheckCounter() throws Exception {
		initSdk();
		// One counter fails with a 500 answer and the next because its host refuses connections;
		// both end up in the retry store.
		server.setCounterStatus(500);
		TGSDK.SendCounter("http_error");
		TGSDK.setSDKConfig("tgCounterHost", "http://127.0.0.1:1");
		TGSDK.SendCounter("no_answer");
		settle();
		server.setCounterStatus(200);
		assertTrue(server.counters().isEmpty());

		// A fresh SDK keeps only what the preferences-backed store holds; checkCounter sends the
		// first stored counter, and that success sends the next.
		clearSdk();
		initSdk();
		TGSDK.checkCounter();
		await(() -> counters("http_error").size() == 1 && counters("no_answer").size() == 1);
	}

	@Test
	public void paymentSendsThePaymentCounterAndReport() throws Exception {
		initSdk();
		// From the assertions, the arguments are product, payment type, transaction id, currency,
		// unit price 6, virtual coin amount 2, total 12 and item amount 100.
		TGSDK.PaymentCounter("gems", "Alipay", "tx-1", "CNY", 6.0f, 2, 12.0f, 100);
		await(() -> counters("payment").size() == 1 && reports("payment").size() == 1);

		JSONObject metadata = new JSONObject(new JSONObject(counters("payment").get(0)).getString("metadata"));
		assertEquals("gems", metadata.get("productId"));
		assertEquals("12.0", metadata.get("paymentAmount"));
		assertEquals("6.0", metadata.get("unitPrice"));
		assertEquals("0", metadata.get("transactionStatus"));
		assertEquals("10001", metadata.get("userid"));
		// Report text is the path, a space, then the JSON body, so the prefix is cut before
		// parsing.
		JSONObject context = new JSONObject(reports("payment").get(0).substring("/receive/rest/payment ".length())).getJSONObject("context");
		assertEquals("tx-1", context.get("transactionid"));
		assertEquals("Alipay", context.get("paymenttype"));
		assertEquals("CNY", context.get("currencytype"));
		assertEquals("12.0", context.get("currencyamount"));
		assertEquals("2", context.get("virtualcoinamount"));
		assertEquals("gems", context.get("iapname"));
		assertEquals("100", context.get("iapamount"));
		// A payment goes out only as its own payment report, never as an event.
		assertFalse(reports("event").stream().anyMatch(r -> r.contains("payment")));
	}
}
