/*
 * Receives each decoded animation frame once it is ready to show.
 */
package com.tencent.component.cache.drawable;

import com.tencent.component.utils.gif.DecodedFrame;

public abstract interface FrameCallback
{
  public abstract void onFrameReady(DecodedFrame frame);
}
