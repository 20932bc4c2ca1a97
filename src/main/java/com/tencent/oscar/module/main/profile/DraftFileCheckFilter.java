/*
 * Serves as an RxJava filter predicate that drops drafts whose video files are gone from disk. It
 * checks the A segment list, then the B list, and stops each list at its first missing file. The
 * whole video is checked only when every segment was found. Returning false removes the draft from
 * the stream.
 */
package com.tencent.oscar.module.main.profile;

import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.model.Draft;
import com.tencent.oscar.model.VideoFileEntry;

import java.io.File;

class DraftFileCheckFilter implements rx.functions.Func1<Draft, Boolean> {
    final DraftsActivity activity;

    DraftFileCheckFilter(DraftsActivity activity) {
        this.activity = activity;
    }

    // Keeps only drafts whose video files still exist; a missing whole video deletes the draft
    @Override
    public Boolean call(Draft draft) {
        // Set by the first missing segment file or by a missing whole video; its negation is the
        // filter result.
        boolean fileNeedDelete = false;

        if (draft.segmentedVideoPathsA != null) {
            for (VideoFileEntry file : draft.segmentedVideoPathsA) {
                if (!new File(file.filePath).exists()) {
                    fileNeedDelete = true;
                    AppLogger.e(DraftsActivity.TAG, "分段视频" + file.filePath + "被删除");
                    break;
                }
            }
        }

        if (draft.segmentedVideoPathsB != null) {
            for (VideoFileEntry file : draft.segmentedVideoPathsB) {
                if (!new File(file.filePath).exists()) {
                    fileNeedDelete = true;
                    AppLogger.e(DraftsActivity.TAG, "分段视频" + file.filePath + "被删除");
                    break;
                }
            }
        }

        // The toast about deleted segments appears only in debuggable builds; other builds only
        // log.
        if (fileNeedDelete && DebugFlags.checkAppDebuggable(App.get())) {
            ToastUtils.show(activity, "有分段视频被删除了");
        }

        // Runs only when no segment was missing, so a draft that lacks a segment is filtered out
        // but this filter does not delete its record.
        if (!fileNeedDelete && !new File(draft.wholeVideoPath).exists()) {
            fileNeedDelete = true;
            draft.delete();
            AppLogger.e(DraftsActivity.TAG, "总视频" + draft.wholeVideoPath + "被删除");
        }

        return !fileNeedDelete;
    }
}
