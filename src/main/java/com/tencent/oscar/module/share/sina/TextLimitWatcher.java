/*
 * Caps the Weibo edit text at 100 characters and keeps the remaining-count label current after
 * every change.
 */
package com.tencent.oscar.module.share.sina;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class TextLimitWatcher implements TextWatcher {
    final ShareSinaActivity activity;

    TextLimitWatcher(ShareSinaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: a paste that reaches 105 characters with the cursor at 105 leaves the first 100
        // characters and moves the cursor to 100. setText calls this method again with length 100,
        // which skips the cut.
        if (s.length() > 100) {
            int selectionEnd = Selection.getSelectionEnd(s);
            String str = s.toString().substring(0, 100);
            activity.editText.setText(str);
            // setText replaces the content, so the new Editable is fetched before the cursor is
            // placed.
            s = activity.editText.getText();
            Selection.setSelection(s, selectionEnd > s.length() ? s.length() : selectionEnd);
        }
        int remainingWords = 100 - s.length();
        if (remainingWords < 0) remainingWords = 0;
        activity.leftWordsText.setText(String.valueOf(remainingWords));
    }
}
