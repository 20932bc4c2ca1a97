package com.tencent.oscar.widget.dialog;

import android.content.Context;

import com.tencent.oscar.base.widgets.SafeDialog;

/**
 * The base of the app's own dialogs: it is not shown while its activity is finishing, and a
 * dismiss after the window is gone is ignored.
 */
public class BaseDialog extends SafeDialog {

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed along with its activity.
        }
    }
}
