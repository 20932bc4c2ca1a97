/*
 * Launches the in-app Sina Weibo share editor as one ShareHandler. isReady checks for a network
 * connection and a share info that has a jump URL and a non-empty body map. start then reads the
 * body stored under key 4 and opens ShareSinaActivity with that body's title, description and
 * image URL as extras. release has no work to do.
 */
package com.tencent.oscar.module.share;

import CALNEBEX.stShareBody;
import CALNEBEX.stShareInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.share.sina.ShareSinaActivity;

public class SinaShareLauncher implements ShareHandler {

    public static final String TAG = SinaShareLauncher.class.getSimpleName();
    private static com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi = null;
    private static String shareToText = "分享到";
    private Context context;

    public SinaShareLauncher(Context context, stShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        this.context = context;
    }

    @Override
    public boolean isReady() {
        if (!ShareController.checkNetwork(context)) {
            return false;
        }
        // Every one of these must hold, or start would dereference missing data: non-null info,
        // non-empty jump_url, and a non-null, non-empty body_map.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.jump_url) || shareInfo.body_map == null || shareInfo.body_map.isEmpty()) {
            Logger.e(TAG, "checkShareInfo failed");
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        // Callers are expected to check isReady first, because the path below reads shareInfo and
        // body_map without its own null checks.
        shareImageToSina();
    }

    private stShareInfo shareInfo;

    /*
     * 打开新浪微博分享编辑页
     */
    private void shareImageToSina() {

        // This value is only written to the log; the editor never receives it.
        String thumbUrl = shareInfo.jump_url;
        Logger.i(TAG, "[shareImageUrlWeb] thumbUrl: " + thumbUrl);

        stShareBody shareBody = shareInfo.body_map.get(4);
        // With no body under key 4, or a body with an empty title, no screen opens and nothing is
        // reported back.
        if (shareBody!=null&&!TextUtils.isEmpty(shareBody.title)) {
            // A null description is set to an empty string on the shared body object itself, so
            // the change stays visible to later users of shareInfo.
            if (shareBody.desc == null) {
                shareBody.desc="";
            }

            Intent intent = new Intent(context, ShareSinaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(ShareSinaActivity.KEY_CONTENT, shareBody.title);
            bundle.putString(ShareSinaActivity.KEY_SUFFIX, shareBody.desc);
            bundle.putString(ShareSinaActivity.KEY_COVER_URL, shareBody.image_url);
            intent.putExtras(bundle);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android refuses the start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void release() {
    }
}
