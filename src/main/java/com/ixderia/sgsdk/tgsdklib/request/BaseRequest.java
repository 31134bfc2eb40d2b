/*
 * Base for SDK HTTP requests. send gets the site URL from getSiteUrl, appends a query built from
 * the params map after buildParams fills it, and enqueues a GET whose response goes to
 * ResponseCallback. Outcomes reach the listener on the UI thread through notifySuccess and
 * notifyError. Subclasses supply parseResponse and may override the URL and the parameters.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public abstract class BaseRequest
{
	public interface ResultListener
	{
		public void onSuccess(BaseRequest request, Map<String, String> params);

		public void onError(BaseRequest request, String reason);
	}

	/**
	 * Checked before notifying; when it is null, results are dropped rather than posted.
	 */
	public ResultListener listener = null;
	public Object tag;

	/**
	 * Filled by buildParams during buildQuery; entries persist across sends, so a second send
	 * rewrites the same keys.
	 */
	protected Map<String, String> params = new HashMap<String, String>();

	protected OkHttpClient client = new OkHttpClient();

	protected final void notifySuccess(Map<String, String> userInfo)
	{
		if (listener != null)
		{
			// The listener itself is read again when the task runs, not here.
			TGSDK.getInstance().runAtUIThread(new SuccessTask(this, userInfo));
		}
	}

	protected final void notifyError(String reason)
	{
		if (listener != null)
		{
			TGSDK.getInstance().runAtUIThread(new ErrorTask(this, reason));
		}
	}

	public void send()
	{
		try
		{
			String siteUrl = getSiteUrl();
			if (siteUrl == null)
			{
				notifyError("Test Site not ready");
				return;
			}

			if (!siteUrl.substring(0, 4).equalsIgnoreCase("http"))
			{
				siteUrl = "https://" + siteUrl;
			}
			// The default getSiteUrl ends with ?, so the query is appended directly; otherwise a ?
			// is inserted first.
			if (siteUrl.substring(siteUrl.length() - 1).equalsIgnoreCase("?"))
			{
				siteUrl += buildQuery();
			}
			else
			{
				siteUrl += "?" + buildQuery();
			}

			URL url = new URL(siteUrl);

			Request httpRequest = new Request.Builder().url(url).addHeader("User-Agent", "TGSDK").addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").build();

			// Asynchronous: ResponseCallback gets the outcome later on an OkHttp thread.
			client.newCall(httpRequest).enqueue(new ResponseCallback(this));
		}
		catch (MalformedURLException e)
		{
			notifyError(e.getLocalizedMessage());
		}
	}

	private String buildQuery()
	{
		// Runs the overridable hook so that a subclass's parameters reach the query.
		buildParams();

		String query = "";
		String value;
		if (params.size() > 0)
		{
			// HashMap iteration order decides the order of the pairs, which are joined with &.
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				if (query.length() > 0)
				{
					query += "&";
				}
				query += entry.getKey();
				query += "=";

				value = entry.getValue();
				// Values are UTF-8 form-encoded and keys are not; a null value is appended as the
				// text null.
				if (value != null)
				{
					try
					{
						value = URLEncoder.encode(value, "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						// UTF-8 is always supported
					}
				}

				query += value;
			}
		}
		return query;
	}

	protected String getSiteUrl()
	{
		String siteUrl = TGSDKUtil.getTgSocialSite();
		if (siteUrl == null)
		{
			return null;
		}
		// The trailing ? lets send append the query without adding another.
		return siteUrl + "/api_open.php?";
	}

	protected void buildParams()
	{
		params.put("appid", TGSDK.getInstance().appID);
		params.put("publisherid", TGSDK.getInstance().publisherID);
		params.put("version", "1.4.0.0.0");
		params.put("platform", "android");
		params.put("deviceid", TGSDK.getInstance().udid);
		params.put("channelid", TGSDK.getInstance().channelID);
	}

	protected abstract Map<String, String> parseResponse(JSONObject jsonobj);
}
