/*
 * Receives the outcome of an update request: a failure, or parsed data that may be null.
 */
package com.tencent.oscar.module.update;

import com.tencent.oscar.model.AppUpdateData;

public abstract interface UpdateCallback
{
  public abstract void onUpdateError(Exception exception);

  public abstract void onUpdateResult(AppUpdateData data);
}
