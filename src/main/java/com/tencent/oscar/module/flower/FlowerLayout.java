/*
 * Root layout for the flower dialog that closes the dialog on the back key, catching the key
 * before any input method sees it.
 */
package com.tencent.oscar.module.flower;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Layout for flower dialog. Auto dismiss dialog when back key pressed.
 */
public class FlowerLayout extends LinearLayout {

    /**
     * Must be set through setDialog before a back key arrives, since dispatchKeyEventPreIme
     * dismisses it without a null check.
     */
    private Dialog dialog;

    public FlowerLayout(Context context) {
        super(context);
    }

    public FlowerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Both the down and up back events are consumed here, so neither reaches the input method.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
