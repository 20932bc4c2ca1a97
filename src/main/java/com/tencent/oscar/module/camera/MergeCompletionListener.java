/*
 * When the player finishes, marks the video finished and hands every saved recording to a merge.
 * Each saver's path must exist; any missing file stops everything with a failure toast before the
 * merge starts. The paths are joined with single spaces, and the merge dialog is shown before the
 * merge is requested.
 */
package com.tencent.oscar.module.camera;

import com.tencent.common.Mp4Saver;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MergeCompletionListener extends ActivityCompletionListener
{

    public MergeCompletionListener(ActorShowActivity actorshowactivity)
    {
        super(actorshowactivity);
    }

    @Override
    public void onCompletion(IMediaPlayer imediaplayer)
    {
        ActorShowActivity actorshowactivity = activityRef.get();
        if (actorshowactivity == null)
            return;
        actorshowactivity.setVideoState(ActorShowActivity.VIDEO_STATE_FINISHED);
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < actorshowactivity.mSavers.size(); i++)
        {
            String s = ((Mp4Saver)actorshowactivity.mSavers.get(i)).mSavePath;
            if (!(new File(s)).exists())
            {
                ToastUtils.show(actorshowactivity, R.string.camera_record_fail);
                return;
            }
            stringbuilder.append(s).append(" ");
        }

        CameraHelper.isPreviewing = true;
        actorshowactivity.showPlayerMergeDialog(true);
        actorshowactivity.requestVideoMerge(stringbuilder.toString().trim());
        // A recording still in progress is stopped after the merge request, while holding the
        // activity's lock.
        if (actorshowactivity.mCurrentSaver != null)
        {
            synchronized (actorshowactivity)
            {
                actorshowactivity.stopRecord(actorshowactivity.mCurrentSaver, new RecordCompleteListener(actorshowactivity));
            }
            return;
        }
    }
}
