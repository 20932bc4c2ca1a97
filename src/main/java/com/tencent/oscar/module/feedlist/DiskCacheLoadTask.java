/*
 * Restores the feed list from the disk cache. doInBackground reads the bytes stored under
 * KEY_MAIN_FEEDS and decodes them into cachedResponse. onPostExecute then reads that same object
 * and, if it holds feeds, gives them to the fragment as a load of kind 0, together with the follow
 * info and the attach info.
 */
package com.tencent.oscar.module.feedlist;

import DALNELOR.stGetFeedListRsp;

import com.qq.taf.jce.JceInputStream;
import com.tencent.component.utils.Logger;
import com.tencent.oscar.base.async.BaseAsyncTask;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.cache.RawDataCache;

class DiskCacheLoadTask extends BaseAsyncTask<Void, Void, Void>
{
    final FeedListFragment fragment;
    /**
     * Starts as an empty response, so when nothing is cached under the key, onPostExecute finds no
     * feeds and leaves the fragment untouched.
     */
    stGetFeedListRsp cachedResponse = new stGetFeedListRsp();

    DiskCacheLoadTask(FeedListFragment feedlistfragment)
    {
        fragment = feedlistfragment;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            Logger.info(FeedListFragment.TAG, "load disk cache");
            byte[] bytes = RawDataCache.getInstance().get("KEY_MAIN_FEEDS");
            if (bytes != null)
                cachedResponse.readFrom(new JceInputStream(bytes));
        }
        catch (Exception e)
        {
            // A read or decode failure is only printed; onPostExecute still runs on whatever
            // cachedResponse holds.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        try
        {
            if (!ListUtils.isEmpty(cachedResponse.feeds))
            {
                // attachId is replaced only when there are cached feeds, so an empty cache does
                // not clear the fragment's paging value.
                fragment.attachId = cachedResponse.attach_info;
                fragment.onLoadSucceed(0, cachedResponse.feeds, cachedResponse.followinfo);
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
