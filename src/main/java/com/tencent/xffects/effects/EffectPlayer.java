package com.tencent.xffects.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;
import com.tencent.xffects.effects.param.FilterEffectParam;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.model.LyricItem;
import com.tencent.xffects.render.ExportSession;
import com.tencent.xffects.render.FrameRenderer;
import com.tencent.xffects.render.source.FrameSource;
import com.tencent.xffects.render.target.RenderTarget;
import com.tencent.xffects.utils.EffectLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a video through an effect into an XGLSurfaceView, and renders it fast into a file.
 * <p>
 * Preview: a MediaPlayer decodes into the FrameRenderer's SurfaceTexture; the renderer draws each
 * frame through the current style (the effect, scheduled over the video, plus the colour filter)
 * into its output texture, which the surface view shows. Extra audio tracks play along.
 * <p>
 * Export: an ExportSession decodes, renders and encodes every frame into the output path and
 * reports to the ExportListener.
 */
public class EffectPlayer implements RenderTarget, FrameSource {
    private static final String TAG = EffectPlayer.class.getSimpleName();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private XGLSurfaceView surfaceView;
    private final PreviewRenderer previewRenderer = new PreviewRenderer();
    private FrameRenderer renderer;
    private MediaPlayer player;
    private Surface playerSurface;
    private final List<MediaPlayer> audioPlayers = new ArrayList<>();
    private ExportSession exportSession;

    private String videoPath;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private final List<String> audioPaths = new ArrayList<>();
    private String outputPath;

    private Effect effect = new Effect();
    private FilterEffectParam previewFilter;
    private FilterEffectParam exportFilter;
    private Bitmap bitmap;
    private ArrayList<Lyric> lyrics;
    private final Map<String, Object> variables = new HashMap<>();
    private int styleSerial;

    private ExportListener exportListener;
    private PlayerListener playbackListener;

    private boolean prepared;
    private boolean playRequested;
    private boolean fitParentWhenHor;

    public EffectPlayer(Context context) {
        this.context = context;
    }

