package com.tencent.oscar.media;

import java.util.ArrayList;

/**
 * The player's video reporter, extended with the cache proxy's events about one URL: cache
 * misses, bytes read from upstream, its connection, DNS, request and response, and the total
 * length. Every event is ignored unless a subclass overrides it.
 */
public abstract class ProxyListener extends NoOpVideoReporter
{
	public void onCacheMissed(String url)
	{
	}

	public void onUpstreamBytesRead(String url, long bytes, long costMs)
	{
	}

	public void reportConnection(String url, String host, String ip, long connectMs, long firstByteMs, ArrayList<String> redirects)
	{
	}

	public void reportDNS(String url, String ip)
	{
	}

	public void reportRequest(String url, long rangeStart, long rangeEnd)
	{
	}

	public void reportResponse(String url, String response)
	{
	}

	public void onReceiveTotalLength(String url, long length)
	{
	}
}
