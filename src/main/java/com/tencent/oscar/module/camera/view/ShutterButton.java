/*
 * Shutter image view that turns touches into ShutterListener calls. A touch-down while disabled
 * calls onShutterReleased, becoming pressed calls onShutterEnabledChanged(true) at once, releasing
 * posts a ShutterPressRunnable, and a click calls onShutterPressed. onShutterReleased and
 * onShutterPressed also need the view to be visible.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.oscar.base.utils.Logger;

/**
 * 快门类
 */
public class ShutterButton extends ImageView {
    private static final String TAG = ShutterButton.class.getSimpleName();
    private boolean pressed;
    private ShutterListener listener;
    private boolean touchEnabled = true;

    public ShutterButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 设置快门监听事件
     */
    public void setOnShutterButtonListener(ShutterListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        // With touchEnabled false, the event is neither handled nor dispatched, so no press state
        // or click follows.
        if (touchEnabled) {
            Logger.d(TAG, "[dispatchTouchEvent] m = " + m);

            if (m != null && m.getAction() == MotionEvent.ACTION_DOWN) {
                if (!ShutterButton.this.isEnabled()) {
                    if (listener != null) {
                        if (getVisibility() == View.VISIBLE) {
                            listener.onShutterReleased();
                        }
                    }
                }
            }

            return super.dispatchTouchEvent(m);
        }

        return false;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean nowPressed = this.isPressed();
        // Only changes in press state count; other drawable state updates fire nothing.
        if(nowPressed != pressed) {
            if(!nowPressed) { // 抬手
                // Posting defers release handling to the view's message queue until the current
                // event finishes, while a press is reported immediately.
                this.post(new ShutterPressRunnable(this, nowPressed));
            } else { // 按下
                notifyPressed(nowPressed);
            }
            pressed = nowPressed;
        }
    }

    final void notifyPressed(boolean pressed) {
        if(listener != null) {
            listener.onShutterEnabledChanged(pressed);
        }
    }

    @Override
    public boolean performClick() {
        // The click runs its normal handling first, and the listener hears about it afterwards.
        boolean result = super.performClick();
        if(listener != null && getVisibility() == View.VISIBLE) {
            listener.onShutterPressed();
        }
        return result;
    }
}
