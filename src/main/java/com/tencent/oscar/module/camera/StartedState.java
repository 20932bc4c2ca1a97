/*
 * Recording state. It shows the lyric view in playback, hides camera and filter switching, and
 * either starts a full record or resumes one, depending on a one-shot flag set through
 * requestRestart. While active it turns record progress messages into progress-bar and lyric
 * updates scaled by the play speed. A shutter click calls PreferenceHelper.markMusicPausedByUser
 * and moves to PauseState.
 */
package com.tencent.oscar.module.camera;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;
import com.tencent.oscar.utils.PreferenceHelper;

public class StartedState extends BaseStateHandler {
    /**
     * One-shot flag: set by requestRestart, read and cleared by the next onEnter.
     */
    boolean needsRestart;
    final MusicShowActivity activity;

    protected StartedState(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        Logger.info(MusicShowActivity.TAG, "enter() StartedState");
        // Reset to -1 on every entry, restart or resume alike.
        activity.mFrameIndex = -1;

        activity.mBtnShutter.setEnabled(true);
        activity.mBtnShutter.setBackgroundResource(R.drawable.btn_camera_shutter_pause);
        activity.mMusicLyricView.setVisibility(View.VISIBLE);
        activity.mMusicLyricView.startPausePlayback();
        activity.mSwitchCameraMenu.setVisibility(View.GONE);
        activity.mBtnFilterChanger.setVisibility(View.INVISIBLE);
        activity.mBtnReplay.setVisibility(View.VISIBLE);

        ((RelativeLayout.LayoutParams) activity.mMusicLyricView.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);

        // On restart the confirm button shows but stays disabled until progress reaches
        // COMPLETED_MIN_TIME.
        if (needsRestart) {
            activity.mBtnConfirm.setVisibility(View.VISIBLE);
            activity.mBtnConfirm.setEnabled(false);

            activity.startFullRecord();

            needsRestart = false;
        } else {
            activity.onRecordResumed();
        }
    }

    @Override
    public void exit() {
        ((RelativeLayout.LayoutParams) activity.mMusicLyricView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.toolbar);
    }

    @Override
    public boolean processMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case MusicShowActivity.MSG_SHUTTER_BUTTON_CLICK:
                Logger.info(MusicShowActivity.TAG, "StartedState processMessage");

                PreferenceHelper.markMusicPausedByUser();

                activity.stateMachine.setActiveState(activity.pauseState);
                break;
            case MusicShowActivity.MSG_RECORD_PROGRESS:
                activity.mPlayProgressBar.setVisibility(View.VISIBLE);
                // arg1 is the record position, and non-positive values leave the bar untouched. It
                // is divided by playSpeed: 3000 at speed 2.0 gives 1500, which with a duration of
                // 10000 sets progress 15.
                int position = msg.arg1;
                if (position > 0) {
                    position = (int) (position / activity.playSpeed);
                    int duration = MediaPlayerManager.getInstance().getDuration();
                    // With a zero duration no percentage is computed and the bar keeps its value.
                    if (duration != 0) {
                        activity.mPlayProgressBar.setProgress((int) (position * 100.0f / duration));
                    }

                    if(position >= MusicShowActivity.COMPLETED_MIN_TIME){
                        activity.mBtnConfirm.setEnabled(true);
                        activity.mBtnConfirm.setVisibility(View.VISIBLE);
                    }
                }

                // arg2 is scaled the same way before it drives the lyric view.
                int lyricPosition = msg.arg2;
                if (lyricPosition > 0) {
                    lyricPosition = (int) (lyricPosition / activity.playSpeed);
                    activity.mMusicLyricView.onProgressChanged(lyricPosition);
                }
                // falls through: this message is not reported as handled
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Must be called before transitioning here; the next onEnter consumes it.
     */
    public void requestRestart() {
        needsRestart = true;
    }
}
