/*
 * Turns the keyboard's send and done actions in the comment field into a submit of the field's
 * current text to the dialog's TextSubmitListener.
 */
package com.tencent.oscar.module.main.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 键盘事件监听器
 *
 */
class CommentEditorActionListener implements TextView.OnEditorActionListener {

    final CommentInputDialog dialog;

    CommentEditorActionListener(CommentInputDialog parent) {
        dialog = parent;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean intercept;
        switch (i) {
        case EditorInfo.IME_ACTION_SEND:
        case EditorInfo.IME_ACTION_DONE:
            // With no listener the action is still consumed and nothing happens; other actions
            // return false and get default editor handling.
            if (dialog.listener != null) {
                dialog.listener.onTextSubmitted(dialog.getInputText());
            }
            intercept = true;
            break;
        default:
            intercept = false;
        }
        return intercept;
    }
}
