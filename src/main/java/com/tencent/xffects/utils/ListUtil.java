package com.tencent.xffects.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tencent.xffects.base.AppContext;

import java.util.Collection;
import java.util.List;

public class ListUtil {
    private static final String TAG = ListUtil.class.getSimpleName();

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Appends the presentation time (ms) of every sample of the video's first video track, in
     * decoding order. Nothing is added when the file can't be read.
     */
    public static void readTimestamps(String videoPath, List<Long> timestamps) {
        if (videoPath == null || timestamps == null) {
            return;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (videoPath.startsWith("assets://")) {
                AssetFileDescriptor afd = AppContext.getContext().getAssets()
                        .openFd(videoPath.substring("assets://".length()));
                try {
                    extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                extractor.setDataSource(videoPath);
            }
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    break;
                }
            }
            long time;
            while ((time = extractor.getSampleTime()) >= 0) {
                timestamps.add(time / 1000);
                if (!extractor.advance()) {
                    break;
                }
            }
        } catch (Exception e) {
            EffectLogger.logException(TAG, "readTimestamps error: ", e);
        } finally {
            extractor.release();
        }
    }
}
