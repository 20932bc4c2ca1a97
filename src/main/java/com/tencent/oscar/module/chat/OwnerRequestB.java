/*
 * Network request that keeps a ChatRequests owner alongside the sequence and command it passes up.
 */
package com.tencent.oscar.module.chat;

import com.tencent.oscar.utils.network.NetworkRequest;

class OwnerRequestB extends NetworkRequest {
    final ChatRequests owner;

    OwnerRequestB(ChatRequests owner, long seq, String command) {
        super(seq, command);
        this.owner = owner;
    }
}
