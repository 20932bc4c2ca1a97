/*
 * ImageLoader calls this for each finished request that does not report failure.
 */
package com.tencent.component.image;

public abstract interface LoadListener {
  public abstract void onFinished(LoadTask task);
}
