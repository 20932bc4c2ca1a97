package com.tencent.oscar.module.feedlist;

import com.tencent.component.utils.Logger;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.response.feed.GetFeedListResponse;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles one feed-list response for the load kind in action. Only kinds 0 and 2 write the disk
 * cache.
 */
class FeedLoadCallback
    implements Callback<GetFeedListResponse>
{
    final FeedListFragment fragment;
    final int action;

    FeedLoadCallback(FeedListFragment feedlistfragment, int i)
    {
        fragment = feedlistfragment;
        action = i;
    }

    @Override
    public void accept(GetFeedListResponse getfeedlistresponse)
    {
        // The refresh spinner stops for every response, even a stale one.
        fragment.feedListLayout.setRefreshing(false);
        // A response whose requestId is not the latest load is dropped, and loading stays set, so
        // an older reply cannot overwrite newer data.
        if (fragment.lastLoadId == getfeedlistresponse.requestId)
        {
            fragment.loading = false;
            // A null response body ends here with no toast, and attach info and the footer stay
            // unchanged.
            if (getfeedlistresponse.response != null)
            {
                fragment.attachId = getfeedlistresponse.response.attach_info;
                fragment.hasMore = !getfeedlistresponse.response.is_finished;
                // The paging state and the footer follow is_finished even when isSuccess is false.
                if (!fragment.hasMore)
                    fragment.feedListLayout.getAdapter().setLoadFinished();
                if (getfeedlistresponse.isSuccess)
                {
                    // Null feeds or followinfo become empty collections, so onLoadSucceed never
                    // receives null.
                    fragment.onLoadSucceed(action, getfeedlistresponse.response.feeds == null ? new ArrayList() : getfeedlistresponse.response.feeds,
                            getfeedlistresponse.response.followinfo == null ? new HashMap() : getfeedlistresponse.response.followinfo);
                    // Keep the raw response on disk so DiskCacheLoadTask can restore it
                    if ((action == 0 || action == 2) && !ListUtils.isEmpty(getfeedlistresponse.response.feeds))
                        RawDataCache.getInstance().put("KEY_MAIN_FEEDS", getfeedlistresponse.response.toByteArray());
                }
                else
                {
                    Logger.info(FeedListFragment.TAG, "feeds load failed");
                    if (!DeviceUtils.isNetworkAvailable(fragment.getActivity()))
                        ToastUtils.show(fragment.getActivity(), R.string.network_error);
                    else
                        ToastUtils.show(fragment.getActivity(), R.string.data_error);
                }
            }
        }
    }
}
