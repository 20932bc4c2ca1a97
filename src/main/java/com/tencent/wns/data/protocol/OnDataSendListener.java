package com.tencent.wns.data.protocol;

/**
 * Result of a request sent through the session: success with the parsed answer, a piece of a
 * streamed (TLV) answer, or failure with a WNS code.
 */
public interface OnDataSendListener {
    void onDataSendSuccess(long uin, int bizCode, Object data, boolean tlv);

    void onDataSendProgress(long uin, boolean tlv, byte[] data);

    void onDataSendFailed(long uin, int errCode, String errMsg);
}
