/*
 * Lets callers decide whether CleverSwipeRefreshLayout's content can scroll up.
 */
package com.tencent.oscar.base.widgets;

public abstract interface CanChildScrollUpProvider
{
    public abstract boolean canChildScrollUp();
}
