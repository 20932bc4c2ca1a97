/*
 * Authenticates under the fixed id 999 and reports the outcome through an IRemoteCallback. auth
 * first tries to reuse a locally stored id and B2 ticket. When that cannot produce a servant, it
 * sends a GetUidAnonyRequest, and that request's listener stores the returned ticket and id. Both
 * paths need a business servant for 999 from WnsBinder, which is created on demand. The id is set
 * on that servant before onSucc reads it back into the result.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Error;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.GetUidAnonyRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.AnonymousBizServant;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;

public class AnonyAuthHelper extends AuthHelper {
    /**
     * Single shared instance, built in the static block and returned by getInstance.
     */
    private static final AuthHelper instance;
    private static final String KEY_ANONYID = "anony_id";

    static {
        instance = new AnonyAuthHelper();
    }

    public static AuthHelper getInstance() {
        return instance;
    }

    /**
     * Returns 0 when the stored credentials were reused or the request was queued. Returns -1 when
     * args is null, the network is down, or the session manager refused the request. For null args
     * and no network, the callback has already received the failure before -1 is returned.
     */
    public int auth(final RemoteData.AuthArgs args, final IRemoteCallback callback) {
        int ret = -1;
        if (args == null) {
            onFail(0, Error.INVALID_ACCOUNT, "", callback);
        } else {
            // The id is written by a successful network response below; while none is stored, the
            // local shortcut is skipped.
            String anonyid = Option.getString(KEY_ANONYID, "");
            if (!TextUtils.isEmpty(anonyid)) {
                B2Ticket ticket = TicketDB.getLocalB2Ticket(999);
                // Reuse needs both halves of the B2 ticket; a partial ticket falls through to a
                // fresh request.
                if (!(ticket == null || ticket.getB2() == null || ticket.getB2Gt() == null)) {
                    // Asks the service to create the servant when it is missing. A RemoteException
                    // is ignored because the lookup that follows decides what happens.
                    if (((AnonymousBizServant) WnsBinder.Instance.bizServantFor(999)) == null) {
                        try {
                            WnsBinder.Instance.loginAnonymousFromService(true);
                        } catch (RemoteException e) {
                        }
                    }
                    AnonymousBizServant asb = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(999);
                    // If the servant still cannot be obtained, control falls through to the
                    // network request instead of failing.
                    if (asb != null) {
                        // The id must be set before onSucc, which reads it back from the servant
                        // into the result's UserId; push registration happens only after the
                        // caller has been told.
                        asb.setAnonymousId(anonyid);
                        WnsBinder.Instance.protectBizServants();
                        onSucc(999, 0, null, callback);
                        asb.registerPush(true, (short) 1);
                        return 0;
                    }
                }
            }
            if (NetworkDash.isAvailable()) {
                // Sent under 999 with the caller's business buffer.
                GetUidAnonyRequest request = new GetUidAnonyRequest(999, args.getBusiBuff());
                request.setCallback(new OnDataSendListener() {
                    public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
                    }

                    public void onDataSendSuccess(long uin, int actionRetCode, Object rsp, boolean tlv) {
                        if (rsp != null) {
                            // The response is read by position: element 0 is the business buffer,
                            // 1 the id, 2 the B2 ticket.
                            Object[] objArr = (Object[]) rsp;
                            byte[] bizBuff = (byte[]) objArr[0];
                            AnonymousBizServant abs;
                            String anonymousId = (String) objArr[1];
                            // The ticket is stored before the servant is obtained, so it is kept
                            // even when servant creation fails below.
                            TicketDB.saveB2Ticket(uin, (B2Ticket) objArr[2]);
                            if (((AnonymousBizServant) WnsBinder.Instance.bizServantFor(uin)) == null) {
                                try {
                                    WnsBinder.Instance.loginAnonymousFromService(true);
                                } catch (RemoteException e) {
                                }
                            }
                            abs = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(uin);
                            if (abs == null) {
                                AnonyAuthHelper.this.onFail(uin, Error.NOT_LOGIN, "cannot create bizServant", callback);
                                return;
                            }
                            abs.setAnonymousId(anonymousId);
                            WnsBinder.Instance.protectBizServants();
                            // Persisting the id lets the next auth take the local path.
                            Option.putString(AnonyAuthHelper.KEY_ANONYID, anonymousId).commit();
                            AnonyAuthHelper.this.onSucc(uin, actionRetCode, bizBuff, callback);
                            abs.registerPush(true, (short) 1);
                            return;
                        }
                        // A null response is reported as code 601.
                        AnonyAuthHelper.this.onFail(uin, 601, " rsp is invalid", callback);
                    }

                    public void onDataSendFailed(long uin, int actionRetCode, String errMsg) {
                        AnonyAuthHelper.this.onFail(uin, actionRetCode, errMsg, callback);
                    }
                });
                // Only queuing decides the return value; the real outcome arrives through the
                // listener.
                ret = SessionManager.Instance().executeRequest(request) ? 0 : -1;
            } else {
                onFail(0, Error.NETWORK_NOT_AVAILABLE, "", callback);
            }
        }
        return ret;
    }

    /**
     * Does nothing without a callback. The account always reports uin 999 and name "999", whatever
     * uin is passed. The UserId is added only when a servant exists for uin.
     */
    final void onSucc(long uin, int resultCode, byte[] bizBuff, IRemoteCallback callback) {
        if (callback != null) {
            RemoteData.AuthResult result = new RemoteData.AuthResult();
            result.setResultCode(resultCode);
            result.setBizBuffer(bizBuff);
            AccountInfo info = new AccountInfo();
            info.setUin(999);
            info.setNameAccount("999");
            AnonymousBizServant asb = (AnonymousBizServant) WnsBinder.Instance.bizServantFor(uin);
            if (asb != null) {
                info.setUserId(new UserId(asb.getAnonymousId(), 999));
            }
            result.setAccountInfo(info);
            try {
                callback.onRemoteCallback(result.toBundle());
            } catch (RemoteException e) {
                WnsLog.e("AuthHelper", "", e);
            }
        }
    }

    /**
     * Builds the result even with a null callback, then delivers it only if a callback exists. A
     * RemoteException during delivery is logged, not rethrown.
     */
    final void onFail(long uin, int resultCode, String errMsg, IRemoteCallback callback) {
        RemoteData.AuthResult result = new RemoteData.AuthResult();
        result.setResultCode(resultCode);
        result.setErrorMessage(errMsg);
        if (callback != null) {
            try {
                callback.onRemoteCallback(result.toBundle());
            } catch (RemoteException e) {
                WnsLog.e("AuthHelper", "", e);
            }
        }
    }
}
