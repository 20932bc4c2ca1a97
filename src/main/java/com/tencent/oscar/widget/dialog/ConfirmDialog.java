package com.tencent.oscar.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * A bottom sheet that asks to confirm one action: the action's button above a cancel button.
 */
public class ConfirmDialog extends ActionSheet {

    private Button contentButton;

    public ConfirmDialog(Context context, boolean showTitle) {
        super(context, showTitle);
    }

    /**
     * Sets the action to confirm. type is a button type of addButton (1 is the red warning look);
     * a second call changes the text and listener of the same button and keeps its look.
     */
    public Button setContent(String text, int type, View.OnClickListener listener) {
        if (contentButton == null) {
            contentButton = addButton(text, type, listener);
        } else {
            contentButton.setText(text);
            contentButton.setOnClickListener(listener);
        }
        return contentButton;
    }
}
