package com.tencent.oscar.widget.dialog;

import android.content.Context;
import android.view.Window;

/**
 * A plain dialog whose content the caller sets: guide pages, merge animations, loading screens.
 */
public class GuidePagesDialog extends BaseDialog {

    public GuidePagesDialog(Context context) {
        this(context, 0);
    }

    public GuidePagesDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
