/*
 * Lets the keyboard's send or done key submit the message: either action passes the box's current
 * text to its callback and reports the action handled, and other actions fall through.
 */
package com.tencent.oscar.module.message.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final ChatBoxFragment owner;

    EditorActionListener(ChatBoxFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE: {
                handled = true;
                // With no callback set, the key is still consumed.
                if (owner.callback != null) {
                    owner.callback.onSend(owner.getInputText());
                }
                break;
            }
            default:
                break;
        }
        return handled;
    }
}
