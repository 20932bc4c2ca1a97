/*
 * Plays a progressively decoded GIF by replacing the proxied drawable with a new BitmapDrawable
 * for each decoded frame. An atomic state goes from not started (0) to running (1) to stopped (2).
 * Frames are delivered through a listener registered on the GIF value only while the drawable is
 * running and visible. setVisible auto-starts playback on first visibility, and showFrame stops
 * playback once the loop limit is passed.
 */
package com.tencent.component.cache.drawable;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.component.graphics.drawable.ProxyDrawable;
import com.tencent.component.utils.gif.DecodedFrame;

import java.util.concurrent.atomic.AtomicInteger;

final class ProgressiveGifDrawable extends ProxyDrawable {
    private final WeakFrameCallback callback;
    private int loopsStarted;
    private final ProgressiveGifValue gifImage;
    private final Resources resources;
    // 0: not started, 1: running, 2: stopped
    private final AtomicInteger state;

    public ProgressiveGifDrawable(Resources resources, ProgressiveGifValue gifImage) {
        this.callback = new WeakFrameCallback(this);
        this.state = new AtomicInteger(0);
        this.loopsStarted = 0;
        setConstantState(new GifDrawableState(null, this, resources));
        this.resources = resources;
        this.gifImage = gifImage;
    }

    public void start() {
        // getAndSet makes repeated start calls no-ops while running. The listener is attached only
        // if visible; otherwise a later setVisible(true) attaches it.
        if (this.state.getAndSet(1) != 1) {
            if (isVisible()) {
                startAnimation();
            }
            onStart();
        }
    }

    public void stop() {
        // Stopping a never-started drawable still records state 2, which blocks the auto-start in
        // setVisible.
        if (this.state.getAndSet(2) == 1) {
            stopAnimation();
            onStop();
            // Reset so a restarted animation counts its loops from zero.
            this.loopsStarted = 0;
        }
    }

    public boolean isRunning() {
        return this.state.get() == 1;
    }

    private boolean isNotStarted() {
        return this.state.get() == 0;
    }

    @Override
    public int getIntrinsicWidth() {
        int sampledWidth = this.gifImage.getSampledWidth();
        // A non-positive sampled size falls back to the proxied drawable's own size.
        return sampledWidth <= 0 ? super.getIntrinsicWidth() : sampledWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        int sampledHeight = this.gifImage.getSampledHeight();
        return sampledHeight <= 0 ? super.getIntrinsicHeight() : sampledHeight;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!isRunning()) {
            // Auto-start happens only from state 0, so an explicit stop is not undone by
            // visibility changes.
            if (isNotStarted() && visible) {
                start();
            }
        } else if (changed) {
            if (visible) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
        return changed;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (isRunning()) {
            stopAnimation();
        }
    }

    private void startAnimation() {
        this.gifImage.addListener(this.callback);
    }

    private void stopAnimation() {
        this.gifImage.removeListener(this.callback);
    }

    void showFrame(DecodedFrame frame) {
        if (frame.index == 0) {
            int loopCount = getLoopCount();
            // A negative count never stops playback. With a count of 2, the third arrival of frame
            // 0 makes loopsStarted 3 > 2 and stops before drawing it.
            if (loopCount >= 0) {
                this.loopsStarted++;
                if (this.loopsStarted > loopCount) {
                    stop();
                    return;
                }
            }
        }
        setCurrentDrawable(new BitmapDrawable(this.resources, frame.bitmap));
    }
}
