/*
 * Writes one frame buffer again and again into an MP4 through Mp4Saver. startSave configures and
 * starts a saver, deleting any old file at its path. saveAsync then records the saver's index and
 * runs encodeFrames on a ThreadPoolManager executor, which stops the saver and hands completion to
 * the listener. isSaving reports indexes recorded since the last clear or reset.
 */
package com.tencent.oscar.utils;

import com.tencent.common.Mp4Saver;
import com.tencent.common.Mp4SaverParam;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.executor.ThreadPoolManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import rx.schedulers.Schedulers;

/**
 * 类描述 视频保存帮助类
 */
public class Mp4SaverUtil {
    private static Mp4SaverUtil instance = new Mp4SaverUtil();
    // 记录正在处理中的 mp4saver 的下标
    private Set<Integer> indexes = new HashSet<>();

    public static Mp4SaverUtil getInstance() {
        return instance;
    }

    public static void startSave(Mp4Saver saver) {
        if (saver == null) {
            return;
        }

        Mp4SaverParam param = new Mp4SaverParam();

        // The output is fixed at 480x480 and frame rate 25, independent of the compression
        // preferences; only the path comes from the saver.
        param.sync = false;
        param.videoHeight = 480;
        param.videoWidth = 480;
        param.videoFrameRate = 25;
        param.outputPath = saver.mSavePath;

        File file = new File(param.outputPath);
        if (file.exists()) {
            file.delete();
        }
        saver.start(param, null, null);
    }

    public void clear() {
        indexes.clear();
    }

    public void reset() {
        indexes.clear();
    }

    public void saveAsync(Mp4Saver saver, final byte[] data, final Mp4Saver.OnStopRecordCompleteListener listener) {
        if (saver != null) {
            // The index is recorded before scheduling, so isSaving is already true when saveAsync
            // returns.
            indexes.add(saver.mIndex);
        }

        // subscribe() with no observer is what triggers the work; the null result of the map step
        // is discarded.
        rx.Observable.just(saver)
                .subscribeOn(Schedulers.from(ThreadPoolManager.getSingleThreadExecutor()))
                .map(Mp4SaveFunc.create(data, listener))
                .subscribe();
    }

    static Void encodeFrames(byte[] data, Mp4Saver.OnStopRecordCompleteListener listener, Mp4Saver saver) {
        if (saver == null || data == null) {
            return null;
        }

        Logger.info("Mp4SaverUtil", "mp4saver index = " + saver.mIndex);

        int pts = 0;
        // 时间
        for (int time = saver.mBeginTime; time < saver.mEndTime; time += 40) {
            saver.encodeVideo(pts, time, data, data.length);
            pts = time;
        }

        saver.stop(listener);

        return null;
    }

    public boolean isSaving(int index) {
        return indexes.contains(index);
    }
}
