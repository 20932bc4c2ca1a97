/*
 * Quits the looper of the decoder's handler thread; stopDecoding posts it last, so the queued
 * reset runs first.
 */
package com.tencent.component.cache.drawable;

import android.os.Looper;

class LooperQuitter
  implements Runnable
{
  final GifDecoder owner;

  LooperQuitter(GifDecoder owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    Looper looper = this.owner.handler.getLooper();
    if (looper != null)
      looper.quit();
  }
}
