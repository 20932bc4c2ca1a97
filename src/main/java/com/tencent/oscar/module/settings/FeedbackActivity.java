/*
 * Opens a web feedback page whose URL carries the user's identity as a DES-encrypted, URL-encoded
 * parameter string along with plain device details. For a logged-in user it also overlays a back
 * button that scrolls with the page and uploads the last five hours of logs.
 */
package com.tencent.oscar.module.settings;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.component.account.Account;
import com.tencent.oscar.R;
import com.tencent.oscar.config.ApiUrls;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DesUtils;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.HashUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.account.LifePlayAccount;
import com.tencent.oscar.module.webview.WebviewBaseActivity;
import com.tencent.oscar.utils.network.wns.WnsClientHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends WebviewBaseActivity {

    private int appId = 0;
    private String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";
    private ImageView closeButton;
    private FrameLayout.LayoutParams closeButtonParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL is put in the intent before super.onCreate, so it is already there when the base
        // class's onCreate runs.
        getIntent().putExtra("URL", buildUrl());
        super.onCreate(savedInstanceState);
        User user = LifePlayApplication.getCurrUser();
        // With no current user there is no close button and no log upload.
        if (user != null) {
            closeButton = new ImageView(this);
            closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            closeButton.setImageResource(R.drawable.action_bar_back_dark);
            int size = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            closeButtonParams = new FrameLayout.LayoutParams(size,size);
            closeButton.setOnClickListener(new FeedbackBackClickListener(this));
            webContainer.addView(closeButton, closeButtonParams);
            // 上报最近5小时的日志
            WnsClientHolder.getInstance().getWnsClient().reportLog(
                    Long.parseLong(LifePlayApplication.getAccountManager().getActiveAccountId()), "", "",
                    System.currentTimeMillis(), TimeUnit.HOURS.toMillis(5), "", null);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // closeButton exists only for a logged-in user.
        if (closeButton == null) {
            return;
        }
        // A negative top margin shifts the button up as the page scrolls, e.g. t = 120 gives
        // topMargin = -120.
        closeButtonParams.topMargin = -t;
        closeButton.setLayoutParams(closeButtonParams);
    }

    private String buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(ApiUrls.supportHost()).appendPath("embed").appendPath("app").appendPath(String.valueOf(appId))
                .appendQueryParameter("data", buildEncryptedData())
                .appendQueryParameter("clientInfo", "闪咖")
                .appendQueryParameter("osVersion", DeviceUtils.getOsVersion())
                .appendQueryParameter("clientVersion", DeviceUtils.getVersionName(this))
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("netType", DeviceUtils.getNetworkName())
                .appendQueryParameter("imei", DeviceUtils.getDeviceId(FeedbackActivity.this))
                .appendQueryParameter("customInfo", Build.MODEL);

        return builder.build().toString();
    }

    private String buildEncryptedData() {
        StringBuilder builder = new StringBuilder();
        String openId = "";
        User user = LifePlayApplication.getCurrUser();
        LifePlayAccount lifePlayAccount = LifePlayApplication.getAccountManager().getActiveAccount();
        if (lifePlayAccount != null) {
            Account.Extras extras = lifePlayAccount.getExtras();
            if (extras != null) {
                openId = extras.getString("openId");
            }
        }
        // Falls back to the user's uid, or to "" when there is no user or uid.
        if (TextUtils.isEmpty(openId)) {
            openId = user == null || user.uid == null ? "" : user.uid;
        }
        appendParam(builder, "openid", openId);
        if (user != null) {
            appendParam(builder, "nickname", user.nick);
            appendParam(builder, "headimgurl", user.avatar);
        }
        // The token is the hash of openId followed by the key, computed before the whole string is
        // encrypted with the same key.
        String str = openId + encryptKey;
        appendParam(builder, "token", HashUtils.hash(str));
        // The uid is also sent as "qq" only for users of type 0.
        if (user != null && user.type == 0) {
            appendParam(builder, "qq", user.uid);
        }
        return DesUtils.encryptDes(builder.toString().getBytes(), encryptKey);
    }

    /**
     * Appends key=encodedValue and puts "&" before every pair except the first, e.g.
     * "openid=a&nickname=b".
     */
    private void appendParam(StringBuilder builder, String key, String value) {
        try {
            String urlEncode = URLEncoder.encode(value, "utf-8");
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key).append("=").append(urlEncode);
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    protected String getAcceptedMimeType() {
        return "image/*";
    }
}
