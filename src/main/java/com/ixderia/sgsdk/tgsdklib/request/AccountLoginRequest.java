/*
 * Sends a registered user's name and password as a login call, with route keys c=user and a=login.
 */
package com.ixderia.sgsdk.tgsdklib.request;

/**
 * 注册用户登录请求
 * 
 * 
 */
public final class AccountLoginRequest extends UserBaseRequest
{
	public String username;
	public String password;

	@Override
	protected final void buildParams()
	{
		// Base parameters are added before the login-specific ones.
		super.buildParams();
		params.put("c", "user");
		params.put("a", "login");
		params.put("username", this.username);
		params.put("password", this.password);
	}
}
