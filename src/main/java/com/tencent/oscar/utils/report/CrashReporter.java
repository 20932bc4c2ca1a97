/*
 * Sets up the crash-reporting library once per process and tags reports with a user id and version
 * text. getInstance hands out instances through a static factory, and install wires in a
 * CrashCallbacks listener, a CrashUploadListener and a storage and upload strategy. It then
 * enables native crash capture into a private app directory. The installed flag guards against
 * setting the library up a second time, while setUserId can be called at any time.
 */
package com.tencent.oscar.utils.report;

import com.tencent.component.utils.Logger;
import android.content.Context;

import com.tencent.component.utils.EnvUtils;
import com.tencent.component.utils.LazyInstance;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.CrashStrategyBean;
import com.tencent.feedback.upload.UploadHandleListener;
import com.tencent.oscar.config.AppConfig;
import com.tencent.oscar.base.utils.DeviceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashReporter {
    private long startTime;
    private final Context context;
    private final AtomicBoolean installed;
    private static final LazyInstance<CrashReporter, Context> sFactory;

    static {
        sFactory = new CrashReporterFactory();
    }

    /**
     * Keeps the application context rather than the caller's context, so a passed Activity is not
     * held by the reporter.
     */
    CrashReporter(Context context) {
        this.startTime = System.currentTimeMillis();
        this.installed = new AtomicBoolean(false);
        this.context = context.getApplicationContext();
    }

    public void install(String userAccount, boolean allowDebug) {
        // getAndSet makes the first caller do the setup even under concurrent calls. Any later
        // call either throws, in debuggable builds, or only logs a warning. In both cases the user
        // id is still applied when given.
        if (!this.installed.getAndSet(true)) {
            initCrashReport(allowDebug);
        } else if (AppConfig.isDebuggable()) {
            throw new IllegalStateException("Crash reporter has already been installed.");
        } else {
            Logger.warn("CrashReporter", "Crash reporter has already been installed. Is this ok?");
        }

        if (userAccount != null) {
            setUserId(userAccount);
        }
    }

    private void initCrashReport(boolean allowDebug) {
        CrashHandleListener crashCallbacks = createCrashListener();
        UploadHandleListener uploadListener = createUploadListener();
        CrashStrategyBean strategyBean = buildStrategy(context);

        CrashReport.initCrashReport(context, crashCallbacks, uploadListener, allowDebug, strategyBean);

        // Native crash files go into the app-private "tomb" directory, which getDir creates if it
        // is absent.
        String tombPath = context.getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath();
        CrashReport.initNativeCrashReport(context, tombPath, true);
    }

    /**
     * A null account is ignored, so an id that was set earlier is not cleared.
     */
    public void setUserId(String userAccount) {
        if (userAccount == null) {
            return;
        }
        CrashReport.setUserId(context, userAccount);
    }

    private CrashStrategyBean buildStrategy(Context context) {
        CrashStrategyBean strategy = new CrashStrategyBean();
        strategy.setMerged(true);
        strategy.setStoreCrashSdcard(true);
        strategy.setCrashSdcardMaxSize(3000);
        strategy.setMaxStoredNum(10);
        strategy.setMaxUploadNum_GPRS(1);
        strategy.setMaxUploadNum_Wifi(10);
        // A verbose-log environment raises the log-row limit from 200 to 1000. The other limits
        // are fixed.
        if (EnvUtils.isVerboseLogEnabled(context)) {
            strategy.setMaxLogRow(1000);
        } else {
            strategy.setMaxLogRow(200);
        }
        return strategy;
    }

    private UploadHandleListener createUploadListener() {
        return new CrashUploadListener(this);
    }

    private CrashHandleListener createCrashListener() {
        return new CrashCallbacks(this);
    }

    /**
     * Builds text such as "versionName:<name>\r\nversionCode:<code>\r\n". It returns null if
     * either lookup throws, because the catch discards the partly built text.
     */
    final String buildVersionInfo() {
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("versionName:")
                    .append(DeviceUtils.getVersionName(this.context))
                    .append("\r\n");
            builder.append("versionCode:")
                    .append(DeviceUtils.getVersionCode(this.context))
                    .append("\r\n");
            result = builder.toString();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Delegates to the static factory, whose create method constructs a CrashReporter from the
     * given context.
     */
    public static CrashReporter getInstance(Context context) {
        return sFactory.get(context);
    }
}
