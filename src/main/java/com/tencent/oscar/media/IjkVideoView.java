package com.tencent.oscar.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.oscar.base.utils.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A view that plays one video: a render view for the picture and a player driven through the
 * states below, each change reported to onStateChanged. Commands given before the player is
 * ready (start, seekTo) are kept as targets and carried out once it is prepared.
 */
public class IjkVideoView extends FrameLayout
{
	private static final String TAG = IjkVideoView.class.getSimpleName();

	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	public static final int RENDER_NONE = 0;
	public static final int RENDER_SURFACE_VIEW = 1;
	public static final int RENDER_TEXTURE_VIEW = 2;

	protected Uri mUri;
	protected int mSeekWhenPrepared;
	protected int mCurrentState = STATE_IDLE;
	protected int mTargetState = STATE_IDLE;
	protected IMediaPlayer mMediaPlayer;

	private int mediaPlayerType;
	private int renderType = RENDER_SURFACE_VIEW;
	private RenderView renderView;
	private RenderHolder surfaceHolder;
	private float volume = 1f;
	private int videoWidth;
	private int videoHeight;

	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private IMediaPlayer.OnInfoListener onInfoListener;
	private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

	public IjkVideoView(Context context)
	{
		super(context);
		initPlayer();
	}

	public IjkVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPlayer();
	}

	public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPlayer();
	}

	/**
	 * Resets the view to idle with its render view in place; the video, if any, stays set.
	 */
	public void initPlayer()
	{
		setFocusable(true);
		setFocusableInTouchMode(true);
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
		if (renderView == null && renderType != RENDER_NONE)
		{
			setRender(renderType);
		}
	}

	/**
	 * 0 picks the default player; every type is played by the ijk player here.
	 */
	public void setMediaPlayerType(int type)
	{
		mediaPlayerType = type;
	}

	public int getMediaPlayerType()
	{
		return mediaPlayerType;
	}

	/**
	 * RENDER_NONE plays without picture; the surface and texture kinds both draw into a surface
	 * view.
	 */
	public void setRender(int render)
	{
		renderType = render;
		if (renderView != null)
		{
			if (mMediaPlayer != null)
			{
				mMediaPlayer.setDisplay(null);
			}
			removeView(renderView.getView());
			renderView.removeCallback(surfaceCallback);
			renderView = null;
			surfaceHolder = null;
		}
		if (render == RENDER_NONE)
		{
			return;
		}
		SurfaceRenderView view = new SurfaceRenderView(getContext());
		if (videoWidth > 0 && videoHeight > 0)
		{
			view.setVideoSize(videoWidth, videoHeight);
		}
		renderView = view;
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(view, params);
		view.addCallback(surfaceCallback);
	}

	public void setVideoPath(String path)
	{
		setVideoURI(path == null ? null : Uri.parse(path));
	}

	public void setVideoURI(Uri uri)
	{
		mUri = uri;
		mSeekWhenPrepared = 0;
		if (uri != null)
		{
			openVideo();
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Opens the set video in a new player; the previous player is released.
	 */
	public void openVideo()
	{
		if (mUri == null)
		{
			return;
		}
		release(false);
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		if (am != null)
		{
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		try
		{
			mMediaPlayer = createPlayer();
			mMediaPlayer.setOnPreparedListener(preparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
			mMediaPlayer.setOnCompletionListener(completionListener);
			mMediaPlayer.setOnErrorListener(errorListener);
			mMediaPlayer.setOnInfoListener(infoListener);
			mMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			String scheme = mUri.getScheme();
			if (scheme == null || "file".equals(scheme))
			{
				mMediaPlayer.setDataSource(mUri.getPath());
			}
			else
			{
				mMediaPlayer.setDataSource(getContext(), mUri);
			}
			if (surfaceHolder != null)
			{
				surfaceHolder.bindPlayer(mMediaPlayer);
			}
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setVolume(volume, volume);
			mMediaPlayer.prepareAsync();
			setState(STATE_PREPARING);
		}
		catch (Exception e)
		{
			Logger.w(TAG, "unable to open " + mUri + ": " + e);
			setState(STATE_ERROR);
			mTargetState = STATE_ERROR;
			errorListener.onError(mMediaPlayer, 1, 0);
		}
	}

	protected IMediaPlayer createPlayer()
	{
		return new IjkMediaPlayer();
	}

	private void setState(int state)
	{
		if (mCurrentState != state)
		{
			mCurrentState = state;
			onStateChanged(state);
		}
	}

	/**
	 * Every change of mCurrentState; subclasses tell their listeners.
	 */
	public void onStateChanged(int state)
	{
	}

	private void release(boolean clearTargetState)
	{
		if (mMediaPlayer != null)
		{
			IMediaPlayer player = mMediaPlayer;
			mMediaPlayer = null;
			player.reset();
			player.release();
			setState(STATE_IDLE);
			if (clearTargetState)
			{
				mTargetState = STATE_IDLE;
			}
			AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			if (am != null)
			{
				am.abandonAudioFocus(null);
			}
		}
	}

	public void stopPlayback()
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
		}
		release(true);
	}

	/**
	 * Stops and lets the player go but keeps the video, so openVideo can play it again.
	 */
	public void stopPlayback2()
	{
		release(true);
		mSeekWhenPrepared = 0;
	}

	private boolean isInPlaybackState()
	{
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	public void start()
	{
		if (isInPlaybackState())
		{
			mMediaPlayer.start();
			setState(STATE_PLAYING);
		}
		mTargetState = STATE_PLAYING;
	}

	public void pause()
	{
		if (isInPlaybackState() && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.pause();
			setState(STATE_PAUSED);
		}
		mTargetState = STATE_PAUSED;
	}

	public boolean isPlaying()
	{
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public int getDuration()
	{
		return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
	}

	public int getCurrentPosition()
	{
		return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec)
	{
		if (isInPlaybackState())
		{
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		}
		else
		{
			mSeekWhenPrepared = msec;
		}
	}

	public void setVolume(float volume)
	{
		this.volume = volume;
		if (mMediaPlayer != null)
		{
			mMediaPlayer.setVolume(volume, volume);
		}
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l)
	{
		onPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l)
	{
		onCompletionListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l)
	{
		onErrorListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l)
	{
		onInfoListener = l;
	}

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l)
	{
		onBufferingUpdateListener = l;
	}

	public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l)
	{
		onVideoSizeChangedListener = l;
	}

	private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener()
	{
		@Override
		public void onPrepared(IMediaPlayer mp)
		{
			setState(STATE_PREPARED);
			if (onPreparedListener != null)
			{
				onPreparedListener.onPrepared(mp);
			}
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (renderView != null && videoWidth > 0 && videoHeight > 0)
			{
				renderView.setVideoSize(videoWidth, videoHeight);
				renderView.setVideoSampleAspectRatio(mp.getVideoSarNum(), mp.getVideoSarDen());
			}
			if (mMediaPlayer == null)
			{
				return;
			}
			if (mSeekWhenPrepared != 0)
			{
				seekTo(mSeekWhenPrepared);
			}
			if (mTargetState == STATE_PLAYING)
			{
				start();
			}
		}
	};

	private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener()
	{
		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen)
		{
			videoWidth = width;
			videoHeight = height;
			if (renderView != null && width > 0 && height > 0)
			{
				renderView.setVideoSize(width, height);
				renderView.setVideoSampleAspectRatio(sarNum, sarDen);
				requestLayout();
			}
			if (onVideoSizeChangedListener != null)
			{
				onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
			}
		}
	};

	private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(IMediaPlayer mp)
		{
			setState(STATE_PLAYBACK_COMPLETED);
			mTargetState = STATE_PLAYBACK_COMPLETED;
			if (onCompletionListener != null)
			{
				onCompletionListener.onCompletion(mp);
			}
		}
	};

	private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener()
	{
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra)
		{
			if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED && renderView != null)
			{
				renderView.setVideoRotation(extra);
			}
			return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
		}
	};

	private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener()
	{
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra)
		{
			Logger.w(TAG, "error: " + what + ", " + extra);
			setState(STATE_ERROR);
			mTargetState = STATE_ERROR;
			return onErrorListener != null && onErrorListener.onError(mp, what, extra);
		}
	};

	private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener()
	{
		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent)
		{
			if (onBufferingUpdateListener != null)
			{
				onBufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
		}
	};

	private final SurfaceCallback surfaceCallback = new SurfaceCallback()
	{
		@Override
		public void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height)
		{
			surfaceHolder = holder;
			if (mMediaPlayer != null)
			{
				holder.bindPlayer(mMediaPlayer);
			}
		}

		@Override
		public void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height)
		{
			surfaceHolder = holder;
		}

		@Override
		public void onSurfaceDestroyed(@NonNull RenderHolder holder)
		{
			surfaceHolder = null;
			if (mMediaPlayer != null)
			{
				mMediaPlayer.setDisplay(null);
			}
		}
	};

	public View getRenderView()
	{
		return renderView == null ? null : renderView.getView();
	}
}
