/*
 * Handles the back key on the comment input dialog: if the emoji panel is showing it is hidden,
 * otherwise the soft keyboard is hidden.
 */
package com.tencent.oscar.module.main.profile;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * KeyListener for comment dialog, press back to hide current panels
 *
 */
class CommentDialogKeyListener implements DialogInterface.OnKeyListener {

    final CommentInputDialog dialog;

    CommentDialogKeyListener(CommentInputDialog parent) {
        this.dialog = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean interpret = keyCode == KeyEvent.KEYCODE_BACK;
        if (interpret) {
            if (dialog.emoPanel.getVisibility() == View.VISIBLE) {
                dialog.hideEmotionPanel();
            } else {
                dialog.hideKeyboard();
            }
        }
        // True consumes back, so back never cancels the dialog; other keys fall through to normal
        // handling.
        return interpret;
    }
}
