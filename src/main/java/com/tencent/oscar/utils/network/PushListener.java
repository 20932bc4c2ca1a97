/*
 * Receiver for server pushes, registered with the WNS client through NetworkManager2 and given the
 * push id and raw content.
 */
package com.tencent.oscar.utils.network;

public interface PushListener {

    void onPush(long pushId, byte[] content);
}
