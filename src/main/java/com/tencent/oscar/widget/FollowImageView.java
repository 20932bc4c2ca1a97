package com.tencent.oscar.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FollowResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * The follow icon of a user list row: a plus while not followed and a check once followed, in
 * light or dark colours. A tap sends follow or unfollow; the icon changes once the server has
 * answered.
 */
public class FollowImageView extends ImageView
{
    private static final String TAG = "FollowImageView";
    String userId;
    boolean isFollowed;
    boolean lightTheme;
    final Set<Long> pendingRequests = new HashSet<>();
    final ValueAnimator followAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int defaultWidth;
    private final int defaultHeight;

    public FollowImageView(Context context)
    {
        this(context, null);
    }

    public FollowImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        defaultWidth = (int) (56 * density);
        defaultHeight = (int) (28 * density);
        followAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 0.85f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0.85f, 1f));
        followAnimator.setDuration(200);
        followAnimator.addUpdateListener(new FollowImageAnimationListener(this));
        super.setOnClickListener(new FollowImageClickListener(this, null));
    }

    public void setPersonId(String personId)
    {
        if (!TextUtils.equals(this.userId, personId))
        {
            pendingRequests.clear();
        }
        this.userId = personId;
    }

    public void setFollowState(boolean followed, boolean lightTheme)
    {
        this.isFollowed = followed;
        this.lightTheme = lightTheme;
        setSelected(followed);
        invalidate();
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }

    /**
     * The listener runs after the follow request is sent; the view's tag then holds the state the
     * tap asked for, as a Boolean.
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        super.setOnClickListener(new FollowImageClickListener(this, l));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (getDrawable() != null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (getDrawable() != null)
        {
            super.onDraw(canvas);
            return;
        }
        // The badge keeps its own size at the centre, whatever room the layout gives.
        float w = Math.min(getWidth(), defaultWidth);
        float h = Math.min(getHeight(), defaultHeight);
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        rect.set(left, top, left + w, top + h);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        int accent = 0xFFFF4E5E;
        int muted = lightTheme ? 0x99FFFFFF : 0xFF999999;
        if (isFollowed)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(muted);
            rect.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
            // A check mark.
            float cx = rect.centerX();
            float cy = rect.centerY();
            float s = h / 5;
            canvas.drawLine(cx - s, cy, cx - s / 3, cy + s * 2 / 3, paint);
            canvas.drawLine(cx - s / 3, cy + s * 2 / 3, cx + s, cy - s * 2 / 3, paint);
        }
        else
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(accent);
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
            // A plus.
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(stroke);
            float cx = rect.centerX();
            float cy = rect.centerY();
            float s = h / 5;
            canvas.drawLine(cx - s, cy, cx + s, cy, paint);
            canvas.drawLine(cx, cy - s, cx, cy + s, paint);
        }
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
     * A follow result for this person, from this view or elsewhere, sets the state; a failed
     * request of this view leaves the state as it was.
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
            setFollowState(event.response == 1, lightTheme);
        }
        else if (mine)
        {
            Logger.w(TAG, "follow request failed for " + userId);
        }
    }
}
