/*
 * Reports version status 0, 1 or 2 with stored and installed codes.
 */
package com.tencent.oscar.module.update;

public abstract interface VersionCheckCallback
{
  public abstract void onVersionResult(int status, int oldVersion, int newVersion);
}
