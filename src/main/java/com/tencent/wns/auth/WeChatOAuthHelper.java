/*
 * Authenticates from a WeChat code. The code serves as the open id, a provisional
 * ConcreteOAuthClient is registered under it, and after an optional secret channel the code is
 * sent through getUniqueId with 0 as the first argument. The result listener saves the returned
 * B2Ticket, sets uid and uin on the returned client, re-registers it and calls onSucc. Setup
 * errors go through onFailed and return -1; otherwise auth returns 0.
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

public class WeChatOAuthHelper extends OAuthHelper {
    public final static String TAG = "WeChatOAuthHelper";
    
    private static final AuthHelper instance = new WeChatOAuthHelper();
    
    public static AuthHelper getInstance() {
        return instance;        
    }
    
    public int auth(final RemoteData.AuthArgs authArgs, final IRemoteCallback callback) {
        // Only the code is required; the token, expire time and open id in the arguments are not
        // read.
        if (null == authArgs || null == authArgs.getCode() || authArgs.getCode().length() < 1) {
            onFailed(callback, 0, Error.INVALID_ACCOUNT, "");
            return -1;
        }
        
        // NOT AVAILABLE
        if (!NetworkDash.isAvailable()) {
            onFailed(callback, 0, Error.NETWORK_NOT_AVAILABLE, "");
            return -1;
        }
        
        final String code = authArgs.getCode();
        final int loginType = authArgs.getLoginType();
        
        final ConcreteOAuthClient client = new ConcreteOAuthClient();
        client.setOpenId(code);
        client.setLoginType(loginType);
        
        // The numeric id is derived from the code by generateCodeId and serves as the key for the
        // channel and the request.
        final long uin = AuthHelper.generateCodeId(code);
        
        client.setUserId(new UserId(code, uin));        
      
        AuthManager.getInstance().addClient(code, client);
        
        final OnDataSendListener listener = new OnDataSendListener() {

            @Override
            public void onDataSendProgress(long uin, boolean tlv,
                    byte[] data) {
                // NOOP
            }

            @Override
            public void onDataSendSuccess(long uin, int bizCode, Object result, boolean tlv) {
                try {
                    // No open id or token is copied from the provisional client here. The
                    // non-registration branch therefore derives the uid from whatever openId the
                    // returned client carries.
                    ConcreteOAuthClient c = (ConcreteOAuthClient) result;
                    WnsLog.v(TAG, "b2ticket received=" + (((B2Ticket) c.getExtra("b2ticket")).getB2() != null));
                    TicketDB.saveB2Ticket(uin, (B2Ticket) c.getExtra("b2ticket"), loginType);
                    
                    // A registration keeps the uid already on the returned client; otherwise the
                    // uid becomes generateCodeId of its open id. In both cases uin is then parsed
                    // from the uid.
                    if (c.isRegister) {     
                        TicketDB.saveB2Ticket(c.getUin(), (B2Ticket) c.getExtra("b2ticket"), loginType);
                    } else {
                        String sUin = String.valueOf(AuthHelper.generateCodeId(c.openId));
                        c.setUid(sUin);
                        TicketDB.saveB2Ticket(Long.valueOf(c.getUid()), (B2Ticket) c.getExtra("b2ticket"), loginType);
                    }
                    c.setUin(Long.valueOf(c.getUid()));
                    c.setLoginType(loginType);
                    AuthManager.getInstance().addClient(c.openId, c);
                    onSucc(callback, c.getUin(), bizCode, c.getExtra("extraBusiBuff"), 
                            Integer.valueOf(c.getExtra("extraBusiCode").toString()));
                } catch (Exception e) {
                    // Any exception, such as a null b2ticket extra or a non-numeric uid or
                    // extraBusiCode, is logged and reported as error 601.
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
        // A false return from buildSecretChannel sends the request immediately. Otherwise it is
        // sent from the channel listener after the channel ticket is saved under channelUin.
        if (!buildSecretChannel(code, uin, new OnDataSendListener() {

            @Override
            public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
                // NOOP                
            }

            @Override
            public void onDataSendSuccess(long channelUin, int bizCode, Object result, boolean tlv) {                
                TicketDB.saveB2Ticket(channelUin, (B2Ticket) result, true);
                getUniqueId(0, code, uin, listener, loginType, busiBuff);
            }

            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                onFailed(callback, uin, errCode, errMsg);
            }
        })) {
            getUniqueId(0, code, uin, listener, loginType, busiBuff);            
        }
        
        return 0;
    }

}
