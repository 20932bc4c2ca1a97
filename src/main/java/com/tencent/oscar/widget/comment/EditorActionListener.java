/*
 * Sends the comment when the keyboard's Send or Done action fires on the input field, calling the
 * fragment's sendListener if one is set.
 */
package com.tencent.oscar.widget.comment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final CommentPostBoxFragment fragment;

    EditorActionListener(CommentPostBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                if (fragment.sendListener != null) {
                    fragment.sendListener.onCommentSend();
                }
                // Send and Done are reported as consumed even with no listener; every other action
                // returns false and falls through to default handling.
                consumed = true;
                break;
        }
        return consumed;
    }
}
