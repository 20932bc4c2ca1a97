/*
 * Routes a hot-word row click to HotWordAdapter.onWordClick; because the constructor is private,
 * instances come only from the static create factory.
 */
package com.tencent.oscar.module.library.ui;

import android.view.View;

final class HotWordClickListener implements View.OnClickListener {
    private final HotWordAdapter adapter;

    public static View.OnClickListener create(HotWordAdapter adapter) {
        return new HotWordClickListener(adapter);
    }

    private HotWordClickListener(HotWordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.onWordClick(view);
    }
}
