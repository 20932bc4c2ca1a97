package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.tencent.oscar.base.utils.Logger;

/**
 * Counts seconds down before recording, showing each remaining second large in the middle. When
 * the count reaches 0 the view hides and the finished listener is called; a cancelled count calls
 * nothing.
 */
public class CountDownView extends TextView {
    private static final String TAG = "CountDownView";
    private static final int MSG_TICK = 1;
    private static final long TICK_MS = 1000L;

    int remainingSeconds;
    private boolean counting;
    private boolean playSound;
    private boolean animate;
    private OnCountDownFinishedListener finishedListener;
    private final CountDownHandler handler;
    private ToneGenerator toneGenerator;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new CountDownHandler(this);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        setShadowLayer(4, 0, 2, 0x66000000);
        setVisibility(View.GONE);
    }

    public void setCountDownFinishedListener(OnCountDownFinishedListener listener) {
        this.finishedListener = listener;
    }

    public void startCountDown(int seconds, boolean animate) {
        startCountDownWithSound(seconds, animate, true);
    }

    public void start(int seconds, boolean animate) {
        startCountDown(seconds, animate);
    }

    /**
     * A count of 0 or less finishes at once. Restarting while counting starts over.
     */
    public void startCountDownWithSound(int seconds, boolean animate, boolean playSound) {
        Logger.d(TAG, "startCountDown " + seconds + ", sound = " + playSound);
        handler.removeMessages(MSG_TICK);
        this.animate = animate;
        this.playSound = playSound;
        counting = true;
        setVisibility(View.VISIBLE);
        tick(seconds);
    }

    /** Called each second with the seconds left. */
    void tick(int seconds) {
        if (!counting) {
            return;
        }
        remainingSeconds = seconds;
        if (seconds <= 0) {
            counting = false;
            setVisibility(View.GONE);
            releaseTone();
            if (finishedListener != null) {
                finishedListener.onCountDownFinished();
            }
            return;
        }
        setText(String.valueOf(seconds));
        if (animate) {
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
            set.addAnimation(new AlphaAnimation(1.0f, 0.2f));
            set.setDuration(TICK_MS - 100);
            startAnimation(set);
        }
        if (playSound) {
            beep();
        }
        handler.sendEmptyMessageDelayed(MSG_TICK, TICK_MS);
    }

    public void cancelCountDown() {
        if (!counting) {
            return;
        }
        counting = false;
        handler.removeMessages(MSG_TICK);
        clearAnimation();
        setVisibility(View.GONE);
        releaseTone();
    }

    public void cancel() {
        cancelCountDown();
    }

    public boolean isCounting() {
        return counting;
    }

    private void beep() {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            Logger.w(TAG, "beep failed: " + e);
        }
    }

    private void releaseTone() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }
}
