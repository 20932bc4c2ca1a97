/*
 * Network request that only passes its sequence id and command to the base class.
 */
package com.tencent.oscar.module.material2;

import com.tencent.oscar.utils.network.NetworkRequest;

final class SenderRequest extends NetworkRequest {
    SenderRequest(long seq, String command) {
        super(seq, command);
    }
}
