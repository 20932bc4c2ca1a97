/*
 * Shares to a WeChat chat or to Moments. isReady checks the network, the WeChat app and the share
 * info. start registers the API, builds a web page or video message from the body for the chosen
 * channel, and downloads the thumbnail image on a thread pool. WeChatThumbListener completes the
 * message when the download finishes, and WeChatSendTask sends it on the UI thread, so the actual
 * send happens after start has returned.
 */
package com.tencent.oscar.module.share;

import CALNEBEX.stShareBody;
import CALNEBEX.stShareInfo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.utils.download.FileDownloadTask;
import com.tencent.oscar.utils.executor.ThreadPoolManager;

public class WeChatShareHandler implements ShareHandler {
    public static final String TAG = WeChatShareHandler.class.getSimpleName();
    Context context;
    /**
     * Set by start and read later by WeChatSendTask, so it has to outlive release.
     */
    IWXAPI api;

    private stShareInfo shareInfo;

    /**
     * true sends to the Moments timeline and uses body key 2; false sends to a chat and uses key
     * 3.
     */
    boolean moments;
    /**
     * When true, the jump URL goes out as a web page; otherwise it goes out as a video URL.
     */
    private boolean useWebpage;

    public WeChatShareHandler(Context context, stShareInfo shareInfo, boolean moments, boolean useWebpage) {
        this.shareInfo = shareInfo;
        this.context = context;
        this.moments = moments;
        this.useWebpage = useWebpage;
    }

    /**
     * check installed ?
     */
    private boolean isWeChatInstalled() {
        return ListUtils.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * share to wechat
     */
    private void shareToWeChat() {
        // if share with webpage
        WXWebpageObject webpageObj = null;
        // if share with videopage
        WXVideoObject videoObj = null;

        WXMediaMessage msg;
        Logger.i(TAG, "[shareImageUrlWeb] thumbUrl: " + shareInfo.jump_url);
        int channel = moments ? 2 : 3;
        // If the channel key has no body or the title is empty, the share ends without notice.
        stShareBody data = shareInfo.body_map.get(channel);

        if (data == null || TextUtils.isEmpty(data.title)) {
            return;
        }

        if (data.desc == null) {
            data.desc = "";
        }

        if (useWebpage) {
            webpageObj = new WXWebpageObject();
            webpageObj.webpageUrl = shareInfo.jump_url;
            msg = new WXMediaMessage(webpageObj);
        } else {
            videoObj = new WXVideoObject();
            videoObj.videoUrl = shareInfo.jump_url;
            msg = new WXMediaMessage(videoObj);
        }

        if (useWebpage && webpageObj != null) {
            msg.mediaObject = webpageObj;
        } else if (!useWebpage && videoObj != null) {
            msg.mediaObject = videoObj;
        } else {
            return;
        }
        msg.title = data.title;
        msg.description = data.desc;

        // The image is saved under the external storage root, named by toImageFileName. The
        // listener receives the message so it can attach the thumbnail and send it.
        ThreadPoolManager.getThreadPool().execute(new FileDownloadTask(data.image_url, Environment.getExternalStorageDirectory().getAbsolutePath(), ShareController.toImageFileName(data.image_url), new WeChatThumbListener(this, msg), false));
    }

    final String buildTransactionId(String type) {
        // Example: type wechat at time 12345 gives wechat12345, and a null type gives just the
        // digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public boolean isReady() {
        boolean result = true;
        if (!ShareController.checkNetwork(context)) {
            result = false;
        } else if (!isWeChatInstalled()) {
            Toast.makeText(context, R.string.share_wechat_not_installed, Toast.LENGTH_LONG).show();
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
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        shareToWeChat();
    }

    /**
     * Leaves api set, because ShareController calls release right after start and the later send
     * still needs it.
     */
    @Override
    public void release() {
        // do nothing
    }
}
