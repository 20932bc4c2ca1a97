/*
 * Initial state of the music show machine: the shutter is disabled, the lyric-cutting, replay and
 * confirm controls are gone, playback stops and lyrics are cleared. The material picker shows only
 * when the screen was not opened from the library or a topic. CountDownState returns here when no
 * movie style is loaded.
 */
package com.tencent.oscar.module.camera;

import android.os.Message;
import android.view.View;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;

public class IdleState extends BaseStateHandler {
    final MusicShowActivity activity;


    protected IdleState(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        Logger.info(MusicShowActivity.TAG, "enter() IdleState");
        if (activity.getSupportActionBar() != null && !activity.fromLibraryOrTopic) {
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_music_show_close);
        }
        if (activity.mSwitchCameraMenu != null) {
            activity.mSwitchCameraMenu.setVisibility(View.VISIBLE);
        }
        activity.mBtnFilterChanger.setVisibility(View.INVISIBLE);
        activity.mBtnCutLyric.setVisibility(View.GONE);
        activity.mBtnCutLyricSpace.setVisibility(View.GONE);
        activity.mBtnReplayAudio.setVisibility(View.GONE);
        activity.mBtnReplayAudioSpace.setVisibility(View.GONE);
        activity.mMaterialRoot.setVisibility(activity.fromLibraryOrTopic ? View.GONE : View.VISIBLE);
        activity.mNextText.setVisibility(View.INVISIBLE);
        activity.mShutterText.setVisibility(View.INVISIBLE);
        activity.mBtnShutter.setEnabled(false);
        activity.mBtnShutter.setBackgroundResource(R.drawable.btn_camera_shutter_start);

        activity.mBtnReplay.setVisibility(View.GONE);
        activity.mBtnConfirm.setVisibility(View.GONE);
        activity.mPlayProgressBar.setProgress(0);
        activity.mPlayProgressBar.setVisibility(View.GONE);

        // Stopping, not pausing, the shared MediaPlayerManager sets this apart from
        // CountDownState, which only pauses it.
        MediaPlayerManager.getInstance().stopPlayback();

        activity.mMusicLyricView.clearLyrics();
    }

    /**
     * Reports every message, the shutter click included, as unhandled by this state.
     */
    @Override
    public boolean processMessage(Message msg) {
        return false;
    }
}
