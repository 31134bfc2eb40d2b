/*
 * Registers a user from a partner account through the user/register action with info enabled, and
 * records whether the server marks the user as new. All other reply handling is inherited from
 * UserBaseRequest.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方用户注册请求，获取用户信息
 * 
 * 
 */
public final class PartnerRegisterInfoRequest extends UserBaseRequest
{
	public String partnerUid;
	public String partner;

	/**
	 * Only ever set to true by parseResponse. It stays true on later replies unless reading the
	 * user object throws.
	 */
	private boolean newUser = false;

	/**
	 * 判断是否是新用户
	 * 
	 * @return true是新用户
	 */
	public final boolean isNewUser()
	{
		return newUser;
	}

	@Override
	protected final void buildParams()
	{
		super.buildParams();
		params.put("c", "user");
		params.put("a", "register");
		params.put("p_uid", this.partnerUid);
		params.put("p_parter", this.partner);
		params.put("type", "parter");
		params.put("info", "true");
		params.put("setserver", "1");
	}

	/**
	 * Only an is_new value of exactly 1 sets the flag. The user map is still built by the parent
	 * either way.
	 */
	@Override
	protected final Map<String, String> parseResponse(JSONObject jsonobj)
	{
		try
		{
			if (jsonobj.has("user"))
			{
				JSONObject user = jsonobj.getJSONObject("user");
				if (user.has("is_new"))
				{
					if (1 == user.getInt("is_new"))
					{
						newUser = true;
					}
				}
			}
		}
		catch (JSONException e)
		{
			newUser = false;
		}

		return super.parseResponse(jsonobj);
	}
}
