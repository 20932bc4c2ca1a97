/*
 * Sends a done-button click to GuideHolder.dismiss, which fades the guide out rather than closing
 * it at once.
 */
package com.tencent.oscar.module.guide;

import android.view.View;

final class DoneButtonListener implements View.OnClickListener {
    final GuideHolder holder;

    DoneButtonListener(GuideHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        holder.dismiss();
    }
}
