/*
 * Base state handler bound to MusicShowActivity that claims no messages: processMessage returns
 * false for every message.
 */
package com.tencent.oscar.module.camera;

import android.os.Message;

import com.tencent.oscar.base.common.statemachine.BaseStateHandler;

public class MusicShowHandler extends BaseStateHandler {
  final MusicShowActivity activity;

  protected MusicShowHandler(MusicShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean processMessage(Message message) {
    return false;
  }
}
