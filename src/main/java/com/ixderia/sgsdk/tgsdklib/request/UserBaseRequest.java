/*
 * Base for user API requests: adds the current tgid to the common parameters and returns the
 * reply's user object as a flat map of strings.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import com.ixderia.sgsdk.tgsdklib.TGSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseRequest extends BaseRequest
{
	/**
	 * Returns a map only when the reply has a user object containing an id, with every field
	 * converted through String.valueOf. Otherwise it returns null, which still reaches onSuccess.
	 */
	@Override
	protected Map<String, String> parseResponse(JSONObject jsonobj)
	{
		try
		{
			if (jsonobj.has("user"))
			{
				JSONObject user = jsonobj.getJSONObject("user");
				if (user.has("id"))
				{
					Map<String, String> userinfo = new HashMap<String, String>();

					Iterator<String> it = user.keys();
					String key;
					while (it.hasNext())
					{
						key = it.next();
						userinfo.put(key, String.valueOf(user.get(key)));
					}

					return userinfo;
				}
			}
		}
		catch (JSONException e)
		{
		}
		return null;
	}

	@Override
	protected void buildParams()
	{
		super.buildParams();

		// A null tgid is sent as an empty value instead of the text "null".
		String tgid = TGSDK.getInstance().tgid;
		if (tgid == null)
		{
			tgid = "";
		}
		params.put("tgid", tgid);
	}
}
