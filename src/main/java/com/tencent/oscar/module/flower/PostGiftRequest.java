/*
 * Constructing one sends a gift of flowers to a feed's poster. It keeps the feed, view reference
 * and count so FlowerNetworkListener can raise the feed's count and build GiftSentEvent on
 * success.
 */
package com.tencent.oscar.module.flower;

import DALNELOR.stPostGiftReq;

import CALNEBEX.stMetaFeed;

import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.utils.network.NetworkRequest;

import java.lang.ref.WeakReference;

public class PostGiftRequest extends NetworkRequest {

    stMetaFeed feed;
    /**
     * Weak so an in-flight request does not keep the view alive.
     */
    WeakReference<View> viewRef;
    int flowerCount;

    public PostGiftRequest(WeakReference<View> viewRef, stMetaFeed feed, int flowerCount) {
        super(0L, "PostGift");
        this.viewRef = viewRef;
        this.feed = feed;
        this.flowerCount = flowerCount;
        setRequestType(R.id.flower_gift);
        request = new stPostGiftReq(1, feed.id, flowerCount, feed.poster_id, null);
        LifePlayApplication.getSenderManager().send(this, FlowerNetworkListener.listener);
    }

}
