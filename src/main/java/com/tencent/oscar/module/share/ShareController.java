/*
 * Front end for social sharing. The constructor picks one platform handler from the destination,
 * and share runs that handler through isReady, start and release in order. The class also provides
 * two helpers the handlers use: a network check that shows a toast on failure, and a cache file
 * name for a downloaded share image.
 */
package com.tencent.oscar.module.share;

import CALNEBEX.stShareInfo;

import android.content.Context;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.FileUtils2;

public class ShareController {
    public static final String TAG = ShareController.class.getSimpleName();

    stShareInfo shareInfo;
    ShareHandler handler;

    /**
     * create share controller
     */
    public ShareController(Context context,
                           ShareDestination shareDestination,
                           ShareType shareType,
                           stShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        switch (shareDestination) {
            case QQ:
                this.handler = new QqShareHandler(context, shareInfo);
                break;
            case QZone:
                this.handler = new QzoneShareHandler(context, shareInfo);
                break;
            case WeChat:
                // WeChat and Moments share one handler class. The third argument selects Moments,
                // and the INVITE_FRIENDS share type is sent as a web page rather than a video.
                this.handler = new WeChatShareHandler(context, shareInfo, false, shareType == ShareType.INVITE_FRIENDS);
                break;
            case Moments:
                this.handler = new WeChatShareHandler(context, shareInfo, true, shareType == ShareType.INVITE_FRIENDS);
                break;
            case Weibo:
                this.handler = new SinaShareLauncher(context, shareInfo);
                break;
            default:
                // Reached only for a destination that has no case above.
                throw new IllegalArgumentException("不支持该分享平台，请检查拼写");
        }
    }

    /**
     * To check the platform is ready and proceed share events.
     */
    public void share() {
        if (handler == null) {
            throw new IllegalStateException("当前分享平台出错");
        } else {
            // When isReady fails, nothing else runs. release follows start directly, even though
            // the WeChat handler finishes its work later, after a background download.
            if (handler.isReady()) {
                handler.start();
                handler.release();
            }
        }
    }

    public static boolean checkNetwork(Context context) {
        boolean result = true;
        if (!DeviceUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.network_error);
            result = false;
        }
        return result;
    }

    public static String toImageFileName(String imageUrl) {
        String[] support = {"bmp", "gif", "jpeg", "jpg", "png", "ico", "jpe"};
        // Example: a name of img?id=7 ends with none of the listed suffixes, so the listed
        // punctuation is stripped and .jpg appended, giving imgid=7.jpg. The suffix test is
        // case-sensitive, so PIC.PNG becomes PIC.PNG.jpg.
        String data = FileUtils2.getFileName(imageUrl);
        if (data != null) {
            for (String s : support) {
                if (data.endsWith(s)) {
                    return data;
                }
            }
            //如果文件真实后缀不符合jpg,png等格式,给缓存文件指定默认后缀.jpg
            data = data.replaceAll("[|?*<>'\\[\\]\":+/\\\\]", "") + ".jpg";
            return data;
        }
        // A null file name yields an empty string.
        return "";
    }
}
