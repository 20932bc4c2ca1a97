/*
 * Forwards every message from the decoder thread's Handler to GifDecoder.handleMessage and returns
 * true to mark it handled.
 */
package com.tencent.component.cache.drawable;

import android.os.Handler;
import android.os.Message;

class GifDecoderCallback
  implements Handler.Callback
{
  final GifDecoder owner;

  GifDecoderCallback(GifDecoder owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    this.owner.handleMessage(msg);
    return true;
  }
}
