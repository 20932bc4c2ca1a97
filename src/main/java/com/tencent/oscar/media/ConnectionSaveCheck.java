/*
 * Rx Func1 that fixes a url and a time when it is created. For each Integer it receives, it
 * returns what the owner's checkAndSaveConnection gives for those three values.
 */
package com.tencent.oscar.media;

import rx.functions.Func1;

final class ConnectionSaveCheck implements Func1
{

    private final VideoPlayStatReporter owner;
    private final String url;
    /**
     * Captured once, so every later call passes this same value.
     */
    private final long time;

    private ConnectionSaveCheck(VideoPlayStatReporter reporter, String url, long time)
    {
        owner = reporter;
        this.url = url;
        this.time = time;
    }

    public static Func1 create(VideoPlayStatReporter owner, String url, long time)
    {
        return new ConnectionSaveCheck(owner, url, time);
    }

    @Override
    public Object call(Object aObject)
    {
        return owner.checkAndSaveConnection(url, time, (Integer) aObject);
    }
}
