/*
 * Parses one scene's JSON into public fields and tolerates missing or malformed values. Absent
 * strings become null, absent or non-integer numbers become 0, and absent weight objects become
 * empty maps. The type code and cpadnetwork together pick the TGAdType, and the MD5 of the image
 * url names its cached copy.
 */
package com.ixderia.sgsdk.tgsdklib.ad;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The configuration of one ad scene, as the server's "info" object gives it.
 */
public class TGSDKADConfig {
	public String scene = null;
	public String img = null;
	public String url = null;
	public String toappid = null;
	public TGAdType type = null;
	/** Network name to weight, with a leading "third_" cut from each name. Never null. */
	public Map<String, String> adcontent = new HashMap<String, String>();
	public Map<String, String> adcontent_nowifi = new HashMap<String, String>();
	public int isab = 0;
	public int backfill = 0;
	public int chooseType = 0;
	public int env = 0;
	public long showtimes = 0;
	public long showlimit = 0;
	public boolean lazy = false;
	/** Name of the cached copy of img: the MD5 of its url in hex. */
	public String hashimg = null;

	private String typeText = null;

	public void loadFromJSON(JSONObject json) {
		scene = json.optString("scene", null);
		img = json.optString("img", null);
		url = json.optString("url", null);
		toappid = json.optString("toappid", null);
		typeText = json.optString("type", null);
		// cpadnetwork defaults to "" so typeOf can test its length without a null check.
		type = typeOf(typeText, json.optString("cpadnetwork", ""));
		adcontent = weights(json.optJSONObject("adcontent"));
		adcontent_nowifi = weights(json.optJSONObject("adcontent_nowifi"));
		isab = (int) number(json, "isab");
		backfill = (int) number(json, "backfill");
		chooseType = (int) number(json, "chooseType");
		env = (int) number(json, "env");
		showtimes = number(json, "showtimes");
		showlimit = number(json, "showlimit");
		// True for a JSON boolean true or for any positive integer, e.g. "lazy":"2".
		lazy = json.optBoolean("lazy") || number(json, "lazy") > 0;
		// A missing img is hashed as the empty string, so hashimg is never null after loading.
		hashimg = md5(img == null ? "" : img);
	}

	public Set<String> getADNames() {
		return adcontent.keySet();
	}

	public String adType() {
		return typeText;
	}

	private static TGAdType typeOf(String type, String cpadnetwork) {
		if ("1".equals(type)) {
			// Example: type "1" with cpadnetwork "x" gives TGAdType3rdCP, and with cpadnetwork
			// absent or "" it gives TGAdTypeCP; any type outside "1" to "4" gives null.
			return cpadnetwork.length() > 0 ? TGAdType.TGAdType3rdCP : TGAdType.TGAdTypeCP;
		} else if ("2".equals(type)) {
			return TGAdType.TGAdType3rdAward;
		} else if ("3".equals(type)) {
			return TGAdType.TGAdType3rdVideo;
		} else if ("4".equals(type)) {
			return TGAdType.TGAdType3rdPop;
		}
		return null;
	}

	private static Map<String, String> weights(JSONObject content) {
		Map<String, String> map = new HashMap<String, String>();
		if (content != null) {
			Iterator<String> keys = content.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Six is the length of "third_", so "third_abc" becomes "abc"; weights are kept as
				// text, so 60 and "60" both become "60".
				String name = key.startsWith("third_") ? key.substring(6) : key;
				map.put(name, String.valueOf(content.opt(key)));
			}
		}
		return map;
	}

	private static long number(JSONObject json, String key) {
		try {
			// Every value goes through its string form, so 5 and " 5 " give 5. "5.0", "abc" and a
			// missing key (whose string form is "null") give 0.
			return Long.parseLong(String.valueOf(json.opt(key)).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0..255 so each byte prints as exactly two hex
				// digits, e.g. -1 gives "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, since every Java platform must
			// provide MD5 and UTF-8.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
