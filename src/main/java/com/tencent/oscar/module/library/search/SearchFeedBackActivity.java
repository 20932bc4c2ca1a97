/*
 * Feedback screen opened from the empty-result view. On submit, the text is stripped of
 * punctuation and trimmed, rejected if empty or too long, and otherwise sent through
 * searchHotWords under a loading dialog. The reply comes back as a HotWordsEvent, which hides the
 * dialog and either shows an error or returns RESULT_OK and closes. A timer opens the keyboard
 * shortly after creation and is cancelled on destroy.
 */
package com.tencent.oscar.module.library.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.library.event.HotWordsEvent;
import com.tencent.oscar.utils.SearchUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import java.util.Timer;

public class SearchFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    /**
     * Package-visible so that ShowKeyboardTask can reach the input.
     */
    EditText feedbackInput;
    private TextView submitButton;
    private LoadingDialog progressDialog;
    private Timer keyboardTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_feedback);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        feedbackInput = (EditText) findViewById(R.id.text_submit);
        submitButton = (TextView) findViewById(R.id.btn_submit);

        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        keyboardTimer = new Timer();
        // Runs once, after 500 ms, on the timer's own thread, to open the keyboard for the input.
        keyboardTimer.schedule(new ShowKeyboardTask(this), 500);
        // Registered from onCreate until onDestroy, so a reply that arrives while stopped is still
        // received here.
        ThreadPoolManager.getDefaultEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops a pending keyboard task if the screen closes before the delay ends.
        keyboardTimer.cancel();
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_submit:
                String inputString = feedbackInput.getText().toString();
                // Punctuation is removed before trimming, so input made only of punctuation and
                // spaces counts as empty.
                inputString = SearchUtils.stripPunctuation(inputString);
                inputString = inputString.trim();
                if (TextUtils.isEmpty(inputString)) {
                    Toast.makeText(this, getString(R.string.hint_feedback_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The length is checked after cleaning: 254 characters pass, and 255 or more are
                // refused.
                if (inputString.length() >= 255) {
                    Toast.makeText(this, getString(R.string.error_text_too_long), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The non-cancelable dialog stays up until a HotWordsEvent arrives and hides it.
                showProgressbar();
                LifePlayApplication.getSearchBusiness().searchHotWords(inputString);
                break;
        }
    }

    /**
     * Handles the reply to the feedback sent through searchHotWords. Codes -1, -2 and -4 show a generic submit error, -3 a
     * too-quickly error, and any other code counts as success.
     */
    public void onEventMainThread(HotWordsEvent event) {
        hideProgressbar();
        // A failed event shows a network error and returns before any code is read.
        if (!event.success) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (event.code) {
            case -1:
            case -2:
            case -4:
                Toast.makeText(this, getString(R.string.submit_error), Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(this, getString(R.string.submit_too_quickly_error), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.submit_succeed), Toast.LENGTH_SHORT).show();
                // With RESULT_OK, the result reaches EmptyResultFragment's onActivityResult under
                // request code 0.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Created lazily, once, and not cancelable; the isShowing check keeps repeated submits from
     * showing it again.
     */
    public void showProgressbar() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
