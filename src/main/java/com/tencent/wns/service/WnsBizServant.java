/*
 * Ties an account name to its numeric uin through TicketDB and refreshes login tickets with a
 * WtLoginTask. updateTicket sets updateTicketFinished while a refresh runs. When the task
 * completes it resets the flag, runs the queued afterUpdateCallbacks only if the error code is 0,
 * and clears the queue either way. toString writes the servant's fields as seven
 * semicolon-separated values in fixed order.
 */
package com.tencent.wns.service;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.wtlogin.WtLoginListener;
import com.tencent.wns.wtlogin.WtLoginResult;
import com.tencent.wns.wtlogin.WtLoginTask;

public class WnsBizServant extends AbstractBizServant {

    public WnsBizServant(WnsBinder binder, String nameAccount, boolean guest) {
        super(binder, nameAccount, guest);
    }

    public WnsBizServant(WnsBinder binder, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag) {
        super(binder, nameAccount, guest, pushEnabled, pushFlag);
    }

    public WnsBizServant(WnsBinder binder, String[] savedFields) {
        super(binder, savedFields);
    }

    @Override
    public void setNameAccount(String nameAccount) {
        super.setNameAccount(nameAccount);

        // A null name gives uin 0 instead of passing null to TicketDB.toUin.
        if (nameAccount == null) {
            super.setAccountUin(0);
        } else {
            super.setAccountUin(TicketDB.toUin(nameAccount));
        }
    }

    @Override
    protected boolean isVKeyAvaliable(String nameAccount) {
        return TicketDB.isVKeyAvaliable(nameAccount);
    }

    @Override
    protected void updateTicket(int reason) {
        // When quaForbidden is set nothing is started, and the queued callbacks stay queued.
        if (!quaForbidden) {
            // The callback lock is held while the task is built and started, and the completion
            // listener takes the same lock, so completion waits until setup is done.
            synchronized (this.afterUpdateCallbacks) {
                // CODE_LOGIN_CHECK: VKey 过期
                if (reason != CODE_LOGIN_CHECK || !isVKeyAvaliable(getNameAccount())) {
                    WtLoginTask wtLoginTask;
                    // For CODE_LOGIN_CHECK a refresh happens only when the VKey is unavailable and
                    // uses task type 102; any other reason always refreshes with 101.
                    if (reason == CODE_LOGIN_CHECK) {
                        WnsLog.e(TAG, "VKey Protection : VKey Expired, Refresh Ticket First");
                        wtLoginTask = new WtLoginTask(getNameAccount(), 102, null,
                                Const.WtLogin.WT_APPID, Const.WtLogin.WT_APPID,
                                WnsGlobal.getClient().getAppId());
                    } else {
                        wtLoginTask = new WtLoginTask(getNameAccount(), 101, null,
                                Const.WtLogin.WT_APPID, Const.WtLogin.WT_APPID,
                                WnsGlobal.getClient().getAppId());
                    }

                    wtLoginTask.setListener(new WtLoginListener() {
                        @Override
                        public void onWtLoginComplete(WtLoginTask wtLoginTask, WtLoginResult wtLoginResult) {
                            synchronized (afterUpdateCallbacks) {
                                // On a non-zero error code the pending callbacks are discarded
                                // without running, so callers get no retry from here.
                                updateTicketFinished = false;
                                if (afterUpdateCallbacks != null) {
                                    if (wtLoginResult.getErrCode() == 0) {
                                        for (Runnable runnable : afterUpdateCallbacks) {
                                            runnable.run();
                                        }
                                    }
                                    afterUpdateCallbacks.clear();
                                }
                            }
                        }
                    });
                    // Set before start, so even a completion delivered during start() clears it
                    // afterwards rather than being overwritten.
                    this.updateTicketFinished = true;
                    wtLoginTask.start();
                }
            }

        }
    }

    @Override
    public String toString() {
        // Values go in index order 0 to 6, and index 6 is always the literal 0. For example,
        // account abc, guest true, pushEnabled false and pushFlag 1 give abc;true;false;1;, then
        // the two ids, then ;0. A null account name appends the text null.
        StringBuffer stringBuffer = new StringBuffer();
        // 0
        stringBuffer.append(nameAccount);
        stringBuffer.append(';');

        // 1
        stringBuffer.append(guest);
        stringBuffer.append(';');
        // 2
        stringBuffer.append(pushEnabled);
        stringBuffer.append(';');
        // 3
        stringBuffer.append(pushFlag);
        stringBuffer.append(';');
        // 4
        stringBuffer.append(xiaomiId);
        stringBuffer.append(';');
        // 5
        stringBuffer.append(huaweiId);
        stringBuffer.append(';');
        //6
        stringBuffer.append("0");
        return stringBuffer.toString();
    }


}
