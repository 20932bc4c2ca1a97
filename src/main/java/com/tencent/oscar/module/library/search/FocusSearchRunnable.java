/*
 * Runnable that asks its SearchActivity to focus the search view. SearchActivity hands it to post
 * while setting up the search view.
 */
package com.tencent.oscar.module.library.search;

/**
 * 让搜索框获取焦点。
 */
/* final package */final class FocusSearchRunnable implements Runnable {
    private final SearchActivity activity;

    private FocusSearchRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SearchActivity activity) {
        return new FocusSearchRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.focusSearchView();
    }
}
