/*
 * Handles an OkHttp call for a CounterRequest. Only the transport outcome and HTTP status matter:
 * success always passes a null map, and any failure or non-2xx code becomes an error.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class CounterCallback implements Callback
{
	private CounterRequest request = null;

	CounterCallback(CounterRequest request)
	{
		this.request = request;
	}

	@Override
	public final void onFailure(Call call, IOException e)
	{
		request.notifyError(e.getLocalizedMessage());
	}

	@Override
	public final void onResponse(Call call, Response response)
	{
		if (response.isSuccessful())
		{
			request.notifySuccess(null);
		}
		else
		{
			request.notifyError("HTTP Error : " + response.code());
		}

		// Closes the body on both branches, because the body is never read here.
		response.body().close();
	}
}
