/*
 * Turns video segment metadata into VideoFileEntry objects with resolved paths, sorts them by play
 * sequence, and reports the list through VideoFileCallback. loadVideoFiles is static and does all
 * its work synchronously on the calling thread, so the singleton returned by getInstance holds no
 * state it depends on.
 */
package com.tencent.oscar.module.library.callback;

import CALNEBEX.stMetaUgcVideoSeg;

import android.support.annotation.NonNull;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.utils.VideoFetchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoFileLoader {

    private static VideoFileLoader instance = null;

    /**
     * Double-checked locking, so at most one loader is created even when threads race on the first
     * call.
     */
    public static VideoFileLoader getInstance() {
        if (instance == null) {
            synchronized (VideoFileLoader.class) {
                if (instance == null) {
                    instance = new VideoFileLoader();
                }
            }
        }
        return instance;
    }

    private VideoFileLoader() {

    }

    /**
     * 加载视频文件
     */
    public static void loadVideoFiles(ArrayList<stMetaUgcVideoSeg> clips, @NonNull VideoFileCallback callback) {

        // A null or empty list reports onError, and onLoaded is not called.
        if (ListUtils.isEmpty(clips)) {
            callback.onError();
            return;
        }

        if (callback != null) {
            String fileId;
            List<VideoFileEntry> list = new ArrayList<>();
            for (stMetaUgcVideoSeg meta : clips) {
                fileId = meta.file_id;
                String videoPath = VideoFetchUtils.resolveVideoPath(fileId);
                // One unresolved file_id fails the whole load: onError is called and the entries
                // built so far are dropped.
                if (videoPath == null) {
                    callback.onError();
                    return;
                }

                list.add(new VideoFileEntry(videoPath, meta.play_index));
            }
            //根据播放顺序，重新排序
            Collections.sort(list, new PlaySeqComparator());
            callback.onLoaded(list);
        }
    }

}
