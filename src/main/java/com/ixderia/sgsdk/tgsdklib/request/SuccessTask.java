/*
 * Runnable posted by BaseRequest.notifySuccess to deliver a result map to the request's listener
 * on the UI thread.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.util.Map;

final class SuccessTask implements Runnable
{
	private BaseRequest owner = null;
	private Map<String, String> result = null;

	SuccessTask(BaseRequest request, Map<String, String> result)
	{
		this.owner = request;
		this.result = result;
	}

	@Override
	public final void run()
	{
		owner.listener.onSuccess(owner, result);
	}
}
