package com.tencent.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import java.util.Map;

/**
 * Process-wide holder of the application context and of the host's callbacks. Every part of the
 * base libraries reaches the context through here once init has run.
 */
public final class Global {

    private static volatile Context sContext;

    private static volatile HostInterface sHostInterface;

    private static final Mta sMta = new Mta();

    private Global() {
    }

    /**
     * Callbacks the hosting application answers for the base libraries.
     */
    public interface HostInterface {
        String getVersionName();

        int getVersionCode();

        void setCrashReportUserID(String userID);

        void showDialog(String title, String msg);

        Map<String, String> getBusiDeviceinfos();

        void mailLog(String title, String excInfo);

        int getForegroundNotiIcon();

        AbstractZZReport getZZReport();
    }

    /**
     * A report sink the host may hand over; reports one value of a scene.
     */
    public static abstract class AbstractZZReport {
        public abstract void reportSimpleScene(String scene, String key, long value);
    }

    /**
     * Statistics identity: the account the process currently reports for.
     */
    public static final class Mta {
        private volatile long uin;

        public void setUin(long uin) {
            this.uin = uin;
        }

        public long getUin() {
            return uin;
        }
    }

    /**
     * Keeps the application context (never an activity) and the host callbacks. A null host gets
     * an empty one, so callers need no null check.
     */
    public static void init(Context context, HostInterface host) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sHostInterface = host != null ? host : new EmptyHost();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static HostInterface getHostInterface() {
        HostInterface host = sHostInterface;
        return host != null ? host : new EmptyHost();
    }

    public static Mta getMta() {
        return sMta;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static Object getSystemService(String name) {
        return sContext.getSystemService(name);
    }

    public static ComponentName startService(Intent intent) {
        return sContext.startService(intent);
    }

    public static void sendBroadcast(Intent intent) {
        sContext.sendBroadcast(intent);
    }

    /**
     * Logcat output is on for debuggable builds only.
     */
    public static boolean isLogcatEnable() {
        Context context = sContext;
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static final class EmptyHost implements HostInterface {
        @Override
        public String getVersionName() {
            return "";
        }

        @Override
        public int getVersionCode() {
            return 0;
        }

        @Override
        public void setCrashReportUserID(String userID) {
        }

        @Override
        public void showDialog(String title, String msg) {
        }

        @Override
        public Map<String, String> getBusiDeviceinfos() {
            return null;
        }

        @Override
        public void mailLog(String title, String excInfo) {
        }

        @Override
        public int getForegroundNotiIcon() {
            return 0;
        }

        @Override
        public AbstractZZReport getZZReport() {
            return null;
        }
    }
}
