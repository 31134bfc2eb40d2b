/*
 * Reports a counter event. The public constructor serializes the SDK identity, the counter id, a
 * Unix-seconds time and a metadata string into one JSON string. The metadata holds the caller's
 * params plus device, network and package info. send POSTs that string to the counter site's
 * api_client.php. fromJson rebuilds a request from the stored string and reads only counterid
 * back. When enabled is false, send hands the request to RequestRetryManager instead of posting
 * it. Responses go to CounterCallback, and the inherited query building and parseResponse are
 * emptied.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import android.content.Context;
import android.os.Build;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.retry.RequestRetryManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class CounterRequest extends BaseRequest
{
	public int attempts = 0;
	public long timestamp = -1;
	/**
	 * When false, send stores the request instead of posting it.
	 */
	public boolean enabled = true;

	private String counterId = null;
	/**
	 * This is the POST body; it stays null if the constructor hits a JSONException, because the
	 * assignment comes last.
	 */
	private String json = null;

	/**
	 * Built once, when the class loads, from Build fields joined with underscores.
	 */
	private static final String systemInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;

	/**
	 * Used only by fromJson, which fills counterId and json itself.
	 */
	private CounterRequest()
	{

	}

	/**
	 * 构造函数
	 * 
	 * @param counterId
	 *            计数器ID
	 * @param params
	 *            计数器携带其他参数，可空
	 */
	public CounterRequest(String counterId, HashMap<String, String> params)
	{
		this.counterId = counterId;

		JSONObject json = new JSONObject();
		JSONObject paramsJson = new JSONObject();

		try
		{
			if (params != null && !params.isEmpty())
			{
				Iterator<String> it = params.keySet().iterator();
				String key;
				while (it.hasNext())
				{
					key = it.next();
					// Caller entries go in first, so the values set below replace any caller keys
					// named udid, net, system or bundleid.
					paramsJson.put(key, params.get(key));
				}
			}

			paramsJson.put("udid", TGSDK.getInstance().udid);
			int networkType = TGSDK.isWIFI();
			// A value of isWIFI other than 0, 1 or 2 leaves net out of the metadata.
			if (0 == networkType)
			{
				// 3G
				paramsJson.put("net", "3g");
			}
			else if (1 == networkType)
			{
				// wifi
				paramsJson.put("net", "wifi");
			}
			else if (2 == networkType)
			{
				// unknow
				paramsJson.put("net", "unknow");
			}
			paramsJson.put("system", systemInfo);

			// 添加包名
			Context context = TGSDK.getInstance().getContext();
			if (null == context)
			{
				paramsJson.put("bundleid", "");
			}
			else
			{
				paramsJson.put("bundleid", context.getApplicationContext().getPackageName());
			}

			json.put("appid", TGSDK.getInstance().appID);
			json.put("publisherid", TGSDK.getInstance().publisherID);
			json.put("channelid", TGSDK.getInstance().channelID);

			String tgid = TGSDK.getInstance().tgid;
			if (tgid == null)
			{
				tgid = "";
			}
			json.put("userid", tgid);
			json.put("counterid", this.counterId);
			json.put("version", "1.4.0.0.0");

			json.put("platform", "2");
			// Seconds, not milliseconds: for example, 1700000000123 ms becomes 1700000000.
			json.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			// The metadata is nested as a JSON string, not as an object.
			json.put("metadata", paramsJson.toString());

			this.json = json.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	public final String getCounterId()
	{
		return counterId;
	}

	public final String getJson()
	{
		return json;
	}

	/**
	 * 从参数中构造计数器
	 * 
	 * @param json
	 *            json格式字符串
	 */
	public static CounterRequest fromJson(String json)
	{
		try
		{
			JSONObject object = new JSONObject(json);
			CounterRequest request = new CounterRequest();
			// String.valueOf also accepts a numeric counterid; a missing key makes get throw, and
			// the exception is rethrown unchanged.
			request.counterId = String.valueOf(object.get("counterid"));
			request.json = json;

			return request;
		}
		catch (Throwable t)
		{
			throw rethrowUnchecked(t);
		}
	}

	@Override
	protected final String getSiteUrl()
	{
		String siteUrl = TGSDKUtil.getTgCounterSite();
		if (siteUrl != null)
		{
			if (!siteUrl.startsWith("http"))
			{
				siteUrl = "http://" + siteUrl;
			}
			if (siteUrl.endsWith("/"))
			{
				siteUrl += "api_client.php";
			}
			else
			{
				siteUrl += "/api_client.php";
			}
		}

		return siteUrl;
	}

	/**
	 * Left empty because counters carry their data in the JSON body, not in the query.
	 */
	@Override
	protected final void buildParams()
	{
	}

	@Override
	protected final Map<String, String> parseResponse(JSONObject response)
	{

		return null;
	}

	@Override
	public final void send()
	{
		if (!enabled)
		{
			// Only recorded: it goes up with the stored counters.
			RequestRetryManager.getInstance().addCounterRequest(this);
			return;
		}
		try
		{
			String siteUrl = getSiteUrl();
			if (siteUrl == null)
			{
				notifyError("Test site not ready");
				return;
			}

			URL url = new URL(siteUrl);

			// Posts the string built by the constructor or passed to fromJson, as is.
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

			Request httpRequest = new Request.Builder().url(url).addHeader("User-Agent", "TGSDK").addHeader("Content-Type", "application/json").addHeader("Accept", "application/json").post(body).build();

			client.newCall(httpRequest).enqueue(new CounterCallback(this));
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			notifyError(e.getLocalizedMessage());
		}
	}

	// Rethrows any throwable, checked or not, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is erased, so the original throwable propagates unwrapped, and callers
		// need no throws clause for checked types.
		throw (T) thrown;
	}
}
