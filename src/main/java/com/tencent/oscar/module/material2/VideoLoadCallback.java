/*
 * Receives the outcome of VideoFileLoader and posts it to the tertiary bus as a VideoFileBatch.
 * The batch carries the request id taken from the originating VideoLoadAction, so listeners can
 * match it to the id that loadSegmentVideos returned.
 */
package com.tencent.oscar.module.material2;

import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.module.library.callback.VideoFileCallback;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.VideoFileBatch;

import java.util.List;

class VideoLoadCallback implements VideoFileCallback
{
    final VideoLoadAction action;
    
    VideoLoadCallback(VideoLoadAction action)
    {
        this.action = action;
    }
    
    /**
     * A success posts the entries with a true flag.
     */
    @Override
    public void onLoaded(List<VideoFileEntry> entries)
    {
        ThreadPoolManager.getTertiaryEventBus().post(new VideoFileBatch(action.requestId, entries, true));
    }
    
    /**
     * A failure posts the same request id with no entries and a false flag.
     */
    @Override
    public void onError()
    {
        ThreadPoolManager.getTertiaryEventBus().post(new VideoFileBatch(action.requestId, null, false));
    }
}
