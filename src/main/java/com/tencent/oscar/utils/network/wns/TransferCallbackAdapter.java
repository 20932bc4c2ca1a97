/*
 * Routes each finished WNS transfer back to WnsTransferManager, but only when the request still
 * belongs to the signed-in account. Otherwise the result is dropped and the request is failed with
 * code -65 and an empty message.
 */
package com.tencent.oscar.utils.network.wns;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * TransferCallback implementation.
 */
class TransferCallbackAdapter extends RemoteCallback.TransferCallback {

    final WnsTransferManager owner;

    TransferCallbackAdapter(WnsTransferManager owner) {
        this.owner = owner;
    }

    @Override
    public void onTransferFinished(RemoteData.TransferArgs transferArgs, RemoteData.TransferResult result) {
        // WnsTransferManager.send stores the request itself as the transfer's extra, so this cast
        // recovers the original request.
        NetworkRequest req = (NetworkRequest) transferArgs.getExtra();

        String currentUid = LifePlayApplication.getAccountManager().getCurrentUid();
        // A null current uid also counts as a mismatch, so results that arrive while no account is
        // signed in are discarded.
        if (currentUid != null && currentUid.equals(req.getUserId())) {
            owner.handleTransferResult(transferArgs, result, req);

        } else {
            Logger.error(WnsTransferManager.TAG,
                    "transfer finished but uid not match, discard it!(currentUid: " + currentUid + ", req: " + req + ")");
            owner.notifySendFailure(req, -65, "");
        }
    }
}
