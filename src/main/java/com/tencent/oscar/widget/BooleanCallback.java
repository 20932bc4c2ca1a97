/*
 * Callback with a single no-argument yes-or-no check.
 */
package com.tencent.oscar.widget;

public abstract interface BooleanCallback
{
  public abstract boolean check();
}
