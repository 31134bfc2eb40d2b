/*
 * Logs in a third-party user by sending the partner uid and partner name with c=user and a=login.
 */
package com.ixderia.sgsdk.tgsdklib.request;

/**
 * 第三方用户登录请求
 * 
 * 
 */
public final class PartnerLoginRequest extends UserBaseRequest
{
	public String partnerUid;
	public String partner;

	@Override
	protected final void buildParams()
	{
		super.buildParams();
		params.put("c", "user");
		params.put("a", "login");
		params.put("p_uid", this.partnerUid);
		params.put("p_parter", this.partner);
		// The account login sends the same c and a values, so this type entry is what sets the two
		// apart.
		params.put("type", "parter");
	}
}
