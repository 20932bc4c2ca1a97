/*
 * State reached from FinishState's shutter click. It shows the camera switch, filter, replay-audio
 * and speed controls, enables the shutter with its start background and zeroes the progress bar. A
 * further shutter click moves to CountDownState, and every other message is left unhandled.
 */
package com.tencent.oscar.module.camera;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;

public class CutLyricState extends BaseStateHandler {
    final MusicShowActivity activity;

    protected CutLyricState(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        Logger.info(MusicShowActivity.TAG, "enter() CutLyricState");
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back_light);
        }
        activity.mSwitchCameraMenu.setVisibility(View.VISIBLE);

        activity.mBtnFilterChanger.setVisibility(View.VISIBLE);
        // The cut-lyric button and its spacer appear only if the movie style has lrc or qrc text;
        // with both empty they are hidden.
        if (TextUtils.isEmpty(activity.movieStyle.lrc) && TextUtils
                .isEmpty(activity.movieStyle.qrc)) {
            activity.mBtnCutLyric.setVisibility(View.GONE);
            activity.mBtnCutLyricSpace.setVisibility(View.GONE);
        } else {
            activity.mBtnCutLyric.setVisibility(View.VISIBLE);
            activity.mBtnCutLyricSpace.setVisibility(View.VISIBLE);
        }
        activity.mBtnReplayAudio.setVisibility(View.VISIBLE);
        activity.mBtnReplayAudioSpace.setVisibility(View.VISIBLE);
        activity.mMaterialRoot.setVisibility(View.GONE);
        activity.mSpeedAdjustRoot.setVisibility(View.VISIBLE);
        activity.mFilterList.setVisibility(View.VISIBLE);
        activity.mBtnShutter.setEnabled(true);
        activity.mBtnShutter.setBackgroundResource(R.drawable.btn_camera_shutter_start);
        activity.mShutterText.invalidate();
        activity.mNextText.setVisibility(View.GONE);
        activity.mBtnReplay.setVisibility(View.INVISIBLE);
        activity.mBtnConfirm.setVisibility(View.INVISIBLE);
        activity.mPlayProgressBar.setVisibility(View.GONE);

        // replayRequested is consumed here: it also resets the lyric view's progress and is
        // cleared so the next entry skips that reset.
        if (activity.replayRequested) {
            activity.mPlayProgressBar.setProgress(0);
            activity.mMusicLyricView.resetProgress();
            activity.replayRequested = false;
        }
        // The bar is zeroed on every entry, whether or not a replay was requested.
        activity.mPlayProgressBar.setProgress(0);
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled;

        switch (msg.what) {
            case MusicShowActivity.MSG_SHUTTER_BUTTON_CLICK:
                Logger.info(MusicShowActivity.TAG, "CutLyricState processMessage");
                activity.stateMachine.setActiveState(activity.countDownState);
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

}
