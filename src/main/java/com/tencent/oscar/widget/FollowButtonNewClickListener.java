/*
 * Click handler for FollowButtonNew that, given a non-empty user id, adds an unfollow request if
 * the user is followed or a follow request otherwise to the button's pending requests, without
 * starting any animation. The wrapped listener, if set, is called in every case, even with no user
 * id.
 */
package com.tencent.oscar.widget;

import android.text.TextUtils;
import android.view.View;

import com.tencent.oscar.module.chat.UserApi;

class FollowButtonNewClickListener implements View.OnClickListener
{
    final FollowButtonNew button;
    final View.OnClickListener listener;
    
    FollowButtonNewClickListener(FollowButtonNew button1, View.OnClickListener listener1)
    {
        this.button = button1;
        this.listener = listener1;
    }
    
    public void onClick(View v)
    {
        if (!TextUtils.isEmpty(button.userId))
        {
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
