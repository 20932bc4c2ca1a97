package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfTokenInfo;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.service.WnsGlobal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request a session carries: its command, body, account and sequence number, and what to do
 * with the answer. The sequence number matches the answer to the request; 0 is left for pushes
 * the server sends on its own.
 */
public abstract class Request {
    protected static final String TAG = "Request";
    private static final AtomicInteger SEQ_NO = new AtomicInteger(0);

    protected long uin;
    protected int seqNo;
    protected String command;
    protected int timeout = 60 * 1000;
    protected boolean tlv = false;
    protected boolean compress = false;
    protected RetryInfo retryInfo;
    protected byte priority = 0;
    protected int flag = 0;
    protected long createTime = System.currentTimeMillis();
    protected long sendTime = 0;
    protected int sendCount = 0;
    protected int sessionNo = 0;
    protected OnDataSendListener callback;
    protected volatile QmfDownstream response;

    public Request(long uin) {
        this.uin = uin;
        this.seqNo = nextSeqNo();
    }

    public static int nextSeqNo() {
        int seq = SEQ_NO.incrementAndGet();
        if (seq <= 0) {
            SEQ_NO.compareAndSet(seq, 1);
            seq = SEQ_NO.incrementAndGet();
        }
        return seq;
    }

    public static String getQUA() {
        String qua = WnsGlobal.getClient().getQUA();
        return qua == null ? "" : qua;
    }

    public static int getAppID() {
        return WnsGlobal.getClient().getAppId();
    }

    /**
     * The body this request carries in QmfUpstream.BusiBuff.
     */
    protected abstract byte[] getBusiData();

    /**
     * Turns a successful answer (WnsCode 0) into the object handed to the listener; the answer
     * itself unless a request knows better. An exception here fails the request with 601.
     */
    protected Object parseResponse(QmfDownstream rsp) throws Exception {
        return rsp;
    }

    /**
     * The JCE-encoded QmfUpstream of this request. When the session is new (sessionChanged), the
     * QUA and device info go with it; the token is the account's B2 ticket.
     */
    public byte[] encode(long sessionId, boolean sessionChanged, String deviceInfo) {
        UpStream up = prepare();
        UniAttribute attribute = new UniAttribute();
        return up.createUpStream(getBusiData(), compress, attribute, retryInfo != null ? retryInfo : new RetryInfo(),
                deviceInfo == null ? "" : deviceInfo, sessionId, sessionChanged, buildToken(), "", "");
    }

    /**
     * The whole packet with the WNS header (magic, length, version, account, ticket) around the
     * encoded QmfUpstream; used where a request travels outside a session.
     */
    public byte[] executeRequest(long sessionId, boolean sessionChanged) {
        UpStream up = prepare();
        byte[] body = up.createUpStream(getBusiData(), compress, new UniAttribute(),
                retryInfo != null ? retryInfo : new RetryInfo(), "", sessionId, sessionChanged, buildToken(), "", "");
        up.setStream(body);
        return up.toByteArray();
    }

    private UpStream prepare() {
        UpStream up = new UpStream();
        up.setSeqNo(seqNo);
        up.setUin(uin);
        up.setCommand(command);
        up.setAppID(getAppID());
        B2Ticket b2 = TicketDB.getB2Ticket(uin);
        up.setTicket(b2 != null ? b2.getB2() : null);
        return up;
    }

    protected QmfTokenInfo buildToken() {
        QmfTokenInfo token = new QmfTokenInfo();
        B2Ticket b2 = TicketDB.getB2Ticket(uin);
        token.setKey(b2 != null && b2.getB2() != null ? b2.getB2() : new byte[0]);
        return token;
    }

    /**
     * Called with the server's answer.
     */
    public void onResponse(QmfDownstream rsp) {
        this.response = rsp;
        if (rsp.WnsCode != 0) {
            WnsLog.w(TAG, "END " + command + " seq=" + seqNo + " failed, wnsCode=" + rsp.WnsCode + ", msg=" + rsp.WnsErrorMsg);
            onError(rsp.WnsCode, rsp.WnsErrorMsg);
            return;
        }
        Object result;
        try {
            result = parseResponse(rsp);
        } catch (Exception e) {
            WnsLog.e(TAG, "parse answer of " + command + " failed", e);
            onError(601, "invalid response");
            return;
        }
        if (callback != null) {
            callback.onDataSendSuccess(uin, rsp.BizCode, result, tlv);
        }
    }

    /**
     * Called with a piece of a streamed answer.
     */
    public void onProgress(boolean last, byte[] data) {
        if (callback != null) {
            callback.onDataSendProgress(uin, !last, data);
        }
    }

    /**
     * Called when the request failed: a WNS code from the server, or a local one (timeout,
     * connection lost).
     */
    public void onError(int errCode, String errMsg) {
        if (callback != null) {
            callback.onDataSendFailed(uin, errCode, errMsg);
        }
    }

    public boolean isTimeout(long now) {
        long begin = sendTime > 0 ? sendTime : createTime;
        return timeout > 0 && now - begin >= timeout;
    }

    public long getUIN() {
        return uin;
    }

    public void setUIN(long uin) {
        this.uin = uin;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setReqeustTimeOut(int timeout) {
        this.timeout = timeout;
    }

    public boolean isTlv() {
        return tlv;
    }

    public void setTlv(boolean tlv) {
        this.tlv = tlv;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public RetryInfo getRetryInfo() {
        return retryInfo;
    }

    public void setRetryInfo(RetryInfo retryInfo) {
        this.retryInfo = retryInfo;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
        this.sendCount++;
    }

    public int getSessionNo() {
        return sessionNo;
    }

    public void setSessionNo(int sessionNo) {
        this.sessionNo = sessionNo;
    }

    public int getSendCount() {
        return sendCount;
    }

    public OnDataSendListener getCallback() {
        return callback;
    }

    public void setCallback(OnDataSendListener callback) {
        this.callback = callback;
    }

    public QmfDownstream getResponse() {
        return response;
    }

    public void setResponse(QmfDownstream response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[cmd=" + command + ", seq=" + seqNo + ", uin=" + uin + ", timeout=" + timeout + "]";
    }
}
