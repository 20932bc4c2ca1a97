/*
 * Click listener that forwards each click to its SearchActivity's onCloseClick, which finishes the
 * activity. It is built only through the static create factory.
 */
package com.tencent.oscar.module.library.search;

import android.view.View;

/* final package */final class CloseClickListener implements View.OnClickListener {

    private final SearchActivity activity;

    private CloseClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SearchActivity activity) {
        return new CloseClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onCloseClick(v);
    }
}
