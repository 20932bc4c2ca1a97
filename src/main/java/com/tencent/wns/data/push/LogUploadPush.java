/*
 * Handles server requests to upload logs, arriving either as a whole downstream packet or as a
 * tagged message that BusinessPush dispatches under the wns.logupload tag. Both paths decode a
 * WnsCmdLogUploadReq and pass it with the uin to the listener, if one is set.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;

public class LogUploadPush implements IPush, IPushSTMsg {
    private static LogUploadPush push = new LogUploadPush();
    private static final String TAG = LogUploadPush.class.getName();
    LogUploadPushListener mListener = null;

    private LogUploadPush() {
    }

    public static LogUploadPush Instance() {
        return push;
    }

    @Override
    public boolean handlePush(QmfDownstream downstream) {
        if (downstream != null) {
            WnsCmdLogUploadReq req = WupTool.decodeWup(WnsCmdLogUploadReq.class, downstream.BusiBuff);
            if (req == null) {
                WnsLog.e(TAG, "WnsCmdLogUploadReq == null");
            } else {
                SessionManager.Instance().rspLogCtrl(downstream.Uin);
                if (mListener != null) {
                    mListener.notifyListener(downstream.Uin, req);
                }
            }
        }
        return false;
    }

    @Override
    public void handlePushAsync(QmfDownstream downstream, IPush.HandlePushCallback callback) {
        return;
    }

    public LogUploadPushListener getListener() {
        return mListener;
    }

    public void setListener(LogUploadPushListener listener) {
        mListener = listener;
    }

    @Override
    public boolean handleSTMsg(STMsg msg, Long uin) {
        WnsLog.d(TAG, "handleSTMsg upload log.");
        if (msg == null) {
            return false;
        }

        WnsCmdLogUploadReq req = WupTool.decodeWup(WnsCmdLogUploadReq.class, msg.Data);
        if (req == null) {
            WnsLog.e(TAG, "WnsCmdLogUploadReq == null");
            return false;
        }

        if (mListener != null) {
            mListener.notifyListener(uin, req);
        }
        return true;
    }

    @Override
    public void handleSTMsgAsync(STMsg msg, Long uin,
            IPushSTMsg.HandlePushSTMsgCallback callback) {
        return;
    }
}
