package com.tencent.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws one Drawable on behalf of a view. The view's own draw and state hooks must call draw,
 * updateDrawableState and requestBoundsUpdate; nothing here registers for them.
 */
public class ViewDrawableHelper {

    private Context context;
    private View view;

    private Drawable drawable;
    
    private int intrinsicWidth;
    private int intrinsicHeight;

    private boolean needsBoundsUpdate;
    
    private boolean applyPadding = true;

    /**
     * Creates a view drawable helper for the given view
     *
     * @param view the view representing the drawable and activating the helper
     */
    public ViewDrawableHelper(View view) {
        // Bounds are not computed until a drawable is set or requestBoundsUpdate is called, so
        // draw leaves the drawable's bounds unchanged until then.
        this.needsBoundsUpdate = false;

        this.context = view.getContext();
        this.view = view;
    }

    /**
     * Creates a view drawable helper for the given view
     *
     * @param view the view representing the drawable and activating the helper
     * @param drawable the drawable to associate with the view
     */
    public ViewDrawableHelper(View view, Drawable drawable) {
        this(view);
        setDrawable(drawable);
    }

    /**
     * Modifies the drawable drawn on the view
     *
     * @param drawable the drawable
     */
    public void setDrawable(Drawable drawable) {
        // A check by identity: passing the same instance again skips the callback swap, layout and
        // invalidate.
        if (this.drawable != drawable) {
            View view = this.view;
            
            int oldWidth = intrinsicWidth;
            int oldHeight = intrinsicHeight;
            
            applyDrawable(drawable);
            needsBoundsUpdate = true;
            
            // Layout is requested only when the intrinsic size changes. A null drawable counts as
            // -1 by -1, so swapping null for any sized drawable triggers it.
            if (oldWidth != intrinsicWidth || oldHeight != intrinsicHeight) {
                view.requestLayout();
            }
            
            // A redraw is always needed, even when the size is equal.
            view.invalidate();
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }
    
    /**
     * Only stateful drawables are given the view's current state. A null drawable is ignored.
     */
    public void updateDrawableState() {
        if (drawable != null) {
            if (drawable.isStateful()) {
                drawable.setState(view.getDrawableState());
            }
        }
    }
    
    public void requestBoundsUpdate() {
        needsBoundsUpdate = true;
    }
    
    public void draw(Canvas canvas) {
        Drawable background = drawable;
        if (background != null) {
            View view = this.view;
            // The flag is cleared before computing, so bounds are recomputed at most once per
            // request.
            if (needsBoundsUpdate) {
                needsBoundsUpdate = false;
                
                int vwidth = view.getWidth();
                int vheight = view.getHeight();
                
                int left = 0;
                int top = 0;
                int right = vwidth;
                int bottom = vheight;

                // Example: a view 200 wide with padding left 10 and right 20 gives left 10 and
                // right 180.
                if (applyPadding) {
                    left = view.getPaddingLeft();
                    right -= view.getPaddingRight();
                    top = view.getPaddingTop();
                    bottom -= view.getPaddingBottom();
                }
                
                background.setBounds(left, top, right, bottom);
            }
            background.draw(canvas);
        }
    }
    
    //
    // Helper
    //
    
    private void applyDrawable(Drawable drawable) {
        View view = this.view;
        
        // Detach the old drawable first, so its invalidations and scheduled animation frames stop
        // reaching the view.
        if (this.drawable != null) {
            this.drawable.setCallback(null);
            view.unscheduleDrawable(this.drawable);
        }
        
        this.drawable = drawable;
        
        if (drawable != null) {
            // The view becomes the callback, so an animated drawable can invalidate and schedule
            // frames on it.
            drawable.setCallback(view);

            if (drawable.isStateful()) {
                drawable.setState(view.getDrawableState());
            }
            
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
        } else {
            intrinsicWidth = -1;
            intrinsicHeight = -1;
        }
    }
}
