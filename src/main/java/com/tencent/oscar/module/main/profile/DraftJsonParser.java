/*
 * Turns a draft's stored JSON strings into the typed fields that other code reads: the covers as
 * strings, the online video as one object, and both segment lists as file entries. Each field is
 * parsed only when its JSON is non-null; otherwise it keeps whatever value it had. The same draft
 * object is returned.
 */
package com.tencent.oscar.module.main.profile;

import CALNEBEX.stMetaUgcVideo;

import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.model.Draft;
import com.tencent.oscar.model.VideoFileEntry;

class DraftJsonParser implements rx.functions.Func1<Draft, Draft> {
    final DraftsActivity activity;

    DraftJsonParser(DraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Draft call(Draft draft) {
        if (draft.coversJson != null) {
            draft.covers = JsonUtils.parseList(draft.coversJson, String.class);
        }
        if (draft.onlineUgcVideosJson != null) {
            draft.onlineUgcVideos = JsonUtils.parseObject(draft.onlineUgcVideosJson, stMetaUgcVideo.class);
        }
        if (draft.segmentedVideoPathsAJson != null) {
            draft.segmentedVideoPathsA = JsonUtils.parseList(draft.segmentedVideoPathsAJson, VideoFileEntry.class);
        }
        if (draft.segmentedVideoPathsBJson != null) {
            draft.segmentedVideoPathsB = JsonUtils.parseList(draft.segmentedVideoPathsBJson, VideoFileEntry.class);
        }
        return draft;
    }
}
