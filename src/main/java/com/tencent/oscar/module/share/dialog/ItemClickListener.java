/*
 * Callback for a tap on a list item, giving its position.
 */
package com.tencent.oscar.module.share.dialog;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
