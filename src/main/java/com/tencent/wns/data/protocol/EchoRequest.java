package com.tencent.wns.data.protocol;

/**
 * Command wns.echo: a body of the given size that the server sends back; measures a server.
 */
public class EchoRequest extends Request {
    private final int size;

    public EchoRequest(long uin, int size) {
        super(uin);
        this.size = Math.max(0, size);
        this.command = "wns.echo";
    }

    @Override
    protected byte[] getBusiData() {
        return new byte[size];
    }
}
