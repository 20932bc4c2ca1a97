/*
 * Dialog whose show() does nothing when its context is an Activity that is finishing. The context
 * is held weakly, so if it has been collected or is not an Activity, the dialog is shown.
 */
package com.tencent.oscar.base.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class SafeDialog
        extends Dialog {
    protected WeakReference<Context> contextRef;

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.contextRef = new WeakReference<>(context);
    }

    public boolean isActivityFinishing() {
        Context context = this.contextRef.get();
        return ((context instanceof Activity)) && (((Activity) context).isFinishing());
    }

    @Override
    public void show() {
        if (!isActivityFinishing())
            super.show();
    }
}
