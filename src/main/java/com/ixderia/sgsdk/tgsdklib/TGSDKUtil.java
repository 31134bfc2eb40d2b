package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Logging, the plist settings file, the sites that the requests go to, and the image cache.
 */
public final class TGSDKUtil {

	/**
	 * Told whether the social site answered the site test.
	 */
	public interface SiteTestListener {
		public void onSuccess();

		public void onError(String reason);
	}

	/**
	 * Set once the social site has answered; until then the social and counter sites are null.
	 */
	private static volatile boolean siteReady = false;

	private TGSDKUtil() {
	}

	public static void debug(String msg) {
		if (TGSDK.getInstance().enableLog || TGSDK.getInstance().debugEnv) {
			Log.d(TGSDK.LOG_TAG, msg);
		}
	}

	public static void warning(String msg) {
		Log.w(TGSDK.LOG_TAG, msg);
	}

	/**
	 * Reads the app's asset of that name, an XML property list, into the settings. Each key of its
	 * dict takes the text of the element after it; true and false take their names.
	 */
	public static void loadConfigPlist(Context context, String name) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The plist DOCTYPE names a DTD on the web; it is not fetched. Android's own parser never
		// fetches one and does not know this feature.
		try {
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputStream in = context.getAssets().open(name);
		NodeList dicts;
		try {
			dicts = builder.parse(in).getElementsByTagName("dict");
		} finally {
			in.close();
		}
		if (dicts.getLength() == 0) {
			throw new SAXException(name + " has no dict");
		}
		String key = null;
		NodeList items = dicts.item(0).getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (item.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String tag = ((Element) item).getTagName();
			if (tag.equals("key")) {
				key = item.getTextContent();
			} else if (key != null) {
				boolean isBoolean = tag.equals("true") || tag.equals("false");
				TGSDK.setSDKConfig(key, isBoolean ? tag : item.getTextContent());
				key = null;
			}
		}
	}

	public static void loadConfigPlist(Context context) {
		try {
			loadConfigPlist(context, "sgpromo.plist");
		} catch (Exception e) {
			warning("Could not load sgpromo.plist : " + e.getLocalizedMessage());
		}
	}

	public static String getTgPublicSite() {
		return TGSDK.getSDKConfig("tgPublicHost");
	}

	public static String getTgPublicSiteByLocation() {
		return TGSDK.getSDKConfig("tgPublicHost_" + areaByLocation(TGSDK.getInstance().location));
	}

	public static String areaByLocation(Locale location) {
		return location == null ? "" : location.getCountry();
	}

	public static String getTgSocialSite() {
		if (!siteReady) {
			debug("Test site not ready");
			return null;
		}
		return TGSDK.getSDKConfig("tgSocialHost");
	}

	public static String getTgCounterSite() {
		if (!siteReady) {
			debug("Test site not ready");
			return null;
		}
		String counter = TGSDK.getSDKConfig("tgCounterHost");
		return counter != null && counter.length() > 0 ? counter : TGSDK.getSDKConfig("tgSocialHost");
	}

	/**
	 * Asks the social site once. With force false a site that already answered is reported at
	 * once.
	 */
	public static void testBestSite(boolean force, final SiteTestListener listener) {
		if (!force && siteReady) {
			listener.onSuccess();
			return;
		}
		String site = TGSDK.getSDKConfig("tgSocialHost");
		if (site == null || site.length() == 0) {
			listener.onError("tgSocialHost is not set");
			return;
		}
		if (!site.startsWith("http")) {
			site = "http://" + site;
		}
		Request request;
		try {
			request = new Request.Builder().url(site).addHeader("User-Agent", "TGSDK").build();
		} catch (IllegalArgumentException e) {
			listener.onError(e.getLocalizedMessage());
			return;
		}
		new OkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onError(e.getLocalizedMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				response.close();
				siteReady = true;
				listener.onSuccess();
			}
		});
	}

	public static String localCachePath() {
		File dir = new File(TGSDK.getInstance().getContext().getCacheDir(), "tgsdk");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static void cleanTGSDKCache() {
		File[] files = new File(localCachePath()).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
