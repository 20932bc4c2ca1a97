/*
 * Singleton that drives video playback through either an Android MediaPlayer or an ijkplayer
 * TextureMediaPlayer, whose callbacks all go to playerAdapter. play() rewrites the URL (direct IP,
 * optional proxy), creates the player and prepares it asynchronously, and resume() then starts it;
 * pause(), seekTo(), stop() and release() move it on, and stateFlags records the phase as bits.
 * While it plays, a 300 ms Rx interval feeds progress to playerListener, and each surface-texture
 * frame drives render-start detection and stream suppression. Audio focus, app start and stop,
 * network changes and config events also feed in, while statReporter gathers timing and session
 * statistics.
 */
package com.tencent.oscar.media;

import DALNELOR.stUpdateVKeyRsp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.common.download.TinDirectIPConfigStrategy;
import com.tencent.common.eventCenter.EventConstant;
import com.tencent.component.app.AppListener;
import com.tencent.component.app.AppState;
import com.tencent.component.utils.event.Event;
import com.tencent.component.utils.event.EventCenter;
import com.tencent.component.utils.event.EventObserver;
import com.tencent.component.utils.event.ThreadMode;
import com.tencent.mobileqq.qzoneplayer.PlayerConfig;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.config.AppConfig;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.ImageSize;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.surface.FrameCallback;
import com.tencent.oscar.model.Video;
import com.tencent.oscar.module.camera.config.CameraConfig;
import com.tencent.oscar.utils.FeedUtils;
import com.tencent.oscar.utils.VideoFetchUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/**
 * Implements the audio-focus, app-state and event-center callbacks itself, so this one instance is
 * registered as each of those listeners.
 */
public class VideoPlayerManager implements AudioManager.OnAudioFocusChangeListener, AppListener, EventObserver {

    /**
     * Chooses which player ensurePlayerCreated() builds; playerType starts as TYPE_PLAYER_IJK.
     */
    static final int TYPE_PLAYER_ANDROID = 0;
    static final int TYPE_PLAYER_IJK = 1;

    // bit indexes in stateFlags
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_COMPLETED = 5;
    static final int STATE_SEEKING = 6;
    static final int STATE_BUFFERING = 7;
    private static final int STATE_RENDER_STARTED = 8;
    private static final int STATE_FRESH_FRAME = 9;

    /**
     * Built and initialized on the first getInstance() call.
     */
    private static VideoPlayerManager instance;

    static final String TAG = VideoPlayerManager.class.getSimpleName();
    public static final String STATUS_UPDATE_ACTION = TAG + ".status_update";
    /**
     * Video URL given to VideoManager.suppressVideoStream; play() sets it to the video's URL.
     */
    private String streamUrl;
    private Activity boundActivity;
    /**
     * Timestamp of a user-started session, or -1 when startNewSession() was called without user
     * action.
     */
    long userPlayId;
    long prepareTime;
    boolean noProxy;
    /**
     * Compared with the played percentage in checkBufferSuppression(); play() zeroes it for each
     * new stream.
     */
    int bufferedPercent;
    private Subscription progressSubscription;
    private NetworkStateListener networkListener;
    String statusMessage;
    long statusTimestamp;
    PlayerDelegate playerAdapter;
    MediaPlayer mediaPlayer;
    TextureMediaPlayer textureMediaPlayer;
    AudioManager audioManager;
    private FrameCallback reportCallback;
    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private SurfaceTexture surfaceTexture;
    PlayerListener playerListener;
    private VolumeReceiver volumeReceiver;
    /**
     * URL actually handed to the player after direct-IP and proxy rewriting, while sourceUrl keeps
     * the video's own URL.
     */
    String resolvedUrl;
    /**
     * Position in ms returned by getCurrentPosition() while not playing; pause() and each progress
     * tick refresh it.
     */
    private int lastPosition;
    int duration;
    int qualityLevel;
    Video currentVideo;
    String sourceUrl;
    // Path and response time (ms) of a connection made before its URL became the source.
    String pendingUrl;
    long pendingTime;
    /**
     * Indexes run from 1 to 9, so 10 bits hold them. Flags combine: after pause() both
     * STATE_PLAYING and STATE_PAUSED are set.
     */
    BitSet stateFlags = new BitSet(10);
    long cachedBytes = 0;
    /**
     * -1 means unset; resetPlaybackState() returns both to -1.
     */
    long startTime = -1;
    long renderStartTime = -1;
    VideoPlayStatReporter statReporter = new VideoPlayStatReporter(this);
    Video.Meta meta = new Video.Meta();
    /**
     * Empty string, not null, when the matching URL has no direct IP.
     */
    String directIp = "";
    /**
     * Throttle stamps for onSurfaceTextureUpdated(): one log line per 10 s, and a suppression
     * check only once more than 30 ms have passed.
     */
    private long lastLogTime = 0;
    private long lastSuppressCheckTime = 0;
    int playerType = TYPE_PLAYER_IJK;
    private boolean idle = false;
    /**
     * Last suppression state sent to VideoManager, so VideoManager is only called when the state
     * flips.
     */
    private boolean streamSuppressed = false;
    ImageSize videoSize = new ImageSize(0, 0);
    /**
     * Joined with "|" and then emptied by reportSpeedSamples().
     */
    ArrayList<Float> speedSamples = new ArrayList<>();
    private float progressRatio = 0;
    long lastUpdateTime = 0;
    /**
     * Set by resume() and consumed by the next surface-texture frame, so the render-start hook
     * runs once per resume.
     */
    private boolean renderPending = false;
    /**
     * Running totals behind getAverageSpeed(); mergeSpeedSample() adds to them and
     * resetSpeedRecord() zeroes them.
     */
    private long totalSpeedBytes = 0;
    private long totalSpeedDuration = 0;

