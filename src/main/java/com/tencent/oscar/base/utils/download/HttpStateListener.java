/*
 * Receives HttpDnsTask state codes, with status and exception on failure.
 */
package com.tencent.oscar.base.utils.download;

public abstract interface HttpStateListener
{
    public abstract void onStateChanged(int state, int statusCode, Exception error);
}
