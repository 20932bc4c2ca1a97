/*
 * Holds the state of one guide dialog, its dialog and root view, which the fade-out classes read
 * and clear. dismiss posts FadeOutRunnable to the main looper, so it may be called from any
 * thread. It does nothing once the dialog has been nulled, but each call made before that posts
 * another fade.
 */
package com.tencent.oscar.module.guide;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.widget.dialog.GuidePagesDialog;

public class GuideHolder {
    GuidePagesDialog dialog;
    View view;

    public GuideHolder(GuidePagesDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                // 在主线程执行淡出动画并关闭弹窗
                handler.post(new FadeOutRunnable(this));
            } catch (Exception e) {
                AppLogger.printException(e);
            }

        }
    }
}
