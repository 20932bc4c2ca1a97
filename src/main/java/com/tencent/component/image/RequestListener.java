/*
 * Per-result callbacks from ImageLoader; deliverResult calls exactly one of onCancelled, onError
 * or onLoaded.
 */
package com.tencent.component.image;

public abstract interface RequestListener {
  public abstract void onCancelled(LoadTask task);

  public abstract void onLoaded(LoadTask task, boolean isFinal);

  public abstract void onProgress(LoadTask task, float progress);

  public abstract void onError(LoadTask task);
}
