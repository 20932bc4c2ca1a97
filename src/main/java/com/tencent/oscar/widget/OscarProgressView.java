/*
 * Builds a horizontal progress strip out of plain child views: a translucent full-size background,
 * a coloured mask whose width encodes progress, a thin white cursor at a limit point, thin pause
 * markers, and a highlight over the last segment. The mask's layout width is the shared state.
 * setProgress writes it, addPauseMarker reads it to place a marker, removeLastPauseMarker rewinds
 * it to the previous marker, and getCurrentTimePoit turns it back into a time. Every position is
 * scaled against the display width, not the view's measured width, so markers line up only when
 * the strip spans the screen. setProgress does nothing until setRange has stored a positive total.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module_ui.OscarDrawables;
import com.tencent.oscar.module_ui.OscarIds;

import java.util.ArrayList;

public class OscarProgressView extends RelativeLayout {

    /**
     * Uses the same units as progress and limit. It stays 0 until setRange runs, and setRange also
     * creates cursorView, so setProgress only touches cursorView after it exists.
     */
    private int total;
    private int screenWidth;
    private int limit;
    private float density;
    private View progressMask;
    private View selectedMarker;
    private Context context;
    private View cursorView;

    private ArrayList<View> pauseMarkers = new ArrayList<>();
    /**
     * Tracks whether selectedMarker is currently attached. showSelection uses it to detach the
     * view before adding it again, because adding a view that already has a parent throws.
     */
    boolean selectionShown = false;

    public OscarProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OscarProgressView(Context context) {
        this(context, null);
    }

    public OscarProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context c) {
        context = c;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        Logger.log(TAG, "[init] mScreenWidth = " + screenWidth);
        density = dm.density;
        //创建背景
        View bgView = new View(c);
        bgView.setBackgroundColor(Color.parseColor("#4c000000"));
        RelativeLayout.LayoutParams relativeLayoutParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgView.setId(OscarIds.progress_bar_container);
        this.addView(bgView, relativeLayoutParam);
        // mask
        progressMask = new View(c);
        progressMask.setBackgroundColor(Color.parseColor("#FFBC5B"));
        progressMask.setId(OscarIds.progress_bar_mask);
        // addView converts these MarginLayoutParams into RelativeLayout.LayoutParams, which is why
        // the later casts of the mask's params succeed. A starting width of 0 means no progress.
        MarginLayoutParams params = new MarginLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(progressMask, params);
    }

    /**
     * Places a 2dp cursor at limit/total of screen width. E.g. 1080 px, limit 15000, total 60000:
     * x = 270. Each call replaces the previous cursor view.
     */
    public void setRange(int total, int limit) {
        this.total = total;
        this.limit = limit;
        if (context != null) {
            if (cursorView != null) {
                removeView(cursorView);
            }
            cursorView = new View(context);
            cursorView.setBackgroundColor(Color.WHITE);
            MarginLayoutParams params = new MarginLayoutParams((int) (2 * density), ViewGroup.LayoutParams.MATCH_PARENT);
            cursorView.setX(this.screenWidth * (this.limit * 1.0f / this.total));
            this.addView(cursorView, params);
        }
    }


    public void reset() {
        if (selectedMarker != null && selectionShown) {
            removeView(selectedMarker);
            selectionShown = false;
        }
        for (View view : pauseMarkers) {
            removeView(view);
        }
        pauseMarkers.clear();
        // Markers and highlight are removed first, then the mask shrinks to zero. The shrink only
        // happens once setRange has given a positive total.
        setProgress(0);
    }


    public synchronized void setProgress(int progress) {
        if (total > 0
                && progress >= 0
                && progressMask != null) {
            // The cursor is hidden once progress passes limit, and shown again when progress is
            // back at or below it.
            if (progress > this.limit) {
                cursorView.setVisibility(GONE);
            } else {
                cursorView.setVisibility(VISIBLE);
            }

            RelativeLayout.LayoutParams mask = (RelativeLayout.LayoutParams) progressMask.getLayoutParams();
            // Example: total 60000, screen 1080 px and progress 30000 give percent 0.5 and a 540
            // px mask. Progress above total is not clamped, so the width can exceed the screen.
            float percent = progress * 1.0f / total;
            mask.width = (int) (percent * screenWidth);
            progressMask.setLayoutParams(mask);
            // Any accepted progress update detaches the segment highlight. showSelection must be
            // called again to show it.
            if (selectedMarker != null && selectionShown) {
                removeView(selectedMarker);
                selectionShown = false;
            }
        }
    }

    public void clearSelection() {
        if (selectedMarker != null && selectionShown) {
            removeView(selectedMarker);
            selectionShown = false;
        }
    }


    public synchronized void addPauseMarker() {
        if (progressMask != null) {
            RelativeLayout.LayoutParams mask = (RelativeLayout.LayoutParams) progressMask.getLayoutParams();
            View v = new View(context);
            v.setBackgroundColor(Color.parseColor("#33000000"));
            v.setId(OscarIds.progress_bar_pause);
            // The marker is 1.5dp wide and centred on the mask's current end. At density 3 it is 4
            // px wide ((int) 4.5) and sits at mask width minus 2 ((int) 2.25).
            MarginLayoutParams params = new MarginLayoutParams((int) (1.5 * density), ViewGroup.LayoutParams.MATCH_PARENT);
            v.setX(mask.width - (int) (0.75 * density));
            this.addView(v, params);
            pauseMarkers.add(v);
        }
    }


    public synchronized void showSelection() {

        // There is nothing to highlight without a marker. The highlight view is created once and
        // reused on later calls.
        if (pauseMarkers.size() == 0) {
            return;
        }
        if (selectedMarker == null) {
            selectedMarker = new View(context);
            selectedMarker.setBackgroundResource(OscarDrawables.oscar_progress_bar_selected);
        }
        // The highlight covers the gap between the last two markers, or runs from 0 to the only
        // marker. With density 2 and markers at 100 and 300, it starts at 103 and is 300 - (100 +
        // 3) = 197 px wide.
        int width = (int) pauseMarkers.get(pauseMarkers.size() - 1).getX();
        if (pauseMarkers.size() >= 2) {
            width -= (int) pauseMarkers.get(pauseMarkers.size() - 2).getX() + (int) (1.5 * density);
            selectedMarker.setX(pauseMarkers.get(pauseMarkers.size() - 2).getX() + (int) (1.5 * density));
        } else {
            selectedMarker.setX(0);
        }

        MarginLayoutParams params = new MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        if (selectionShown) {
            removeView(selectedMarker);
        }
        this.addView(selectedMarker, params);
        selectionShown = true;
    }

    public synchronized void removeLastPauseMarker() {
        if (progressMask != null && pauseMarkers != null && pauseMarkers.size() != 0) {
            View v = pauseMarkers.get(pauseMarkers.size() - 1);
            pauseMarkers.remove(pauseMarkers.size() - 1);
            removeView(v);
            // The highlight is detached whether or not it was shown, so the flag is reset here as
            // well.
            removeView(selectedMarker);
            selectionShown = false;
            int width = 0;
            if (pauseMarkers.size() > 0) {
                // Rewinds the mask to the new last marker's centre, undoing the 0.75dp offset used
                // when that marker was placed. With no markers left, the mask goes to 0.
                width = (int) (pauseMarkers.get(pauseMarkers.size() - 1).getX() + 0.75 * density);
            }
            RelativeLayout.LayoutParams mask = (RelativeLayout.LayoutParams) progressMask.getLayoutParams();
            mask.width = width;
            progressMask.setLayoutParams(mask);
        }
    }


    public int getCurrentTimePoit() {
        if (progressMask == null) {
            return 0;
        }
        RelativeLayout.LayoutParams progressParm = (RelativeLayout.LayoutParams) progressMask.getLayoutParams();
        // Inverse of setProgress, with sub-pixel precision lost. A 270 px mask on a 1080 px screen
        // with total 60000 returns 15000.
        return (int) (progressParm.width * 1.0f * total / screenWidth);
    }


    private static final String TAG = OscarProgressView.class.getSimpleName();


}
