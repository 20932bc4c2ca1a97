package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FollowResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * The follow button of a profile. A tap sends follow or unfollow for the person; the button
 * shows the new state once the server has answered.
 */
public class FollowButtonNew extends TextView
{
    private static final String TAG = "FollowButtonNew";
    static final String TEXT_FOLLOW = "关注";
    static final String TEXT_FOLLOWED = "已关注";
    String userId;
    boolean isFollowed;
    /**
     * Ids of the follow requests sent and not answered yet.
     */
    final Set<Long> pendingRequests = new HashSet<>();
    private final GradientDrawable background = new GradientDrawable();

    public FollowButtonNew(Context context)
    {
        this(context, null);
    }

    public FollowButtonNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 4, padding, padding / 4);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        background.setCornerRadius(padding);
        setBackground(background);
        super.setOnClickListener(new FollowButtonNewClickListener(this, null));
        updateState();
    }

    public void setPersonId(String personId)
    {
        if (!TextUtils.equals(this.userId, personId))
        {
            pendingRequests.clear();
        }
        this.userId = personId;
    }

    public String getPersonId()
    {
        return userId;
    }

    public void setIsFollowed(boolean followed)
    {
        this.isFollowed = followed;
        updateState();
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }

    /**
     * The listener runs after the follow request is sent.
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        super.setOnClickListener(new FollowButtonNewClickListener(this, l));
    }

    private void updateState()
    {
        setText(isFollowed ? TEXT_FOLLOWED : TEXT_FOLLOW);
        setSelected(isFollowed);
        setTextColor(isFollowed ? 0xB3FFFFFF : Color.WHITE);
        background.setColor(isFollowed ? 0x33FFFFFF : 0xFFFF4E5E);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!ThreadPoolManager.getDefaultEventBus().isRegistered(this))
        {
            ThreadPoolManager.getDefaultEventBus().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * A follow result for this person, from this button or elsewhere, sets the state; a failed
     * request of this button leaves the state as it was.
     */
    public void onEventMainThread(FollowResponse event)
    {
        boolean mine = pendingRequests.remove(event.requestId);
        if (!mine && (TextUtils.isEmpty(userId) || !userId.equals(event.tag)))
        {
            return;
        }
        if (event.isSuccess && event.response != null)
        {
            setIsFollowed(event.response == 1);
        }
        else if (mine)
        {
            Logger.w(TAG, "follow request failed for " + userId);
        }
    }
}
