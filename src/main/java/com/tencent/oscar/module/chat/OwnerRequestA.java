/*
 * Network request that keeps a ChatRequests owner alongside the sequence and command it passes up.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

class OwnerRequestA extends NetworkRequest {
    final ChatRequests owner;

    OwnerRequestA(ChatRequests owner, long seq, String command) {
        super(seq, command);
        this.owner = owner;
    }
}