    private VideoPlayerManager() {
    }

    /**
     * The first call creates the instance and runs initialize() once before returning it; later
     * calls return the same object.
     */
    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
            instance.initialize();
        }

        return instance;
    }

    /**
     * Wires this instance into volume broadcasts, app state, player cache reporting, network
     * changes and config events, then applies the cache size limit.
     */
    private void initialize() {
        playerAdapter = new PlayerDelegate(this);
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);

        registerVolumeReceiver();
        AppState.getInstance().addListener(this);
        PlayerConfig.g().setVideoReporter(new CacheReportListener(this));

        reportCallback = PlayerEventCallback.create(this);
        networkListener = NetworkChangeListener.create(this);
        NetworkDash.addListener(networkListener);

        EventCenter.DEFAULT.register(this, EventConstant.Config.EVENT_SOURCE_NAME, ThreadMode.MainThread, 1);

        // Config value is in MB: the default 500 gives 524,288,000 bytes, and shifting right by 20
        // logs it back as 500MB.
        int maxCacheSize = AppConfig.getInt("OscarAppConfig", "VideoPlayMaxCacheSize", 500) * 1024 * 1024;
        PlayerConfig.g().setCacheMaxBytes(maxCacheSize);
        Logger.info(TAG, "set Cache size: " + (maxCacheSize >> 20) + "MB");
    }

    void onNetworkStateChanged(NetworkState from, NetworkState to) {
        // Hops to the Android main thread before resetting, whatever thread delivered the change;
        // from and to are not inspected.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(SpeedResetAction.create(this));
    }

    /**
     * Zeroing both totals makes getAverageSpeed() return 0 until 30 s of samples have been merged
     * on the new network.
     */
    void resetSpeedRecord(Integer integer) {
        Logger.info(TAG, "network state changed, reset speed recode");
        totalSpeedDuration = 0;
        totalSpeedBytes = 0;
    }

    public void bindActivity(Activity activity) {
        Logger.info(TAG, "bind activity: " + activity + " current: " + boundActivity);

        // The flag is cleared while the old activity is still bound, because setKeepScreenOn()
        // needs boundActivity; only then is the reference dropped.
        if (activity == null) {
            setKeepScreenOn(false);
            boundActivity = null;
            return;
        }

        boundActivity = activity;

        // A newly bound activity keeps the screen on only if playback is running or a seek is in
        // progress.
        if (isPlaying() || (stateFlags.get(STATE_SEEKING))) {
            setKeepScreenOn(true);
        }
    }

    void setKeepScreenOn(boolean keepOn) {
        Logger.info(TAG, "keep screen on: " + keepOn);

        // With no activity bound, the call does nothing.
        if (boundActivity == null) {
            Logger.info(TAG, "activity is null, return");
            return;
        }

        if (keepOn) {
            boundActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            boundActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void unregisterVolumeReceiver() {
        // unregisterReceiver throws if the receiver is not registered; any exception is printed
        // and ignored.
        try {
            AppContext.getContext().unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMediaPlayer() {
        // Builds a player only when none exists, so repeated calls reuse it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            // A new player starts with no state bits left from the previous one.
            stateFlags.clear();
            mediaPlayer.setOnPreparedListener(playerAdapter);
            mediaPlayer.setOnCompletionListener(playerAdapter);
            mediaPlayer.setOnErrorListener(playerAdapter);
            mediaPlayer.setOnInfoListener(playerAdapter);
            mediaPlayer.setOnSeekCompleteListener(playerAdapter);
            mediaPlayer.setOnBufferingUpdateListener(playerAdapter);
        }
    }

    private void initIjkPlayer() {
        if (textureMediaPlayer == null) {
            IjkMediaPlayer player = new IjkMediaPlayer();
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "http-detect-range-support", 0);
            // start-on-prepared 0 keeps ijkplayer from starting on its own after preparing;
            // playback begins only when resume() calls start().
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);

            Logger.debug(TAG, "slowSoftVideoDecoder is " + CameraConfig.getInstance().slowSoftVideoDecoder);
            // MediaCodec decoding is switched on only for devices flagged with a slow software
            // decoder.
            if (CameraConfig.getInstance().slowSoftVideoDecoder) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            }

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 25);

            // The player's listeners are set on the TextureMediaPlayer wrapper, so all callbacks
            // reach playerAdapter.
            textureMediaPlayer = new TextureMediaPlayer(player);

            stateFlags.clear();
            textureMediaPlayer.setOnPreparedListener(playerAdapter);
            textureMediaPlayer.setOnCompletionListener(playerAdapter);
            textureMediaPlayer.setOnErrorListener(playerAdapter);
            textureMediaPlayer.setOnInfoListener(playerAdapter);
            textureMediaPlayer.setOnSeekCompleteListener(playerAdapter);
            textureMediaPlayer.setOnBufferingUpdateListener(playerAdapter);
        }
    }

    private void ensurePlayerCreated() {
        // Any playerType other than the two constants creates no player.
        switch (playerType) {
            case TYPE_PLAYER_ANDROID:
                initMediaPlayer();
                break;
            case TYPE_PLAYER_IJK:
                initIjkPlayer();
                break;
        }
    }

    /**
     * just do prepare
     */
    public boolean play(Video video, boolean noProxy, boolean send) {
        // A null video returns false before any state is touched.
        if (video == null) {
            return false;
        }

        // Removes the retry logic registered for the previous video before a new one is added
        // below for this one.
        if (!TextUtils.isEmpty(sourceUrl)) {
            VideoManager.getInstance().removeHttpRetryLogic(sourceUrl);
        }

        duration = 0;
        lastPosition = 0;

        String url = video.mUrl;

        // Returns null only when the video URL is null, in which case play() returns false.
        String playUrl = getPlayUrl(url, noProxy);

        // Stored before the null check, so it is updated even when play() fails.
        this.noProxy = noProxy;

        if (playUrl == null) {
            return false;
        }

        Logger.info(TAG, "prepare " + video.fileId + ": " + playUrl);

        ensurePlayerCreated();

        try {
            // Pending VideoManager async work is cancelled before the new data source is set.
            VideoManager.getInstance().cancelAllAsync();

            playerAdapter.setDataSource(playUrl);
            // resetPlaybackState() below does not clear STATE_PREPARING, so this bit survives it.
            stateFlags.set(STATE_PREPARING);

            // Runs before startTime is set, since it returns startTime to -1.
            resetPlaybackState();
            statReporter.reset();
            startTime = System.currentTimeMillis();
            // Cached byte count looked up with the unrewritten URL, not playUrl.
            cachedBytes = VideoManager.getInstance().getCachedBytesFromStart(url);

            // Retry logic is keyed by the original URL; the next play() or stop() removes it
            // through sourceUrl.
            VideoManager.getInstance().addHttpRetryLogic(url, new VKeyRetryLogic(video.fileId, video.mSpec));
            resolvedUrl = playUrl;
            // Spec 0 maps to 3, 1 to 1, 2 to 2, and anything else to 0.
            qualityLevel = mapQuality(video.mSpec);
            currentVideo = video;
            sourceUrl = video.mUrl;
            streamUrl = url;

            prepareTime = System.currentTimeMillis();

            // The session-start report is always sent; the play-start report is sent only when
            // send is true.
            statReporter.reportSessionStart(prepareTime);

            if (send) {
                statReporter.reportPlayStart();
            }

            // A new stream starts unsuppressed, with nothing buffered.
            streamSuppressed = false;
            bufferedPercent = 0;

            // Preparation is asynchronous; STATE_PREPARED is not set here, so resume() returns
            // false until it is set.
            playerAdapter.prepareAsync();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    private int mapQuality(int spec) {
        switch (spec) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 2;
        }

        return 0;
    }

    public Video.Meta getMeta() {
        return meta;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Acts only when the texture changes. A null texture drops the Surface reference without
     * handing anything to the player.
     */
    public void setSurface(SurfaceTexture st, int width, int height, boolean fixedSize) {
        if (surfaceTexture != st) {
            ensurePlayerCreated();

            surfaceTexture = st;
            surfaceWidth = width;
            surfaceHeight = height;

            // The Surface wraps the texture and is handed to whichever player
            // ensurePlayerCreated() built.
            if (st != null) {
                surface = new Surface(surfaceTexture);
                playerAdapter.setSurface(surface);
            } else {
                surface = null;
            }
        }
    }

    /**
     * Starts real playback of the prepared video.
     */
    public boolean resume() {
        // Does nothing and returns false until STATE_PREPARED is set.
        if (playerAdapter.hasPlayer() && stateFlags.get(STATE_PREPARED)) {
            // Marks the start of a timed interval only when the player is not already running, so
            // pause() and release() add elapsed time once.
            if (!playerAdapter.isPlaying()) {
                statReporter.sessionStart = System.currentTimeMillis();
                statReporter.sessionActive = true;
            }

            // Coming back from pause is reported before the paused bit is cleared.
            if (stateFlags.get(STATE_PAUSED)) {
                statReporter.reportResume();
                stateFlags.clear(STATE_PAUSED);
            }

            // startProgressMonitor() stops any existing interval first, so repeated resume() calls
            // never run two.
            startProgressMonitor();

            playerAdapter.start();

            // Arms the one-shot render-start hook for the next frame.
            renderPending = true;

            // Focus is requested on every resume(), so a later focus loss reaches
            // onAudioFocusChange().
            requestAudioFocus();

            // STATE_PAUSED was cleared above; STATE_COMPLETED is cleared here.
            stateFlags.clear(STATE_COMPLETED);
            stateFlags.set(STATE_PLAYING);

            setKeepScreenOn(true);
            return true;
        }

        return false;
    }

    /**
     * Clears all state bits and positions, then releases the player if one exists.
     */
    public void release() {
        Logger.info(TAG, "release");
        stateFlags.clear();
        lastPosition = 0;
        duration = 0;

        if (playerAdapter.hasPlayer()) {
            // Adds the open interval to playDuration before the player goes away; sessionStart 0
            // means no interval is open.
            if (playerAdapter.isPlaying() && statReporter.sessionStart > 0) {
                statReporter.playDuration += System.currentTimeMillis() - statReporter.sessionStart;
                statReporter.sessionStart = 0;
            }

            statReporter.cancelTimers();

            playerAdapter.release();
        }

        // Clearing sourceUrl means a later stop() or play() no longer removes its retry logic, so
        // stop() removes it first.
        resolvedUrl = null;
        sourceUrl = null;
        surfaceTexture = null;

        // The field is nulled before the asynchronous release, so no later call uses the Surface
        // being released on the computation scheduler.
        if (surface != null) {
            Surface sf = surface;
            surface = null;
            Observable.just(sf).observeOn(Schedulers.computation()).subscribe(SurfaceReleaseAction.getInstance());
        }

        stopProgressMonitor();

        meta.clean();

        setKeepScreenOn(false);
    }

    /**
     * Restarts the progress ticker: the first tick comes at once, then every 300 ms on the main
     * thread.
     */
    private void startProgressMonitor() {
        stopProgressMonitor();
        // Ticks that arrive while the subscriber cannot take them are dropped instead of queued.
        progressSubscription = Observable.interval(0L, 300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(ProgressUpdateAction.create(this), ErrorLogAction.getInstance());
    }

    /**
     * Ticks are ignored unless a player exists and is playing, so lastPosition keeps its paused
     * value.
     */
    void onProgressTick(Long second) {
        if (playerAdapter.hasPlayer() && playerAdapter.isPlaying()) {
            lastPosition = VideoPlayerManager.getInstance().getCurrentPosition();

            if (playerListener != null) {
                // Fraction of the duration played, e.g. 15000 ms of 60000 ms gives 0.25.
                playerListener.onProgress((float) lastPosition / duration);
            }
        }
    }

    static void logError(Throwable throwable) {
        Logger.error(TAG, throwable);
    }

    /**
     * Unsubscribes and nulls the handle only if a live subscription exists, so calling it twice is
     * harmless.
     */
    final void stopProgressMonitor() {
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) {
            progressSubscription.unsubscribe();
            progressSubscription = null;
            Logger.warn(TAG, "mProgressMonitorSbp.unsubscribe()");
        }

    }

    /**
     * Resets the player but leaves stateFlags, positions and URLs untouched.
     */
    public void suspend() {
        if (playerAdapter.hasPlayer()) {
            playerAdapter.reset();
        }
    }

    public void stop() {
        // The retry logic must be removed before release(), which nulls sourceUrl.
        if (!TextUtils.isEmpty(sourceUrl)) {
            VideoManager.getInstance().removeHttpRetryLogic(sourceUrl);
        }

        release();
        setKeepScreenOn(false);
    }

    public boolean isPlaying() {
        // Returns false when no player exists.
        return playerAdapter.hasPlayer() ? playerAdapter.isPlaying() : false;
    }

    public void seekTo(int position) {
        if (!playerAdapter.hasPlayer()) {
            return;
        }

        // Returns when a seek is already running or when STATE_PAUSED is set without
        // STATE_PLAYING; otherwise the seek goes ahead.
        if (!(stateFlags.get(STATE_PLAYING) || !stateFlags.get(STATE_PAUSED)) || stateFlags.get(STATE_SEEKING)) {
            return;
        }

        Log.d(TAG, "seekTo " + position);

        // The player is paused for the seek, but STATE_PLAYING stays set.
        if (stateFlags.get(STATE_PLAYING)) {
            playerAdapter.pause();
        }

        // Timers are cancelled and STATE_SEEKING set before the seek is reported with the old and
        // new positions.
        statReporter.cancelTimers();

        stateFlags.set(STATE_SEEKING);

        statReporter.reportSeek(getCurrentPosition(), position);

        // Any active stream suppression is lifted before seeking, and the flag is cleared so
        // checkBufferSuppression() starts from unsuppressed.
        if (streamSuppressed) {
            VideoManager.getInstance().suppressVideoStream(streamUrl, false);
            streamSuppressed = false;
        }

        playerAdapter.seekTo(position);
    }

    public void pause() {
        // Needs STATE_PLAYING; otherwise the call does nothing.
        if (playerAdapter.hasPlayer() && stateFlags.get(STATE_PLAYING)) {
            if (playerAdapter.isPlaying()) {
                // Position is captured before pausing so getCurrentPosition() can return it while
                // stopped.
                lastPosition = playerAdapter.getCurrentPosition();
                playerAdapter.pause();

                // Adds the interval that started at the last resume() to playDuration, then marks
                // no interval as open.
                statReporter.playDuration += System.currentTimeMillis() - statReporter.sessionStart;
                statReporter.sessionStart = 0;
                statReporter.cancelTimers();
                statReporter.reportPause();
                Logger.info(TAG, "play duration: " + statReporter.playDuration);
            }

            // STATE_PAUSED, screen-off and monitor stop apply even if the player had already
            // stopped on its own.
            stateFlags.set(STATE_PAUSED);
            setKeepScreenOn(false);
            stopProgressMonitor();
        }
    }

    private void registerVolumeReceiver() {
        volumeReceiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Listens for the system volume-change broadcast action.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        AppContext.getContext().registerReceiver(volumeReceiver, filter);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        Logger.info(TAG, "setListener: " + playerListener);
        this.playerListener = playerListener;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.info(TAG, "onAudioFocusChange: " + focusChange);

        // Transient and permanent loss both pause; regaining focus leaves playback paused.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pauseOnFocusLoss();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pauseOnFocusLoss();
        }

    }

    /**
     * The listener hears of focus loss only if something was actually playing and got paused.
     */
    private void pauseOnFocusLoss() {
        if (isPlaying()) {
            pause();
            if (playerListener != null) {
                playerListener.onFocusLost();
            }
        }
    }

    @Override
    public void onAppStart(Application app) {
        // Re-registers the volume receiver that onAppStop() unregistered.
        registerVolumeReceiver();

        statReporter.reportBackground();
    }

    @Override
    public void onAppStop(Application app) {
        unregisterVolumeReceiver();

        statReporter.reportForeground();
    }

    public boolean isPrepared() {
        return stateFlags.get(STATE_PREPARED);
    }

    public boolean isPreparing() {
        return stateFlags.get(STATE_PREPARING);
    }

    public boolean isCompleted() {
        // Returns false when no player exists, whatever the bit says.
        return playerAdapter.hasPlayer() ? stateFlags.get(STATE_COMPLETED) : false;
    }

    /**
     * Clears start stamps and buffering, and re-arms render-start detection with STATE_FRESH_FRAME
     * set.
     */
    private void resetPlaybackState() {
        startTime = -1;
        renderStartTime = -1;
        resetRenderingStatus(true);
        stateFlags.clear(STATE_BUFFERING);
    }

    public void finishPlaybackSegment() {
        // Closes the open play interval only if one was started and the player is still running.
        if (playerAdapter.hasPlayer() && playerAdapter.isPlaying() && statReporter.sessionStart > 0) {
            statReporter.playDuration += System.currentTimeMillis() - statReporter.sessionStart;
            statReporter.sessionStart = 0;
            Logger.info(TAG, "play duration: " + statReporter.playDuration);
        }

        // The flushed session is sent before the reporter is reset.
        statReporter.flushSession();
        statReporter.reset();
    }

    /**
     * true arms render-start detection for the next playing frame; false clears STATE_FRESH_FRAME
     * so no render start fires.
     */
    public void resetRenderingStatus(boolean resetLoading) {
        Logger.info(TAG, "reset rendering status");

        stateFlags.clear(STATE_RENDER_STARTED);

        if (resetLoading) {
            stateFlags.set(STATE_FRESH_FRAME);
        } else {
            stateFlags.clear(STATE_FRESH_FRAME);
        }
    }

    /**
     * Each new frame from the surface texture drives logging, suppression checks, render-start
     * detection and the one-shot resume hook.
     */
    public void onSurfaceTextureUpdated() {
        final long now = System.currentTimeMillis();

        lastUpdateTime = now;

        // Logs at most once per 10000 ms, e.g. frames at 0 ms and 4000 ms log only once.
        if (now - lastLogTime >= 10000) {
            Logger.info(TAG, new StringBuilder().append("onSurfaceTextureUpdated: ").append(stateFlags.get(STATE_PLAYING))
                    .append(stateFlags.get(STATE_FRESH_FRAME)).append(!stateFlags.get(STATE_RENDER_STARTED)).toString());

            lastLogTime = now;
        }

        // Checks suppression only when more than 30 ms have passed since the last check.
        if (now - lastSuppressCheckTime > 30) {
            checkBufferSuppression();
            lastSuppressCheckTime = now;
        }

        // Fires the render start once: STATE_RENDER_STARTED blocks repeats until
        // resetRenderingStatus() clears it.
        if (stateFlags.get(STATE_PLAYING) &&
                stateFlags.get(STATE_FRESH_FRAME) &&
                !stateFlags.get(STATE_RENDER_STARTED)) {
            Log.d(TAG, "onInfo: MEDIA_INFO_VIDEO_RENDERING_START2");
            stateFlags.set(STATE_RENDER_STARTED);
            if (playerListener != null) {
                playerListener.onRenderStart();

                if (currentVideo != null) {
                }
            }
        }

        // Runs once after each resume(), then disarms.
        if (renderPending) {
            onRenderStart();
            renderPending = false;
        }
    }

    private void onRenderStart() {
    }

    public void destroySurfaceTexture(SurfaceTexture texture) {
        Logger.info(TAG, "destroy surface texture: " + texture);

        // Releases the Surface only when the texture is the one in use; any non-null texture
        // passed in is released regardless.
        if (texture == surfaceTexture) {
            if (surface != null) {
                surface.release();
            }

            surfaceTexture = null;
        }

        if (texture != null) {
            texture.release();
        }
    }

    public void onVKeyUpdated(String fileId, stUpdateVKeyRsp rsp, String videoUrl, long beginMillis, long completedMillis) {
        Logger.info(TAG, "onVKeyUpdate");
        // The spec level parsed from the old URL picks which entry of the response supplies the
        // new URL.
        int spec = FeedUtils.getSpecLevelFromUrl(videoUrl);
        String newVideoUrl = rsp.video_spec_urls.get(spec).url;

        // Old and new vkey and guid are reported only when the URL matches the reporter's current
        // path.
        if (statReporter.isSamePath(videoUrl)) {
            reportVKeyUpdate(sourceUrl,
                    VKeyRetryLogic.getQueryParam(sourceUrl, "vkey"),
                    VKeyRetryLogic.getQueryParam(newVideoUrl, "vkey"),
                    VKeyRetryLogic.getQueryParam(sourceUrl, "guid"),
                    VKeyRetryLogic.getQueryParam(newVideoUrl, "guid"),
                    beginMillis, completedMillis);
        }

        // The listener is notified whether or not the URL matched.
        if (playerListener != null) {
            playerListener.onVideoUrlUpdated(fileId, rsp);
        }
    }

    public void reportVKeyUpdate(String url, String oKey, String nKey, String oGuid, String nGuid,
                                 long beginMillis, long completedMillis) {
        statReporter.reportUpdateVkey(url, oKey, nKey, oGuid, nGuid, beginMillis, completedMillis);
    }

    public void reportSpeedSamples() {
        // Nothing is sent with no samples or no current video; the list is kept in that case.
        if (speedSamples.isEmpty() || currentVideo == null) {
            return;
        }

        // Samples are joined with "|", so 1.5 and 2.0 become "1.5|2.0", and the list is emptied at
        // once.
        String samples = TextUtils.join("|", speedSamples);
        speedSamples.clear();

        // sourceUrl is captured now because the report runs later on the io scheduler.
        final String url = sourceUrl;

        Observable.just(currentVideo.mFeedId)
                .observeOn(Schedulers.io())
                .subscribe(SpeedReportAction.create(this, url, samples));
    }

    void reportStats(String url, String speed, String feedId) {
        // Reporter duration in ms is turned into seconds, e.g. 12500 becomes 12.5.
        float f = ((float) statReporter.videoDuration) / 1000;
        VideoFetchUtils.reportCaton(feedId, url, f, speed);
    }

    public int startNewSession(boolean isUserAction, int exitType) {
        // -1 marks a session that the user did not start.
        long now = -1;
        if (isUserAction) {
            now = System.currentTimeMillis();
        }

        // userPlayId takes the same value passed to the reporter, -1 for a session the user did
        // not start.
        int playDuration = statReporter.startNewSession(now, exitType);
        userPlayId = now;
        return playDuration;
    }

    /**
     * Starts a fresh user session stamped with the current time on both userPlayId and the
     * reporter's session stats.
     */
    public void resetUserPlay() {
        userPlayId = System.currentTimeMillis();
        statReporter.reset();

        // Set after reset() so the reset cannot clear it.
        statReporter.sessionStats.startTime = userPlayId;
    }

    /**
     * Rewrites the host to a direct IP when one is known, records that IP for the current path,
     * then returns the URL either as is (noProxy) or as VideoManager maps it.
     */
    public String getPlayUrl(String url, boolean noProxy) {
        String dip = null;

        // A null URL yields null, which makes play() fail.
        if (url == null) {
            Logger.warn(TAG, "getPlayUrl,video empty");
            return null;
        }

        //ipDirect
        boolean ipDirect = false;
        String playUrl = url;
        // getHost() returns null for a malformed URL, and then no IP rewrite is tried.
        String host = getHost(url);
        if (host != null) {
            dip = TinDirectIPConfigStrategy.getInstance().resolveIP(host);
            if (dip != null && !dip.isEmpty()) {
                // Replaces the first match of the host text with the resolved IP; a null or empty
                // IP leaves the URL unchanged.
                playUrl = url.replaceFirst(host, dip);
                ipDirect = true;
            }
        }
        Logger.info("ipDirect=" + ipDirect);
        Logger.info("DirectIP=" + dip);
        Logger.info("url=" + playUrl);

        // directIp is updated only when the URL matches the reporter's current path; otherwise it
        // keeps its old value.
        if (statReporter.isSamePath(url)) {
            directIp = TextUtils.isEmpty(dip) ? "" : dip;
        }

        if (noProxy) {
            Logger.info(TAG, "getPlayUrl with no proxy");
            return playUrl;
        }

        // Without noProxy, the URL is handed to VideoManager.getUrl.
        return VideoManager.getInstance().getUrl(playUrl);
    }

    /**
     * Returns the host part of the URL, or null when the URL cannot be parsed.
     */
    public String getHost(String url) {
        URL url2 = null;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url2 != null) {
            return url2.getHost();
        }

        return null;
    }

    public long getBufferedBytes() {
        return statReporter.downloadedBytes;
    }

    public long getPlaybackDuration() {
        return statReporter.readTimeMillis;
    }

    @Override
    public void onEventMainThread(Event event) {
        // Only config-source events matter; the cache limit is recomputed as in initialize(), so a
        // new VideoPlayMaxCacheSize takes effect while running.
        if (TextUtils.equals(event.source.getSourceName(), EventConstant.Config.EVENT_SOURCE_NAME)) {
            int maxCacheSize = AppConfig.getInt("OscarAppConfig", "VideoPlayMaxCacheSize", 500) * 1024 * 1024;
            PlayerConfig.g().setCacheMaxBytes(maxCacheSize);
            Logger.info(TAG, "set Cache size: " + (maxCacheSize >> 20) + "MB");
        }

    }

    @Override
    public void onEventPostThread(Event event) {

    }

    @Override
    public void onEventAsync(Event event) {

    }

    @Override
    public void onEventBackgroundThread(Event event) {

    }

    void mergeSpeedSample(long bytes, long readMillis) {
        Logger.info(TAG, "merge avg speed: " + bytes + ", " + readMillis + ", " + getAverageSpeed() + "B/s");

        // Samples shorter than 5000 ms are dropped without touching the totals.
        if (readMillis < 5000) {
            Logger.info(TAG, "duration too short, don't merge");
            return;
        }

        totalSpeedBytes += bytes;
        totalSpeedDuration += readMillis;
    }

    public int getAverageSpeed() {
        // Returns 0 until at least 30000 ms have been merged, so early estimates are withheld.
        if (totalSpeedDuration < 30000) {
            return 0;
        }

        // Bytes per second: 3,000,000 bytes over 30,000 ms gives 100,000 B/s.
        return (int) (totalSpeedBytes * 1000 / totalSpeedDuration);
    }

    public ImageSize getVideoSize() {
        return videoSize;
    }

    // suppresses the stream while playback is far behind the buffered percentage
    private void checkBufferSuppression() {
        // Position as a percentage of duration, so 30000 of 120000 ms gives 25. Suppression holds
        // while bufferedPercent exceeds this by more than 100. VideoManager is called only when
        // the state changes.
        int playedPercent = (int) ((float) getCurrentPosition() / getDurationMs() * 100);
        boolean suppress = bufferedPercent - playedPercent > 100;

        if (streamSuppressed != suppress) {
            streamSuppressed = suppress;
            VideoManager.getInstance().suppressVideoStream(streamUrl, streamSuppressed);
            Log.d(TAG, "suppress stream: " + streamSuppressed + "," + playedPercent + "/" + bufferedPercent);
        }
    }

    public int getCurrentPosition() {
        // 0 without a player, the live position while playing, and otherwise the last stored
        // position.
        if (!playerAdapter.hasPlayer()) {
            return 0;
        } else if (playerAdapter.isPlaying()) {
            return playerAdapter.getCurrentPosition();
        } else {
            return lastPosition;
        }
    }

    public int getDurationMs() {
        // 0 until STATE_PREPARED is set or when no player exists.
        return playerAdapter.hasPlayer() && stateFlags.get(STATE_PREPARED) ? duration : 0;
    }

    private void requestAudioFocus() {
        // Fetches the AudioManager again and asks for full focus on the music stream, with this
        // instance as the focus listener.
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
