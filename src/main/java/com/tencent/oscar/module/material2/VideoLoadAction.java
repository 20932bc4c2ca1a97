/*
 * Runs on the Rx thread that loadSegmentVideos subscribes on. It hands the segment list to
 * VideoFileLoader with a VideoLoadCallback, which posts the outcome under this action's request
 * id.
 */
package com.tencent.oscar.module.material2;

import com.tencent.oscar.module.library.callback.VideoFileLoader;

import java.util.ArrayList;

class VideoLoadAction implements rx.functions.Action1<Integer>
{
    final MaterialRequestSender sender;
    /**
     * The segment list, passed to the loader as given.
     */
    final ArrayList files;
    final long requestId;
    
    VideoLoadAction(MaterialRequestSender sender, ArrayList files, long requestId)
    {
        this.sender = sender;
        this.files = files;
        this.requestId = requestId;
    }
    
    /**
     * The emitted integer is ignored. It only triggers loading on the subscribing thread.
     */
    @Override
    public void call(Integer integer)
    {
        VideoFileLoader.getInstance().loadVideoFiles(files, new VideoLoadCallback(this));
    }
}
