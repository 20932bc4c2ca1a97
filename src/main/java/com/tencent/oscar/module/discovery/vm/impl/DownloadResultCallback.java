/*
 * Handles a finished download on the main thread: a non-empty path starts the cached file when the
 * header is on screen, and records the primary video URL so later refreshes use the cached file.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.PreferenceHelper;

import java.io.File;

import rx.functions.Action1;

class DownloadResultCallback implements Action1<String> {
    final DiscoveryHeaderView header;
    final File file;

    DownloadResultCallback(DiscoveryHeaderView header, File file) {
        this.header = header;
        this.file = file;
    }

    @Override
    public void call(String playPath) {
        Logger.i(DiscoveryHeaderView.TAG, "download, playPath: " + playPath + ", isTop: " + header.isTopTab);
        // A null path means the download failed, so nothing is played or recorded.
        if (!TextUtils.isEmpty(playPath)) {
            if (header.isTopTab) {
                header.playUri = Uri.fromFile(file);
                header.videoPlayer.setVideoURI(Uri.fromFile(file));
                header.videoPlayer.start();
            }
            PreferenceHelper.setPrimaryTopicUrl(header.primaryTopic.videoUrl);
        }
    }

}
