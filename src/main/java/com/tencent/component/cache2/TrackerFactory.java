/*
 * Lazy factory that builds a TrackerManager; create casts its argument to Context, and
 * createTracker can be overridden.
 */
package com.tencent.component.cache2;

import android.content.Context;

import com.tencent.component.utils.LazyInstance;

final class TrackerFactory extends LazyInstance
{
  protected Object create(Object context)
  {
    return createTracker((Context)context);
  }

  protected TrackerManager createTracker(Context context)
  {
    return new TrackerManager(context);
  }
}
