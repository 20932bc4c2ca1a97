/*
 * Provides a GL surface that sizes itself from a stored video width and height. setVideoSize only
 * records the two values and does not request a new layout, so a new size takes effect on the next
 * measure pass. Before any size is set, or when either value is zero or negative, measuring falls
 * back to the default sizes.
 */
package com.tencent.oscar.effects;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class XGLSurfaceView extends GLSurfaceView {
    private static final String TAG = XGLSurfaceView.class.getSimpleName();
    /**
     * Together with videoHeight, stays 0 until setVideoSize is called, and 0 switches off
     * aspect-ratio fitting.
     */
    protected int videoWidth;
    protected int videoHeight;

    public XGLSurfaceView(Context context) {
        super(context);
    }

    public XGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width,int height){
        this.videoWidth = width;
        this.videoHeight = height;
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
        // getDefaultSize uses the spec size under AT_MOST or EXACTLY and the video dimension only
        // under UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // The ratio is applied only when both specs are AT_MOST; with EXACTLY or mixed modes
            // the defaults stand. For example, with a 1080x1920 spec and a 480x1280 video, the
            // video ratio 0.375 is below 0.5625, so the result is 1080x2880.
            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
                float specAspectRatio = (float)widthSpecSize / (float)heightSpecSize;
                float maxAspectRatio = (float)videoWidth / (float)videoHeight;
                boolean wider = maxAspectRatio > specAspectRatio;
                // keep the video's aspect ratio; the other side may go beyond the spec size
                if (wider) {
                    width = (int)((float)heightSpecSize * maxAspectRatio);
                    height = heightSpecSize;
                } else {
                    width = widthSpecSize;
                    height = (int)((float)widthSpecSize / maxAspectRatio);
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
