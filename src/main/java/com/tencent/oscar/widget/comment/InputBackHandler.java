/*
 * Closes the fragment's emoticon popup when the comment input reports a back event. Instances come
 * only from create, which returns the handler typed as InputBackListener.
 */
package com.tencent.oscar.widget.comment;

import android.view.View;

import com.tencent.oscar.base.widgets.InputBackListener;

final class InputBackHandler implements InputBackListener {
    private final CommentPostBoxFragment fragment;

    private InputBackHandler(CommentPostBoxFragment fragment) {
        this.fragment = fragment;
    }

    public static InputBackListener create(CommentPostBoxFragment fragment) {
        return new InputBackHandler(fragment);
    }

    @Override
    public void onInputBack(View v) {
        fragment.hideEmoPopup(v);
    }
}
