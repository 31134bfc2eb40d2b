/*
 * Routes each finished request by its type. A counter post that succeeds triggers
 * TGSDK.checkCounter to send the next stored counter; one that fails is stored by
 * RequestRetryManager. Any other success stores a returned "id" as tgid. A user-info reply also
 * stores the register time and, if no tgid was saved before, enqueues an install report. Account
 * replies enqueue a register or logged-in counter, then pass the result to the callback taken from
 * pendingCallbacks.
 */
package com.ixderia.sgsdk.tgsdklib;

import com.ixderia.sgsdk.tgsdklib.request.AccountRegisterRequest;
import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerRegisterInfoRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerRegisterRequest;
import com.ixderia.sgsdk.tgsdklib.request.UserInfoRequest;
import com.ixderia.sgsdk.tgsdklib.retry.RequestRetryManager;
import com.ixderia.sgsdk.tgsdklib.reyun.CounterQueue;
import com.ixderia.sgsdk.tgsdklib.reyun.LoggedInRequest;
import com.ixderia.sgsdk.tgsdklib.reyun.RegisterRequest;

import java.util.Map;

/**
 * The one listener of all of TGSDK's requests, called on the UI thread. A user's id becomes
 * TGSDK's tgid and is reported; the caller's callback is found in pendingCallbacks. A counter that
 * could not be posted is kept for a later upload.
 */
final class TGRequestResultHandler implements BaseRequest.ResultListener {

	private TGSDK sdk;

	TGRequestResultHandler(TGSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onSuccess(BaseRequest request, Map<String, String> result) {
		if (request instanceof CounterRequest) {
			TGSDK.checkCounter();
			return;
		}

		// Read before the new id is saved, so it tells whether this device had a user before this
		// reply.
		boolean hadTgid = sdk.loadTgid().length() > 0;
		if (result != null && result.get("id") != null) {
			sdk.tgid = result.get("id");
			sdk.saveTgid(sdk.tgid);
		}

		if (request instanceof UserInfoRequest) {
			if (result != null && result.get("register_time") != null) {
				sdk.userRegisterDate = result.get("register_time");
				sdk.saveUserRegisterDate(sdk.userRegisterDate);
			}
			if (!hadTgid) {
				sdk.enqueueInstallRequest();
			}
			return;
		}

		// Account and partner registration count as registering, and partner register info counts
		// only when it reports a new user; every other request counts as a login.
		boolean registered = request instanceof AccountRegisterRequest || request instanceof PartnerRegisterRequest;
		if (request instanceof PartnerRegisterInfoRequest) {
			registered = ((PartnerRegisterInfoRequest) request).isNewUser();
		}
		CounterQueue.getInstance().enqueue(registered ? new RegisterRequest() : new LoggedInRequest());

		// Removing rather than reading means each callback fires at most once, and an unknown
		// request is ignored.
		TGSDKServiceResultCallBack cb = sdk.pendingCallbacks.remove(request);
		if (cb != null) {
			cb.onSuccess(request.tag, result);
		}
	}

	@Override
	public final void onError(BaseRequest request, String reason) {
		if (request instanceof CounterRequest) {
			RequestRetryManager.getInstance().addCounterRequest((CounterRequest) request);
			return;
		}

		TGSDKServiceResultCallBack cb = sdk.pendingCallbacks.remove(request);
		if (cb != null) {
			cb.onFailure(request.tag, reason);
		}
	}
}
