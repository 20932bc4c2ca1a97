/*
 * Authenticates with a token and a numeric open id. It registers a provisional ConcreteOAuthClient
 * holding the token under the open id, optionally builds a secret channel, and then calls getB2
 * for that id. On success the result is saved as a B2Ticket and reported through onSucc; failures
 * go through onFailed.
 */
package com.tencent.wns.auth;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Error;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.oauth.OAuthToken;

public class TinyQQAuthHelper extends OAuthHelper {
    public final static String TAG = "TinyQQAuthHelper";
    
    private static final AuthHelper instance = new TinyQQAuthHelper();
    
    public static AuthHelper getInstance() {
        return instance;        
    }
    
    /**
     * This is thirty days in milliseconds. 30*24*3600 is 2592000 as an int, and the 1000L makes
     * the last multiplication long, giving 2592000000, which would overflow an int.
     */
    long REFRESH_TOKEN_TTL = 30 * 24 * 3600 * 1000L; // 30 day
    
    public int auth(final RemoteData.AuthArgs authArgs, final IRemoteCallback callback) {
        // Both the token and the open id must be non-empty; no expire time is read.
        if (null == authArgs || null == authArgs.getToken() || authArgs.getToken().length() < 1
                || null == authArgs.getOpenId() || authArgs.getOpenId().length() < 1) {
            onFailed(callback, 0, Error.INVALID_ACCOUNT, "");
            return -1;
        }
        
        // NOT AVAILABLE
        if (!NetworkDash.isAvailable()) {
            onFailed(callback, 0, Error.NETWORK_NOT_AVAILABLE, "");
            return -1;
        }
        
        final String openId = authArgs.getOpenId();
        final int loginType = authArgs.getLoginType();
        
        final ConcreteOAuthClient client = new ConcreteOAuthClient();
        client.setOpenId(openId);
        client.setLoginType(loginType);
        
        // The open id must parse as a decimal long; otherwise Long.valueOf throws
        // NumberFormatException out of auth before any client is registered.
        final long id = Long.valueOf(openId);
        client.setUserId(new UserId(openId, id));        
      
        String token = authArgs.getToken();
        // The token is stored with the fixed TTL rather than an expiry taken from the arguments.
        client.setRefToken(new OAuthToken(token, REFRESH_TOKEN_TTL));
        AuthManager.getInstance().addClient(openId, client);      
        
        final OnDataSendListener listener = new OnDataSendListener() {

            @Override
            public void onDataSendProgress(long uin, boolean tlv,
                    byte[] data) {
                // NOOP                
            }

            @Override
            public void onDataSendSuccess(long uin, int bizCode, Object result, boolean tlv) {
                try {
                    TicketDB.saveB2Ticket(uin, (B2Ticket) result, loginType);
                    // No extra business buffer is passed, and bizCode fills both the code and the
                    // extra-code positions.
                    onSucc(callback, uin, bizCode, null, bizCode);
                } catch (Exception e) {
                    WnsLog.e(TAG, "auth failed", e);
                    onFailed(callback, uin, 601, "");
                }     
            }

            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                onFailed(callback, uin, errCode, errMsg);
            }};
        
        // When buildSecretChannel returns false, getB2 runs at once; otherwise it runs only after
        // the channel ticket has been saved.
        if (!buildSecretChannel(openId, id, new OnDataSendListener() {

            @Override
            public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
                // NOOP                
            }

            @Override
            public void onDataSendSuccess(long uin, int bizCode, Object result, boolean tlv) {                
                TicketDB.saveB2Ticket(uin, (B2Ticket) result, true);
                getB2(id, listener);
            }

            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                onFailed(callback, uin, errCode, errMsg);
            }
        })) {
            getB2(id, listener);            
        }
        
        return 0;
    }

}
