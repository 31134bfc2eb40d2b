/*
 * Asks the public site's check/plist action for an update URL and version. It builds its own
 * parameter set, including the app's configured version, tgid and package name, and returns those
 * two fields as the success map.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import android.content.Context;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新检测请求
 * 
 * 
 */
public final class UpdateCheckRequest extends BaseRequest
{
	/**
	 * These persist across replies, so a later reply missing a key keeps the earlier value.
	 */
	private String url = null;
	private String version = null;

	@Override
	protected final Map<String, String> parseResponse(JSONObject jsonobj)
	{
		try
		{
			if (jsonobj.has("data"))
			{
				JSONObject json = jsonobj.getJSONObject("data");
				if (json.has("url"))
				{
					this.url = String.valueOf(json.get("url"));
				}
				if (json.has("version"))
				{
					this.version = String.valueOf(json.get("version"));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The map always holds both keys, with null values when the reply lacked them.
		Map<String, String> info = new HashMap<String, String>();
		info.put("url", this.url);
		info.put("version", this.version);
		return info;
	}

	@Override
	protected final String getSiteUrl()
	{
		// Falls back to the location-based site, and reports "Test Site not ready" only when both
		// are null.
		String siteUrl = TGSDKUtil.getTgPublicSite();
		if (siteUrl == null)
		{
			siteUrl = TGSDKUtil.getTgPublicSiteByLocation();
		}
		if (siteUrl == null)
		{
			return null;
		}
		return siteUrl + "/api.php?";
	}

	/**
	 * Does not call super, so no deviceid is sent, and "version" carries the configured app
	 * version instead of the fixed value from BaseRequest.
	 */
	@Override
	protected final void buildParams()
	{
		String version = TGSDK.getSDKConfig("version");
		if (version == null)
		{
			version = "";
		}

		params.put("c", "check");
		params.put("a", "plist");
		params.put("appid", TGSDK.getInstance().appID);
		params.put("publisherid", TGSDK.getInstance().publisherID);
		params.put("version", version);
		params.put("platform", "android");
		params.put("channelid", TGSDK.getInstance().channelID);
		params.put("sdkversion", "1.4.0.0.0");

		String tgid = TGSDK.getInstance().tgid;
		if (tgid == null)
		{
			tgid = "";
		}
		params.put("tgid", tgid);
		Context context = TGSDK.getInstance().getContext();
		// An empty bundleid is sent when the SDK has no context.
		String bundleId = "";
		if (null != context)
		{
			bundleId = context.getPackageName();
		}

		params.put("bundleid", bundleId);
	}
}
