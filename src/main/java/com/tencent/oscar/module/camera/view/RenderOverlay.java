package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view over the camera preview that draws its layers (focus ring, zoom ring ...) in
 * the order added, each over the whole view. Touches go to the layers from the top down until one
 * takes them.
 */
public class RenderOverlay extends View {
    private final List<RenderLayer> layers = new ArrayList<>();

    public RenderOverlay(Context context) {
        super(context);
    }

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRenderer(RenderLayer layer) {
        if (!layers.contains(layer)) {
            layers.add(layer);
            layer.setBounds(0, 0, getWidth(), getHeight());
            update();
        }
    }

    public void removeRenderer(RenderLayer layer) {
        if (layers.remove(layer)) {
            update();
        }
    }

    /** Asks for a redraw from any thread. */
    public void update() {
        postInvalidate();
    }

    /**
     * The given layer is asked first; then the others from the top down. True when one took the
     * event.
     */
    public boolean handleTouch(MotionEvent event, RenderLayer first) {
        if (first != null && first.handleTouch(event)) {
            return true;
        }
        for (int i = layers.size() - 1; i >= 0; i--) {
            RenderLayer layer = layers.get(i);
            if (layer != first && layer.handleTouch(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (RenderLayer layer : layers) {
            layer.setBounds(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RenderLayer layer : layers) {
            layer.draw(canvas);
        }
    }
}
