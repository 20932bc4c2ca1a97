/*
 * Result callback stored on each request and invoked by NetworkHandler on the network thread,
 * which ignores both boolean results.
 */
package com.tencent.oscar.utils.network;

public interface RequestCallback {
    boolean onSuccess(NetworkRequest request, NetworkResponse response);

    boolean onError(NetworkRequest request, int errorCode, String errorMsg);
}
