/*
 * Phantom reference base: get always returns null, so subclasses must capture what release needs
 * at construction, before the image is collected.
 */
package com.tencent.component.cache2;

import com.tencent.component.cache.drawable.CachedImage;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

abstract class PhantomTracker<V extends CachedImage> extends PhantomReference<V>
{
  public PhantomTracker(V image, ReferenceQueue<? super CachedImage> queue)
  {
    super(image, queue);
  }

  public abstract void release();
}
