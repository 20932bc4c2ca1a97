package com.tencent.oscar.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tencent.oscar.base.utils.Logger;

/**
 * Hears the system volume change of the music stream, which the video plays on, and logs it with
 * the manager's play state, so that silent playback reports can be told apart from muted devices.
 */
class VolumeReceiver extends BroadcastReceiver
{
	static final String EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
	static final String EXTRA_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
	static final String EXTRA_PREV_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";

	private final VideoPlayerManager owner;

	VolumeReceiver(VideoPlayerManager manager)
	{
		owner = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || !"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()))
		{
			return;
		}
		int stream = intent.getIntExtra(EXTRA_STREAM_TYPE, -1);
		int value = intent.getIntExtra(EXTRA_VALUE, -1);
		int previous = intent.getIntExtra(EXTRA_PREV_VALUE, -1);
		if (stream != AudioManager.STREAM_MUSIC)
		{
			return;
		}
		Logger.info(VideoPlayerManager.TAG, "music volume " + previous + " -> " + value
				+ (isMuted(value) ? " (muted)" : "") + ", playing: " + owner.isPlaying());
	}

	static boolean isMuted(int value)
	{
		return value == 0;
	}
}
