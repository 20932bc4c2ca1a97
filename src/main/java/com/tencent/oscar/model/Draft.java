/*
 * Stores an editing draft as a Sugar ORM record. List and object fields are marked @Ignore, so the
 * ORM does not persist them; separate string fields named with a Json suffix sit beside them.
 * saveWithNotify and deleteWithNotify wrap the inherited persistence calls and post a
 * DraftChangedEvent on the tertiary event bus only when the operation succeeds.
 */
package com.tencent.oscar.model;

import CALNEBEX.stMetaUgcVideo;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.request.event.DraftChangedEvent;

import java.util.List;

public class Draft extends SugarRecord {
    public String accountId;
    public String characterA;
    public String characterB;
    @Ignore
    public List<String> covers;
    public String coversJson;
    public long createTime;
    public String materialId;
    public String materialName;
    public int materialType;
    @Ignore
    public stMetaUgcVideo onlineUgcVideos;
    public String onlineUgcVideosJson;
    @Ignore
    public List<VideoFileEntry> segmentedVideoPathsA;
    public String segmentedVideoPathsAJson;
    @Ignore
    public List<VideoFileEntry> segmentedVideoPathsB;
    public String segmentedVideoPathsBJson;
    @Ignore
    public boolean selected;
    public String selectedCover;
    public String wholeVideoPath;
    public float videoSpeed = 1.0f;

    public long saveWithNotify() {
        // Only a positive result counts as saved, so listeners are not notified when save returns
        // 0 or less.
        long result = super.save();
        if (result > 0) {
            ThreadPoolManager.getTertiaryEventBus().post(new DraftChangedEvent());
        }
        return result;
    }

    public boolean deleteWithNotify() {
        boolean result = super.delete();
        if (result) {
            ThreadPoolManager.getTertiaryEventBus().post(new DraftChangedEvent());
        }
        return result;
    }
}
