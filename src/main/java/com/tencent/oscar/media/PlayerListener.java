package com.tencent.oscar.media;

import DALNELOR.stUpdateVKeyRsp;

/**
 * What VideoPlayerManager tells the screen that shows its video. Calls come on the main thread.
 */
public interface PlayerListener
{
	void onPrepared();

	/**
	 * The first frame is on screen.
	 */
	void onRenderStart();

	void onBufferingStart();

	void onBufferingEnd();

	void onBufferingUpdate(int percent);

	/**
	 * @param progress played part of the video, 0 to 1
	 */
	void onProgress(float progress);

	void onSeekComplete();

	void onCompletion();

	void onError(int what, int extra);

	/**
	 * Playback was paused because another app took the audio focus.
	 */
	void onFocusLost();

	/**
	 * The proxy has the start of the video in its cache.
	 */
	void onCacheReady();

	/**
	 * The whole video is in the proxy's cache.
	 */
	void onDownloadFinished();

	/**
	 * The download speed (bytes/s) falls short of the video's bit rate.
	 */
	void onDownloadSpeed(long bitRate, long speed);

	/**
	 * A fresh play key for the video arrived; rsp carries its new URLs.
	 */
	void onVideoUrlUpdated(String id, stUpdateVKeyRsp rsp);
}
