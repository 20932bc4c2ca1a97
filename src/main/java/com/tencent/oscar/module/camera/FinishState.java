/*
 * State that stops and rewinds the lyric view, hides the progress bar and restores the camera,
 * filter, lyric-cutting and speed controls with the shutter enabled. fromLibraryOrTopic decides
 * whether the close icon and the material picker appear. A shutter click moves on to
 * CutLyricState; other messages are left unhandled.
 */
package com.tencent.oscar.module.camera;

import android.os.Message;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;
import com.tencent.oscar.base.utils.Logger;

public class FinishState extends BaseStateHandler {
    final MusicShowActivity activity;

    protected FinishState(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        Logger.info(MusicShowActivity.TAG, "enter() FinishState");
        // The close icon is set only when an action bar exists and the screen was not opened from
        // the library or a topic; otherwise the current indicator stays.
        if (activity.getSupportActionBar() != null && !activity.fromLibraryOrTopic) {
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_music_show_close);
        }
        if (activity.mSwitchCameraMenu != null) {
            activity.mSwitchCameraMenu.setVisibility(View.VISIBLE);
        }
        activity.mBtnFilterChanger.setVisibility(View.INVISIBLE);
        activity.mBtnCutLyric.setVisibility(View.VISIBLE);
        activity.mBtnCutLyricSpace.setVisibility(View.VISIBLE);
        activity.mBtnReplayAudio.setVisibility(View.VISIBLE);
        activity.mBtnReplayAudioSpace.setVisibility(View.VISIBLE);
        activity.mMaterialRoot.setVisibility(activity.fromLibraryOrTopic ? View.GONE : View.VISIBLE);
        activity.mSpeedAdjustRoot.setVisibility(View.VISIBLE);
        activity.mFilterList.setVisibility(View.VISIBLE);
        activity.mBtnShutter.setEnabled(true);
        activity.mBtnShutter.setBackgroundResource(R.drawable.btn_camera_shutter_start);

        activity.mBtnReplay.setVisibility(View.INVISIBLE);
        activity.mBtnConfirm.setVisibility(View.INVISIBLE);
        activity.mSwitchCameraMenu.setVisibility(View.VISIBLE);
        activity.mBtnFilterChanger.setVisibility(View.VISIBLE);
        activity.mBtnConfirm.setVisibility(View.INVISIBLE);
        activity.mBtnReplay.setVisibility(View.INVISIBLE);
        // The lyric view is stopped, rewound and made visible in that order, and the progress bar
        // is zeroed while it is hidden.
        activity.mMusicLyricView.stopPausePlayback();
        activity.mMusicLyricView.resetProgress();
        activity.mMusicLyricView.setVisibility(View.VISIBLE);
        activity.mPlayProgressBar.setProgress(0);
        activity.mPlayProgressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled;

        switch (msg.what) {
            case MusicShowActivity.MSG_SHUTTER_BUTTON_CLICK:
                activity.stateMachine.setActiveState(activity.cutLyricState);
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

}
