/*
 * Delayed task posted by CanStartState.enter that clicks the weakly held view, if it still exists,
 * by calling CanStartState.clickView.
 */
package com.tencent.oscar.module.camera;

import java.lang.ref.WeakReference;

final class ClickViewRunnable implements Runnable {
  private final WeakReference reference;

  private ClickViewRunnable(WeakReference reference) {
    this.reference = reference;
  }

  public static Runnable create(WeakReference reference) {
    return new ClickViewRunnable(reference);
  }

  @Override
  public void run() {
    CanStartState.clickView(reference);
  }
}
