/*
 * Sends a new user's name and password as a register call, with route keys c=user and a=register.
 */
package com.ixderia.sgsdk.tgsdklib.request;

/**
 * 注册用户注册请求
 * 
 * 
 */
public final class AccountRegisterRequest extends UserBaseRequest
{
	public String username;
	public String password;

	@Override
	protected final void buildParams()
	{
		super.buildParams();
		params.put("c", "user");
		params.put("a", "register");
		// Credentials use the same keys as the account login request.
		params.put("username", this.username);
		params.put("password", this.password);
	}
}
