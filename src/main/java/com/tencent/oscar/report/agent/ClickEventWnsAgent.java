/*
 * Batches click reports and sends them in one network request on the report looper. report() may
 * be called from any thread: it wraps the data in a pooled ReportEvent and posts it, so
 * pendingEvents is only touched on the looper thread. A flush drops events already tried three
 * times, fills device details into each item and sends the batch. A failure keeps the events and
 * schedules a retry about 30 seconds later. The event observer callbacks only log.
 */
package com.tencent.oscar.report.agent;

import com.tencent.component.utils.Logger;
import DALNELOR.stAdInfo;

import CALNEBEX.stTdwReportDataItem;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.component.utils.NetworkUtils;
import com.tencent.component.utils.ObjectPool;
import com.tencent.component.utils.event.Event;
import com.tencent.component.utils.event.EventObserver;
import com.tencent.component.utils.report.ReportAgent;
import com.tencent.component.utils.report.ReportData;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.report.model.ClickEventData;
import com.tencent.oscar.report.model.TdwReportRequest;
import com.tencent.oscar.utils.DeviceUtils;
import com.tencent.oscar.utils.network.RequestCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class ClickEventWnsAgent implements Handler.Callback, EventObserver, ReportAgent {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Created with a max pool size of 8; createEvent acquires from the caller's thread, while
     * recycling happens on the report looper.
     */
    private static final ObjectPool<ReportEvent> EVENT_POOL = new ReportEventPool(8);
    /**
     * Messages are handled on the report looper, which serializes access to pendingEvents and
     * lastFlushTime.
     */
    private final Handler handler = new Handler(LifePlayApplication.getReportLooper(), this);
    /**
     * Time a flush was last scheduled or last failed, not when one succeeded; 0 means none has
     * been scheduled yet.
     */
    private long lastFlushTime;
    /**
     * Events waiting to be sent; they are kept across failed flushes and cleared only after a
     * successful send.
     */
    private final List<ReportEvent> pendingEvents = new ArrayList(2);

    @Override
    public void report(ReportData event) {
        ClickEventData eventData = (ClickEventData) event;
        // Message what 0 adds an event; what 1 flushes the batch.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = createEvent(eventData);
        this.handler.sendMessage(message);
    }

    // Schedules a flush: 30s after the first event, at once when 30s have passed or 10 events are queued.
    private void scheduleFlush() {
        boolean isFirst = true;
        long curTime = currentTime();
        // Skip when a flush is already queued and neither 30s nor 10 events have been reached
        // since the last scheduling.
        if (this.lastFlushTime != 0 && curTime - this.lastFlushTime < 30000 && this.pendingEvents.size() < 10 && this.handler.hasMessages(1)) {
            return;
        }
        if (this.lastFlushTime != 0) {
            isFirst = false;
        }
        Message message = Message.obtain();
        message.what = 1;
        if (isFirst) {
            this.handler.sendMessageDelayed(message, 30000);
        } else if (curTime - this.lastFlushTime >= 30000 || this.pendingEvents.size() >= 10) {
            this.handler.sendMessage(message);
        } else {
            // Example: last scheduled at 100000 ms, now 110000 ms with 3 events queued, gives a
            // delay of 30000 - 10000 = 20000 ms.
            this.handler.sendMessageDelayed(message, 30000 - (curTime - this.lastFlushTime));
        }
        // Resetting here makes the next 30s window start from this scheduling, not from the flush
        // itself.
        this.lastFlushTime = curTime;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.pendingEvents.add((ReportEvent) msg.obj);
                scheduleFlush();
                break;
            case 1:
                // On failure the batch is kept and a retry is queued 30s later unless a flush is
                // already pending; on success nothing is queued until the next event arrives.
                if (!tryReportBatch(this.pendingEvents)) {
                    this.lastFlushTime = currentTime();
                    if (!this.handler.hasMessages(1)) {
                        this.handler.sendEmptyMessageDelayed(1, 30000);
                    }
                    break;
                }
                break;
        }
        // Returning true marks each message as consumed, including unknown what values, which are
        // ignored.
        return true;
    }

    private boolean tryReportBatch(List<ReportEvent> item_list) {
        boolean deleted = true;
        // A null or empty list counts as delivered, so no retry is scheduled for it.
        if (!(item_list == null || item_list.isEmpty())) {
            Iterator<ReportEvent> iter = item_list.iterator();
            while (iter.hasNext()) {
                ReportEvent e = iter.next();
                // An event reaches 3 only after three attempts that got past the network check in
                // reportBatch and then threw; offline flushes do not count.
                if (e.retryCount >= 3) {
                    iter.remove();
                    recycleEvent(e);
                }
            }
            deleted = reportBatch(item_list);
            if (deleted) {
                item_list.clear();
            }
        }
        return deleted;
    }

    private boolean reportBatch(List<ReportEvent> item_list) {
        // Without a network connection the attempt fails before any event's retry count is raised.
        if (item_list == null || !NetworkUtils.isNetworkAvailable(LifePlayApplication.get())) {
            return false;
        }
        Logger.info("ClickEventWnsAgent", "start report  with size:" + item_list.size());
        ArrayList<stTdwReportDataItem> items = new ArrayList();
        ArrayList<stAdInfo> ads = new ArrayList();
        for (ReportEvent event : item_list) {
            // Counted before sending, so an attempt that throws still uses up one of the three
            // tries.
            event.retryCount++;
            if (event.data.reportItem != null) {
                // Device details are re-read on each attempt, overwriting values written by
                // earlier attempts.
                WifiManager wifiMan = (WifiManager) LifePlayApplication.get().getSystemService("wifi");
                if (wifiMan != null) {
                    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                    if (wifiInfo != null) {
                        event.data.reportItem.MAC = wifiInfo.getMacAddress();
                    }
                }
                TelephonyManager tm = (TelephonyManager) LifePlayApplication.get().getSystemService("phone");
                if (tm != null) {
                    event.data.reportItem.IMSI = tm.getSubscriberId();
                    // The carrier name comes from the IMSI prefix; unmatched prefixes give an
                    // empty string, and an empty IMSI leaves ISP as it was.
                    if (!TextUtils.isEmpty(event.data.reportItem.IMSI)) {
                        if (event.data.reportItem.IMSI.startsWith("46000") || event.data.reportItem.IMSI.startsWith("46002") || event.data.reportItem.IMSI.startsWith("46007")) {
                            event.data.reportItem.ISP = "中国移动";
                        } else if (event.data.reportItem.IMSI.startsWith("46001") || event.data.reportItem.IMSI.startsWith("46006")) {
                            event.data.reportItem.ISP = "中国联通";
                        } else if (event.data.reportItem.IMSI.startsWith("46003") || event.data.reportItem.IMSI.startsWith("46005")) {
                            event.data.reportItem.ISP = "中国电信";
                        } else {
                            event.data.reportItem.ISP = "";
                        }
                    }
                }
                event.data.reportItem.network = DeviceUtils.getMobileNetworkName();
                event.data.reportItem.language = LifePlayApplication.get().getResources().getConfiguration().locale.getLanguage();
                DisplayMetrics dm = LifePlayApplication.get().getResources().getDisplayMetrics();
                event.data.reportItem.resolution = dm.widthPixels + "x" + dm.heightPixels;
                event.data.reportItem.timeZone = TimeZone.getDefault().getID();
                event.data.reportItem.root = DeviceUtils.isRooted() ? (byte) 1 : (byte) 0;
                event.data.reportItem.bundleID = LifePlayApplication.get().getPackageName();
                if (Environment.getExternalStorageState().equals("mounted")) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    try {
                        StatFs fs = new StatFs(sdcardDir.getPath());
                        long blockSize = fs.getBlockSize();
                        // Free and total space in KB, computed in long because the block size is
                        // long; for example, 1000 free blocks of 4096 bytes give 4000 for the free
                        // part.
                        event.data.reportItem.SDCard = fs.getAvailableBlocks() * blockSize / 1024 + "/" + blockSize * fs.getBlockCount() / 1024;
                    } catch (Exception e) {
                        // SDCard stays unset when the storage stats cannot be read
                    }
                } else {
                    event.data.reportItem.SDCard = "";
                }
                items.add(event.data.reportItem);
            }
            // Ad entries are collected even when the event has no report item.
            if (event.data.adInfo != null) {
                ads.add(event.data.adInfo);
            }
        }
        try {
            // Success means only that send did not throw, since no callback confirms delivery; the
            // agent's hashCode is passed as the uin.
            LifePlayApplication.getSenderManager().send(new TdwReportRequest(hashCode(), items, ads), (RequestCallback) null);
            Logger.info("ClickEventWnsAgent", "report success.");
            return true;
        } catch (Throwable e3) {
            Logger.info("ClickEventWnsAgent", "error occurs when report", e3);
            return false;
        }
    }

    private static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Runs on the reporting thread; the pooled holder starts with zero attempts.
     */
    private static ReportEvent createEvent(ClickEventData data) {
        ReportEvent event = EVENT_POOL.acquire();
        event.data = data;
        event.retryCount = 0;
        return event;
    }

    /**
     * Cleared before release so the pool keeps no reference to the old data.
     */
    private static void recycleEvent(ReportEvent event) {
        event.data = null;
        event.retryCount = 0;
        EVENT_POOL.release(event);
    }

    /**
     * The observer callbacks only log; no event changes reporting state.
     */
    @Override
    public void onEventMainThread(Event event) {
        Logger.info("ClickEventWnsAgent", "onEventMainThread.");
    }

    @Override
    public void onEventBackgroundThread(Event event) {
        Logger.info("ClickEventWnsAgent", "onEventBackgroundThread.");
    }

    @Override
    public void onEventAsync(Event event) {
        Logger.info("ClickEventWnsAgent", "onEventAsync.");
    }

    @Override
    public void onEventPostThread(Event event) {
        Logger.info("ClickEventWnsAgent", "onEventPostThread.");
    }
}
