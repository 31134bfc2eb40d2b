/*
 * Adds the user/info action parameters to those the base class builds.
 */
package com.ixderia.sgsdk.tgsdklib.request;

/**
 * 设备用户信息请求
 * 
 * 
 */
public final class UserInfoRequest extends UserBaseRequest
{
	@Override
	protected final void buildParams()
	{
		super.buildParams();
		params.put("c", "user");
		params.put("a", "info");
	}
}
