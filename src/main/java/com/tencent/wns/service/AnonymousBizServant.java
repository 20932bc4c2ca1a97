package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;

/**
 * The servant of the anonymous device account (uin 999). Its ticket comes with the anonymous
 * registration; its user id is the anonymous id the server gave.
 */
public class AnonymousBizServant extends AbstractBizServant {
    private volatile String anonymousId = "";

    public AnonymousBizServant(WnsBinder binder, boolean pushEnabled) {
        super(binder, "999", false, pushEnabled, 0);
    }

    public AnonymousBizServant(WnsBinder binder, String[] savedFields) {
        super(binder, savedFields);
    }

    @Override
    public void setNameAccount(String nameAccount) {
        super.setNameAccount(nameAccount);
        super.setAccountUin(999);
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId == null ? "" : anonymousId;
    }

    @Override
    public boolean isAnonymous() {
        return true;
    }

    @Override
    protected boolean isVKeyAvaliable(String vKey) {
        B2Ticket t = TicketDB.getLocalB2Ticket(999);
        return t != null && t.getB2() != null;
    }

    /**
     * The anonymous ticket is renewed by registering again (AnonyAuthHelper); here only the
     * queued work is dropped or run.
     */
    @Override
    protected void updateTicket(int result) {
        synchronized (afterUpdateCallbacks) {
            boolean ok = isVKeyAvaliable(null);
            WnsLog.i(TAG, "anonymous ticket " + (ok ? "valid" : "missing"));
            if (ok) {
                for (Runnable r : afterUpdateCallbacks) {
                    r.run();
                }
            }
            afterUpdateCallbacks.clear();
            updateTicketFinished = false;
        }
    }

    @Override
    public String toString() {
        return nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag + ";" + xiaomiId + ";" + huaweiId + ";2";
    }
}
