/*
 * Wraps an effect engine in a layout that, on construction, creates the engine and a GL surface
 * view, adds the surface view centred at wrap-content size and hands it to the engine as its
 * render target. After that, every public method passes its call straight to the engine. The only
 * exception is setPlayPath, which screens out null first. The engine itself decides the order in
 * which start, prepare, render and release calls must come.
 */
package com.tencent.oscar.effects;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.oscar.module.camera.view.LyricLine;

import java.util.ArrayList;

public class XEngineView extends FrameLayout {
    private static final String TAG = XEngineView.class.getSimpleName();
    /**
     * Set by initEngine, which every constructor calls, so it is non-null for the life of the
     * view.
     */
    private EffectEngine engine;
    private XGLSurfaceView surfaceView;


    public XEngineView(Context context) {
        super(context);
        initEngine(context);
    }

    public XEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEngine(context);
    }

    public XEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEngine(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XEngineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initEngine(context);
    }

    /**
     * The surface view's WRAP_CONTENT size and CENTER gravity leave its size to
     * XGLSurfaceView.onMeasure, which fits it to the video's aspect ratio and centres it in this
     * layout.
     */
    private void initEngine(Context context) {
        engine = new EffectEngine(context);
        surfaceView = new XGLSurfaceView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(surfaceView, params);
        engine.setSurfaceView(surfaceView);
    }

    public void start() {
        engine.start();
    }

    public void pause() {
        engine.pause();
    }

    public void stop() {
        engine.stop();
    }

    public void setResource(EffectResource resource, EffectListener listener) {
        engine.setResource(resource, listener);
    }

    /**
     * A null path never reaches the engine; the call simply does nothing.
     */
    public void setPlayPath(String path) {
        if (path != null) {
            engine.setPlayPath(path);
        }
    }

    public void setFastRenderAim(String aim) {
        engine.setFastRenderAim(aim);
    }

    public void setFastRenderCallback(FastRenderCallback callback) {
        engine.setFastRenderCallback(callback);
    }

    public void startRender() {
        engine.startRender();
    }

    public void stopRender() {
        engine.stopRender();
    }

    public void prepare() {
        engine.prepare();
    }

    public void release() {
        engine.release();
    }

    public void setWaterMarkerBitmap(Bitmap bitmap) {
        engine.setWaterMarkerBitmap(bitmap);
    }

    public void setVideoLyrics(ArrayList<LyricLine> lyrics) {
        engine.setVideoLyrics(lyrics);
    }
}
