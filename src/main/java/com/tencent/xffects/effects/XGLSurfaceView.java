/*
 * A GLSurfaceView that stores the video's pixel size and uses it when measuring. When both
 * dimensions are known and the parent gives AT_MOST limits on both axes, it keeps one limit and
 * derives the other side from the video aspect ratio. In all other cases it falls back to standard
 * default sizing.
 */
package com.tencent.xffects.effects;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.xffects.utils.EffectLogger;

public class XGLSurfaceView extends GLSurfaceView {
    private static final String TAG = XGLSurfaceView.class.getSimpleName();
    protected int videoWidth;
    protected int videoHeight;

    public XGLSurfaceView(Context context) {
        super(context);
    }

    public XGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The new size takes effect on the next measure pass; this setter does not request a layout
     * itself.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fallback sizes: an EXACTLY or AT_MOST spec gives the spec size, and UNSPECIFIED gives
        // the video size, which is 0 until setVideoSize is called.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio = (float) videoWidth / (float) videoHeight;
                // Example: AT_MOST 1080×1920 with a 720×1280 video gives equal ratios of 0.5625,
                // so the else branch keeps width 1080 and sets height to 1080 / 0.5625 = 1920.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                if (shouldBeWider) {
                    // keep the specified height, widen to the video's aspect ratio
                    height = heightSpecSize;
                    width = (int) ((float) height * displayAspectRatio);
                } else {
                    // keep the specified width, heighten to the video's aspect ratio
                    width = widthSpecSize;
                    height = (int) ((float) width / displayAspectRatio);
                }
            }
            // The log line is written only when a video size is known, that is, only on the
            // aspect-ratio path.
            EffectLogger.info(TAG, "GLSurfaceView Measured width = " + width + " , height = " + height);
        }
        setMeasuredDimension(width, height);
    }
}
