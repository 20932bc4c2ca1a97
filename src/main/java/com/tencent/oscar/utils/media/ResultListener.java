/*
 * Two-callback interface that reports whether an operation succeeded or failed.
 */
package com.tencent.oscar.utils.media;

public abstract interface ResultListener
{
    public abstract void onSuccess();

    public abstract void onFailure();
}
