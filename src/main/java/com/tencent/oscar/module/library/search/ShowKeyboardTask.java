/*
 * Timer task that opens the soft keyboard for its SearchFeedBackActivity's feedback input. The
 * activity schedules it once, 500 ms after onCreate, and cancels the timer on destroy.
 */
package com.tencent.oscar.module.library.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final SearchFeedBackActivity activity;

    ShowKeyboardTask(SearchFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.feedbackInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(activity.feedbackInput, 0);
    }
}
