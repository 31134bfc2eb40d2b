/*
 * Holds a request and a message so the request listener's onError call can run later as a
 * Runnable.
 */
package com.ixderia.sgsdk.tgsdklib.request;

final class ErrorTask implements Runnable
{
	private BaseRequest owner = null;
	private String message = null;

	ErrorTask(BaseRequest request, String message)
	{
		this.owner = request;
		this.message = message;
	}

	@Override
	public final void run()
	{
		owner.listener.onError(owner, message);
	}
}
