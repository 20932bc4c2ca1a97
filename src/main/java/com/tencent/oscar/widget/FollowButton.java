package com.tencent.oscar.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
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
 * A follow button that bounces when tapped. A tap sends follow or unfollow for the person; the
 * button shows the new state once the server has answered.
 */
public class FollowButton extends TextView
{
    private static final String TAG = "FollowButton";
    String userId;
    boolean isFollowed;
    final Set<Long> pendingRequests = new HashSet<>();
    final ValueAnimator followAnimator;
    private final GradientDrawable background = new GradientDrawable();

    public FollowButton(Context context)
    {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding / 4, padding, padding / 4);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(padding);
        setBackground(background);
        followAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 0.85f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0.85f, 1f));
        followAnimator.setDuration(200);
        followAnimator.addUpdateListener(new FollowButtonAnimationListener(this));
        super.setOnClickListener(new FollowButtonClickListener(this, null));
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

    public void setIsFollowed(boolean followed)
    {
        this.isFollowed = followed;
        updateState();
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        super.setOnClickListener(new FollowButtonClickListener(this, l));
    }

    private void updateState()
    {
        setText(isFollowed ? FollowButtonNew.TEXT_FOLLOWED : FollowButtonNew.TEXT_FOLLOW);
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
