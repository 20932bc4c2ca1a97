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

/**
 * Singleton that runs a WtLoginTask per auth request and reports the result through the remote
 * callback.
 */
public class WnsAuthHelper extends AuthHelper
{
  public static final String TAG = "WnsAuthHelper";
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
  public int auth(final RemoteData.AuthArgs paramAuthArgs, final IRemoteCallback paramIRemoteCallback)
  {
    // Stays -1 unless the task is started. The caller's result always arrives through the
    // callback, never through this return value.
    int i = -1;
    PerfLog.w("auth arrived service server");
    // The account check runs before the network check, so a missing or empty account gets 522 even
    // when offline.
    if ((paramAuthArgs == null) || (paramAuthArgs.getNameAccount() == null) || (paramAuthArgs.getNameAccount().length() < 1))
    {
      RemoteData.AuthResult localAuthResult3 = new RemoteData.AuthResult();
      localAuthResult3.setResultCode(522);
      if (paramIRemoteCallback != null)
        try { paramIRemoteCallback.onRemoteCallback(localAuthResult3.toBundle()); } catch (RemoteException e) { WnsLog.e(TAG, "", e); }
      return i;
    }
    if (!NetworkDash.isAvailable())
    {
      RemoteData.AuthResult localAuthResult2 = new RemoteData.AuthResult();
      localAuthResult2.setResultCode(519);
      if (paramIRemoteCallback != null)
        try { paramIRemoteCallback.onRemoteCallback(localAuthResult2.toBundle()); } catch (RemoteException e) { WnsLog.e(TAG, "", e); }
    }
    else
    {
      try
      {
        WtLoginTask localWtLoginTask = new WtLoginTask(paramAuthArgs.getNameAccount(), paramAuthArgs.getAction(), paramAuthArgs.getData(), paramAuthArgs.getSrcAppId(), paramAuthArgs.getAppId(), paramAuthArgs.getSubAppId());
        // Begin time is set before start(), so the logged and reported cost covers the whole task.
        localWtLoginTask.setBeginTime(System.currentTimeMillis());
        WnsLog.i("WnsAuthHelper", "BEGIN Auth => " + localWtLoginTask);
        localWtLoginTask.setListener(new WtLoginListener()
        {
          @Override
          public void onWtLoginComplete(WtLoginTask paramAnonymousWtLoginTask, WtLoginResult paramAnonymousWtLoginResult)
          {
            long l1 = paramAnonymousWtLoginTask.getBeginTime();
            long l2 = System.currentTimeMillis();
            WnsLog.i("WnsAuthHelper", "END Auth => " + paramAnonymousWtLoginTask.getTaskId() + " => " + paramAnonymousWtLoginResult + ", timeCost = " + (l2 - l1));
            if (paramIRemoteCallback != null)
            {
              try
              {
                RemoteData.AuthResult localAuthResult = new RemoteData.AuthResult();
                AccountInfo localAccountInfo = null;
                if (paramAnonymousWtLoginResult != null)
                {
                  localAccountInfo = paramAnonymousWtLoginResult.getAccountInfo();
                  localAuthResult.setResultCode(paramAnonymousWtLoginResult.getErrCode());
                  localAuthResult.setTicket(paramAnonymousWtLoginResult.getA2Ticket());
                  localAuthResult.setAccountInfo(localAccountInfo);
                  localAuthResult.setVerifyCode(paramAnonymousWtLoginResult.getVerifyCodeImage());
                  localAuthResult.setErrorMessage(paramAnonymousWtLoginResult.getErrMsg());
                }
                else
                {
                  localAuthResult.setResultCode(525);
                }
                // An auth record is added only when the result carries account info.
                if (localAccountInfo != null)
                  WnsBinder.Instance.addAuthRecord(localAccountInfo.getNameAccount(), localAccountInfo.getLocalLoginType());
                PerfLog.w("auth callback from server now");
                paramIRemoteCallback.onRemoteCallback(localAuthResult.toBundle());
                // The fail log is uploaded after the callback, also when delivery fails. It uses
                // the account's uin, or 10000 when there is no account info.
                if ((paramAnonymousWtLoginResult == null) || (paramAnonymousWtLoginResult.getErrCode() != 0))
                {
                  long l3 = 10000L;
                  if (localAccountInfo != null)
                    l3 = localAccountInfo.getUin();
                  uploadFailLog(l3);
                }
              }
              catch (RemoteException localRemoteException)
              {
                WnsLog.e(TAG, "", localRemoteException);
                if ((paramAnonymousWtLoginResult == null) || (paramAnonymousWtLoginResult.getErrCode() != 0))
                {
                  AccountInfo localFailAccountInfo = (paramAnonymousWtLoginResult == null) ? null : paramAnonymousWtLoginResult.getAccountInfo();
                  uploadFailLog(localFailAccountInfo != null ? localFailAccountInfo.getUin() : 10000L);
                }
              }
            }
            // Reporting runs even when there is no callback, but only for a non-null result.
            if (paramAnonymousWtLoginResult != null)
              reportWtLogin(paramAnonymousWtLoginTask, paramAnonymousWtLoginResult, l1, l2);
          }
        });
        localWtLoginTask.start();
        // Zero means only that the task started.
        i = 0;
      }
      catch (Exception localException)
      {
        // Any failure while building or starting the task is rethrown as an unchecked Error.
        throw new Error(localException);
      }
    }
    return i;
  }

