package com.ixderia.sgsdk.tgsdklib.retry;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Counters not yet uploaded, oldest first, kept as their JSON in the app's preferences so that
 * they outlive the process.
 */
public final class RequestRetryManager {

	private static RequestRetryManager instance = null;

	private RequestRetryManager() {
	}

	/**
	 * Synchronized so threads racing on first use share one instance.
	 */
	public static synchronized RequestRetryManager getInstance() {
		if (instance == null) {
			instance = new RequestRetryManager();
		}
		return instance;
	}

	/**
	 * Each change reads and rewrites the whole list. Synchronization keeps concurrent add and take
	 * from losing entries.
	 */
	public synchronized void addCounterRequest(CounterRequest request) {
		JSONArray stored = load();
		stored.put(request.getJson());
		save(stored);
	}

	/**
	 * Removes and returns the oldest stored counter, or null when none is stored.
	 */
	public synchronized CounterRequest nextCounterRequest() {
		JSONArray stored = load();
		if (stored.length() == 0) {
			return null;
		}
		String json = stored.optString(0);
		// The entry is removed and saved before parsing, so it is never returned twice, even if it
		// fails to parse.
		stored.remove(0);
		save(stored);
		return CounterRequest.fromJson(json);
	}

	private SharedPreferences preferences() {
		return TGSDK.getInstance().getContext().getSharedPreferences("com.ixderia.tgsdk.counters", Context.MODE_PRIVATE);
	}

	private JSONArray load() {
		try {
			// A missing key reads as "[]". Stored text that is not a JSON array counts as empty
			// and is overwritten at the next save.
			return new JSONArray(preferences().getString("counters", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void save(JSONArray stored) {
		// commit writes synchronously, so the list is stored before this returns.
		preferences().edit().putString("counters", stored.toString()).commit();
	}
}
