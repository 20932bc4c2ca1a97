/*
 * Idle state of the MusicShowActivity state machine that comes before recording. On entry it sets
 * the toolbar icon and which controls are visible. Unless the activity is paused or
 * setResumed(true) was called first, it also rewinds progress, loads lyrics from the current movie
 * style and replays audio. A shutter-click message moves the machine to the countdown state. When
 * the screen was opened from a library or topic, entry also posts an automatic shutter click after
 * 200 ms through ClickViewRunnable.
 */
package com.tencent.oscar.module.camera;

import android.os.Message;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.base.common.statemachine.BaseStateHandler;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CanStartState extends BaseStateHandler {
  final MusicShowActivity activity;

  private boolean isResumed;

  protected CanStartState(MusicShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void enter() {
    Logger.log(MusicShowActivity.TAG, "enter() CanStartState");
    if (activity.getSupportActionBar() != null && !activity.fromLibraryOrTopic) {
      activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_music_show_close);
    }

    if (activity.mSwitchCameraMenu != null) {
      activity.mSwitchCameraMenu.setVisibility(View.VISIBLE);
    }

    activity.mBtnFilterChanger.setVisibility(View.INVISIBLE);
    // Disable cutting lyrics
    activity.mBtnCutLyric.setVisibility(View.GONE);
    activity.mBtnCutLyricSpace.setVisibility(View.GONE);
    activity.mBtnReplayAudio.setVisibility(View.GONE);
    activity.mBtnReplayAudioSpace.setVisibility(View.GONE);
    activity.mMaterialRoot.setVisibility(activity.fromLibraryOrTopic ? View.GONE : View.VISIBLE);
    activity.mSpeedAdjustRoot.setVisibility(View.VISIBLE);
    activity.mFilterList.setVisibility(View.VISIBLE);
    activity.mBtnShutter.setEnabled(true);
    activity.mBtnShutter.setBackgroundResource(R.drawable.btn_camera_shutter_start);
    activity.mShutterText.setVisibility(View.INVISIBLE);
    activity.mNextText.invalidate();
    activity.mBtnReplay.setVisibility(View.INVISIBLE);
    activity.mBtnConfirm.setVisibility(View.INVISIBLE);
    activity.mPlayProgressBar.setVisibility(View.GONE);
    if ((activity.movieStyle != null) && !isResumed && !activity.paused) {
      activity.mPlayProgressBar.setProgress(0);

      activity.croppedAudioPath = null;

      // Timed sentences are used when the style has qrc data and a non-empty sentence list.
      // Otherwise CameraHelper builds the lines, and if it returns none the lyric view is left as
      // it was.
      if ((activity.movieStyle.qrc != null) && !ListUtils.isEmpty(activity.movieStyle.sentences)) {
        activity.mMusicLyricView.setSentenceSource(activity.movieStyle.duration, activity.movieStyle.sentences);
        activity.mMusicLyricView.setVisibility(View.VISIBLE);
      } else {
        ArrayList<LyricLine> lyricLines = CameraHelper.buildLyricLines(activity.movieStyle);
        if (!lyricLines.isEmpty()) {
          activity.mMusicLyricView.setProgressSource(activity.movieStyle.duration, lyricLines);
          activity.mMusicLyricView.setVisibility(View.VISIBLE);
        }
      }
      activity.replayAudio();
    }
    // Both crop bounds go back to -1.0 on every entry, including a resumed one, unlike the block
    // above.
    activity.cropBeginSec = -1.0;
    activity.cropEndSec = -1.0;
    // The resumed flag skips the reset for a single entry only.
    isResumed = false;

    // 自动开始录制点击事件
    if (activity.fromLibraryOrTopic) {
      // The weak reference lets the delayed click do nothing if the shutter view is gone by the
      // time it runs.
      WeakReference<View> weakShutter = new WeakReference(activity.mBtnShutter);
      activity.postDelayed(ClickViewRunnable.create(weakShutter), 200L);
    }
  }

  static void clickView(WeakReference reference) {
    if (reference.get() != null) {
      ((View) reference.get()).performClick();
    }
  }

  @Override
  public boolean processMessage(Message message) {
    boolean handled = false;
    // The shutter case has no break and falls into default. So this returns true for shutter
    // clicks and false for any other message.
    switch (message.what) {
      case MusicShowActivity.MSG_SHUTTER_BUTTON_CLICK:
        Logger.log(MusicShowActivity.TAG, "CanStartState processMessage");
        activity.stateMachine.transitionTo(activity.countDownState);
        handled = true;
      default:
        return handled;
    }
  }

  public void setResumed(boolean resumed) {
    isResumed = resumed;
  }
}
