package com.tencent.wns.data.protocol;

/**
 * Header fields of a WNS packet: magic, version, cryptor, flags, app id, account and ticket, with
 * the encoded body in stream.
 */
public class Stream {
    protected static final byte[] WNS = new byte[]{'W', 'N', 'S', 0};

    protected char version = 4;
    protected char cryptor = 0;
    protected int flag = 0;
    protected int AppID = 0;
    protected long uin = 0;
    protected byte[] ticket;
    protected byte[] stream;
    protected int seqNo = 0;
    protected String command;

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setAppID(int appID) {
        this.AppID = appID;
    }

    public void setTicket(byte[] ticket) {
        this.ticket = ticket;
    }

    public void setStream(byte[] stream) {
        this.stream = stream;
    }

    public byte[] getStream() {
        return stream;
    }
}
