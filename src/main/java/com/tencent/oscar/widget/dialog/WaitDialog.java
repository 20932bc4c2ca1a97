package com.tencent.oscar.widget.dialog;

import android.content.Context;

import com.tencent.oscar.R;

/**
 * A full-screen dialog shown while the user waits for work to finish. The user cannot cancel it;
 * its owner dismisses it.
 */
public class WaitDialog extends BaseDialog {

    public WaitDialog(Context context) {
        this(context, R.style.FullScreenDialog);
    }

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
