/*
 * RadioGroup listener whose static factory binds one activity. Each checked change passes the
 * group and the new checked id unchanged to onSpeedChecked.
 */
package com.tencent.oscar.module.camera;

import android.widget.RadioGroup;

final class SpeedCheckedListener implements RadioGroup.OnCheckedChangeListener {
  private final MusicShowActivity activity;

  private SpeedCheckedListener(MusicShowActivity activity) {
    this.activity = activity;
  }

  public static RadioGroup.OnCheckedChangeListener create(MusicShowActivity activity) {
    return new SpeedCheckedListener(activity);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    activity.onSpeedChecked(group, checkedId);
  }
}
