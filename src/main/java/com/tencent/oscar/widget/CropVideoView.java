package com.tencent.oscar.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.oscar.base.utils.Logger;

import java.io.IOException;

/**
 * A TextureView that plays one video with MediaPlayer, cropped to fill the view with its centre.
 * play() may be called before the video is prepared; playback then starts once it is, and once
 * the surface exists.
 */
public class CropVideoView extends TextureView implements TextureView.SurfaceTextureListener
{
    private static final String TAG = "CropVideoView";
    private MediaPlayer mediaPlayer;
    float videoWidth;
    float videoHeight;
    boolean isPrepared;
    boolean playRequested;
    /**
     * Set once the surface is available; playback needs it.
     */
    boolean canPlay;
    PlayState playState = PlayState.UNINITIALIZED;
    PlaybackCallback playbackCallback;
    private boolean looping;
    private Surface videoSurface;

    public CropVideoView(Context context)
    {
        this(context, null);
    }

    public CropVideoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CropVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPlayer();
        setSurfaceTextureListener(this);
    }

    static void log(String message)
    {
        Logger.d(TAG, message);
    }

    private void initPlayer()
    {
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
        }
        else
        {
            mediaPlayer.reset();
        }
        isPrepared = false;
        playRequested = false;
        playState = PlayState.UNINITIALIZED;
    }

    public void setPlaybackCallback(PlaybackCallback callback)
    {
        this.playbackCallback = callback;
    }

    public void setLooping(boolean looping)
    {
        this.looping = looping;
        if (mediaPlayer != null)
        {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setDataSource(String path)
    {
        initPlayer();
        try
        {
            mediaPlayer.setDataSource(path);
            prepare();
        }
        catch (IOException e)
        {
            Logger.e(TAG, "setDataSource failed: " + path, e);
        }
    }

    public void setDataSource(Context context, Uri uri)
    {
        initPlayer();
        try
        {
            mediaPlayer.setDataSource(context, uri);
            prepare();
        }
        catch (IOException e)
        {
            Logger.e(TAG, "setDataSource failed: " + uri, e);
        }
    }

    public void setDataSource(AssetFileDescriptor afd)
    {
        initPlayer();
        try
        {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            prepare();
        }
        catch (IOException e)
        {
            Logger.e(TAG, "setDataSource failed", e);
        }
    }

    private void prepare()
    {
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        mediaPlayer.setOnCompletionListener(new CropVideoCompletionListener(this));
        mediaPlayer.setOnPreparedListener(new CropVideoPreparedListener(this));
        try
        {
            mediaPlayer.prepareAsync();
        }
        catch (IllegalStateException e)
        {
            Logger.e(TAG, "prepare failed", e);
        }
    }

    /**
     * Starts or resumes playback, or starts it once the video is prepared and the surface exists.
     */
    public void play()
    {
        if (!isPrepared || !canPlay)
        {
            playRequested = true;
            return;
        }
        playRequested = false;
        if (playState == PlayState.PLAY)
        {
            return;
        }
        if (playState == PlayState.END || playState == PlayState.STOP)
        {
            mediaPlayer.seekTo(0);
        }
        playState = PlayState.PLAY;
        mediaPlayer.start();
    }

    public void pause()
    {
        playRequested = false;
        if (playState == PlayState.PAUSE || playState == PlayState.STOP || !isPrepared)
        {
            return;
        }
        playState = PlayState.PAUSE;
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
    }

    public void stop()
    {
        playRequested = false;
        if (playState == PlayState.STOP || !isPrepared)
        {
            return;
        }
        playState = PlayState.STOP;
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
        mediaPlayer.seekTo(0);
    }

    public boolean isPlaying()
    {
        return playState == PlayState.PLAY;
    }

    public PlayState getPlayState()
    {
        return playState;
    }

    public void release()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
        playState = PlayState.UNINITIALIZED;
    }

    /**
     * Scales the video so it covers the view and keeps its aspect, cut evenly on both sides.
     */
    void updateVideoSize()
    {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0)
        {
            return;
        }
        // The texture is first stretched to the view; this undoes the stretch on the axis that
        // would be too short and overflows the other.
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float videoAspect = videoWidth / videoHeight;
        float viewAspect = viewWidth / viewHeight;
        if (videoAspect > viewAspect)
        {
            scaleX = videoAspect / viewAspect;
        }
        else
        {
            scaleY = viewAspect / videoAspect;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateVideoSize();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        if (mediaPlayer != null)
        {
            if (videoSurface != null)
            {
                videoSurface.release();
            }
            videoSurface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(videoSurface);
        }
        canPlay = true;
        if (playRequested)
        {
            log("Surface is ready and play() was called.");
            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        updateVideoSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        canPlay = false;
        pause();
        if (videoSurface != null)
        {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }
}
