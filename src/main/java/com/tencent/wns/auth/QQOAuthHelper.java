/*
 * Authenticates with an OAuth token and an open id. It validates the arguments and registers a
 * provisional ConcreteOAuthClient carrying the token under the open id. It then tries to build a
 * secret channel before calling getUniqueId, and both routes feed one result listener. That
 * listener saves the B2Ticket, fixes the returned client's uid and uin, and re-registers it before
 * calling onSucc. Failures before the request return -1; after that, auth returns 0.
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

public class QQOAuthHelper extends OAuthHelper {
    public final static String TAG = "QQOAuthHelper";
    
    private static final AuthHelper instance = new QQOAuthHelper();
    
    public static AuthHelper getInstance() {
        return instance;        
    }
    
    public int auth(final RemoteData.AuthArgs authArgs, final IRemoteCallback callback) {
        // The token must be non-empty and the expire time positive; the open id itself is not
        // checked here.
        if (null == authArgs || null == authArgs.getToken() || authArgs.getToken().length() < 1
                || authArgs.getExpireTime() <= 0) {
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
        
        // The numeric id is derived from the open id by generateCodeId and is used for the
        // channel, the request and the UserId.
        final long uin = AuthHelper.generateCodeId(openId);
        client.setUserId(new UserId(openId, uin));  
        
        String token = authArgs.getToken();
        // The expire time is multiplied by 1000 before being stored, so 7200 becomes 7200000.
        long expire = authArgs.getExpireTime() * 1000;
        client.setRefToken(new OAuthToken(token, expire));
        
        AuthManager.getInstance().addClient(openId, client);
        
        final OnDataSendListener listener = new OnDataSendListener() {

            @Override
            public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
                // NOOP
            }

            @Override
            public void onDataSendSuccess(long uin, int bizCode, Object result, boolean tlv) {
                try {
                    ConcreteOAuthClient c = (ConcreteOAuthClient) result;
                    // The provisional client's open id and token are copied onto the returned one,
                    // so the client registered below still carries them.
                    c.openId = client.openId;
                    c.refToken = client.getRefToken();
                    WnsLog.v(TAG, "b2ticket received=" + (((B2Ticket) c.getExtra("b2ticket")).getB2() != null));
                    TicketDB.saveB2Ticket(uin, (B2Ticket) c.getExtra("b2ticket"), loginType);
                    
                    if (c.isRegister) {     
                        TicketDB.saveB2Ticket(c.getUin(), (B2Ticket) c.getExtra("b2ticket"), loginType);
                    } else {
                        // For a non-registration the uid is rebuilt with generateCodeId from the
                        // same open id, so it equals the id used for the request. A registration
                        // keeps the uid already on the returned client. Either way, uin is then
                        // parsed from the uid.
                        String sUin = String.valueOf(AuthHelper.generateCodeId(c.openId));
                        c.setUid(sUin);
                        TicketDB.saveB2Ticket(Long.valueOf(c.getUid()), (B2Ticket) c.getExtra("b2ticket"), loginType);
                    }
                    c.setUin(Long.valueOf(c.getUid()));
                    c.setLoginType(loginType);
                    AuthManager.getInstance().addClient(c.openId, c);
                    // extraBusiCode is converted through its string form, so a value whose text is
                    // "0" yields 0.
                    onSucc(callback, c.getUin(), bizCode, c.getExtra("extraBusiBuff"), 
                            Integer.valueOf(c.getExtra("extraBusiCode").toString()));
                } catch (Exception e) {
                    // Any exception in this block, such as a failed cast or a non-numeric uid or
                    // extraBusiCode, is reported as error 601.
                    WnsLog.e(TAG, "auth failed", e);
                    onFailed(callback, uin, 601, "");
                }       
            }

            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                onFailed(callback, uin, errCode, errMsg);
            }
        };
        
        final byte[] busiBuff = authArgs.getBusiBuff();
        // If buildSecretChannel returns false, getUniqueId is called right away. Otherwise the
        // request waits until the channel listener has saved the channel's B2Ticket with the true
        // flag.
        if (!buildSecretChannel(openId, uin, new OnDataSendListener() {

            @Override
            public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
                // NOOP                
            }

            @Override
            public void onDataSendSuccess(long channelUin, int bizCode, Object result, boolean tlv) {                
                TicketDB.saveB2Ticket(channelUin, (B2Ticket) result, true);
                getUniqueId(1, openId, uin, listener, loginType, busiBuff);
            }

            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                onFailed(callback, uin, errCode, errMsg);
            }
        })) {
            getUniqueId(1, openId, uin, listener, loginType, busiBuff);            
        }
        
        return 0;
    }

}
