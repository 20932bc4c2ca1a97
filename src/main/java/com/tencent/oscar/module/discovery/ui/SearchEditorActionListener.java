/*
 * Starts a user search when the keyboard's search action fires on UserSearchActivity's searchEdit.
 * Returning true for that action stops further handling of it; any other action id returns false
 * and is left to the default handling.
 */
package com.tencent.oscar.module.discovery.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final UserSearchActivity activity;

    SearchEditorActionListener(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handeled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable input = activity.searchEdit.getText();
            if (!TextUtils.isEmpty(input)) {
                // A new search clears searchAttachInfo before sending. Empty input sends nothing
                // and leaves the keyboard open, but still consumes the action.
                activity.searchAttachInfo = "";
                // false asks for a fresh result set rather than a further page of the previous
                // one.
                activity.search(input.toString(), false);
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the edit field's window token, so the keyboard opened for that field is the
                // one closed.
                manager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            }
            handeled = true;
        }
        return handeled;
    }
}
