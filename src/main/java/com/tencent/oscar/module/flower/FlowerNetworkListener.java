/*
 * One shared callback for every flower request: onSuccess and onError switch on the request type,
 * a view id set by each request class. Report-gain replies update the cached user's flower count
 * and record a per-user login value in preferences. Record and sender-list replies become events
 * carrying the attach info the request was sent with. Gift replies raise the feed's count, show a
 * toast and post GiftSentEvent, and false is returned for unknown types.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stGetFeedFlowerUsersReq;
import DALNELOR.stGetFeedFlowerUsersRsp;
import DALNELOR.stGetWealthRunWaterReq;
import DALNELOR.stGetWealthRunWaterRsp;
import DALNELOR.stPostGiftRsp;
import DALNELOR.stReportGainReq;
import DALNELOR.stReportGainRsp;

import CALNEBEX.stMetaFeed;

import android.content.SharedPreferences;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;

/**
 * Class for taking care of network response. Post event back after process data.
 */
public class FlowerNetworkListener implements RequestCallback {

    /**
     * Gain type codes; values 0 to 6 are the same numbers FlowerRecordAdapter maps to the invite
     * through recommend labels.
     */
    public static int TYPE_INVITE = 0;
    public static int TYPE_SIGN = 1;
    public static int TYPE_FEED = 2;
    public static int TYPE_SHARE = 3;
    public static int TYPE_SEND = 4;
    public static int TYPE_GREAT = 5;
    public static int TYPE_RECOMMEND = 6;

    /**
     * Pre-incremented by GetFeedFlowerUsersRequest to number its requests; the other request
     * classes pass 0.
     */
    long requestSeq;
    /**
     * Shared instance every request class here passes as its callback.
     */
    static FlowerNetworkListener listener = new FlowerNetworkListener();

    @Override
    public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
        boolean result = true;
        switch (request.getRequestType()) {
            case R.id.flower_rules:
                stReportGainRsp rsp = (stReportGainRsp) response.getBody();
                User self = LifePlayApplication.getCurrUser();
                // A null body leaves the cached count unchanged, but the login value below is
                // still recorded.
                if (rsp != null) {
                    self.wealthInfo.mFlowerNum = rsp.left_wealth.flower_num;
                    LifePlayApplication.updateCurrUser(self);
                }
                // Gain type 1 is the same value as TYPE_SIGN.
                switch (((stReportGainReq) request.request).gain_type) {
                    case 1:
                        SharedPreferences prefs = PreferenceHelper.getPrefs();

                        String flowerLoginKey = "flower_login_date_" + self.id;
                        long lastLoginDate = prefs.getLong(flowerLoginKey, 0L);
                        // The stored value only moves forward: request.uin is saved only when
                        // larger than the stored one, which defaults to 0 when absent.
                        if (request.uin > lastLoginDate) {
                            prefs.edit().putLong(flowerLoginKey, request.uin).apply();
                        }
                        // The event fires only for a non-zero gain and carries the same uin value.
                        if (rsp != null && rsp.record.wealth_num != 0) {
                            ThreadPoolManager.getDefaultEventBus().post(new ReportGainEvent(request.uin));
                        }
                        break;
                }
                break;
            case R.id.flower_records:
                stGetWealthRunWaterRsp response1 = (stGetWealthRunWaterRsp) response.getBody();
                // Empty pages post no event; since the adapter clears its token when sending, an
                // empty page ends paging.
                if (response1 != null && !ListUtils.isEmpty(response1.records)) {
                    ThreadPoolManager.getDefaultEventBus().post(new GetWealthRunWaterEvent(response1,
                            ((stGetWealthRunWaterReq) request.request).attach_info));
                }
                break;
            case R.id.users:
                stGetFeedFlowerUsersRsp response2 = (stGetFeedFlowerUsersRsp) response.getBody();
                // Unlike records, a sender list is posted even when empty.
                if (response2 != null) {
                    ThreadPoolManager.getDefaultEventBus().post(new GetFeedFlowerUsersEvent(response2,
                            ((stGetFeedFlowerUsersReq) request.request).attach_info));
                }
                break;
            case R.id.flower_gift:
                PostGiftRequest postGiftRequest = (PostGiftRequest) request;
                stMetaFeed feed = postGiftRequest.feed;
                // The count rises by the amount sent, not by a server value; the feed object is
                // the caller's own, so the change is visible there.
                feed.flower_num += postGiftRequest.flowerCount;
                new FlowerGiftToast(true, null);
                // The GiftSentEvent constructor also writes the remaining balance into the cached
                // user.
                ThreadPoolManager.getDefaultEventBus().post(new GiftSentEvent((stPostGiftRsp) response.getBody(), postGiftRequest.viewRef, feed.flower_num));
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public boolean onError(NetworkRequest request, int errCode, String errMsg) {
        // Known types return true even when nothing is done; only a gift failure shows a toast.
        boolean result = true;
        switch (request.getRequestType()) {
            case R.id.flower_rules:
            case R.id.flower_records:
            case R.id.users:
                break;
            case R.id.flower_gift:
                new FlowerGiftToast(false, null);
                break;
            default:
                result = false;
        }
        return result;
    }

}