  final void reportWtLogin(WtLoginTask paramWtLoginTask, WtLoginResult paramWtLoginResult, long paramLong1, long paramLong2)
  {
    // Code 519, the same code auth sends when the network is down, is never reported.
    switch (paramWtLoginResult.getErrCode())
    {
    case 519:
      return;
    }
    String str;
    String str2;
    // Only these actions are reported. 102 and 103 also put the task extra in braces before the
    // log.
    switch (paramWtLoginTask.getAction())
    {
    case 100:
    case 101:
    case 105:
      str = "wns.internal.login.wt";
      str2 = WtHelper.getInstance().getJsonLog();
      break;
    case 102:
      str = "wns.internal.login.wt.refresh";
      str2 = "{" + paramWtLoginTask.getExtra() + "}, " + WtHelper.getInstance().getJsonLog();
      break;
    case 103:
      str = "wns.internal.login.wt.qq";
      str2 = "{" + paramWtLoginTask.getExtra() + "}, " + WtHelper.getInstance().getJsonLog();
      break;
    case 109:
      str = "wns.internal.login.wt.fast";
      str2 = WtHelper.getInstance().getJsonLog();
      break;
    default:
      return;
    }
    WnsLog.v("WnsAuthHelper", "WTLOGIN-DETAIL: " + str2);
    // Begin 1000 and end 4500 gives 3500 ms. Zero, negative, or above one hour (3600000 ms) is out
    // of range.
    long l = paramLong2 - paramLong1;
    // out-of-range durations are replaced by a marker value
    if ((l < 1L) || (l > 3600000L))
      l = 1234567L;
    Statistic localStatistic = AccessCollector.getInstance().create();
    localStatistic.setValue(9, paramWtLoginTask.getNameAccount());
    localStatistic.setValue(10, str);
    localStatistic.setValue(12, l);
    localStatistic.setValue(11, paramWtLoginResult.getErrCode());
    localStatistic.setValue(17, str2);
    localStatistic.setValue(13, 0);
    localStatistic.setValue(14, 0);
    localStatistic.setValue(15, "N/A");
    localStatistic.setValue(16, "0");
    localStatistic.setValue(18, 0);
    // Collected first, so the forced delivery and flush that follow include this record.
    AccessCollector.getInstance().collect(localStatistic);
    AccessCollector.getInstance().forceDeliver();
    AccessCollector.getInstance().flush();
  }
}
