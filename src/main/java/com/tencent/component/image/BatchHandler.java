/*
 * Delivers progress (what 0) right away and batches results: what 1 queues a request in the
 * loader's deferredRequests and schedules a delayed what 2 flush on this handler's looper.
 */
package com.tencent.component.image;

import android.os.Handler;
import android.os.Message;

final class BatchHandler extends Handler {
  final ImageLoader loader;

  BatchHandler(ImageLoader loader) {
    this.loader = loader;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      loader.deliverProgress((LoadRequest)msg.obj, ImageLoader.fromThousandths(msg.arg1));
      break;
    case 1:
      // Results are collected and delivered together after a short delay
      loader.deferredRequests.add((LoadRequest)msg.obj);
      sendEmptyMessageDelayed(2, loader.batchDelay);
      break;
    case 2:
      // Each queued request is delivered with isFinal false, then the queue is emptied.
      for (LoadRequest request : loader.deferredRequests) {
        loader.deliverResult(request, false);
      }
      loader.deferredRequests.clear();
    }
  }
}
