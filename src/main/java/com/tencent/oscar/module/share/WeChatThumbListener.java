/*
 * Download callback that turns the fetched share image into a WeChat thumbnail and then hands the
 * send to the UI thread. Only a completed download leads to a send. Progress and all three failure
 * callbacks do nothing, so a failed image download means no message is sent.
 */
package com.tencent.oscar.module.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.download.ProgressCallback;

import java.io.File;

class WeChatThumbListener implements ProgressCallback {
    final WeChatShareHandler owner;
    final WXMediaMessage message;

    WeChatThumbListener(WeChatShareHandler owner, WXMediaMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onProgress(int progress) {
        // do nothing
    }

    @Override
    public void onComplete(File file) {
        String itemPath = file.getAbsolutePath();
        if (itemPath != null) {
            // Decoding within 300 by 300 bounds limits memory use before the smaller thumbnail
            // scale.
            Bitmap bmp = BitmapUtils.decodeBitmapFromFile(itemPath, 300, 300, null);
            // thumbnail, width=150 height=150
            Bitmap thumbBmp = BitmapUtils.scaleBitmap(bmp, 150, 150);
            // If scaling yields null, the message goes out without thumbnail data.
            if (thumbBmp != null) {
                message.thumbData = BitmapUtils.compressToJpeg(thumbBmp, true);
            }
            BitmapUtils.recycleBitmap(thumbBmp);
            // The downloaded file is removed once its bytes are in the message.
            FileUtils2.deleteRecursively(file);

            // The owner's context must be an Activity so the send task can be posted to its UI
            // thread.
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            ((Activity)owner.context).runOnUiThread(new WeChatSendTask(this, req));
        }
    }

    @Override
    public void onFailure(File file, Exception e) {
        // do nothing
    }

    @Override
    public void onFailureWithRetry(File file, Exception e, int retryCount) {
        // do nothing
    }

    @Override
    public void onDownloadError(File file, Exception e) {
        // do nothing
    }
}
