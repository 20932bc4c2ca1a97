/*
 * When the player reports that it is prepared, this starts playback through the shared
 * MediaPlayerManager and then tells the playback callback it has started. Both the callback and
 * the completion listener are held weakly. If the listener has been collected, playback still
 * starts with a null listener; if the callback has been collected, onStart is skipped.
 */
package com.tencent.oscar.module.library;

import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.camera.PlaybackCallback;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MediaPreparedListener implements IMediaPlayer.OnPreparedListener
{
	private WeakReference<PlaybackCallback> targetRef;
	private WeakReference<IMediaPlayer.OnCompletionListener> listenerRef;

	public MediaPreparedListener( PlaybackCallback target, IMediaPlayer.OnCompletionListener listener )
	{
		this.targetRef = new WeakReference<PlaybackCallback>( target );
		this.listenerRef = new WeakReference<IMediaPlayer.OnCompletionListener>( listener );
	}

	@Override
	public void onPrepared( IMediaPlayer mp )
	{
		if ( listenerRef.get() != null )
		{
			MediaPlayerManager.getInstance().startPlayback( listenerRef.get() );
		}
		else
		{
			MediaPlayerManager.getInstance().startPlayback( (IMediaPlayer.OnCompletionListener) null );
		}
		if ( targetRef.get() != null )
		{
			targetRef.get().onStart();
		}
	}
}
