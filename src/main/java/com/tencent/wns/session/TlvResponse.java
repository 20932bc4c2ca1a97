package com.tencent.wns.session;

import com.tencent.wns.data.protocol.Request;

/**
 * A piece of a streamed answer and the request it belongs to.
 */
public class TlvResponse {
    private final Request request;
    private final boolean last;
    private final byte[] buf;

    public TlvResponse(Request request, boolean last, byte[] buf) {
        this.request = request;
        this.last = last;
        this.buf = buf;
    }

    public Request getRequest() {
        return request;
    }

    public boolean isLast() {
        return last;
    }

    public byte[] tlvBuf() {
        return buf;
    }
}
