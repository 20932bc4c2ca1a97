/*
 * Click handler for a FollowButton. When the button has a non-empty user id, it starts the follow
 * animation and queues an unfollow request if the user is followed, or a follow request otherwise.
 * The wrapped listener, if any, is then called even when there is no user id.
 */
package com.tencent.oscar.widget;

import android.text.TextUtils;
import android.view.View;

import com.tencent.oscar.module.chat.UserApi;

class FollowButtonClickListener implements View.OnClickListener
{
    final FollowButton button;
    final View.OnClickListener listener;
    
    FollowButtonClickListener(FollowButton button1, View.OnClickListener listener1)
    {
        this.button = button1;
        this.listener = listener1;
    }
    
    public void onClick(View v)
    {
        if (!TextUtils.isEmpty(button.userId))
        {
            button.followAnimator.start();
            if (button.isFollowed)
            {
                button.pendingRequests.add(UserApi.unfollow(button.userId));
            }
            else
            {
                button.pendingRequests.add(UserApi.follow(button.userId));
            }
        }
        if (listener != null)
        {
            listener.onClick(v);
        }
    }
}
