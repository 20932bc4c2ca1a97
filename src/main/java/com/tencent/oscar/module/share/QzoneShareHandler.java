/*
 * Shares a link card to Qzone through the Tencent SDK, following the same flow as the QQ handler.
 * isReady checks the network, the QQ app and the share info; start creates the SDK instance and
 * listener and sends the card; release clears them. Both SDK fields are static and shared across
 * instances.
 */
package com.tencent.oscar.module.share;

import CALNEBEX.stShareBody;
import CALNEBEX.stShareInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * qzone分享
 */

public class QzoneShareHandler implements ShareHandler {
    public static final String TAG = QzoneShareHandler.class.getSimpleName();
    private static Tencent tencent;
    private static IUiListener listener;

    private stShareInfo shareInfo;
    private Context context;

    public QzoneShareHandler(Context context, stShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        this.context = context;
    }

    /**
     * 检查qq是否安装
     */
    private boolean isQqInstalled() {
        // Readiness depends on the QQ package, the same check the QQ handler makes.
        return ListUtils.isAppInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 分享
     */
    private void shareToQzone() {
        Logger.i(TAG, "[shareImageUrlWeb] thumbUrl: " + shareInfo.jump_url);
        // Body key 0 holds the Qzone text. A missing body or an empty title skips the share
        // without notice.
        stShareBody data = shareInfo.body_map.get(0);

        if (data == null || TextUtils.isEmpty(data.title)) {
            return;
        }

        if (data.desc == null) {
            // Replaces null in the shared body object itself, not in a copy.
            data.desc = "";
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // Qzone takes its images as a list, so the single image URL is wrapped in a one-element
        // list, unlike the plain string the QQ handler sends.
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(data.image_url);
        bundle.putStringArrayList("imageUrl", imageUrl);
        bundle.putString("targetUrl", shareInfo.jump_url);
        bundle.putString("title", data.title);
        bundle.putString("summary", data.desc);
        bundle.putString("appName", context.getResources().getString(R.string.app_name));
        // The context must be an Activity, because of this cast.
        tencent.shareToQzone((Activity) context, bundle, listener);
    }

    @Override
    public boolean isReady() {
        boolean result = true;
        // The first failing check wins. Only the last check is silent, apart from an error log.
        if (!ShareController.checkNetwork(context)) {
            result = false;
        } else if (!isQqInstalled()) {
            Toast.makeText(context, R.string.share_qq_not_installed, Toast.LENGTH_LONG).show();
            result = false;
        } else if (shareInfo == null
                || TextUtils.isEmpty(shareInfo.jump_url)
                || shareInfo.body_map == null
                || shareInfo.body_map.isEmpty()) {
            Logger.e(TAG, "checkShareInfo failed");
            result = false;
        }
        return result;
    }

    @Override
    public void start() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        listener = new QzoneShareListener(this);
        if (tencent != null) {
            shareToQzone();
        }
    }

    @Override
    public void release() {
        tencent = null;
        listener = null;
    }
}
