/*
 * Queues analytics records, stores them in preferences and uploads them to the server in batches.
 * submit posts each record to a background HandlerThread, whose handler calls saveReport to stamp
 * device fields, append the record to mStoredData and persist the whole list. sendPendingReports
 * then moves up to 30 records into mUploadingData and sends them as one ReportRequest. The network
 * callbacks post result codes 1 or 2 to ReportResultHandler, which either discards the batch or
 * puts it back and retries. init must run before submit, otherwise records are dropped. The app
 * lifecycle callbacks also produce foreground records and background duration records.
 */
package com.tencent.oscar.utils.report;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.app.ApplicationCallbacks;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DataReporter implements ApplicationCallbacks, RequestCallback {
    private static final String TAG = DataReporter.class.getSimpleName();
    private static final Object sLock = new Object();

    private static DataReporter sInstance;
    private static Handler sResultHandler;
    /**
     * Set once by init and read by ReportThread.postReport. Until then, posted records are
     * discarded.
     */
    static Handler sThreadHandler;

    /**
     * Records that are waiting to be sent. This list is persisted under "data_report" after every
     * change.
     */
    List<ReportInfo> mStoredData;
    /**
     * The batch currently in flight. It is null or empty when nothing is outstanding.
     */
    List<ReportInfo> mUploadingData;

    private ReportThread mThread;
    private long mLastUploadTime;
    private String mResolution;
    private String mAppId;
    private String mDevId;
    private boolean mFirstLaunch;

    private DataReporter() {
        // The registration happens during static initialization, so the singleton hears lifecycle
        // events from the moment the class is loaded.
        this.mStoredData = Collections.synchronizedList(new ArrayList());
        this.mUploadingData = null;
        this.mLastUploadTime = SystemClock.uptimeMillis();
        this.mResolution = "-1";
        this.mAppId = "-1";
        this.mDevId = "-1";
        this.mFirstLaunch = false;
        App.get().registerApplicationCallbacks(this);
    }

    public boolean isFirstLaunch() {
        return this.mFirstLaunch;
    }

    public void setFirstLaunch(boolean status) {
        this.mFirstLaunch = status;
    }

    public static DataReporter getInstance() {
        return sInstance;
    }

    public void init() {
        this.initBaseData();
        // The persisted list replaces the in-memory one, so records queued in a previous run
        // survive and are sent later.
        this.mStoredData = this.loadFromPrefs("data_report");
        synchronized (this) {
            if (this.mThread == null) {
                this.mThread = new ReportThread();
                this.mThread.setPriority(Thread.MAX_PRIORITY);
                this.mThread.start();
                // HandlerThread.getLooper blocks until the new thread has prepared its looper, so
                // the handler is never built with a null looper.
                Looper looper = this.mThread.getLooper();
                sThreadHandler = new ReportHandler(getInstance(), looper);
            }
        }

    }

    /**
     * Returns true when no batch is outstanding. An outstanding batch older than 120000 ms is
     * treated as lost: it is put back into mStoredData and sending is allowed again. For example,
     * a batch sent 150 s ago is restored, while one sent 60 s ago blocks the send.
     */
    public synchronized boolean canSendReport() {
        if (this.mUploadingData != null && !this.mUploadingData.isEmpty()) {
            if (SystemClock.uptimeMillis() - this.mLastUploadTime > 120000L) {
                this.restoreUploadingData();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when the network is unavailable, which leaves the records stored for a later
     * trigger.
     */
    public synchronized void sendPendingReports() {
        if (DeviceUtils.isNetworkAvailable(AppContext.getContext())) {
            // This overwrites mUploadingData. Callers first check canSendReport, so an active
            // batch has already been cleared or restored.
            this.mUploadingData = this.takeUploadBatch();
            if (this.mUploadingData != null &&
                    !this.mUploadingData.isEmpty()) {
                // Saving after the batch is removed means preferences hold only the unsent
                // remainder. The batch exists only in memory until code 1 discards it or code 2
                // restores it.
                this.saveToPrefs("data_report", this.mStoredData);
                try {
                    this.uploadBatch(this.mUploadingData);
                } catch (Exception exception) {
                    // A send that fails synchronously goes through the same failure path as a
                    // network error, so the batch is restored.
                    sendResultMessage(2);
                    Logger.printException(exception);
                }
            }
        }
    }

    /**
     * Takes at most 30 records from the front of the queue. With 45 stored, the first 30 become
     * the batch and the remaining 15 are copied into a fresh list. With 12 stored, all 12 move and
     * the queue is cleared. An empty queue yields an empty list.
     */
    private List<ReportInfo> takeUploadBatch() {
        List<ReportInfo> batch = new ArrayList();
        if (mStoredData != null && !mStoredData.isEmpty()) {
            this.logDebug("---------- sendReport");
            int size = mStoredData.size();
            this.logDebug("origin dataSize = " + size);
            if (size > 30) {
                // Both sides are copied into new lists because subList returns a view onto the
                // list being replaced.
                batch = Collections.synchronizedList(new ArrayList(this.mStoredData.subList(0, 30)));
                List<ReportInfo> remaining = this.mStoredData.subList(30, size);
                this.mStoredData = Collections.synchronizedList(new ArrayList(remaining));
            } else {
                batch = Collections.synchronizedList(new ArrayList(this.mStoredData));
                this.mStoredData.clear();
            }
            this.logDebug("upload dataSize = " + batch.size());
        }
        return batch;
    }

    private void uploadBatch(List<ReportInfo> batch) {
        // This timestamp is what canSendReport measures the 120000 ms timeout from.
        this.mLastUploadTime = SystemClock.uptimeMillis();
        ReportRequest request = new ReportRequest(this.hashCode(), "sng_youtu_Oscar", batch);
        // Type 0 is the only request type that onSuccess maps to the success code.
        request.setRequestType(0);
        LifePlayApplication.getSenderManager().send(request, this);
    }

    private void sendResultMessage(int code) {
        // The handler runs messages on the looper of the thread that loaded this class, not on the
        // calling thread.
        if (sResultHandler != null) {
            sResultHandler.sendEmptyMessage(code);
        }

    }

    public void submit(ReportInfo info) {
        Log.d(TAG, "submit report info: " + info.getOpl1() + ", " + info.getOpl2() + ", " + info.getRefer() + ", " + info.getContent());
        // Records submitted before init are dropped because no thread exists yet.
        if (this.mThread != null) {
            this.mThread.postReport(info);
        }

    }

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        boolean handled = true;
        // Only request type 0 posts success (code 1). Other types return false and post nothing.
        switch (request.getRequestType()) {
            case 0:
                this.sendResultMessage(1);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onError(NetworkRequest request, int errCode, String msg) {
        // Every error, whatever its code, posts code 2, so the current batch is restored and
        // possibly retried.
        this.sendResultMessage(2);
        return true;
    }

    /**
     * Runs on the worker thread; stamps device and time fields, then appends and persists the
     * whole list under sLock, then sends unless a batch is out. Any exception is logged and the
     * record is lost.
     */
    public void saveReport(ReportInfo info) {
        try {
            info.setAppid(this.mAppId);
            info.setVer(String.valueOf(DeviceUtils.getVersionCode(LifePlayApplication.get())));
            info.setDevice(Build.MANUFACTURER + " " + Build.MODEL);
            info.setResolution(this.mResolution);
            info.setOs(Build.VERSION.SDK);
            info.setQua(((LifePlayApplication) LifePlayApplication.get()).getAppChannelId());
            info.setGuid(this.mDevId);
            info.setOptime(System.currentTimeMillis());
            info.setNet(String.valueOf(DeviceUtils.getNetworkLevel()));
            synchronized (sLock) {
                this.logDebug("[reportSync] add to mStoredData, Info = " + info.toString());
                this.mStoredData.add(info);
                this.logDebug("[reportSync] mStoredData.size = " + this.mStoredData.size());
                this.saveToPrefs("data_report", this.mStoredData);
            }
            // Sending happens outside sLock because canSendReport and sendPendingReports
            // synchronize on this object instead.
            if (this.canSendReport()) {
                this.sendPendingReports();
            }

        } catch (Exception exception) {
            Logger.printException(exception);
        }

    }

    /**
     * Appends the in-flight batch to the end of the queue, behind any newer records, then persists
     * and clears it. It does nothing when no batch is outstanding.
     */
    final void restoreUploadingData() {
        synchronized (sLock) {
            if (this.mUploadingData != null && this.mUploadingData.size() > 0) {
                this.mStoredData.addAll(this.mUploadingData);
                this.saveToPrefs("data_report", this.mStoredData);
                this.mUploadingData = null;
            }
        }

    }

    /**
     * Builds the device id as the UUID with dashes removed, then "imei", then the device id, or
     * "0" when that is empty. An exception leaves the fields whose values were not yet computed at
     * "-1".
     */
    public void initBaseData() {
        try {
            this.mAppId = DeviceUtils.getVersionName(LifePlayApplication.get());
            DisplayMetrics metrics = LifePlayApplication.get().getResources().getDisplayMetrics();
            this.mResolution = metrics.widthPixels + "*" + metrics.heightPixels;
            String uuid = this.getUuid();
            uuid = uuid.replace("-", "");
            this.logDebug("[initBaseData] uuid = " + uuid);
            String imei = DeviceUtils.getDeviceId(LifePlayApplication.get());
            this.logDebug("[initBaseData] imei = " + imei);
            this.mDevId = uuid + "imei" + (TextUtils.isEmpty(imei) ? "0" : imei);
            this.logDebug("[initBaseData] mDevId = " + this.mDevId);
        } catch (Exception exception) {
            Logger.printException(exception);
        }
    }

    private void saveToPrefs(String key, List<ReportInfo> list) {
        if (list != null) {
            try {
                String value;
                // Only serialization is locked. The preference write is done with apply, which
                // writes to disk asynchronously.
                synchronized (sLock) {
                    value = ReportInfo.toJsonString(list);
                }
                PreferenceHelper.getPrefs().edit().putString(key, value).apply();
            } catch (Exception e) {
                Logger.printException(e);
            }
        }

    }


    /**
     * Missing data defaults to "{}". An empty result or a parse failure both yield an empty
     * synchronized list, so callers never receive null.
     */
    private List<ReportInfo> loadFromPrefs(String key) {
        List<ReportInfo> list = Collections.synchronizedList(new ArrayList());
        try {
            String value = PreferenceHelper.getPrefs().getString(key, "{}");
            List<ReportInfo> arrayList = ReportInfo.toList(value);
            if (arrayList != null && arrayList.size() != 0) {
                list = Collections.synchronizedList(arrayList);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return list;
    }

    public String getUuid() {
        String uuid = "";
        try {
            try {
                // The copy on external storage takes precedence over the preference copy
                if (DeviceUtils.isExternalStorageUsable()) {
                    // The file copy wins when it is present, and the preference copy is rewritten
                    // to match it when it differs.
                    uuid = this.readSdcardFile("wm_uuid");
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = PreferenceHelper.getPrefs().getString("wm_uuid", "");
                        if (TextUtils.isEmpty(uuid)) {
                            uuid = UUID.randomUUID().toString();
                            this.writeSdcardFile("wm_uuid", uuid);
                            PreferenceHelper.getPrefs().edit().putString("wm_uuid", uuid).apply();
                        } else {
                            this.writeSdcardFile("wm_uuid", uuid);
                        }
                    } else {
                        String prefUUID = PreferenceHelper.getPrefs().getString("wm_uuid", "");
                        if (TextUtils.isEmpty(prefUUID) || !prefUUID.equals(uuid)) {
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
            } catch (Exception exception) {
                uuid = PreferenceHelper.getPrefs().getString("wm_uuid", "");
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                    PreferenceHelper.getPrefs().edit().putString("wm_uuid", uuid).apply();
                }
            }
        } catch (Exception exception) {
            Logger.printException(exception);
        }
        // Returns an empty string only when even the fallback throws.
        return uuid;
    }

    /**
     * Returns null when the file does not exist, and otherwise whatever was read before any error.
     */
    private String readSdcardFile(String fileName) {
        String result = null;
        StringBuilder builder = new StringBuilder();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName);
        if (file.exists()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);

                int ch;
                while ((ch = stream.read()) != -1) {
                    builder.append((char) ch);
                }

                stream.close();
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
            result = builder.toString();
        }
        return result;
    }

    private boolean writeSdcardFile(String fileName, String data) {
        boolean result = false;
        FileOutputStream stream = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName);
            boolean canWrite = true;
            // Only a file that does not exist yet is written. An existing file is left as is and
            // false is returned.
            if (!file.exists()) {
                File parent = new File(file.getParent());
                if (!parent.exists()) {
                    canWrite = parent.mkdirs();
                }

                if (canWrite) {
                    canWrite = file.createNewFile();
                    if (canWrite) {
                        byte[] bytes = data.getBytes("UTF-8");
                        stream = new FileOutputStream(file, false);
                        stream.write(bytes);
                        result = true;
                    }
                } else {
                    this.logDebug("Cann't write data to SD since the dir is create failed.");
                }
            }
        } catch (Exception e) {
            Logger.printException(e);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                Logger.printException(e);
            }

        }
        return result;
    }

    public void logDebug(String message) {
        Logger.debug(TAG, "DataReport-- %s", message);
    }

    @Override
    public void onApplicationEnterForeground(Application application) {
        // The first foreground event after launch only clears the flag. Later returns from the
        // background submit a foreground record.
        if (DataReporter.getInstance().isFirstLaunch()) {
            DataReporter.getInstance().setFirstLaunch(false);
            Logger.info("DATA_REPORT_CHECK", "App enter foreground: launch, not report");
        } else {
            ReportInfo info = ReportInfo.create(1, 4);
            info.setOptime(System.currentTimeMillis());
            DataReporter.getInstance().submit(info);
            // The stamped record is kept in preferences so the next background event can measure
            // how long the app was in the foreground.
            PreferenceHelper.setLaunchReportInfo(JsonUtils.toJson(info));
            Logger.info("DATA_REPORT_CHECK", "App enter foreground: bg 2 fg, report");
        }
    }

    @Override
    public void onApplicationEnterBackground(Application application) {
        Logger.info("DATA_REPORT_CHECK", "App enter background");
        String jsonInfo = PreferenceHelper.getLaunchReportInfo();
        // A missing record, or one whose optime is not positive, produces no duration report.
        if (!TextUtils.isEmpty(jsonInfo)) {
            ReportInfo storedInfo = JsonUtils.fromJson(jsonInfo, ReportInfo.class);
            if (storedInfo != null && storedInfo.getOptime() > 0L) {
                // Elapsed time is in milliseconds and divided by 1000 to get seconds. For example,
                // 95400 ms gives a duration of 95.
                long duration = System.currentTimeMillis() - storedInfo.getOptime();
                storedInfo.setOpl1(15);
                storedInfo.setOpl2(1);
                // The stored record is reused with different opl1 and opl2 values, and its optime
                // is zeroed, before being submitted again.
                storedInfo.setOptime(0L);
                storedInfo.setDuration(duration / 1000L);
                Logger.info("DATA_REPORT_CHECK", storedInfo.toString());
                this.submit(storedInfo);
            }
        }
    }

    static {
        // sInstance must be assigned before the result handler is built, because that line reads
        // it through getInstance.
        sInstance = new DataReporter();
        sResultHandler = new ReportResultHandler(getInstance());
    }
}
