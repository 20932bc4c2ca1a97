/*
 * Decodes business push packets, splits their messages between registered internal handlers and
 * the application listener, drops messages already seen, and acks the server. handlePush is
 * synchronized and runs the whole path: decode, tag dispatch, deduplication against the last push
 * time stored per uin in PushFilter, statistics, listener notification, then storing the packet's
 * ptime and sending the ack through SessionManager. The PushFilter update for each message runs on
 * WnsThreadPool, so it may complete after handlePush returns.
 */
package com.tencent.wns.data.push;

import android.text.TextUtils;

import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.data.protocol.PushResponseAck;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.Push;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class BusinessPush implements IPush {
    private static final String TAG = "BusinessPush";
    private static BusinessPush push = new BusinessPush();
    BusinessPushListener mListener = null;
    /**
     * Maps a message tag to its internal handler; a tagged message whose handler is found never
     * reaches the listener or the push statistics.
     */
    private ConcurrentHashMap<String, IPushSTMsg> pushSTMsgMap = new ConcurrentHashMap<String, IPushSTMsg>();
    /**
     * Set until the first call to reportPush, which clears it whatever the outcome, so the extra
     * start-source statistics can be sent at most once per instance.
     */
    private volatile boolean firstPush = true;

    BusinessPush() {
        pushSTMsgMap.put("wns.logupload", LogUploadPush.Instance());
    }

    public static BusinessPush Instance() {
        return push;
    }

    @Override
    public synchronized boolean handlePush(QmfDownstream downstream) {
        try {
            if (downstream == null) {
                WnsLog.i("BusinessPush", "Push's content is null");
                reportPushFail(0L, 607);
                return false;
            }
            if (downstream.BusiBuff == null) {
                reportPushFail(downstream.Uin, 608);
                return false;
            }
            Push pushData = WupTool.decodeWup(Push.class, downstream.BusiBuff);
            if (pushData == null) {
                reportPushFail(downstream.Uin, 609);
                WnsLog.e("BusinessPush", "Push null");
                return false;
            }
            long oldPushTime = PushFilter.getInstance().getPushTime(downstream.Uin);
            WnsLog.i("BusinessPush", "oldPushTime=" + oldPushTime);
            if (mListener == null) {
                WnsLog.i("BusinessPush", "no push listener!");
                reportPushFail(downstream.Uin, 610);
                return false;
            }
            boolean onlyInternalPush = true;
            int realCount = 0;
            int duplicateCount = 0;
            ArrayList<STMsg> msgList = new ArrayList<STMsg>();
            for (STMsg stMsg : pushData.vecMsg) {
                // messages with a registered tag are handled internally
                if (!TextUtils.isEmpty(stMsg.MsgTag)) {
                    WnsLog.i("BusinessPush", "recv push with tag " + stMsg.MsgTag);
                    IPushSTMsg stMsgHandler = pushSTMsgMap.get(stMsg.MsgTag);
                    // An unknown tag falls through to normal handling; when a handler is found its
                    // return value is ignored and the message is skipped either way.
                    if (stMsgHandler != null) {
                        stMsgHandler.handleSTMsg(stMsg, downstream.Uin);
                        continue;
                    }
                }

                final boolean ignoreDedup;
                // Bit 0 of the flag forces delivery even when the message looks old.
                if ((0x1 & stMsg.getFlag()) != 0) {
                    ignoreDedup = true;
                } else {
                    ignoreDedup = false;
                }
                WnsLog.i("BusinessPush", "push AddTime = " + stMsg.AddTime + ", ignoreDeduplication = " + ignoreDedup);

                // inner class does not have local access
                final long uin = downstream.Uin;
                final long addTime = stMsg.AddTime;

                // A message is a duplicate when its AddTime is not newer than the stored push
                // time: with oldPushTime 500, AddTime 400 is dropped unless bit 0 is set, while
                // AddTime 600 is delivered. Duplicates are still recorded in the filter in the
                // background, and count towards the new-filter statistic only if they were missing
                // from it.
                if ((!ignoreDedup) && (oldPushTime >= stMsg.AddTime)) {
                    WnsThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!PushFilter.getInstance().pushExist(uin, addTime)) {
                                WnsLog.i("BusinessPush", "new filter hit,addtime=" + addTime);
                                PushFilter.getInstance().addPush(uin, addTime);
                                AccessCollector.getInstance().reportForce("wns.push.newfilter", uin, 0, 0);
                            }

                        }
                    });
                    duplicateCount++;
                    continue;
                }

                realCount++;
                msgList.add(stMsg);
                // Each delivered message is recorded in the filter asynchronously, keyed by uin
                // and AddTime.
                WnsThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PushFilter.getInstance().addPush(uin, addTime);
                    }
                });
                onlyInternalPush = false;
            }
            WnsLog.i("BusinessPush", "duplicate push count = " + duplicateCount + ", real push count="
                    + realCount);
            reportPush(duplicateCount, realCount, downstream.Uin);
            // onlyInternalPush stays true whenever no message was delivered, including an empty or
            // all-duplicate batch; then the listener is skipped and the ack is sent anyway. When
            // messages were delivered, a false answer from the listener leaves the push time
            // unchanged and sends no ack.
            if ((!onlyInternalPush)
                    && (!mListener.notifyListener(downstream.Uin, msgList, (byte) 0))) {
                WnsLog.i("BusinessPush", "did not send ack,onlyInternalPush=" + onlyInternalPush);
                return false;
            }
            WnsLog.i("BusinessPush", "update pushTime " + pushData.ptime + ", and acking svr");
            // Storing ptime before acking raises the dedup threshold applied to this uin's next
            // packet.
            PushFilter.getInstance().setPushTime(downstream.Uin, pushData.ptime);
            SessionManager.Instance().rspPush(downstream.Uin,
                    new PushResponseAck.PushRspData(pushData.ptime, pushData.Mark));
            return true;
        } catch (Exception e) {
            WnsLog.e("BusinessPush", "handlePush fail", e);
        }
        return false;
    }

    @Override
    public void handlePushAsync(QmfDownstream downstream, IPush.HandlePushCallback callback) {
        return;
    }

    /**
     * Emits one statistic per message, each force-delivered at once; field 11 is 1 for a duplicate
     * and 0 for a delivered message, so 2 duplicates and 3 delivered messages yield five records
     * under the push count name.
     */
    private void reportPush(final int duplicateCount, final int realCount, final long uin) {
        // report push duplicate and real
        for (int i = 0; i < duplicateCount; i++) {
            Statistic statistic = AccessCollector.getInstance().create();
            statistic.setValue(9, uin);
            statistic.setValue(10, "wns.push.count");
            statistic.setValue(12, 0);
            statistic.setValue(11, 1);
            AccessCollector.getInstance().collect(statistic);
            AccessCollector.getInstance().forceDeliver();
        }
        for (int i = 0; i < realCount; i++) {
            Statistic statistic = AccessCollector.getInstance().create();
            statistic.setValue(9, uin);
            statistic.setValue(10, "wns.push.count");
            statistic.setValue(12, 0);
            statistic.setValue(11, 0);
            AccessCollector.getInstance().collect(statistic);
            AccessCollector.getInstance().forceDeliver();
        }

        // Only on the first call, and only when the binder's start source is 2, the same
        // per-message records are repeated under a second metric name.
        if (firstPush && (WnsBinder.Instance.getStartSource() == 2)) {
            firstPush = false;
            for (int i = 0; i < duplicateCount; i++) {
                Statistic statistic = AccessCollector.getInstance().create();
                statistic.setValue(9, uin);
                statistic.setValue(10, "wns.push.mobileqq");
                statistic.setValue(12, 0);
                statistic.setValue(11, 1);
                AccessCollector.getInstance().collect(statistic);
                AccessCollector.getInstance().forceDeliver();
            }
            for (int i = 0; i < realCount; i++) {
                Statistic statistic = AccessCollector.getInstance().create();
                statistic.setValue(9, uin);
                statistic.setValue(10, "wns.push.mobileqq");
                statistic.setValue(12, 0);
                statistic.setValue(11, 0);
                AccessCollector.getInstance().collect(statistic);
                AccessCollector.getInstance().forceDeliver();
            }
        } else {
            firstPush = false;
        }
        AccessCollector.getInstance().flush();

    }

    private void reportPushFail(long uin, int code) {
        AccessCollector.getInstance().reportForce("wns.push.fail", uin, code, 0);
    }

    public BusinessPushListener getListener() {
        return mListener;
    }

    public void setListener(BusinessPushListener listener) {
        mListener = listener;
    }
}
