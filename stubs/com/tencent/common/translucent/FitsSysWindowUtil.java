// Stand-in for the common library's translucent status bar helper: the status bar height of the
// activity's window.
package com.tencent.common.translucent;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;

public final class FitsSysWindowUtil {
    private FitsSysWindowUtil() {
    }

    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
