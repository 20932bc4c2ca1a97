package com.tencent.oscar.media;

import rx.functions.Action1;

/**
 * Hands each emitted value, with the bound ip, to updateDns. Any value that is not an Integer
 * fails the cast.
 */
final class DnsUpdateAction implements Action1
{

    private final VideoPlayStatReporter owner;
    private final String ip;

    private DnsUpdateAction(VideoPlayStatReporter reporter, String ip)
    {
        owner = reporter;
        this.ip = ip;
    }

    public static Action1 create(VideoPlayStatReporter owner, String ip)
    {
        return new DnsUpdateAction(owner, ip);
    }

    @Override
    public void call(Object aObject)
    {
        owner.updateDns(ip, (Integer) aObject);
    }
}
