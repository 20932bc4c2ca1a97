/*
 * Receives the QQ share result from the Tencent SDK and only logs it. Cancel and completion are
 * logged as info lines, and an error logs its code, message and detail as a warning.
 */
package com.tencent.oscar.module.share;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final QqShareHandler owner;

    QqShareListener(QqShareHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        Logger.i(QqShareHandler.TAG, "Sharing canceled!");
    }

    @Override
    public void onComplete(Object response) {
        // The response object is not inspected.
        Logger.i(QqShareHandler.TAG, "Sharing completed!");
    }

    @Override
    public void onError(UiError e) {
        Logger.w(QqShareHandler.TAG, "Share qq failed! Code: " + e.errorCode
                + "; Msg: " + e.errorMessage
                + "; Detail: " + e.errorDetail);
    }
}
