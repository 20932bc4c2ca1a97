/*
 * Click handler for a FollowImageView: with a non-empty user id it starts the follow animation and
 * queues a follow or unfollow request based on isFollowed, then calls the wrapped listener.
 */
package com.tencent.oscar.widget;

import android.text.TextUtils;
import android.view.View;

import com.tencent.oscar.module.chat.UserApi;

class FollowImageClickListener implements View.OnClickListener
{
    final FollowImageView view;
    final View.OnClickListener listener;
    
    FollowImageClickListener(FollowImageView view1, View.OnClickListener listener1)
    {
        this.view = view1;
        this.listener = listener1;
    }
    
    public void onClick(View v)
    {
        if (!TextUtils.isEmpty(view.userId))
        {
            view.followAnimator.start();
            if (view.isFollowed)
            {
                view.pendingRequests.add(UserApi.unfollow(view.userId));
            }
            else
            {
                view.pendingRequests.add(UserApi.follow(view.userId));
            }
        }
        // Tags the clicked view with the inverse of isFollowed as a Boolean before the wrapped
        // listener runs; this happens even when there is no user id.
        v.setTag(!view.isFollowed);
        if (listener != null)
        {
            listener.onClick(v);
        }
    }
}
