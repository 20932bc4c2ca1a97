/*
 * Event posted after a gift succeeds. It carries the sender's remaining flowers, the feed's new
 * total and the view reference from the request. Building one also writes the balance into the
 * cached current user.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stPostGiftRsp;

import android.view.View;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.utils.executor.response.BaseResponse;

import java.lang.ref.WeakReference;

public class GiftSentEvent extends BaseResponse<Integer> {

    /**
     * Weak so a pending event does not keep the view alive.
     */
    public WeakReference<View> viewRef;
    public int flowerNum;
    public GiftSentEvent(stPostGiftRsp rsp, WeakReference<View> view, int flowerNum) {
        super(0L);
        // rsp and its left_wealth must be non-null.
        this.response = rsp.left_wealth.flower_num;
        viewRef = view;
        this.flowerNum = flowerNum;
        LifePlayApplication.getCurrUser().wealthInfo.mFlowerNum = rsp.left_wealth.flower_num;
    }

}
