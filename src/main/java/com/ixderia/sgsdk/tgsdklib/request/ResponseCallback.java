/*
 * Decodes a successful HTTP reply as JSON and routes it back to the owning request. An optcode of
 * true goes through parseResponse to notifySuccess, and every other case becomes an error message
 * for notifyError.
 */
package com.ixderia.sgsdk.tgsdklib.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseCallback implements Callback
{
	private BaseRequest owner = null;

	ResponseCallback(BaseRequest request)
	{
		this.owner = request;
	}

	@Override
	public final void onFailure(Call call, IOException e)
	{
		owner.notifyError(e.getLocalizedMessage());
	}

	@Override
	public final void onResponse(Call call, Response response) throws IOException
	{
		if (response.isSuccessful())
		{
			ResponseBody body = response.body();
			// The body can be read only once, so it is kept as a string for both the emptiness
			// check and JSON parsing.
			String result = body.string();

			if (result == null || result.length() == 0)
			{
				body.close();
				owner.notifyError("Body is empty");
			}
			else
			{
				try
				{
					JSONObject json = new JSONObject(result);
					if (json.has("optcode"))
					{
						// String.valueOf lets both a JSON boolean true and the string "TRUE" count
						// as success.
						String op = String.valueOf(json.get("optcode"));
						if (op.equalsIgnoreCase("true"))
						{
							owner.notifySuccess(owner.parseResponse(json));
						}
						else
						{
							// Combines the available fields, so errcode 5 with message "bad" gives
							// "5 : bad". With neither field present, the message is empty.
							String message = "";
							if (json.has("errcode"))
							{
								message += json.get("errcode") + " : ";
							}
							if (json.has("message"))
							{
								message += json.get("message");
							}

							owner.notifyError(message);
						}
					}
					else
					{
						owner.notifyError("optcode not found");
					}
				}
				catch (JSONException e)
				{
					owner.notifyError(e.getLocalizedMessage());
				}
				finally
				{
					body.close();
				}
			}
		}
		else
		{
			int httpCode = response.code();
			// The response is closed before reporting, since its body is never read on this path.
			response.close();

			owner.notifyError("HTTP Error : " + httpCode);
		}
	}
}
