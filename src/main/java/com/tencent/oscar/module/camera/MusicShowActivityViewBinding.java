package com.tencent.oscar.module.camera;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.oscar.R;
import com.tencent.oscar.module.camera.view.MusicLyricsView;

/**
 * Butter Knife binding: the constructor fills the activity's view fields and unbind clears them.
 * Those fields must not be private, because this class assigns them directly.
 */
public class MusicShowActivityViewBinding<T extends MusicShowActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so the layout must contain each id with a matching view type or
   * binding throws. The quoted field name is used in that error message.
   */
  protected MusicShowActivityViewBinding(T bound, Finder finder, Object source) {
    target = bound;
    bound.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    bound.mBtnFilterChanger = finder.findRequiredViewAsType(source, R.id.filter_btn_root, "field 'mBtnFilterChanger'", ViewGroup.class);
    bound.mBtnShutter = finder.findRequiredViewAsType(source, R.id.shutter_button, "field 'mBtnShutter'", ImageView.class);
    bound.mBtnReplay = finder.findRequiredViewAsType(source, R.id.btn_replay, "field 'mBtnReplay'", LinearLayout.class);
    bound.mBtnConfirm = finder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", ImageView.class);
    bound.mSpeedAdjustRoot = finder.findRequiredViewAsType(source, R.id.speed_adjust_root, "field 'mSpeedAdjustRoot'", FrameLayout.class);
    bound.mSpeedAdjustGroup = finder.findRequiredViewAsType(source, R.id.speed_adjust_group, "field 'mSpeedAdjustGroup'", RadioGroup.class);
    bound.mBtnCutLyric = finder.findRequiredView(source, R.id.btn_cut_lyric, "field 'mBtnCutLyric'");
    bound.mBtnCutLyricSpace = finder.findRequiredView(source, R.id.btn_cut_lyric_space, "field 'mBtnCutLyricSpace'");
    bound.mBtnReplayAudio = finder.findRequiredView(source, R.id.btn_replay_audio, "field 'mBtnReplayAudio'");
    bound.mBtnReplayAudioSpace = finder.findRequiredView(source, R.id.btn_replay_audio_space, "field 'mBtnReplayAudioSpace'");
    bound.mSwitchCameraMenu = finder.findRequiredView(source, R.id.menu_switch_camera, "field 'mSwitchCameraMenu'");
    bound.mNextText = finder.findRequiredViewAsType(source, R.id.next_text, "field 'mNextText'", TextView.class);
    bound.mSpeedText = finder.findRequiredViewAsType(source, R.id.speed_text, "field 'mSpeedText'", TextView.class);
    bound.mShutterText = finder.findRequiredViewAsType(source, R.id.shutter_text, "field 'mShutterText'", LinearLayout.class);
    bound.mMaterialRoot = finder.findRequiredView(source, R.id.material_root, "field 'mMaterialRoot'");
    bound.mBtnLibrary = finder.findRequiredView(source, R.id.btn_library, "field 'mBtnLibrary'");
    bound.mMaterialList = finder.findRequiredViewAsType(source, R.id.material_list, "field 'mMaterialList'", RecyclerView.class);
    bound.mFilterList = finder.findRequiredViewAsType(source, R.id.filter_list, "field 'mFilterList'", RecyclerView.class);
    bound.mMusicLyricView = finder.findRequiredViewAsType(source, R.id.lyric_overlay, "field 'mMusicLyricView'", MusicLyricsView.class);
    bound.mPlayProgressBar = finder.findRequiredViewAsType(source, R.id.play_progress_bar, "field 'mPlayProgressBar'", ProgressBar.class);
  }

  /**
   * Nulls every bound view so the activity stops referencing the layout after teardown. A second
   * call throws, because target is already cleared.
   */
  @Override
  public void unbind() {
    MusicShowActivity bound = target;
    if (bound == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      bound.mToolbar = null;
      bound.mBtnFilterChanger = null;
      bound.mBtnShutter = null;
      bound.mBtnReplay = null;
      bound.mBtnConfirm = null;
      bound.mSpeedAdjustRoot = null;
      bound.mSpeedAdjustGroup = null;
      bound.mBtnCutLyric = null;
      bound.mBtnCutLyricSpace = null;
      bound.mBtnReplayAudio = null;
      bound.mBtnReplayAudioSpace = null;
      bound.mSwitchCameraMenu = null;
      bound.mNextText = null;
      bound.mSpeedText = null;
      bound.mShutterText = null;
      bound.mMaterialRoot = null;
      bound.mBtnLibrary = null;
      bound.mMaterialList = null;
      bound.mFilterList = null;
      bound.mMusicLyricView = null;
      bound.mPlayProgressBar = null;
      // Target is cleared last, and the null check above relies on it.
      target = null;
    }
  }
}
