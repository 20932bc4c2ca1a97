/*
 * Pause state for a recording. The shutter shows the resume background, the camera switch and
 * filter controls are hidden, and the activity is told the record paused. Seek messages move the
 * music player. A shutter click returns to StartedState, after a countdown when the count-down
 * view exists.
 */
package com.tencent.oscar.module.camera;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;

public class PauseState extends BaseStateHandler {
    final MusicShowActivity activity;

    protected PauseState(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        Logger.info(MusicShowActivity.TAG, "enter() PauseState");
        activity.mBtnShutter.setEnabled(true);
        // Below, anchor 0 removes the lyric view's BELOW rule so it is no longer placed under the
        // toolbar; exit puts the rule back.
        activity.mBtnShutter.setBackgroundResource(R.drawable.btn_camera_shutter_resume);
        ((RelativeLayout.LayoutParams) activity.mMusicLyricView.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);

        activity.mSwitchCameraMenu.setVisibility(View.INVISIBLE);
        activity.mBtnFilterChanger.setVisibility(View.INVISIBLE);
        activity.onRecordPaused();
    }

    @Override
    public void exit() {
        ((RelativeLayout.LayoutParams) activity.mMusicLyricView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.toolbar);
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled;

        switch (msg.what) {
            case MusicShowActivity.MSG_MEDIA_PLAYER_SEEK:
                // arg1 carries the target position, passed straight to the player.
                MediaPlayerManager.getInstance().seekTo(msg.arg1);
                handled = true;
                break;
            case MusicShowActivity.MSG_SHUTTER_BUTTON_CLICK:
                Logger.info(MusicShowActivity.TAG, "PauseState processMessage");
                if (activity.countDownView != null) {
                    // prevent from repeat click
                    activity.mBtnShutter.setEnabled(false);
                    activity.countDownView.startCountDown(3, true);
                    // Set after the countdown starts, replacing CountDownState's listener so the
                    // finish lands in onCountDownFinished below.
                    activity.countDownView.setCountDownFinishedListener(PauseCountDownListener.create(this));
                } else {
                    activity.stateMachine.setActiveState(activity.startedState);
                }

                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * No restart is requested, so StartedState resumes the current record instead of starting a
     * full one.
     */
    final void onCountDownFinished() {
        activity.mBtnShutter.setEnabled(true);
        activity.stateMachine.setActiveState(activity.startedState);
    }
}
