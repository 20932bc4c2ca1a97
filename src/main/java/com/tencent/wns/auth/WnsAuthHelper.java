/*
 * Handles authentication requests that arrive at the service. It rejects a missing or empty
 * account name, or a missing network, by answering the callback at once. Otherwise it starts an
 * asynchronous WtLoginTask, whose listener turns the login result into an AuthResult bundle for
 * the remote callback. Failed logins trigger a fail-log upload, and reportable results are sent as
 * statistics through AccessCollector. One shared instance is created when the class loads and is
 * returned by getInstance.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.base.debug.PerfLog;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.wtlogin.WtHelper;
import com.tencent.wns.wtlogin.WtLoginListener;
import com.tencent.wns.wtlogin.WtLoginResult;
import com.tencent.wns.wtlogin.WtLoginTask;

public class WnsAuthHelper extends AuthHelper
{
  public static final String TAG = "WnsAuthHelper";
  /**
   * Created eagerly in the static block, so getInstance never returns null.
   */
  private static final AuthHelper instance;

  static
  {
    instance = new WnsAuthHelper();
  }

  public static AuthHelper getInstance()
  {
    return instance;
  }

  @Override
  public int auth(final RemoteData.AuthArgs args, final IRemoteCallback callback)
  {
    // Stays -1 unless a login task is actually started, so callers can tell a started request from
    // a rejected one.
    int ret = -1;
    PerfLog.w("auth arrived service server");
    // A null args, a null name or an empty name all give result code 522 through the callback, and
    // auth returns -1 without starting a task.
    if ((args == null) || (args.getNameAccount() == null) || (args.getNameAccount().length() < 1))
    {
      RemoteData.AuthResult authResult = new RemoteData.AuthResult();
      authResult.setResultCode(522);
      if (callback != null)
        try { callback.onRemoteCallback(authResult.toBundle()); } catch (RemoteException e) { WnsLog.e(TAG, "", e); }
      return ret;
    }
    // Without a network the callback gets code 519 and no task is started; ret is still -1 when it
    // is returned below.
    if (!NetworkDash.isAvailable())
    {
      RemoteData.AuthResult authResult = new RemoteData.AuthResult();
      authResult.setResultCode(519);
      if (callback != null)
        try { callback.onRemoteCallback(authResult.toBundle()); } catch (RemoteException e) { WnsLog.e(TAG, "", e); }
    }
    else
    {
      try
      {
        WtLoginTask loginTask = new WtLoginTask(args.getNameAccount(), args.getAction(), args.getData(), args.getSrcAppId(), args.getAppId(), args.getSubAppId());
        // The start time is stored on the task so the listener can read it back and compute the
        // elapsed time.
        loginTask.setBeginTime(System.currentTimeMillis());
        WnsLog.i("WnsAuthHelper", "BEGIN Auth => " + loginTask);
        loginTask.setListener(new WtLoginListener()
        {
          @Override
          public void onWtLoginComplete(WtLoginTask wtTask, WtLoginResult wtResult)
          {
            // For example, begin 1000 and end 1450 give a logged timeCost of 450 ms, and the same
            // two values go to reportWtLogin.
            long beginTime = wtTask.getBeginTime();
            long endTime = System.currentTimeMillis();
            WnsLog.i("WnsAuthHelper", "END Auth => " + wtTask.getTaskId() + " => " + wtResult + ", timeCost = " + (endTime - beginTime));
            if (callback != null)
            {
              try
              {
                RemoteData.AuthResult authResult = new RemoteData.AuthResult();
                AccountInfo accountInfo = null;
                if (wtResult != null)
                {
                  accountInfo = wtResult.getAccountInfo();
                  authResult.setResultCode(wtResult.getErrCode());
                  authResult.setTicket(wtResult.getA2Ticket());
                  authResult.setAccountInfo(accountInfo);
                  authResult.setVerifyCode(wtResult.getVerifyCodeImage());
                  authResult.setErrorMessage(wtResult.getErrMsg());
                }
                else
                {
                  // A null login result gets code 525 with no ticket, account info, verify code or
                  // message.
                  authResult.setResultCode(525);
                }
                // An auth record is only added when the result carries account info.
                if (accountInfo != null)
                  WnsBinder.Instance.addAuthRecord(accountInfo.getNameAccount(), accountInfo.getLocalLoginType());
                PerfLog.w("auth callback from server now");
                callback.onRemoteCallback(authResult.toBundle());
                // The fail log is uploaded after the callback, also when delivery fails. It uses
                // the account's uin, or 10000 when there is no account info.
                if ((wtResult == null) || (wtResult.getErrCode() != 0))
                {
                  long failUin = 10000L;
                  if (accountInfo != null)
                    failUin = accountInfo.getUin();
                  uploadFailLog(failUin);
                }
              }
              catch (RemoteException e)
              {
                WnsLog.e(TAG, "", e);
                if ((wtResult == null) || (wtResult.getErrCode() != 0))
                {
                  // The accountInfo local from the try block is out of scope here, so the account
                  // is read from the result again.
                  AccountInfo failAccountInfo = (wtResult == null) ? null : wtResult.getAccountInfo();
                  uploadFailLog(failAccountInfo != null ? failAccountInfo.getUin() : 10000L);
                }
              }
            }
            // Reporting runs even when there is no callback, but only when there is a result.
            if (wtResult != null)
              reportWtLogin(wtTask, wtResult, beginTime, endTime);
          }
        });
        // ret becomes 0 only after start returns, and any exception while building or starting the
        // task is rethrown as an Error rather than returned as a code.
        loginTask.start();
        ret = 0;
      }
      catch (Exception e)
      {
        throw new Error(e);
      }
    }
    return ret;
  }

  final void reportWtLogin(WtLoginTask task, WtLoginResult result, long beginTime, long endTime)
  {
    // Results with code 519 are never reported.
    switch (result.getErrCode())
    {
    case 519:
      return;
    }
    String event;
    String detail;
    // The task action picks the event name. Refresh (102) and QQ (103) put the task extra in
    // braces before the WtHelper JSON log, and any other action is not reported.
    switch (task.getAction())
    {
    case 100:
    case 101:
    case 105:
      event = "wns.internal.login.wt";
      detail = WtHelper.getInstance().getJsonLog();
      break;
    case 102:
      event = "wns.internal.login.wt.refresh";
      detail = "{" + task.getExtra() + "}, " + WtHelper.getInstance().getJsonLog();
      break;
    case 103:
      event = "wns.internal.login.wt.qq";
      detail = "{" + task.getExtra() + "}, " + WtHelper.getInstance().getJsonLog();
      break;
    case 109:
      event = "wns.internal.login.wt.fast";
      detail = WtHelper.getInstance().getJsonLog();
      break;
    default:
      return;
    }
    WnsLog.v("WnsAuthHelper", "WTLOGIN-DETAIL: " + detail);
    long cost = endTime - beginTime;
    // out-of-range durations are replaced by a marker value
    if ((cost < 1L) || (cost > 3600000L))
      cost = 1234567L;
    // Fills the numbered fields of one statistic record from the task, the event, the cost, the
    // error code and the detail, with fixed defaults for the rest.
    Statistic statistic = AccessCollector.getInstance().create();
    statistic.setValue(9, task.getNameAccount());
    statistic.setValue(10, event);
    statistic.setValue(12, cost);
    statistic.setValue(11, result.getErrCode());
    statistic.setValue(17, detail);
    statistic.setValue(13, 0);
    statistic.setValue(14, 0);
    statistic.setValue(15, "N/A");
    statistic.setValue(16, "0");
    statistic.setValue(18, 0);
    AccessCollector.getInstance().collect(statistic);
    // After collect, forceDeliver and then flush are called so the record is pushed out now.
    AccessCollector.getInstance().forceDeliver();
    AccessCollector.getInstance().flush();
  }
}
