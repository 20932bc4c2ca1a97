/*
 * Authenticates a user from a code string. It checks the arguments and the network, registers a
 * provisional ConcreteOAuthClient with AuthManager under the code, and then calls getUniqueId. On
 * success the listener stores the returned B2Ticket in TicketDB, re-registers the returned client
 * and reports through onSucc. Errors found before the request return -1; otherwise auth returns 0
 * and the outcome arrives later through the listener.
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

public class QQAuthHelper extends OAuthHelper {
    public final static String TAG = "QQAuthHelper";
    
    private static final AuthHelper instance = new QQAuthHelper();
    
    public static AuthHelper getInstance() {
        return instance;        
    }
    
    public int auth(final RemoteData.AuthArgs authArgs, final IRemoteCallback callback) {
        // A null argument object or a null or empty code is rejected with INVALID_ACCOUNT. The
        // result is built and sent to the callback here directly, and a RemoteException from it is
        // only logged.
        if (null == authArgs || null == authArgs.getCode() || authArgs.getCode().length() < 1) {
            RemoteData.OAuthResult result = new RemoteData.OAuthResult();
            result.setResultCode(Error.INVALID_ACCOUNT);
            if (null != callback) {
                try { callback.onRemoteCallback(result.toBundle()); } catch (android.os.RemoteException e) { WnsLog.e(TAG, "", e); }
            }
            return -1;
        }        
        
        // NOT AVAILABLE
        if (!NetworkDash.isAvailable()) {
            RemoteData.OAuthResult result = new RemoteData.OAuthResult();
            result.setResultCode(Error.NETWORK_NOT_AVAILABLE);
            if (null != callback) {
                try { callback.onRemoteCallback(result.toBundle()); } catch (android.os.RemoteException e) { WnsLog.e(TAG, "", e); }
            }
            return -1;
        }
        
        final String code = authArgs.getCode();
        // The numeric id comes from TicketDB.toUin and is used both in the UserId and as the key
        // for getUniqueId.
        final long uin = TicketDB.toUin(code);
        final int loginType = authArgs.getLoginType();
        
        final ConcreteOAuthClient client = new ConcreteOAuthClient();
        client.setOpenId(code);
        client.setLoginType(loginType);
        
        client.setUserId(new UserId(code, uin)); 

        // This client is registered before the request is sent. Because openId is set to the code
        // below, the success path replaces it under the same key with the client delivered as
        // result.
        AuthManager.getInstance().addClient(code, client);
        
        // The trailing null means no business buffer is sent with this request.
        getUniqueId(1, code, uin, new OnDataSendListener() {

            @Override
            public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
                // NOOP
            }

            @Override
            public void onDataSendSuccess(long uin, int bizCode, Object result, boolean tlv) {
                // Here uin is the listener's parameter, which shadows the local computed from the
                // code; the ticket is saved and the client's uin set from that value.
                ConcreteOAuthClient c = (ConcreteOAuthClient) result;
                c.openId = code;
                WnsLog.v(TAG, "b2ticket received=" + (((B2Ticket) c.getExtra("b2ticket")).getB2() != null));
                TicketDB.saveB2Ticket(uin, (B2Ticket) c.getExtra("b2ticket"), loginType);
                
                if (c.isRegister) {     
                    TicketDB.saveB2Ticket(uin, (B2Ticket) c.getExtra("b2ticket"), loginType);
                    
                } else {
                    // When the result is not a registration, the uid is the decimal form of uin;
                    // for example, 12345 becomes "12345".
                    String sUin = String.valueOf(uin);
                    c.setUid(sUin);
                    TicketDB.saveB2Ticket(uin, (B2Ticket) c.getExtra("b2ticket"), loginType);
                }
                c.setUin(uin);
                c.setLoginType(loginType);
                AuthManager.getInstance().addClient(c.openId, c);
                onSucc(callback, uin, bizCode, c.getExtra("extraBusiBuff"),
                        ((Number) c.getExtra("extraBusiCode")).intValue());
            }

            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                onFailed(callback, uin, errCode, errMsg);
            }
        }, loginType, null);

        return 0;
    }

}
