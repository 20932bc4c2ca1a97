package com.tencent.wns.ipc;

import android.os.Bundle;

/**
 * 登出结果
 */
public final class RemoteData$LogoutResult extends RemoteData {

    private static final String T_RESULTCODE = "resultCode";

    public RemoteData$LogoutResult() {
    }

    public RemoteData$LogoutResult(Bundle bundle) {
        super(bundle);
    }

    /**
     * Reads 0 when no result code was set.
     */
    public int getResultCode() {
        return data.getInt(T_RESULTCODE);
    }

    public void setResultCode(int value) {
        data.putInt(T_RESULTCODE, value);
    }
}
