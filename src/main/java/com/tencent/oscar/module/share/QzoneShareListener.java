/*
 * Receives the Qzone share result from the Tencent SDK and logs it under the Qzone handler's tag.
 * Cancel and completion are info lines, while an error logs its code, message and detail as a
 * warning, with no retry.
 */
package com.tencent.oscar.module.share;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {
    final QzoneShareHandler owner;

    QzoneShareListener(QzoneShareHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        Logger.i(QzoneShareHandler.TAG, "Sharing canceled!");
    }

    @Override
    public void onComplete(Object response) {
        Logger.i(QzoneShareHandler.TAG, "Sharing completed!");
    }

    @Override
    public void onError(UiError e) {
        Logger.w(QzoneShareHandler.TAG, "Share qzone failed! Code: " + e.errorCode
                + "; Msg: " + e.errorMessage
                + "; Detail: " + e.errorDetail);
    }
}
