/*
 * Read-only carrier for a failed request with its code and message. NetworkThread.onError posts it
 * as a message object and NetworkHandler unpacks it for the callback.
 */
package com.tencent.oscar.utils.network;

public class RequestError {
    private NetworkRequest request;
    private int errorCode;
    private String errorMessage;

    public RequestError(NetworkRequest request, int errorCode, String errorMessage) {
        this.request = request;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public NetworkRequest getRequest() {
        return request;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
