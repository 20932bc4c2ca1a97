package com.tencent.oscar.module.library;

/**
 * Event carrying the URL of a video to download, set on construction and reassignable through
 * value.
 */
class VideoUrlEvent
{
	public String value;

	public VideoUrlEvent( String url )
	{
		this.value = url;
	}
}
