package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;

/**
 * A business request passed through: the command and body the app gave, answered with the server's
 * QmfDownstream.
 */
public class TransferRequest extends Request {
    private final byte[] busiData;

    public TransferRequest(long uin, byte[] busiData, String command, boolean tlv, boolean compress, int timeout, RetryInfo retryInfo, byte priority) {
        super(uin);
        this.busiData = busiData;
        this.command = command;
        this.tlv = tlv;
        this.compress = compress;
        this.timeout = timeout > 0 ? timeout : 60 * 1000;
        this.retryInfo = retryInfo;
        this.priority = priority;
    }

    @Override
    protected byte[] getBusiData() {
        return busiData;
    }
}
