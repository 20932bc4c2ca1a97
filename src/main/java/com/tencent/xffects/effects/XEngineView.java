/*
 * Wraps an EffectPlayer in a FrameLayout. Each constructor creates the player and a centered GL
 * surface view, adds the view to the layout, and hands it to the player. After that, every public
 * method forwards a single call to the player. The view keeps no playback state of its own, so any
 * ordering rules for these calls belong to the player.
 */
package com.tencent.xffects.effects;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.xffects.effects.param.FilterEffectParam;
import com.tencent.xffects.model.Lyric;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Hosts an EffectPlayer and its GL surface. Public methods forward to engine calls with different
 * names: pause→onStop, stop→releaseAll, resume→resumeOrExport, release→pause, rewind→start,
 * reset→replay.
 * Keep this mapping when renaming either side.
 */
public class XEngineView extends FrameLayout {
    private static final String TAG = XEngineView.class.getSimpleName();
    private EffectPlayer engine;
    private XGLSurfaceView surfaceView;

    public XEngineView(Context context) {
        super(context);
        this.initView(context);
    }

    public XEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public XEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XEngineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView(context);
    }

    /**
     * WRAP_CONTENT lets XGLSurfaceView size itself from the video aspect ratio, and Gravity.CENTER
     * places the result in the middle of this layout; the surface is attached here before the
     * player receives it.
     */
    private void initView(Context context) {
        this.engine = new EffectPlayer(context);
        this.surfaceView = new XGLSurfaceView(this.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.addView(this.surfaceView, params);
        this.engine.setSurfaceView(this.surfaceView);
    }

    public void start() {
        this.engine.onStart();
    }

    public void pause() {
        this.engine.onStop();
    }

    public void stop() {
        this.engine.releaseAll();
    }

    /**
     * startEffect and setEffect make the same applyStyle call with the same arguments, so they
     * behave the same.
     */
    public void startEffect(Effect effect, StyleCallback callback) {
        this.engine.applyStyle(effect, callback);
    }

    /**
     * A null path is dropped here and no player call is made; setVideoPath below follows the same
     * rule.
     */
    public void setPlayPath(String path) {
        if (path != null) {
            this.engine.setVideoPath(path);
        }

    }

    /**
     * The fast-render target becomes the player's export output path; startFastRender then calls
     * startExport to begin the export.
     */
    public void setFastRenderAim(String fastRenderAim) {
        this.engine.setOutputPath(fastRenderAim);
    }

    /**
     * Export progress is reported to this listener; it should be set before startFastRender is
     * called.
     */
    public void setFastRenderCallback(ExportListener listener) {
        this.engine.setExportListener(listener);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.engine.setPlaybackListener(playerListener);
    }

    public void resume() {
        this.engine.resumeOrExport();
    }

    public void release() {
        this.engine.pause();
    }

    public void rewind() {
        this.engine.start();
    }

    public void reset() {
        this.engine.replay();
    }

    public void setWaterMarkerBitmap(Bitmap bitmap) {
        this.engine.setBitmap(bitmap);
    }

    public void setVideoLyrics(ArrayList<Lyric> lyrics) {
        this.engine.setLyrics(lyrics);
    }

    public void setEffect(Effect effect, StyleCallback callback) {
        this.engine.applyStyle(effect, callback);
    }

    public void setVariable(String key, Object value) {
        this.engine.setVariable(key, value);
    }

    public void setFilter(FilterEffectParam previewParam, FilterEffectParam exportParam) {
        this.engine.setFilter(previewParam, exportParam);
    }

    public void setVideoPath(String path, long durationMs) {
        if (path != null) {
            this.engine.setVideoPath(path, durationMs);
        }
    }

    public void setAudioTracks(String videoPath, Collection<String> audioTracks, long durationMs) {
        this.engine.setAudioTracks(videoPath, audioTracks, durationMs);
    }

    public void setFitParentWhenHor(boolean fit) {
        this.engine.setFitParentWhenHor(fit);
    }

    public void play() {
        this.engine.play();
    }

    public void togglePlay() {
        this.engine.togglePlay();
    }

    public void pauseEngine() {
        this.engine.pauseEngine();
    }

    public void resumeEngine() {
        this.engine.resumeEngine();
    }

    public void startFastRender() {
        this.engine.startExport();
    }
}
