/*
 * Turns notifications from the WNS service into typed callbacks. update accepts only an
 * android.os.Message, dispatches on its what code, and takes numbers from arg1 and arg2 and values
 * from the "event.extra" and "event.extra2" bundle keys. When a bundle is missing, it passes
 * defaults (0, null or an empty string). Codes not handled below go to onOtherEvent, so subclasses
 * implement every callback.
 */
package com.tencent.wns.client;

import android.os.Message;

import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsTracer;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 接收WNS服务主动触发的事件。
 *
 */
public abstract class WnsObserver implements Const.Event, Observer {
    static final String TAG = "WnsObserver";

    public abstract void onConfigUpdate(Map<String, Map<String, Object>> config);

    public abstract void onServerLoginSucc(long uin, int loginType);

    public abstract void onServerLoginFailed(long uin, int errCode, String errMsg);

    public abstract void onAuthFailed(String errMsg, int errCode);

    public abstract void onServerStateUpdate(int newState, int oldState);

    public abstract void onSuicideTime(int pid);

    public abstract void onWnsHeartbeat(int errCode, long uin);

    public abstract void onInternalError(int errCode, String errMsg);

    public abstract void onServiceConnected(long pushFlag);

    public abstract void onlineStateUpdate();

    public abstract void onOtherEvent(Message msg);

    public abstract void onExpVersionLimit(int errCode, String openid, String demandScore);

    @Override // java.util.Observer
    public void update(final Observable eventSource, final Object data) {
        // Null data and non-Message data are traced and ignored, and no callback runs.
        if (data == null || !(data instanceof Message)) {
            WnsTracer.autoTrace(WnsTracer.INFO, TAG, "recv notify " + " data invalid " + data, null);
            return;
        }
        Message msg = (Message) data;
        if (msg.peekData() != null) {
            // Sets the class loader before any value is read, so serialised objects in the bundle,
            // such as the config map, resolve with this class's loader.
            msg.peekData().setClassLoader(getClass().getClassLoader());
        }
        switch (msg.what) {
            case CONFIG_UPDATED:
                // The config map comes unchecked from a Serializable, and is null when there is no
                // bundle.
                onConfigUpdate(msg.peekData() != null ? (Map) msg.peekData().getSerializable("event.extra") : null);
                break;
            case SERVER_LOGIN_SUCC:
                onServerLoginSucc(msg.peekData() != null ? msg.peekData().getLong("event.extra") : 0, msg.arg1);
                break;
            case SERVER_LOGIN_FAILED:
                // On a missing bundle, the uin defaults to 0 and the message to an empty string,
                // while the error code comes from arg1.
                onServerLoginFailed(msg.peekData() == null ? 0 : msg.peekData().getLong("event.extra"), msg.arg1,
                        msg.peekData() == null ? "" : msg.peekData().getString("event.extra2"));
                break;
            case AUTH_FAILED:
                onAuthFailed(msg.peekData() != null ? msg.peekData().getString("event.extra") : null, msg.arg1);
                break;
            case SERVER_STATE:
                // arg1 carries the new state and arg2 the old one.
                onServerStateUpdate(msg.arg1, msg.arg2);
                break;
            case SUICIDE_TIME:
                onSuicideTime(msg.arg1);
                break;
            case WNS_HEARTBEAT:
                onWnsHeartbeat(msg.arg1, msg.peekData() != null ? msg.peekData().getLong("event.extra") : 0);
                break;
            case INTERNAL_ERROR:
                onInternalError(msg.arg1, msg.peekData() != null ? msg.peekData().getString("event.extra") : null);
                break;
            case SERVICE_CONNECTED:
                // The long is boxed and then unboxed back to the primitive parameter, and is 0
                // when there is no bundle.
                onServiceConnected(Long.valueOf(msg.peekData() != null ? msg.peekData().getLong("event.extra") : 0));
                break;
            case ONLINE_STATE:
                onlineStateUpdate();
                break;
            case EXP_VERSION_LIMIT:
                onExpVersionLimit(msg.arg1, msg.peekData() == null ? null : msg.peekData().getString("event.extra"),
                        msg.peekData() != null ? msg.peekData().getString("event.extra2") : null);
                break;
            default:
                // Any other code is passed through with the whole Message, bundle included.
                onOtherEvent(msg);
                break;
        }
    }
}
