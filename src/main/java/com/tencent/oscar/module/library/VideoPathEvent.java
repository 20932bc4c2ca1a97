package com.tencent.oscar.module.library;

/**
 * Event carrying the local path of a downloaded video, set on construction and reassignable
 * through value.
 */
class VideoPathEvent
{
	public String value;

	public VideoPathEvent( String path )
	{
		this.value = path;
	}
}
