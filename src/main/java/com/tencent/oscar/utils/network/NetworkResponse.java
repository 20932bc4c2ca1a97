/*
 * Result holder filled by NetworkRequest.decodeResponse. resultCode is the outcome passed in, or
 * -62 after a decode failure. returnCode is the header's iRet, body is the decoded struct, and
 * extra is the UniPacket.
 */
package com.tencent.oscar.utils.network;

import com.qq.taf.jce.JceStruct;

public class NetworkResponse {
    private int resultCode;
    private String errorMessage;
    /**
     * Remains 0 when the reply had no data or no stRspHeader.
     */
    private int returnCode;
    private Object extra;
    private boolean cancelled;
    private boolean fromCache;

    private JceStruct body;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public JceStruct getBody() {
        return body;
    }

    public void setBody(JceStruct body) {
        this.body = body;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
