/*
 * Receives server pushes as encoded bytes and decodes them into a PushInfo. It builds a launch
 * intent, posts a system notification when the app is not in the foreground, and then broadcasts a
 * local message-push event. startPushService registers this object with the network layer and
 * sends the stored on/off preference; stopPushService clears notifications and unregisters. The
 * started flag is static and guarded by synchronized methods, so only the first start registers
 * and setPushFlags does nothing until then. pendingCount chooses between one detailed message
 * notification and a counted summary, and is reset on start, on stop and by resetPendingCount.
 */
package com.tencent.oscar.module.message;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.MessageActions;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.network.NetworkManager2;
import com.tencent.oscar.utils.network.PushListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushMessageHandler
        implements PushListener {

    private static final String TAG = "PushBusiness";

    /**
     * Static, so it is shared by every instance: once any instance has started, another instance's
     * start is skipped.
     */
    private static boolean started = false;

    private int pendingCount = 0;    // 当前未处理Notification数目
    private long lastNotifyTime;    //上一次发送Notification的时间
    //持有 NotificationManager 对象的引用
    private NotificationManager notificationManager;

    private static int pushCounter = 0;

    @Override
    public void onPush(long transactionID, byte[] data) {
        Logger.i(TAG, "onPushReceived");
        PushInfo pushInfo;
        // parsePushInfo returns null when the type field is missing or not an integer; such pushes
        // get neither a notification nor the broadcast.
        if ((pushInfo = parsePushInfo(data)) == null) {
            Logger.w(TAG, "Push info is null");
            return;
        }
        final int type = pushInfo.type;
        // The default is a custom action with no target; only a push carrying a uri turns it into
        // a VIEW intent on that uri aimed at a specific activity.
        Intent intent = new Intent("com.tencent.oscar.action.PUSH");
        if (!TextUtils.isEmpty(pushInfo.uri)) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(pushInfo.uri));
            // Logged-in users go to MainActivity, with CLEAR_TOP and SINGLE_TOP reusing an
            // existing instance; otherwise the intent goes through SplashActivity.
            if (LifePlayApplication.getAccountManager().hasActiveAccount()) {
                intent.setClassName("com.tencent.oscar",
                        "com.tencent.oscar.module.main.MainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.setClassName("com.tencent.oscar",
                        "com.tencent.oscar.module.splash.SplashActivity");
            }
        }
        // Types other than 1 and 2 show no notification but still reach the broadcast below.
        switch (type) {
            // 消息推送
            case 1:
                handleMessagePush(pushInfo, intent);
                break;
            // 调用者通知
            case 2:
                handleInvokerPush(pushInfo, intent);
                break;
        }
        // Sent for every decoded push, whether or not a notification was shown, including while
        // the app is in the foreground.
        sendPushBroadcast();
    }

    /**
     * 处理消息推送
     */
    private void handleMessagePush(PushInfo pushInfo, Intent intent) {
        Logger.i(TAG, "handleMessagePush");
        if (isAppInForeground(Global.getApplicationContext())) {
            return;
        }
        // The first message since a reset, with a logged-in user, gets a title built from the
        // nickname; later ones get a count instead. For example, after three pushes with no reset,
        // pendingCount is 3 and the text reads "有3条推送消息".
        if (pendingCount == 0
                && LifePlayApplication.getCurrUser() != null) {
            String name = LifePlayApplication.getCurrUser().nick;
            String title = name + ", 您收到";
            // Incremented before showing, so the next push takes the count branch.
            pendingCount++;
            switch (pushInfo.type) {
                case 31:
                    title += "一条评论：" + pushInfo.content;
                    break;
                case 32:
                    title += "一个赞";
                    break;
                case 33:
                    title += "一条回复：" + pushInfo.content;
                    break;
                default:
                    title += "一条新通知";
            }
            // Every notification from this class uses id 30834, so each new one replaces the
            // previous one instead of stacking; clearPushNotification cancels that same id.
            showNotification(intent, pushInfo.title, title, 30834);
        } else {
            pendingCount++;
            showNotification(intent, pushInfo.title, String.format("有%1$d条推送消息", new Object[]{pendingCount}),
                    30834);
        }
    }

    /**
     * 处理调用者推送
     */
    public void handleInvokerPush(PushInfo pushInfo, Intent intent) {
        Logger.i(TAG, "handleInvokerPush");
        // 如果apk在前台运行，则不显示推送消息
        if (isAppInForeground(Global.getApplicationContext())) {
            return;
        }

        // Shows the push's own title and content unchanged.
        showNotification(intent, pushInfo.title, pushInfo.content, 30834);
    }

    public synchronized void startPushService() {
        Logger.i(TAG, "has start Push Service : " + started);
        if (!started) {
            // Resetting here means the first message after a start gets the detailed title.
            pendingCount = 0;
            NetworkManager2.getInstance().registerPushListener(this);
            started = true;

            // The stored preference becomes flag 1 when enabled and 0 otherwise. It is sent here,
            // after started is set, because setPushFlags ignores calls made before that.
            boolean msgPushStatus = PreferenceHelper.isMsgPushEnabled();
            int pushFlag = msgPushStatus ? 1 : 0;

            setPushFlags(pushFlag);
        }
    }

    public synchronized void stopPushService() {
        Logger.i(TAG, "closePushService");
        // Runs even when the service was never started, so a stop also clears any shown
        // notifications.
        clearPushNotification();
        if (started) {
            pendingCount = 0;
            NetworkManager2.getInstance().unregisterPushListener(this);
            started = false;
        }
    }

    public synchronized void setPushFlags(int flags) {
        Logger.i(TAG, "setPushFlags");
        if (started) {
            // Sends the flag together with the current login uid.
            NetworkManager2.getInstance().setPushState(LifePlayApplication.getLoginManager().getUidAsLong(), flags);
        }
    }

    /**
     * The next message push after this gets the detailed title again.
     */
    public void resetPendingCount() {
        pendingCount = 0;
    }

    public void clearPushNotification() {
        Logger.i(TAG, "clearPushNotification");
        try {
            notificationManager = (NotificationManager) Global.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels id 30834, which showNotification uses, and also id 30066.
            notificationManager.cancel(30834);
            notificationManager.cancel(30066);
        } catch (Exception e) {
        }
    }

    private synchronized void showNotification(Intent intent, String title, String content, int id) {
        Context context = Global.getApplicationContext();

        // With request code 0 and FLAG_UPDATE_CURRENT, a PendingIntent that matches an earlier one
        // is updated in place rather than created anew.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.mipmap.ic_launcher);

        // The large icon is optional: if decoding runs out of memory, the notification is still
        // built with only the small icon.
        try {
            builder.setLargeIcon(BitmapFactory.decodeResource(Global.getResources(), R.mipmap.ic_launcher));
        } catch (OutOfMemoryError error) {
            Logger.e(TAG, "oom occurred in notification");
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(content);

        builder.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        try {
            notificationManager = (NotificationManager) Global.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notification);
            lastNotifyTime = System.currentTimeMillis();
        } catch (Throwable t) {
        }
    }

    /**
     * 解析推送来的消息数据
     */
    private PushInfo parsePushInfo(byte[] data) {
        // The payload is a UniAttribute map decoded as UTF-8; type, title, content and uri are
        // read from it as strings by key.
        UniAttribute uniAttr = new UniAttribute();
        uniAttr.setEncodeName("utf-8");
        uniAttr.decode(data);

        PushInfo pushInfo;
        String type = (String) uniAttr.get("type");
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        pushInfo = new PushInfo();
        try {
            // A non-numeric type string such as "abc" makes the whole push invalid, while a null
            // title, content or uri is kept as null.
            pushInfo.type = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return null;
        }
        pushInfo.title = (String) uniAttr.get("title");
        pushInfo.content = (String) uniAttr.get("content");
        pushInfo.uri = (String) uniAttr.get("uri");
        return pushInfo;
    }

    private void sendPushBroadcast() {
        Intent intent = new Intent(MessageActions.actionMessagePush);
        LifePlayApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * 判断当前 app 是否在前台运行
     */
    public boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        //5.0以后需要用如下方法获取正在运行的进程列表
        String packageNames[];
        // From Lollipop on, the check looks at processes with foreground importance; before that,
        // at the package of the top task's top activity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            packageNames = getRunningAppPackages(am);
        } else {
            packageNames = getTopPackages(am);
        }

        if (packageNames != null) {
            for (String pkAn : packageNames) {
                // The app counts as in the foreground if its own package appears anywhere in the
                // returned list.
                if (pkAn.equals("com.tencent.oscar")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取栈顶的包名
     */
    private String[] getTopPackages(ActivityManager am) {
        // Asks for a single task, the one at the top of the stack.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        String activityTop = list.get(0).topActivity.getPackageName();

        return new String[]{activityTop};
    }

    /**
     * 获取在前台运行的app的包名
     *
     * @param am ActivityManager
     * @return 在前台运行的app的包名
     */
    private String[] getRunningAppPackages(ActivityManager am) {

        Set<String> apps = new HashSet<String>();

        List<ActivityManager.RunningAppProcessInfo> apis = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo info : apis) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // A process can host several packages, so all of them are added, and the set drops
                // duplicates.
                apps.addAll(Arrays.asList(info.pkgList));
            }
        }

        return apps.toArray(new String[apps.size()]);
    }
}
