package com.tencent.wns.data;

/**
 * Constants shared by the WNS client and its service.
 */
public interface Const {

    enum BusinessType {
        SIMPLE, IM
    }

    interface WtLogin {
        long WT_APPID = 549000910L;
    }

    /**
     * Event codes ("what") the service sends to the client's observers.
     */
    interface Event {
        int CONFIG_UPDATED = 1;
        int SUICIDE_TIME = 4;
        int AUTH_FAILED = 5;
        int SERVER_STATE = 6;
        int SERVER_LOGIN_FAILED = 7;
        int WNS_HEARTBEAT = 8;
        int INTERNAL_ERROR = 9;
        int SERVICE_CONNECTED = 10;
        int EXP_VERSION_LIMIT = 11;
        int RUNTIME_STATE = 12;
        int SERVER_LOGIN_SUCC = 13;
        int ONLINE_STATE = 14;

        String EXTRA = "event.extra";
        String EXTRA2 = "event.extra2";
    }

    interface Push {
        String BROADCASTER_WNS_RECV_PUSH = "com.tencent.wns.push.RECV";
        String BROADCASTER_WNS_RECV_PUSH_ACT = "com.tencent.wns.push.RECV_ACT";
    }

    interface Server {
        String DEBUG_IP = "wns.debug.ip";
    }
}
