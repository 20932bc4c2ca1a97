/*
 * Sends the back key to GuideHolder.dismiss. Returning false leaves the event unconsumed, and both
 * the press and the release reach this listener, so each posts a fade.
 */
package com.tencent.oscar.module.guide;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class GuideKeyListener implements DialogInterface.OnKeyListener {
    final GuideHolder holder;

    GuideKeyListener(GuideHolder holder) {
        this.holder = holder;
    }

    public boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_BACK) {
            holder.dismiss();
        }

        return false;
    }
}
