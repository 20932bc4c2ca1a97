/*
 * State that prepares a recording. It reports the chosen speed, checks that a movie style is
 * loaded, hides the editing controls, pauses the music and starts the count-down view from 3. A
 * missing style sends the machine back to IdleState instead. When the countdown ends,
 * CountDownFinishListener calls onCountDownFinished, which enters StartedState with a restart
 * requested.
 */
package com.tencent.oscar.module.camera;

import android.view.View;
import android.view.ViewStub;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.view.CountDownView;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

public class CountDownState extends BaseStateHandler {
    final MusicShowActivity activity;

    protected CountDownState(MusicShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnter() {
        Logger.info(MusicShowActivity.TAG, "enter() CountDownState");
        // report type depends on the selected play speed
        int mode = 24;
        // Exact float comparison: speeds 1.0, 1.65 and 2.0 map to report types 24, 25 and 26, and
        // any other speed keeps 24.
        if (activity.playSpeed == 1.0F) {
            mode = 24;
        } else if (activity.playSpeed == 1.65F) {
            mode = 25;
        } else if (activity.playSpeed == 2.0F) {
            mode = 26;
        }
        // The launching intent must carry an extras bundle; a missing topic_id key is reported as
        // an empty string.
        String topicId = activity.getIntent().getExtras().getString("topic_id", "");
        DataReporter.getInstance().submit(ReportInfo.create(10, mode).
                        setSource(activity.source).setStr1(topicId)
        );

        if (activity.movieStyle == null) {
            ToastUtils.show(activity, R.string.material_error);
            activity.stateMachine.setActiveState(activity.idleState);
        } else {
            activity.mBtnShutter.setEnabled(false);
            activity.mShutterText.setVisibility(View.INVISIBLE);
            activity.mBtnShutter.setBackgroundResource(R.drawable.btn_camera_shutter_pause);
            activity.mMaterialRoot.setVisibility(View.GONE);
            activity.mSpeedAdjustRoot.setVisibility(View.GONE);
            activity.mFilterList.setVisibility(View.GONE);
            activity.mMusicLyricView.resetProgress();
            activity.mMusicLyricView.setVisibility(View.GONE);
            activity.mSwitchCameraMenu.setVisibility(View.GONE);
            activity.mBtnFilterChanger.setVisibility(View.INVISIBLE);
            activity.mBtnReplay.setVisibility(View.INVISIBLE);
            activity.mBtnCutLyric.setVisibility(View.GONE);
            activity.mBtnCutLyricSpace.setVisibility(View.GONE);
            activity.mBtnReplayAudio.setVisibility(View.GONE);
            activity.mBtnReplayAudioSpace.setVisibility(View.GONE);
            activity.mPlayProgressBar.setVisibility(View.GONE);
            activity.mPlayProgressBar.setProgress(0);

            MediaPlayerManager.getInstance().pause();

            // The reciprocal of the play speed is applied, e.g. playSpeed 2.0 gives 0.5 and 1.65
            // gives about 0.606.
            activity.applyPlaybackSpeed(1.0F / activity.playSpeed);

            // The stub is inflated only on the first entry; the view is kept on the activity, and
            // PauseState relies on it being non-null to run its own countdown.
            if (activity.countDownView == null) {
                ViewStub viewStub = activity.findViewById(R.id.count_down_view_stub);
                viewStub.inflate();
                activity.countDownView = activity.findViewById(R.id.count_down_to_capture);
            }

            // Set again on every entry because PauseState installs its own listener on the same
            // view.
            activity.countDownView.setCountDownFinishedListener(CountDownFinishListener.create(this));
            // The sound flag is always true; the last argument is true only when the speed differs
            // from 1.0.
            activity.countDownView.startCountDownWithSound(3, true, activity.playSpeed != 1.0f);
        }
    }

    /**
     * requestRestart must come before the transition so StartedState.onEnter sees the flag and
     * starts a full record instead of resuming.
     */
    final void onCountDownFinished() {
        activity.mBtnShutter.setEnabled(true);
        activity.startedState.requestRestart();
        activity.stateMachine.setActiveState(activity.startedState);
    }
}
