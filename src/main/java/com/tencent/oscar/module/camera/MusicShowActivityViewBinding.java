/*
 * Connects MusicShowActivity's view fields to its layout. The constructor looks up each view by id
 * through a Butter Knife Finder and assigns it to the activity's field, and unbind sets every one
 * of those fields back to null. The binding keeps the activity as its target between the two
 * calls. That makes unbind usable once: a second call throws.
 */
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
 * The type parameter lets the binding target MusicShowActivity or any subclass while writing the
 * same fields.
 */
public class MusicShowActivityViewBinding<T extends MusicShowActivity> implements Unbinder {
  protected T target;

  /**
   * Each generic lookup result is cast to the receiving field's type on assignment. So the view
   * with each id must match the type declared for its field.
   */
  protected MusicShowActivityViewBinding(T bound, Finder finder, Object source) {
    target = bound;
    // The quoted string names the field in the error findRequiredView raises when the id is
    // missing from the layout.
    bound.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    bound.mBtnFilterChanger = finder.findRequiredView(source, R.id.filter_btn_root, "field 'mBtnFilterChanger'");
    bound.mBtnShutter = finder.findRequiredView(source, R.id.shutter_button, "field 'mBtnShutter'");
    bound.mBtnReplay = finder.findRequiredView(source, R.id.btn_replay, "field 'mBtnReplay'");
    bound.mBtnConfirm = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    bound.mSpeedAdjustRoot = finder.findRequiredView(source, R.id.speed_adjust_root, "field 'mSpeedAdjustRoot'");
    bound.mSpeedAdjustGroup = finder.findRequiredView(source, R.id.speed_adjust_group, "field 'mSpeedAdjustGroup'");
    bound.mBtnCutLyric = finder.findRequiredView(source, R.id.btn_cut_lyric, "field 'mBtnCutLyric'");
    bound.mBtnCutLyricSpace = finder.findRequiredView(source, R.id.btn_cut_lyric_space, "field 'mBtnCutLyricSpace'");
    bound.mBtnReplayAudio = finder.findRequiredView(source, R.id.btn_replay_audio, "field 'mBtnReplayAudio'");
    bound.mBtnReplayAudioSpace = finder.findRequiredView(source, R.id.btn_replay_audio_space, "field 'mBtnReplayAudioSpace'");
    bound.mSwitchCameraMenu = finder.findRequiredView(source, R.id.menu_switch_camera, "field 'mSwitchCameraMenu'");
    bound.mNextText = finder.findRequiredView(source, R.id.next_text, "field 'mNextText'");
    bound.mSpeedText = finder.findRequiredView(source, R.id.speed_text, "field 'mSpeedText'");
    bound.mShutterText = finder.findRequiredView(source, R.id.shutter_text, "field 'mShutterText'");
    bound.mMaterialRoot = finder.findRequiredView(source, R.id.material_root, "field 'mMaterialRoot'");
    bound.mBtnLibrary = finder.findRequiredView(source, R.id.btn_library, "field 'mBtnLibrary'");
    bound.mMaterialList = finder.findRequiredView(source, R.id.material_list, "field 'mMaterialList'");
    bound.mFilterList = finder.findRequiredView(source, R.id.filter_list, "field 'mFilterList'");
    bound.mMusicLyricView = finder.findRequiredView(source, R.id.lyric_overlay, "field 'mMusicLyricView'");
    bound.mPlayProgressBar = finder.findRequiredView(source, R.id.play_progress_bar, "field 'mPlayProgressBar'");
  }

  @Override
  public void unbind() {
    MusicShowActivity bound = target;
    // A null target means unbind already ran, and the exception stops a second clear.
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
      // Clearing the target last releases the activity and marks the binding as cleared for the
      // check above.
      target = null;
    }
  }
}
