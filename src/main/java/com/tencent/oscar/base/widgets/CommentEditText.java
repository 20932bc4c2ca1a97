/*
 * When the back key is released before the IME handles it and the input method is active, hands an
 * InputBackRunnable to UiThreadUtils.postDelayed with a 50 ms delay. That runnable calls the
 * listener if one is set when it runs.
 */
package com.tencent.oscar.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.component.utils.UiThreadUtils;

/**
 * EditText that tells an InputBackListener when KEYCODE_BACK is released while the input method
 * is active.
 */
public class CommentEditText extends EditText
{

    /**
     * Package-private so that InputBackRunnable can read it; null means no one is told.
     */
    InputBackListener inputBackListener;

    public CommentEditText(Context context)
    {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        // Only ACTION_UP is matched, so one notification goes out per press. The event still goes
        // to the superclass, so the IME can handle it as usual.
        if ((getContext() != null) && (((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            UiThreadUtils.postDelayed(new InputBackRunnable(this), 50L);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnInputBackListener(InputBackListener listener)
    {
        this.inputBackListener = listener;
    }
}
