package com.tencent.wns.wtlogin;

import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthHelper;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.UserId;
import com.tencent.wns.debug.WnsLog;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the password sign-in (wtlogin) library: a sign-in task that answers with a local
 * account. The account's uin is its name when that is a number, else a number derived from the
 * name; the A2 ticket and keys are digests of the account and the time. Actions: 100 password,
 * 101/102 signature (refresh), 103 sync, 105/106 verification code, 107 open platform, 108/109/111
 * fast login. A new A2 ticket is kept in TicketDB.
 */
public class WtLoginTask {
    private static final String TAG = "WtLoginTask";
    private static final AtomicInteger TASK_ID = new AtomicInteger(0);

    private final int taskId = TASK_ID.incrementAndGet();
    private final String nameAccount;
    private final int action;
    private final byte[] data;
    private final long srcAppId;
    private final long appId;
    private final long subAppId;
    private WtLoginListener listener;
    private long beginTime;
    private String extra = "";

    public WtLoginTask(String nameAccount, int action, byte[] data, long srcAppId, long appId, long subAppId) {
        this.nameAccount = nameAccount;
        this.action = action;
        this.data = data;
        this.srcAppId = srcAppId;
        this.appId = appId;
        this.subAppId = subAppId;
    }

    public void setListener(WtLoginListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (beginTime == 0) {
            beginTime = System.currentTimeMillis();
        }
        WnsThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WtLoginResult result = execute();
                WtHelper.getInstance().log(WtLoginTask.this, result);
                WtLoginListener l = listener;
                if (l != null) {
                    l.onWtLoginComplete(WtLoginTask.this, result);
                }
            }
        });
    }

    final WtLoginResult execute() {
        if (nameAccount == null || nameAccount.length() == 0) {
            return new WtLoginResult(522, "no account", null, null, null);
        }
        if (action == 100 && (data == null || data.length == 0)) {
            return new WtLoginResult(1, "no password", null, null, null);
        }
        long uin;
        try {
            uin = Long.parseLong(nameAccount);
        } catch (NumberFormatException e) {
            uin = AuthHelper.generateCodeId(nameAccount);
        }
        AccountInfo info = new AccountInfo();
        info.setNameAccount(nameAccount);
        info.setUin(uin);
        info.setUserId(new UserId(String.valueOf(uin), uin));
        info.setLoginTime(System.currentTimeMillis());
        info.setLocalLoginType(0);
        A2Ticket a2 = TicketDB.getLocalA2Ticket(nameAccount);
        boolean refresh = action != 101 && action != 103;
        if (a2 == null || refresh) {
            long now = System.currentTimeMillis();
            a2 = new A2Ticket(digest("a2", now), digest("a2key", now), digest("skey", now), digest("vkey", now));
            TicketDB.saveA2Ticket(nameAccount, a2);
        }
        extra = "action=" + action + ",src=" + srcAppId + ",app=" + appId + ",sub=" + subAppId;
        WnsLog.i(TAG, "local sign-in of " + nameAccount + " => uin " + uin);
        return new WtLoginResult(0, "", info, a2, null);
    }

    private byte[] digest(String what, long time) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((what + ":" + nameAccount + ":" + time).getBytes("UTF-8"));
            return md.digest();
        } catch (Exception e) {
            return (what + nameAccount + time).getBytes();
        }
    }

    public int getTaskId() {
        return taskId;
    }

    public String getNameAccount() {
        return nameAccount;
    }

    public int getAction() {
        return action;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "WtLoginTask[" + taskId + ", account=" + nameAccount + ", action=" + action + "]";
    }
}
