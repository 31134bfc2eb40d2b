package com.ixderia.sgsdk.adsdk;

import android.content.Context;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Makes the adapter of an ad network by its name, once its settings are present.
 */
public final class TGSDKADSDKFactory {

	private static Context dexContext = null;

	/**
	 * Network name to the url of its code, as the server's "sdk" object gives it.
	 */
	private static Map<String, TGSDKADDexInfo> dexInfos = new HashMap<String, TGSDKADDexInfo>();

	private TGSDKADSDKFactory() {
	}

	/**
	 * Returns null for an unknown name, for a network whose settings are missing, and, while the
	 * setting debugForceADSDK names a network, for any other network than that one and tgcpad.
	 */
	public static ITGSDKAD sdk(String name) {
		// The filter applies only while the setting is non-empty, and tgcpad always passes it.
		// name must not be null, since equals is called on it.
		String forced = TGSDK.getSDKConfig("debugForceADSDK");
		if (forced != null && forced.length() > 0 && !name.equals(forced) && !name.equals("tgcpad")) {
			TGSDKUtil.debug("debugForceADSDK is " + forced + ", " + name + " not made");
			return null;
		}

		ITGSDKAD sdk = null;
		if (name.equals("vungle")) {
			sdk = new TGSDKADVungle();
		} else if (name.equals("chartboost")) {
			sdk = new TGSDKADChartboost();
		} else if (name.equals("facebook")) {
			sdk = new TGSDKADFacebook();
		} else if (name.equals("applovin")) {
			sdk = new TGSDKADApplovin();
		} else if (name.equals("unityads")) {
			sdk = new TGSDKADUnityads();
		} else if (name.equals("nativex")) {
			sdk = new TGSDKADNativex();
		} else if (name.equals("tgcpad")) {
			sdk = new TGSDKADTgcpad();
		}

		// An adapter that fails its own settings check is dropped. The caller gets null, as for an
		// unknown name.
		if (sdk == null || !sdk.checkParams(TGSDKAD.getInstance())) {
			return null;
		}
		return sdk;
	}

	/**
	 * Returns true only for a non-empty value. Otherwise it warns, and warnings log even with
	 * logging off, naming both the network and the missing key.
	 */
	public static boolean checkADSDKParams(String name, String key) {
		String value = TGSDK.getSDKConfig(key);
		if (value == null || value.length() == 0) {
			TGSDKUtil.warning("AD SDK " + name + " needs the setting " + key);
			return false;
		}
		return true;
	}

	public static void initDex(Context context) {
		dexContext = context;
	}

	/**
	 * Each key replaces any earlier entry of that name. Names absent from this object keep their
	 * old entry.
	 */
	public static void updateDex(JSONObject sdk) {
		Iterator<String> names = sdk.keys();
		while (names.hasNext()) {
			String name = names.next();
			dexInfos.put(name, new TGSDKADDexInfo(name, sdk.optString(name)));
		}
	}
}
