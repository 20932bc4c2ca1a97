/*
 * Queues report records, stores them as one serialized string under a preferences key, and uploads
 * them in batches of at most 30. report() hands a record to a background HandlerThread, whose
 * handler appends it to pendingReports and saves the whole list. upload() moves a batch into
 * uploadingReports, saves what is left, and posts one HTTP task per whitelisted record onto that
 * same thread. Each request's outcome comes back through ReportUploadCallback as message 3 or 4 to
 * UploadResultHandler, which clears or requeues the batch and may start the next upload. report()
 * does nothing until start() has created the worker thread.
 */
package com.tencent.oscar.utils.report;

import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.oscar.config.ApiUrls;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.download.DownloadRequest;
import com.tencent.oscar.base.utils.download.HttpDnsTask;
import com.tencent.oscar.base.utils.download.UrlDownloadCallback;
import com.tencent.oscar.utils.ActionWhitelistUtils;
import com.tencent.oscar.utils.PreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class HubbleReporter {
    /**
     * Bound to the worker thread's looper. start() sets it once, and ReportWorkerThread reads it
     * to send messages and post tasks.
     */
    static Handler reportHandler;
    private static final String TAG = HubbleReporter.class.getSimpleName();
    /**
     * Guards changes to pendingReports and its serialization in addReport, requeueUploading and
     * saveReports, while canUpload and upload synchronize on the instance instead.
     */
    private static final Object LOCK = new Object();
    private static HubbleReporter INSTANCE = new HubbleReporter();
    /**
     * INSTANCE is declared above, so getInstance() is already non-null here. The implicit
     * no-argument Handler constructor binds this handler to the looper of the thread that
     * initializes the class.
     */
    private static Handler uploadHandler = new UploadResultHandler(getInstance());
    /**
     * takeBatch and start() replace this list with a new one, so callers must not keep a reference
     * to it.
     */
    List<HubbleReportInfo> pendingReports = Collections.synchronizedList(new ArrayList());
    /**
     * The batch now in flight. When it is null or empty, canUpload treats nothing as outstanding.
     */
    List<HubbleReportInfo> uploadingReports = null;
    private ReportWorkerThread workerThread;
    /**
     * Set by sendBatch and used by canUpload for its two-minute timeout.
     */
    private long lastUploadTime = SystemClock.uptimeMillis();
    /**
     * This and the next two fields stay "-1" until initBaseData succeeds.
     */
    private String screenResolution = "-1";
    private String versionName = "-1";
    private String deviceId = "-1";

    private UrlDownloadCallback uploadCallback = new ReportUploadCallback(this);

    public static HubbleReporter getInstance() {
        return INSTANCE;
    }


    /**
     * Restores persisted reports, then creates the worker thread at most once. getLooper() waits
     * until the thread's looper exists, so reportHandler is ready when this returns.
     */
    public void start() {
        initBaseData();
        this.pendingReports = loadReports("hubble_data_report");
        synchronized (this) {
            if (this.workerThread == null) {
                this.workerThread = new ReportWorkerThread();
                this.workerThread.setPriority(Thread.MAX_PRIORITY);
                this.workerThread.start();
                reportHandler = new ReportMessageHandler(getInstance(), this.workerThread.getLooper());
            }//if
        }//synchronized
    }//start


    /**
     * A batch that is still outstanding blocks a new upload for 120000 ms. For example, with
     * lastUploadTime 10000 and now 140000, the difference of 130000 exceeds the limit, so the
     * batch is requeued and true is returned.
     */
    public synchronized boolean canUpload() {
        if ((this.uploadingReports != null) && (!this.uploadingReports.isEmpty())) {
            if (SystemClock.uptimeMillis() - this.lastUploadTime > 120000L) {
                requeueUploading();
            } else {
                return false;
            }
        }
        return true;
    }//canUpload

    /**
     * Does nothing without a network connection or with an empty queue.
     */
    public synchronized void upload() {
        if (!DeviceUtils.isNetworkAvailable(AppContext.getContext())) {
            return;
        }
        this.uploadingReports = takeBatch();
        if (this.uploadingReports == null || this.uploadingReports.isEmpty()) {
            return;
        }
        // Only the remainder is persisted, so the taken batch returns to storage only through
        // requeueUploading.
        saveReports("hubble_data_report", this.pendingReports);
        try {
            sendBatch(this.uploadingReports);
        } catch (Exception e) {
            // A synchronous failure is reported like a network failure, so UploadResultHandler
            // requeues the batch.
            sendResultMessage(4);
            AppLogger.logException(e);
        }
    }//upload


    private List<HubbleReportInfo> takeBatch() {
        List<HubbleReportInfo> ret = new ArrayList();
        if ((this.pendingReports == null) || (this.pendingReports.isEmpty())) {
            return ret;
        }
        log("---------- sendReport");
        int dataSize = this.pendingReports.size();
        log("origin dataSize = " + dataSize);
        // With 45 pending, the first 30 are returned and the other 15 become the new
        // pendingReports. With exactly 30, the else branch takes them all.
        if (dataSize > 30) {
            ret = Collections.synchronizedList(new ArrayList(this.pendingReports.subList(0, 30)));
            List<HubbleReportInfo> list = this.pendingReports.subList(30, dataSize);
            this.pendingReports = Collections.synchronizedList(new ArrayList(list));
        } else {
            ret = Collections.synchronizedList(new ArrayList(this.pendingReports));
            this.pendingReports.clear();
        }
        log("upload dataSize = " + ret.size());
        return ret;
    }

    private void sendBatch(List<HubbleReportInfo> reportData) {
        if ((reportData == null) || (reportData.isEmpty())) {
            return;
        }
        this.lastUploadTime = SystemClock.uptimeMillis();
        for (HubbleReportInfo reportInfo : reportData) {
            // Records that are not allowed get no request, but they stay in the batch until a
            // success clears it or a failure requeues it.
            if (ActionWhitelistUtils.isAllowedAction(reportInfo.getCommandId())) {
                DownloadRequest request = new DownloadRequest();
                request.url = ApiUrls.speedTestUrl();
                request.callback = this.uploadCallback;
                request.autoRetry = false;
                request.formParams = reportInfo.toParams();
                // Each record becomes its own task on the worker thread, so each one triggers its
                // own callback.
                this.workerThread.postTask(new HttpDnsTask(request));
            }//if
        }//for
    }

    /**
     * UploadResultHandler treats code 3 as success and code 4 as failure.
     */
    void sendResultMessage(int code) {
        if (uploadHandler != null) {
            uploadHandler.sendEmptyMessage(code);
        }
    }


    /**
     * Returns at once. The record is dropped if start() has not run.
     */
    public void report(HubbleReportInfo info) {
        if (this.workerThread != null) {
            this.workerThread.sendReport(info);
        }// if
    }

    /**
     * Runs on the worker thread for message 2, and it rewrites the entire stored list on every
     * record.
     */
    void addReport(HubbleReportInfo info) {
        synchronized (LOCK) {
            this.pendingReports.add(info);
            saveReports("hubble_data_report", this.pendingReports);
        }
    }


    /**
     * Puts the in-flight batch back at the end of the queue, after any records added since, and
     * persists the result.
     */
    final void requeueUploading() {
        synchronized (LOCK) {
            if ((this.uploadingReports != null) && (this.uploadingReports.size() > 0)) {
                this.pendingReports.addAll(this.uploadingReports);
                saveReports("hubble_data_report", this.pendingReports);
                this.uploadingReports = null;
            }
        }
    }

    /**
     * Any exception leaves the remaining fields at their "-1" defaults.
     */
    public void initBaseData() {
        try {
            this.versionName = DeviceUtils.getVersionName(LifePlayApplication.get());
            DisplayMetrics dm = LifePlayApplication.get().getResources().getDisplayMetrics();
            this.screenResolution = (dm.widthPixels + "*" + dm.heightPixels);

            String uuid = getUuid().replace("-", "");
            log("[initBaseData] uuid = " + uuid);
            String imei = DeviceUtils.getDeviceId(LifePlayApplication.get());
            log("[initBaseData] imei = " + imei);
            // A uuid of "ab-cd" with an empty IMEI gives "abcdimei0".
            this.deviceId = (uuid + "imei" + (TextUtils.isEmpty(imei) ? "0" : imei));
            log("[initBaseData] mDevId = " + this.deviceId);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void saveReports(String key, List<HubbleReportInfo> reports) {
        if (reports != null) {
            try {
                String reportStr;
                synchronized (LOCK) {
                    reportStr = HubbleReportInfo.toJsonString(reports);
                }
                // apply() writes asynchronously, so a crash right after may lose this save.
                PreferenceHelper.getPrefs().edit().putString(key, reportStr).apply();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Missing keys default to "{}". A null or empty parse, or any exception, yields a new empty
     * synchronized list.
     */
    private List<HubbleReportInfo> loadReports(String key) {
        List<HubbleReportInfo> ret = Collections.synchronizedList(new ArrayList());
        try {
            String reportStr = PreferenceHelper.getPrefs().getString(key, "{}");
            List<HubbleReportInfo> saveData = HubbleReportInfo.toList(reportStr);
            if ((saveData != null) && (saveData.size() != 0)) {
                ret = Collections.synchronizedList(saveData);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return ret;
    }

    /**
     * The value is looked up in the external file first, then in preferences, and generated only
     * when both are empty. Whichever copy is missing is rewritten so the two stay aligned.
     */
    public String getUuid() {
        String uuid = "";
        try {
            try {
                if (DeviceUtils.isExternalStorageUsable()) {
                    uuid = readSdFile("wm_uuid");
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = PreferenceHelper.getPrefs().getString("wm_uuid", "");
                        if (TextUtils.isEmpty(uuid)) {
                            uuid = UUID.randomUUID().toString();
                            writeSdFile("wm_uuid", uuid);
                            PreferenceHelper.getPrefs().edit().putString("wm_uuid", uuid).apply();
                        } else {
                            writeSdFile("wm_uuid", uuid);
                        }
                    } else {
                        // The file value wins, and preferences are overwritten when they differ.
                        String saveId = PreferenceHelper.getPrefs().getString("wm_uuid", "");
                        if ((TextUtils.isEmpty(saveId)) || (!saveId.equals(uuid))) {
                            PreferenceHelper.getPrefs().edit().putString("wm_uuid", uuid).apply();
                        }
                    }
                } else {
                    uuid = PreferenceHelper.getPrefs().getString("wm_uuid", "");
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = UUID.randomUUID().toString();
                        PreferenceHelper.getPrefs().edit().putString("wm_uuid", uuid).apply();
                    }
                }
            } catch (Exception e) {
                // Any failure on the storage path falls back to preferences only.
                uuid = PreferenceHelper.getPrefs().getString("wm_uuid", "");
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                    PreferenceHelper.getPrefs().edit().putString("wm_uuid", uuid).apply();
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return uuid;
    }

    /**
     * Returns null when the file is absent. If a read fails, it returns whatever was read before
     * the error.
     */
    private String readSdFile(String path) {
        String ret = null;
        StringBuilder sb = new StringBuilder();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                int ch = 0;
                while ((ch = in.read()) != -1) {
                    // Each byte is appended as one char, with no charset decoding.
                    sb.append((char) ch);
                }
                in.close();
            } catch (Exception e) {
                AppLogger.logException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e3) {
                        AppLogger.logException(e3);
                    }
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Returns true only when the file was newly created here and the data was written to it.
     */
    private boolean writeSdFile(String path, String data) {
        boolean isSucceed = false;
        FileOutputStream out = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path);
            // Only writes when the file is new and its parent directory exists or can be created
            if (!file.exists()) {
                File parent = new File(file.getParent());
                if (parent.exists() || parent.mkdirs()) {
                    if (!file.createNewFile()) {
                        return isSucceed;
                    }
                } else {
                    log("Cann't write data to SD since the dir is create failed.");
                    return isSucceed;
                }
            } else {
                return isSucceed;
            }
            byte[] buf = data.getBytes("UTF-8");
            // Opened in overwrite mode, although the file is always newly created at this point.
            out = new FileOutputStream(file, false);
            out.write(buf);
            isSucceed = true;
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }
        return isSucceed;
    }

    public void log(String msg) {
        AppLogger.logFormat(TAG, "DataReport-- %s", msg);
    }
}
