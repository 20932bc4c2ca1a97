package com.tencent.oscar.media;

/**
 * Told when an audio or music player is ready, done or failed.
 */
public interface PlayerCallback
{
	void onPrepared();

	void onCompletion();

	void onError(int what, int extra);
}
