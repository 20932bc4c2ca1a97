/*
 * Base class for one backend call. It holds the command, account ids, and retry and timing
 * settings. It encodes itself as a UTF-8 UniPacket with a common header plus a command-specific
 * body taken from the public request field, and decodes the reply into a NetworkResponse. Body
 * keys derive from the command, so command "Foo" is sent under "stFooReq" and read back from
 * "stFooRsp". NetworkHandler calls markSent and markResponded around the round trip.
 */
package com.tencent.oscar.utils.network;

import NS_KING_PUBLIC.stReqHeader;
import NS_KING_PUBLIC.stRspHeader;

import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.account.login2.BaseLoginManager;

public abstract class NetworkRequest {

    /**
     * Public and non-final, so assigning it changes the prefix returned for every request.
     */
    public static String servicePrefix = "oscar.";
    public static String HOST_UID_KEY = "hostuid";

    private static final String LOG_TAG = NetworkRequest.class.getSimpleName();

    protected byte priority;

    protected int retryCount;

    protected boolean canRetry;
    protected long pkgId;
    private boolean supportsPiece;
    /**
     * Timeout in milliseconds: 60000 is 60 s by default, and subclasses can change it because it
     * is protected.
     */
    protected int timeout = 60000;
    private String command;
    private RequestCallback listener;

    private String userId;

    public final long uin;
    public JceStruct request;

    private int requestType;
    private int attemptCount;
    private long sendTime;
    private long responseTime;
    private int type;

    /**
     * Constructor chain defaults: requestType -1, canRetry false, supportsPiece false, and the
     * user id taken from the login state.
     */
    public NetworkRequest(long uin, String command) {
        this(uin, command, -1);
    }

    public NetworkRequest(long uin, String command, int requestType) {
        this(uin, command, requestType, false);
    }


    public NetworkRequest(long uin, String command, int requestType, boolean canRetry) {
        this(uin, command, requestType, canRetry, false);
    }

    public NetworkRequest(long uin, String command, int requestType, boolean canRetry, boolean supportsPiece) {
        // Uses BaseLoginManager.sLoginUid when it is non-empty and otherwise the account manager's
        // active account id, the same rule RequestHeaders applies to person_id.
        this(uin, command, requestType, canRetry, supportsPiece,TextUtils.isEmpty(BaseLoginManager.sLoginUid) ? LifePlayApplication.getAccountManager().getActiveAccountId()
                : BaseLoginManager.sLoginUid);
    }

    public NetworkRequest(long uin, String command, int requestType, boolean canRetry, boolean supportsPiece, String userId) {
        this.command = command;
        this.uin = uin;
        this.requestType = requestType;
        this.canRetry = canRetry;
        // pkgId is the creation time in milliseconds, so two requests built in the same
        // millisecond share an id.
        this.pkgId = System.currentTimeMillis();
        this.supportsPiece = supportsPiece;
        this.userId = userId;
        this.attemptCount = 0;
        // type starts at 1 and the class offers no setter for it.
        this.type = 1;
    }

    public String getServicePrefix() {
        return servicePrefix;
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    public RequestCallback getListener() {
        return listener;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getCommand() {
        return command;
    }

    public String getUserId() {
        return userId;
    }

    public byte[] encode() {

        stReqHeader reqHeader = (stReqHeader) RequestHeaders.buildHeader();
        UniPacket requestPacket = new UniPacket();
        requestPacket.setServantName("king");
        requestPacket.setFuncName(command);

        requestPacket.setEncodeName("UTF-8");

        requestPacket.put("stReqHeader", reqHeader);
        // With no body struct or an empty command, only the header is packed.
        if (request != null && !TextUtils.isEmpty(command)) {
            requestPacket.put("st" + this.command + "Req", request);
        }

        return requestPacket.encode();
    }

    public NetworkResponse decodeResponse(byte[] data, int resultCode, boolean canceled, boolean fromCache) {
        NetworkResponse response = new NetworkResponse();
        response.setFromCache(fromCache);
        response.setCancelled(canceled);
        response.setResultCode(resultCode);
        UniPacket packet = new UniPacket();
        packet.setEncodeName("UTF-8");
        try {
            int appError = -1;
            // With null data nothing is decoded: the response keeps the given resultCode, a
            // returnCode of 0 and a null body.
            if (data != null) {
                packet.decode(data);
                stRspHeader header = (stRspHeader) packet.get("stRspHeader");
                if (header != null) {
                    Logger.printf(LOG_TAG, "decodeResponse(), stRspHeader Poi header = %d, msg = %s",
                            header.iRet, header.sErrmsg);

                    // returnCode carries the server's iRet from the header and is separate from
                    // the transport resultCode passed in.
                    appError = header.iRet;
                    response.setReturnCode(appError);
                }
                JceStruct body = packet.get("st" + this.command + "Rsp");
                response.setBody(body);
            }
        } catch (Throwable tr) {
            // -62: the response could not be decoded
            response.setResultCode(-62);
            Logger.e(LOG_TAG, this.toString() + " decode failed!!!", tr);
        }

        // The packet is attached even when decoding threw, so extra may hold a partly decoded
        // packet.
        response.setExtra(packet);
        return response;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public short getCanRetryFlag() {
        // Converts the retry flag to 1 or 0 for callers that need a short value.
        return (short) (isCanRetry() ? 1 : 0);
    }

    public long getPkgId() {
        return pkgId;
    }

    public boolean isSupportsPiece() {
        return supportsPiece;
    }

    public int getTimeout() {
        return timeout;
    }

    public byte getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public int nextAttempt() {
        // Post-increment: the first call returns 0 and leaves attemptCount at 1, the second
        // returns 1, and so on.
        return this.attemptCount++;
    }

    public void markSent() {
        this.sendTime = System.currentTimeMillis();
    }

    public void markResponded() {
        this.responseTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "Request [mPriority=" + priority + ", mRequestRetryCount="
                + retryCount + ", mCanRequestRetry=" + canRetry
                + ", mPkgId=" + pkgId + ", mIsSupportPiece="
                + supportsPiece + ", mTimeout=" + timeout + ", mCmd="
                + command + ", mListener=" + listener + ", mUid=" + userId + ", req="
                + request + ", mRequestType=" + requestType + ", mType=" + type + "]";
    }
}
