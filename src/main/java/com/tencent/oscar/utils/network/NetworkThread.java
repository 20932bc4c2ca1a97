/*
 * A HandlerThread that funnels requests and their outcomes through one NetworkHandler, so sending
 * and callbacks are serialized on this thread. send attaches the callback and posts the request.
 * onResponse turns any non-zero result code into an error, first showing a toast for three
 * blacklist return codes, and posts successes. onError wraps a failure and posts it.
 */
package com.tencent.oscar.utils.network;

import com.tencent.component.utils.Logger;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppContext;

public class NetworkThread extends HandlerThread {

	static final String TAG = NetworkThread.class.getSimpleName();

	/**
	 * Static, so creating another NetworkThread replaces the handler that every instance posts to.
	 */
	private static NetworkHandler handler = null;

	public NetworkThread() {
		super(TAG);
		// The thread must be started first: getLooper then waits until the looper exists, and the
		// handler is bound to it.
		this.start();
		handler = new NetworkHandler(this, getLooper());
	}

	public boolean send(NetworkRequest request, RequestCallback listener) {
		if (handler == null) {
			Logger.e(TAG, "sendData mHandler == null");
			return false;
		}

		// The listener is stored on the request itself, where NetworkHandler reads it back when
		// the result arrives.
		request.setListener(listener);
		Message msg = handler.obtainMessage(NetworkHandler.MSG_TYPE_SEND_DATA,
				request);
		return handler.sendMessage(msg);
	}

	public boolean onResponse(NetworkRequest request, NetworkResponse response) {
		if (handler == null) {
			Logger.e(TAG, "recvData mHandler == null");
		}

		// A non-zero result code counts as failure even if a body was decoded. Example: resultCode
		// -62 with returnCode 0 falls to the default case and reports -62.
		if (response.getResultCode() != 0) {
			int bizErrorCode = response.getReturnCode();
			switch (bizErrorCode) {
				// For these three return codes a toast is shown and onError receives the business
				// return code instead of the result code.
				case -2001001:
					ToastUtils.show(AppContext.get().getApplicationContext(),
							R.string.action_failed_in_sys_black_list, Toast.LENGTH_LONG);
					onError(request, bizErrorCode, response.getErrorMessage());
					break;
				case -2001002:
					ToastUtils.show(AppContext.get().getApplicationContext(),
							R.string.action_failed_in_my_black_list, Toast.LENGTH_LONG);
					onError(request, bizErrorCode, response.getErrorMessage());
					break;
				case -2001003:
					ToastUtils.show(AppContext.get().getApplicationContext(),
							R.string.action_failed_in_his_black_list, Toast.LENGTH_LONG);
					onError(request, bizErrorCode, response.getErrorMessage());
					break;
				default:
					onError(request, response.getResultCode(), response.getErrorMessage());
					break;
			}
			// false signals that the response was turned into an error, whatever onError returned.
			return false;
		}

		RequestResponse resResponse = new RequestResponse(request, response);
		Message msg = handler.obtainMessage(
				NetworkHandler.MSG_TYPE_RECV_DATA, resResponse);
		return handler.sendMessage(msg);
	}

	public boolean onError(NetworkRequest request, int errorCode,
			String errorMsg) {
		if (handler == null) {
			Logger.e(TAG, "onError mHandler == null");
		}		
		RequestError error = new RequestError(request, errorCode, errorMsg);
		Message msg = handler.obtainMessage(NetworkHandler.MSG_TYPE_ERROR,
				error);
		return handler.sendMessage(msg);
	}
}
