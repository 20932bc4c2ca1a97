/*
 * Runs request starts (what 0) and cancels (what 1) on the looper from ImageLoader.looperHolder,
 * in the order they were posted.
 */
package com.tencent.component.image;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
final class LoadHandler extends Handler {
  final ImageLoader loader;

  public LoadHandler(ImageLoader loader) {
    super(ImageLoader.looperHolder.get(null));
    this.loader = loader;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        loader.startLoad((LoadRequest)msg.obj);
        break;
      case 1:
        loader.cancelRequest((LoadRequest)msg.obj);
        break;
    }
  }
}
