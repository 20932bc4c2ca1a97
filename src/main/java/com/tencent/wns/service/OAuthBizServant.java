package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.oAuthGetB2Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The servant of an account signed in through OAuth (WeChat 1, QQ 3, 7, 8). Its name is the open
 * id; its uin is the one AuthManager keeps for that open id. A ticket update asks the server for a
 * new B2 ticket (wns.getb2).
 */
public class OAuthBizServant extends AbstractBizServant {

    public OAuthBizServant(WnsBinder binder, String nameAccount, boolean guest) {
        super(binder, nameAccount, guest);
    }

    public OAuthBizServant(WnsBinder binder, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag) {
        super(binder, nameAccount, guest, pushEnabled, pushFlag);
    }

    public OAuthBizServant(WnsBinder binder, String[] savedFields) {
        super(binder, savedFields);
    }

    @Override
    public void setNameAccount(String nameAccount) {
        super.setNameAccount(nameAccount);
        long uin = nameAccount == null ? 0 : AuthManager.getInstance().getUin(nameAccount);
        super.setAccountUin(uin > 0 ? uin : 0);
    }

    /**
     * The OAuth account counts as signed in while its refresh token lasts, or, without one, while
     * it holds a B2 ticket.
     */
    @Override
    protected boolean isVKeyAvaliable(String nameAccount) {
        if (AuthManager.getInstance().getRefreshToken(nameAccount) != null) {
            return AuthManager.getInstance().isRefTokenAvailable(nameAccount);
        }
        return TicketDB.checkB2Ticket(nameAccount, getAccountUin());
    }

    @Override
    protected void updateTicket(int reason) {
        if (quaForbidden) {
            return;
        }
        synchronized (afterUpdateCallbacks) {
            if (reason == CODE_LOGIN_CHECK && isVKeyAvaliable(getNameAccount())) {
                runAfterUpdate(true);
                return;
            }
            updateTicketFinished = true;
        }
        WnsLog.w(TAG, "refresh B2 ticket of " + getAccountUin() + ", reason=" + reason);
        final long uin = getAccountUin();
        oAuthGetB2Request request = new oAuthGetB2Request(uin);
        request.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long u, int bizCode, Object data, boolean tlv) {
                TicketDB.saveB2Ticket(uin, (B2Ticket) data, true);
                runAfterUpdate(true);
            }

            @Override
            public void onDataSendProgress(long u, boolean tlv, byte[] data) {
            }

            @Override
            public void onDataSendFailed(long u, int errCode, String errMsg) {
                WnsLog.e(TAG, "refresh B2 ticket failed: " + errCode + " " + errMsg);
                runAfterUpdate(false);
            }
        });
        SessionManager.Instance().executeRequest(request);
    }

    private void runAfterUpdate(boolean success) {
        List<Runnable> runs;
        synchronized (afterUpdateCallbacks) {
            updateTicketFinished = false;
            runs = new ArrayList<Runnable>(afterUpdateCallbacks);
            afterUpdateCallbacks.clear();
        }
        if (success) {
            for (Runnable r : runs) {
                r.run();
            }
        }
    }

    @Override
    public String toString() {
        return nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag + ";" + xiaomiId + ";" + huaweiId + ";"
                + AuthManager.getInstance().getLoginType(nameAccount);
    }
}
