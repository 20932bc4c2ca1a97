/*
 * Turns a WNS login result into a LoginCompleteListener call with 0 or -1 and a Bundle. On success
 * with account info, it makes sure an A2 ticket is stored under the uid, moving one stored under
 * the name account if needed. It then sets a zero login time, saves the account info, and returns
 * the converted LifePlayAccount under "account". Every failure bundle carries "fail_code".
 * notifyResult is overridable, and AuthLoginCallback uses that to redirect results.
 */
package com.tencent.oscar.utils.network.wns;

import com.tencent.component.utils.Logger;
import android.os.Bundle;

import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.account.login.LoginCompleteListener;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

class LoginCallback  extends RemoteCallback.LoginCallback {
    final WnsLoginManager owner;

    private final LoginBasic.LoginArgs loginArgs;
    private final LoginCompleteListener listener;

    public LoginCallback(WnsLoginManager owner, LoginBasic.LoginArgs loginArgs, LoginCompleteListener listener) {
        super();
        this.owner = owner;

        assert (loginArgs != null);

        this.loginArgs = loginArgs;
        this.listener = listener;
    }

    @Override
    public void onLoginFinished(RemoteData.LoginArgs args, RemoteData.LoginResult result) {
        Logger.warn(WnsLoginManager.TAG, "login: finish(from WNS)");

        int resultCode = result.getResultCode();
        Bundle retData = new Bundle();

        if (resultCode == 0) {
            com.tencent.wns.data.AccountInfo userAccountInfo = result.getAccountInfo();
            if (userAccountInfo != null) {
                Logger.info(WnsLoginManager.TAG, "login: succeed");
                // The uid key is checked first. The name-account key is read only when nothing is
                // stored under the uid, and a ticket found there is deleted before being saved
                // under the uid, so it ends up under one key only.
                final A2Ticket db_a2t = AccountDB.getStorage().getA2Ticket(userAccountInfo.getUserId().uid);
                if(db_a2t == null){
                    final A2Ticket db_a2t2 = AccountDB.getStorage().getA2Ticket(userAccountInfo.getNameAccount());
                    // move the ticket stored under the name account to the uid
                    if(db_a2t2 != null){
                        AccountDB.getStorage().deleteA2Ticket(userAccountInfo.getNameAccount());
                        WnsLoginManager.saveA2Ticket(userAccountInfo.getUserId().uid,db_a2t2);
                    }
                }


                if(userAccountInfo.getLoginTime() == 0){
                    userAccountInfo.setLoginTime(System.currentTimeMillis());
                }
                // Account info is persisted before the account is built and reported, so the
                // listener is called after the save.
                WnsLoginManager.saveAccountInfo(userAccountInfo.getUserId().uid,userAccountInfo);

                retData.putParcelable("account",
                        owner.toLifePlayAccount(userAccountInfo));

                notifyResult(0, retData);


            } else {
                Logger.error(WnsLoginManager.TAG, "login: fail, com.tencent.component.account is null");
                // A success code without account info is still reported as a failure, with
                // fail_code 0 because resultCode is zero in this branch.
                retData.putInt("fail_code",
                        resultCode);
                notifyResult(-1, retData);
            }
        } else {
            switch (resultCode) {
            // Result codes 1 and 2 are both reported as fail_code 16. Other codes pass through
            // unchanged, e.g. 7 gives fail_code 7.
            case 1:
                retData.putInt("fail_code",
                        16);
                notifyResult(-1, retData);
                break;
            case 2:
                retData.putInt("fail_code",
                        16);
                notifyResult(-1, retData);
                break;
            default:
                retData.putInt("fail_code",
                        resultCode);
                notifyResult(-1, retData);

                break;
            }

            Logger.info(WnsLoginManager.TAG, "login: fail, resultCode=" + resultCode);
        }
    }

    /**
     * With a null listener the result is dropped.
     */
    protected void notifyResult(int resCode, Bundle data) {
        if(listener != null){
            listener.onLoginComplete(resCode, data);
        }
    }
}
