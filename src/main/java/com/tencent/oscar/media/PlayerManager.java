package com.tencent.oscar.media;

import android.app.Activity;

import com.tencent.oscar.model.Video;

/**
 * The feed screens' handle on the one video player: the same VideoPlayerManager under the names
 * those screens use.
 */
public class PlayerManager
{
	private static final PlayerManager instance = new PlayerManager();

	private PlayerManager()
	{
	}

	public static PlayerManager getInstance()
	{
		return instance;
	}

	VideoPlayerManager manager()
	{
		return VideoPlayerManager.getInstance();
	}

	/**
	 * The activity whose window is kept on while the video plays; null lets it go.
	 */
	public void bindActivity(Activity activity)
	{
		manager().bindActivity(activity);
	}

	public void attach(Activity activity)
	{
		bindActivity(activity);
	}

	public void setListener(PlayerListener listener)
	{
		manager().setPlayerListener(listener);
	}

	/**
	 * Clears the listener only while it is the one given.
	 */
	public void removeListener(PlayerListener listener)
	{
		if (listener != null && manager().playerListener == listener)
		{
			manager().setPlayerListener(null);
		}
	}

	public Video.Meta getMeta()
	{
		return manager().getMeta();
	}

	public String getCurrentUrl()
	{
		return manager().getSourceUrl();
	}

	public boolean isPlaying()
	{
		return manager().isPlaying();
	}

	public boolean isPrepared()
	{
		return manager().isPrepared();
	}

	public boolean isPreparing()
	{
		return manager().isPreparing();
	}

	public void seekTo(int position)
	{
		manager().seekTo(position);
	}

	public void pause()
	{
		manager().pause();
	}

	public boolean start()
	{
		return manager().resume();
	}

	public void stop()
	{
		manager().stop();
	}
}
