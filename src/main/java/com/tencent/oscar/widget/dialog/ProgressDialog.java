package com.tencent.oscar.widget.dialog;

import android.content.Context;

/**
 * The spinner dialog shown while a video is being processed; it shows no message unless one is
 * set.
 */
public class ProgressDialog extends BaseProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        setMessageVisible(false);
    }
}
