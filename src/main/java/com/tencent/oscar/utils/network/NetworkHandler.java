/*
 * Runs on NetworkThread's looper and handles three message kinds. Outgoing requests get a send
 * time and go to NetworkManager2 for transmission. Results and errors get a response time and are
 * handed to the request's own callback. All three run on the same looper, so callbacks fire on the
 * network thread in posting order, not on the UI thread.
 */
package com.tencent.oscar.utils.network;

import com.tencent.component.utils.Logger;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;

class NetworkHandler extends Handler {
	/**
	 * Message codes; obj carries a NetworkRequest, a RequestResponse or a RequestError
	 * respectively.
	 */
	static final int MSG_TYPE_SEND_DATA = 1;
	static final int MSG_TYPE_RECV_DATA = 2;
	static final int MSG_TYPE_ERROR = 3;

	final NetworkThread owner;

	NetworkHandler(NetworkThread owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case MSG_TYPE_SEND_DATA:
			NetworkRequest req = (NetworkRequest) message.obj;
			// The send time is stamped before the handoff even if sendRequest then returns false;
			// a false result is only logged and produces no error callback.
			req.markSent();
			if ( !NetworkManager2.getInstance().sendRequest(req) ) {
				Logger.e(NetworkThread.TAG, "handleMessage MSG_TYPE_SEND_DATA sendRequest = false");
			}
			break;
		case MSG_TYPE_RECV_DATA:
			RequestResponse resRespone = (RequestResponse) message.obj;
			NetworkRequest reqRequest = (NetworkRequest) resRespone.getRequest();
			reqRequest.markResponded();
			NetworkResponse response = resRespone.getResponse();

			RequestCallback listener = reqRequest.getListener();
			// A request posted without a listener simply has its result dropped.
			if (listener != null) {
				listener.onSuccess(reqRequest, response);
			}
			break;
		case MSG_TYPE_ERROR:
			RequestError error = (RequestError) message.obj;
			NetworkRequest request = error.getRequest();
			request.markResponded();
			int errorCode = error.getErrorCode();
			String errorMsg = error.getErrorMessage();

			RequestCallback errlistener = request.getListener();
			
			if (DebugFlags.checkAppDebuggable(App.get())){
			}
			
			if (errlistener != null) {
				errlistener.onError(request, errorCode, errorMsg);
			}
			
			break;
		// Any other what code is ignored.
		default:
			break;
		}
	}
}
