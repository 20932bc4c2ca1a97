/*
 * Click handler for the comment screen's back view, made by a static factory; each click calls the
 * activity's onBackClicked, which finishes it with the bottom-out animation.
 */
package com.tencent.oscar.module.comment;

import android.view.View;

final class CommentBackClickListener implements View.OnClickListener {

    private final CommentActivity activity;

    private CommentBackClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(CommentActivity activity) {
        return new CommentBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
