package com.tencent.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.component.image.ImageDisplayer;

/**
 * An ImageView that loads its picture from a URL or a local file path in the background (through
 * ImageDisplayer), showing it once decoded. Only the latest requested image is shown.
 */
public class AsyncImageView extends ImageView {

    private final ImageDisplayer displayer;

    private boolean animationEnabled = true;

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayer = new ImageDisplayer(context, createTarget());
    }

    /**
     * The target the loaded drawable goes to; it holds this view weakly.
     */
    protected WeakImageTarget<? extends AsyncImageView> createTarget() {
        return new AsyncImageTarget(this);
    }

    /**
     * Loads the image at the URL or path; null or empty clears the view's request.
     */
    public void setAsyncImage(String url) {
        displayer.load(url, null);
    }

    /**
     * Same as setAsyncImage.
     */
    public void loadImage(String url) {
        setAsyncImage(url);
    }

    /**
     * Stops loading the current image.
     */
    public void cancelAsyncImage() {
        displayer.cancel();
    }

    /**
     * Whether a loaded image is set on the next frame (posted) rather than at once.
     */
    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    void setImageDrawableInternal(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
