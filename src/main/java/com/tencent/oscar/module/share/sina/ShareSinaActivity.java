/*
 * Full-screen editor for posting to Sina Weibo. It reads the content, suffix and cover URL from
 * intent extras and shows the content in an edit box limited to 100 characters, with a remaining
 * count. Setup runs in this order: views, extras, authorisation, listeners, then the initial text.
 * Authorisation reuses a cached token when that token is still valid; otherwise it starts SSO
 * after 300 ms. Sending joins the edited text and the suffix and posts either with the cover image
 * URL or as plain text, and SinaAuthListener finishes the activity when the request completes or
 * fails.
 */
package com.tencent.oscar.module.share.sina;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.component.utils.UiThreadUtils;
import com.tencent.component.utils.NetworkUtils;
import com.tencent.component.utils.ToastUtils;
import com.tencent.component.widget.ExtendEditText;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.utils.DialogFactory;

public class ShareSinaActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_COVER_URL = "ShareSinaActivity_key_cover_url";
    public static final String KEY_CONTENT = "ShareSinaActivity_key_content";
    /**
     * Both passed to AuthInfo along with the app key when SSO is set up.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    public static final String KEY_SUFFIX = "ShareSinaActivity_key_suffix";

    /**
     * Package-visible so SendClickListener can disable it after a send starts.
     */
    TextView submitButton;
    public static final String KEY_REPORT_OP2 = "ShareSinaActivity_key_report_op2";
    public static final String KEY_REPORT_STR1 = "ShareSinaActivity_key_report_str1";
    public static final String KEY_REPORT_STR2 = "ShareSinaActivity_key_report_str2";
    public static final String KEY_REPORT_STR3 = "ShareSinaActivity_key_report_str3";
    /**
     * Read by TextLimitWatcher to cut the text and update the count.
     */
    ExtendEditText editText;
    TextView leftWordsText;
    /**
     * Stays null until a valid cached token exists, and sendShare returns false while it is null.
     */
    com.sina.weibo.sdk.openapi.StatusesAPI shareApi;
    private String coverUrl;
    /**
     * Default to empty so fillContent and joinContent work when no extras arrive.
     */
    private String content = "";
    private String suffix = "";

    /**
     * Each defaults to empty when its extra is missing.
     */
    private String reportOp2;
    private String reportStr1;
    private String reportStr2;
    private String reportStr3;


    private View mainContainer;
    private View bgContainer;
    private AlertDialog loadingDialog;
    private com.sina.weibo.sdk.auth.AuthInfo authInfo;
    com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;
    /**
     * Used by SsoAuthRunnable, RetrySendRunnable and onActivityResult.
     */
    com.sina.weibo.sdk.auth.sso.SsoHandler ssoAuth;

    /**
     * Set by SinaAuthListener when the post request ends.
     */
    boolean shared = false;

    private int remainingWords = 100;
    private int requestCode = -1;
    /**
     * One listener serves both post calls.
     */
    private com.sina.weibo.sdk.net.RequestListener requestListener = new SinaAuthListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sina_share);

        // Views must exist before listeners and text are set. Extras are read before fillContent
        // so the passed content is shown.
        initViews();
        readIntentExtras();
        initSinaAuth();
        bindListeners();
        fillContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a fresh runnable, so the keyboard opens one second after the screen
        // returns.
        UiThreadUtils.postDelayed(new FocusInputRunnable(this), 1000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loading dialog from staying up while the activity is no longer visible.
        dismissDialog(loadingDialog);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo SSO returns its result through this activity, so it must be handed to SsoHandler
        // for the authorize listener to run.
        ssoAuth.authorizeCallBack(requestCode, resultCode, data);
    }

    private void initSinaAuth() {
        authInfo = new com.sina.weibo.sdk.auth.AuthInfo(ShareSinaActivity.this,
                "YOUR_WEIBO_APP_KEY", REDIRECT_URL, SCOPE);
        ssoAuth = new com.sina.weibo.sdk.auth.sso.SsoHandler(ShareSinaActivity.this, authInfo);
        //检测是否已经有token信息缓存
        accessToken = SinaTokenStore.loadToken(ShareSinaActivity.this);
        // The token must be valid and its expiry, in milliseconds, must lie in the future. A token
        // loaded with nothing stored has an expiry of 0, fails this check, and sends the flow to
        // SSO.
        if (accessToken != null && accessToken.isSessionValid() && System.currentTimeMillis() < accessToken.getExpiresTime()) {
            shareApi = new com.sina.weibo.sdk.openapi.StatusesAPI(ShareSinaActivity.this, "YOUR_WEIBO_APP_KEY", accessToken);
        } else {
            UiThreadUtils.postDelayed(new SsoAuthRunnable(ShareSinaActivity.this), 300L);
        }
    }

    private void initViews() {
        findSubmitButton();
        findViews();
    }

    private void findSubmitButton() {
        submitButton = (TextView) findViewById(R.id.submit_btn);
    }

    private void findViews() {
        bgContainer = findViewById(R.id.bg_container);
        // main_container also gets this listener so taps on it are consumed and do not close the
        // page; only taps on the background finish it.
        bgContainer.setOnClickListener(this);
        mainContainer = findViewById(R.id.main_container);
        mainContainer.setOnClickListener(this);
        editText = (ExtendEditText) findViewById(R.id.edit_text);
        leftWordsText = (TextView) findViewById(R.id.left_words);
    }

    private void fillContent() {
        editText.setText(content);
        // bindListeners ran first, so setText above already passed through TextLimitWatcher.
        // Example: 30 characters shows 70; 120 characters is cut to 100 and shows 0.
        remainingWords = 100 - content.length();
        if (remainingWords < 0) remainingWords = 0;
        leftWordsText.setText(String.valueOf(remainingWords));
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new SendClickListener(this));
        editText.setOnClickListener(new EditClickListener(this));
        editText.addTextChangedListener(new TextLimitWatcher(this));
        editText.setOnFocusChangeListener(new FocusLossListener(this));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // getString gives null for a missing key, which is replaced with an empty string.
                this.content = extras.getString(KEY_CONTENT);
                if (this.content == null) {
                    this.content = "";
                }
                this.suffix = extras.getString(KEY_SUFFIX);
                if (this.suffix == null) {
                    this.suffix = "";
                }
                // May stay null, in which case sendShare posts text only.
                this.coverUrl = extras.getString(KEY_COVER_URL);

                this.reportOp2 = extras.getString(KEY_REPORT_OP2, "");
                this.reportStr1 = extras.getString(KEY_REPORT_STR1, "");
                this.reportStr2 = extras.getString(KEY_REPORT_STR2, "");
                this.reportStr3 = extras.getString(KEY_REPORT_STR3, "");
            }
        }
    }

    /**
     * Returns true once a request is issued, not when it succeeds; the outcome arrives through
     * requestListener. Example: text "hello" with suffix "#tag" posts "hello #tag".
     */
    final boolean sendShare() {
        if (shareApi != null) {
            String text = joinContent(editText.getText().toString(), this.suffix);
            if (coverUrl != null) {
                shareApi.uploadUrlText(text, coverUrl, null, null, null, requestListener);
            } else {
                shareApi.update(text, null, null, requestListener);
            }
            return true;
        }
        return false;
    }

    /**
     * A space is always inserted, so an empty suffix gives "hello ".
     */
    private String joinContent(String sub, String irem) {
        return new StringBuilder(sub).append(" ").append(irem).toString();
    }

    final void moveCursorToEnd() {
        try {
            // Any exception from setting the selection is ignored.
            this.editText.setSelection(this.editText.getText().length());
        } catch (Exception ignored) {

        }
    }

    final void showKeyboard() {
        // Focus comes first because the soft input is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    void showLoading(String message) {
        // No dialog appears while finishing; without a network a toast appears instead.
        if (!isFinishing()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, getString(R.string.network_error));
            } else {
                // Created once and reused for later calls; the user can cancel it.
                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.createProgressDialog(this);
                    loadingDialog.setCancelable(true);
                }
                loadingDialog.setMessage(message);
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_container:
                break;
            case R.id.bg_container:
                finish();
                break;
        }
    }

}