    public void setSurfaceView(XGLSurfaceView view) {
        surfaceView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(previewRenderer);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /*********************************   video and settings   *********************************/

    public void setVideoPath(String path) {
        setVideoPath(path, 0);
    }

    /**
     * A new path reopens the player at once; the size and, when durationMs is 0, the duration are
     * read from the file.
     */
    public void setVideoPath(String path, long durationMs) {
        if (path != null && path.equals(videoPath) && player != null) {
            return;
        }
        videoPath = path;
        duration = durationMs;
        videoWidth = 0;
        videoHeight = 0;
        readVideoInfo(path);
        applyCurrentStyle();
        if (surfaceView != null) {
            surfaceView.setVideoSize(fitWidth(), videoHeight);
        }
        closePlayer();
        if (renderer != null) {
            openPlayer();
        }
    }

    private void readVideoInfo(String path) {
        if (path == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int width = videoWidth;
                videoWidth = videoHeight;
                videoHeight = width;
            }
            if (duration <= 0) {
                duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
        } catch (Exception e) {
            EffectLogger.logException(TAG, "read video info error: ", e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A landscape video shown fit to its parent is measured as wide as the parent allows: its
     * width is not suggested.
     */
    private int fitWidth() {
        return fitParentWhenHor && videoWidth > videoHeight ? 0 : videoWidth;
    }

    public void setFitParentWhenHor(boolean fit) {
        fitParentWhenHor = fit;
        if (surfaceView != null) {
            surfaceView.setVideoSize(fitWidth(), videoHeight);
        }
    }

    /**
     * The video (its own audio included) and the audio tracks that play along with it.
     */
    public void setAudioTracks(String videoPath, Collection<String> audioTracks, long durationMs) {
        audioPaths.clear();
        if (audioTracks != null) {
            for (String path : audioTracks) {
                if (path != null) {
                    audioPaths.add(path);
                }
            }
        }
        closeAudio();
        if (videoPath != null && !videoPath.equals(this.videoPath)) {
            setVideoPath(videoPath, durationMs);
        } else if (player != null) {
            openAudio();
            if (playRequested) {
                startPlayback();
            }
        }
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    public void setExportListener(ExportListener listener) {
        exportListener = listener;
    }

    public void setPlaybackListener(PlayerListener listener) {
        playbackListener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (renderer != null) {
            renderer.setBitmap(bitmap);
        }
    }

    public void setLyrics(ArrayList<Lyric> lyrics) {
        this.lyrics = lyrics;
        if (renderer != null) {
            renderer.setLyrics(lyrics);
            // The lyrics reach the actions when the style is set up again.
            applyCurrentStyle();
        }
    }

    /**
     * A value the effect may show. "lyrics" takes a list of LyricItem (or Lyric) and becomes the
     * lyrics of the effect; null clears them.
     */
    public void setVariable(String key, Object value) {
        if ("lyrics".equals(key)) {
            setLyrics(toLyrics(value));
            return;
        }
        if (value == null) {
            variables.remove(key);
        } else {
            variables.put(key, value);
        }
    }

    public Object getVariable(String key) {
        return variables.get(key);
    }

    /**
     * LyricItems become Lyrics: begin at startTime, shown until showEndTime, each followed by the
     * next line's start.
     */
    static ArrayList<Lyric> toLyrics(Object value) {
        if (!(value instanceof List)) {
            return null;
        }
        ArrayList<Lyric> result = new ArrayList<>();
        for (Object item : (List<?>) value) {
            if (item instanceof Lyric) {
                result.add((Lyric) item);
            } else if (item instanceof LyricItem) {
                LyricItem lyricItem = (LyricItem) item;
                Lyric lyric = new Lyric();
                lyric.beginTime = lyricItem.startTime;
                lyric.endTime = Math.max(lyricItem.endTime, lyricItem.showEndTime);
                lyric.text = lyricItem.content;
                lyric.name = lyricItem.character;
                result.add(lyric);
            }
        }
        for (int i = 0; i < result.size(); i++) {
            result.get(i).isFirst = i == 0;
            result.get(i).nextBeginTime = i + 1 < result.size() ? result.get(i + 1).beginTime : 0;
        }
        return result;
    }

    /*********************************   styles   *********************************/

    /**
     * Sets the effect (null for none); callback hears once it is queued for the next frame.
     */
    public void applyStyle(Effect style, final StyleCallback callback) {
        effect = style == null ? new Effect() : style;
        ensureRenderer();
        applyCurrentStyle();
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        }
    }

    /**
     * The colour filter over the preview and the one used when rendering to a file.
     */
    public void setFilter(FilterEffectParam preview, FilterEffectParam export) {
        previewFilter = preview;
        exportFilter = export;
        applyCurrentStyle();
    }

    /**
     * The effect scheduled over the video, with the filter appended, under a fresh name so that
     * the renderer takes it even when the effect itself is the same.
     */
    Effect buildStyle(FilterEffectParam filter) {
        Effect style = effect.copy();
        style.scheduleActions(duration);
        if (filter != null && !filter.isNone()) {
            style.actions.add(filter.toAction());
        }
        style.name = (effect.name == null ? "style" : effect.name) + "#" + (++styleSerial);
        return style;
    }

    private void applyCurrentStyle() {
        if (renderer != null) {
            renderer.setStyle(buildStyle(previewFilter));
        }
    }

    /*********************************   renderer and player   *********************************/

    private void ensureRenderer() {
        if (renderer == null) {
            renderer = new FrameRenderer(this);
            renderer.setTimeSource(this);
            renderer.setLyrics(lyrics);
            if (bitmap != null) {
                renderer.setBitmap(bitmap);
            }
        }
    }

    @Override
    public void setInputTexture(int texture) {
        // On the render thread: the renderer's texture and SurfaceTexture now exist.
        previewRenderer.setTexture(texture);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                openPlayer();
            }
        });
    }

    private void openPlayer() {
        if (player != null || videoPath == null || renderer == null || renderer.getSurfaceTexture() == null) {
            return;
        }
        prepared = false;
        if (playbackListener != null) {
            playbackListener.onPreparing();
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(videoPath);
            playerSurface = new Surface(renderer.getSurfaceTexture());
            mediaPlayer.setSurface(playerSurface);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onPlayerPrepared(mp);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlayerCompleted();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    EffectLogger.error(TAG, "player error " + what + ", " + extra);
                    if (playbackListener != null) {
                        playbackListener.onError();
                    }
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            EffectLogger.logException(TAG, "open player error: ", e);
            closePlayer();
            if (playbackListener != null) {
                playbackListener.onError();
            }
        }
        openAudio();
    }

    private void onPlayerPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        if (mp.getDuration() > 0) {
            duration = mp.getDuration();
        }
        if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0 && videoWidth <= 0) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (surfaceView != null) {
                surfaceView.setVideoSize(fitWidth(), videoHeight);
            }
        }
        if (playbackListener != null) {
            playbackListener.onPrepared((int) duration);
        }
        if (playRequested) {
            startPlayback();
        }
    }

    /**
     * The preview loops: it starts again from the beginning.
     */
    private void onPlayerCompleted() {
        if (playbackListener != null) {
            playbackListener.onCompleted();
        }
        if (playRequested) {
            seekAll(0);
            startPlayback();
        }
    }

    private void openAudio() {
        closeAudio();
        for (String path : audioPaths) {
            MediaPlayer audio = new MediaPlayer();
            try {
                audio.setDataSource(path);
                audio.prepare();
                audioPlayers.add(audio);
            } catch (Exception e) {
                EffectLogger.logException(TAG, "open audio " + path + " error: ", e);
                audio.release();
            }
        }
    }

    private void closeAudio() {
        for (MediaPlayer audio : audioPlayers) {
            try {
                audio.release();
            } catch (Exception ignored) {
            }
        }
        audioPlayers.clear();
    }

    private void closePlayer() {
        prepared = false;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                EffectLogger.logException(TAG, "release player error: ", e);
            }
            player = null;
        }
        if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
        }
        closeAudio();
    }

    private void startPlayback() {
        if (player == null || !prepared) {
            return;
        }
        try {
            player.start();
            for (MediaPlayer audio : audioPlayers) {
                audio.seekTo(player.getCurrentPosition());
                audio.start();
            }
            if (playbackListener != null) {
                playbackListener.onPlayStart();
            }
        } catch (IllegalStateException e) {
            EffectLogger.logException(TAG, "start error: ", e);
        }
    }

    private void pausePlayback() {
        playRequested = false;
        if (player != null && prepared) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
                for (MediaPlayer audio : audioPlayers) {
                    if (audio.isPlaying()) {
                        audio.pause();
                    }
                }
            } catch (IllegalStateException e) {
                EffectLogger.logException(TAG, "pause error: ", e);
            }
        }
    }

    private void seekAll(int positionMs) {
        if (player != null && prepared) {
            player.seekTo(positionMs);
            for (MediaPlayer audio : audioPlayers) {
                audio.seekTo(positionMs);
            }
        }
    }

    public boolean isPlaying() {
        return playRequested;
    }

    /*********************************   engine commands   *********************************/

    /**
     * The view is back: the renderer (and with it the player) is set up again if released.
     */
    public void onStart() {
        if (surfaceView != null) {
            surfaceView.onResume();
        }
        ensureRenderer();
        applyCurrentStyle();
    }

    /**
     * Playback pauses where it is.
     */
    public void onStop() {
        pausePlayback();
    }

    /**
     * Plays from the beginning.
     */
    public void start() {
        playRequested = true;
        ensureRenderer();
        seekAll(0);
        startPlayback();
    }

    /**
     * Plays on from where it paused.
     */
    public void play() {
        playRequested = true;
        ensureRenderer();
        startPlayback();
    }

    public void togglePlay() {
        if (playRequested) {
            pausePlayback();
        } else {
            play();
        }
    }

    public void pause() {
        pausePlayback();
    }

    /**
     * Plays again from the beginning (after a new style).
     */
    public void replay() {
        start();
    }

    /**
     * With an output path this renders the video into it; otherwise playback goes on.
     */
    public void resumeOrExport() {
        if (outputPath != null) {
            startExport();
        } else {
            play();
        }
    }

    public void pauseEngine() {
        pausePlayback();
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    public void resumeEngine() {
        onStart();
    }

    /**
     * Renders the whole video with the current effect, the export filter and the watermark into
     * the output path; the ExportListener hears progress, completion or error.
     */
    public void startExport() {
        if (outputPath == null || videoPath == null) {
            EffectLogger.error(TAG, "no output or video path for export");
            if (exportListener != null) {
                exportListener.onError();
            }
            return;
        }
        // The preview lets go of the render thread; it is set up again on the next play.
        pausePlayback();
        closePlayer();
        if (renderer != null) {
            renderer.release(false);
            renderer = null;
        }
        if (exportSession != null) {
            exportSession.cancel();
        }
        FilterEffectParam filter = exportFilter != null ? exportFilter : previewFilter;
        exportSession = new ExportSession(videoPath, outputPath, duration, videoWidth, videoHeight);
        exportSession.setListener(exportListener);
        exportSession.start(buildStyle(filter), bitmap, lyrics);
        // The next resumeOrExport plays again unless a new output path is set.
        outputPath = null;
    }

    /**
     * Stops everything and frees the player and the renderer; any later command sets them up
     * again.
     */
    public void releaseAll() {
        pausePlayback();
        closePlayer();
        if (renderer != null) {
            renderer.release(false);
            renderer = null;
        }
        if (exportSession != null) {
            exportSession.cancel();
            exportSession = null;
        }
    }

    /*********************************   RenderTarget / FrameSource   *********************************/

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getWidth() {
        return videoWidth;
    }

    @Override
    public int getHeight() {
        return videoHeight;
    }

    @Override
    public void onFrameRendered(long timeUs) {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
        final PlayerListener listener = playbackListener;
        if (listener != null) {
            final int position = (int) (timeUs / 1000);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(position, (int) duration);
                }
            });
        }
    }

    @Override
    public void release() {
        previewRenderer.setTexture(-1);
    }

    @Override
    public long getCurrentTimeUs() {
        MediaPlayer mp = player;
        if (mp == null || !prepared) {
            return 0;
        }
        try {
            return mp.getCurrentPosition() * 1000L;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void requestNextFrame() {
        // The player delivers frames by itself.
    }

    /**
     * Draws the renderer's output texture onto the surface view.
     */
    static class PreviewRenderer implements GLSurfaceView.Renderer {
        private final BaseFilter drawFilter = new BaseFilter(GLSLRender.DEFAULT_FRAGMENT_SHADER);
        private final Frame screen = new Frame();
        private volatile int texture = -1;
        private int width;
        private int height;

        void setTexture(int texture) {
            this.texture = texture;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            drawFilter.ApplyGLSLFilter();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.width = width;
            this.height = height;
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (texture > 0) {
                screen.clear();
                // Output texture 0 is the window itself.
                drawFilter.RenderProcess(texture, width, height, 0, 0.0, screen);
            }
        }
    }
}
