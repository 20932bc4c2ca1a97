/*
 * Handles the answer to one personal-page request for the feed grid and remembers which load type
 * started it. Answers whose request id differs from the fragment's latest are ignored. A matching
 * answer clears the requesting flag, caches first pages, and stores the cursor and the finished
 * flag. It then passes the feeds, and a user built from the response, to applyFeeds, or sends
 * failures to handleLoadError.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.request.event.PersonalPageResponse;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;

class FeedRequestCallback implements Callback<PersonalPageResponse> {
    final ProfileFeedGridFragment fragment;
    final int requestType;

    FeedRequestCallback(ProfileFeedGridFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void accept(PersonalPageResponse event) {
        if (fragment.requestId == event.requestId) {
            fragment.requesting = false;
            if (event.response == null) {
                fragment.handleLoadError(event);
            } else {
                // Only initial and refresh loads (types 0 and 2) that return feeds overwrite the
                // cache that loadFeeds reads for type 0; next-page answers never do.
                if ((requestType == 0 || requestType == 2) && !CollectionUtils.isEmpty(event.response.feeds)) {
                    RawDataCache.getInstance().put(String.format("KEY_PROFILE_FEED_GIRD_PREFIX_%d_%s", fragment.feedType, fragment.user.id), (event.response).toByteArray());
                }

                fragment.attachInfo = event.response.attach_info;
                Logger.debug("FeedGridFragment", "mFeedRequestAttachInfo: " + fragment.attachInfo);
                fragment.isFinished = event.response.is_finished;
                if (event.isSuccess) {
                    User u = new User();
                    u.setValues(event.response);
                    fragment.applyFeeds(requestType, event.response.feeds == null ? new ArrayList() : event.response.feeds, u);
                } else {
                    fragment.handleLoadError(event);
                }
            }

        }
    }
}
