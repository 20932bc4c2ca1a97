/*
 * Draws a lyric-timed progress bar across the screen width. setProgressSource rebuilds it as a
 * horizontal row of colored segments, one per stamp and sized by stamp length. On top sits a
 * right-aligned cursor container whose translucent black background covers the part not yet
 * played, with the indicator image at its left edge. updateProgress shrinks that container as time
 * in ms advances, and showSelection and hideSelection place or remove a bar that marks a chosen
 * time. showSelection, updateProgress and clearProgress(false) do nothing before
 * setProgressSource, because cursorContainer is null until then.
 */
package com.tencent.oscar.module.camera.as;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.MaterialStyle;

import java.util.ArrayList;
import java.util.List;

public class PlayerProgressView extends RelativeLayout {
    private static final String logTag = PlayerProgressView.class.getSimpleName();
    private Context context;
    private int screenWidth;
    private LinearLayout segmentContainer;
    private LinearLayout cursorContainer;

    /**
     * Total length in seconds. Times passed to updateProgress and showSelection are in ms and are
     * compared with durationSeconds * 1000.
     */
    private float durationSeconds;
    private int playedColor;
    private int unplayedColor;
    private View selectedBar;

    private ArrayList<MaterialStyle.Stamp> stamps = new ArrayList();

    public PlayerProgressView(Context context) {
        this(context, null);
    }

    public PlayerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreen(context);
    }

    private void initScreen(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        Logger.debug(logTag, "[init] mScreenWidth = " + this.screenWidth);
    }

    // 按歌词时间戳分段，相邻段交替使用两种颜色；timelineID与stampOrderIndex均为1时两种颜色互换
    public void setProgressSource(double duration, List<MaterialStyle.Stamp> stamps, int timelineID, int stampOrderIndex) {
        Logger.debug(logTag, "[setProgressSource] + BEGIN, duration = " + duration +
                ", stamps = " + stamps);

        // Destroys the earlier children and stamps first, so calling again rebuilds the bar
        // instead of stacking views.
        clearProgress(true);
        this.stamps.addAll(stamps);

        this.durationSeconds = (float) duration;
        playedColor = Color.parseColor("#FFBC5B");
        unplayedColor = Color.parseColor("#FFFFFF");
        if ((timelineID == 1) && (stampOrderIndex == 1)) {
            int tmp = playedColor;
            playedColor = unplayedColor;
            unplayedColor = tmp;
        }

        segmentContainer = new LinearLayout(context);
        segmentContainer.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(segmentContainer, progressBarParam);

        int stampSize = this.stamps.size();
        Logger.info(logTag, "[setProgressSource] size = " +
                stampSize + ", mDuration = " + durationSeconds);
        float totalWeight = 0;

        for (int i = 0; i < stampSize; i ++) {
            MaterialStyle.Stamp stamp = this.stamps.get(i);
            // A stamp's share of the bar, in the unit of duration: with duration 10, a stamp from
            // 2 to 4.5 gets weight 0.25. No weightSum is set, so the row fills its full width in
            // proportion to the weights even when the stamps leave gaps.
            float weight = (float) (stamp.end - stamp.begin) / durationSeconds;
            this.segmentContainer.addView(createSegmentView(i, weight));
            totalWeight += weight;
            Logger.info(logTag, "[setProgressSource] i = " + i + ", progressW = " + weight +
                    ", totalW = " + totalWeight + ", duration = " + duration + ", lyric = " +
                    stamp.character);
        }

        //向主布局添加的光标条
        cursorContainer = new LinearLayout(context);
        cursorContainer.setOrientation(LinearLayout.HORIZONTAL);
        cursorContainer.setBackgroundColor(getResources().getColor(R.color.black_alpha_40));
        ImageView cursor = new ImageView(context);
        cursor.setImageResource(R.drawable.ic_camera_progress_cur_indicator);
        cursorContainer.addView(cursor);
        RelativeLayout.LayoutParams cursorBarParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Aligned right, so shrinking its width uncovers the played part from the left.
        cursorBarParam.addRule(ALIGN_PARENT_RIGHT);
        this.addView(cursorContainer, cursorBarParam);

        Logger.debug(logTag, "[setProgressSource] + END");
    }

    public void showSelection(int progress) {
        if (cursorContainer != null) {
            if (selectedBar == null) {
                selectedBar = new View(context);
                selectedBar.setBackgroundResource(R.drawable.oscar_progress_bar_selected);
            }

            // Pixel position of progress in ms: 4000 ms of a 10 s bar on a 1080 px screen gives
            // 432.
            int x = (int) (progress * screenWidth * 1.0f / durationSeconds / 1000);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorContainer.getLayoutParams();
            int cursorWidth = params.width == ViewGroup.LayoutParams.MATCH_PARENT ? screenWidth : params.width;
            // The bar runs from x to the cursor container's left edge: with the container 540 px
            // wide and x at 216, width is 1080 - 540 - 216 = 324. It is 0 when x is at or past
            // that edge, or when the container still spans the whole screen.
            int width = Math.max(0, screenWidth - cursorWidth - x);
            selectedBar.setX(x);

            MarginLayoutParams backgroundBarParam =
                    new MarginLayoutParams(width, MarginLayoutParams.MATCH_PARENT);
            if (selectedBar.getParent() != null) {
                this.removeView(selectedBar);
            }
            this.addView(selectedBar, backgroundBarParam);
            hasSelectedBar = true;
        }
    }

    boolean hasSelectedBar = false;
    public void hideSelection() {
        if (selectedBar != null) {
            this.removeView(selectedBar);
            hasSelectedBar = false;
        }
    }


    public void updateProgress(int time) {
        if ((time >= 0) && (stamps != null) && (!stamps.isEmpty()) &&
                (!(durationSeconds <= 0.0f)) && cursorContainer != null) {
            // A progress update always removes a selection bar that is showing.
            if (selectedBar != null && hasSelectedBar) {
                this.removeView(selectedBar);
                hasSelectedBar = false;
            }

            // At or past the end the container spans the screen but turns transparent, so the
            // whole bar shows as played.
            if (time >= (durationSeconds * 1000)) {
                RelativeLayout.LayoutParams cursorBarParam =
                        (RelativeLayout.LayoutParams) cursorContainer.getLayoutParams();
                cursorBarParam.width = screenWidth;
                cursorContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                cursorContainer.setLayoutParams(cursorBarParam);
            } else {
                RelativeLayout.LayoutParams cursorBarParam =
                        (RelativeLayout.LayoutParams) cursorContainer.getLayoutParams();
                // Width is the unplayed share of the screen: with 10 s, 2500 ms and a 1080 px
                // screen, 0.75 * 1080 = 810 px stay covered and 270 px show as played.
                cursorBarParam.width = (int) ((durationSeconds * 1000 - time) /
                        (durationSeconds * 1000) * screenWidth);
                cursorContainer.setBackgroundColor(getResources().getColor(R.color.black_alpha_40));
                cursorContainer.setLayoutParams(cursorBarParam);
            }
        }
    }

    public void clearProgress(boolean destroy) {
        //only the destroy action can clear the stamps
        if (destroy) {
            if (!stamps.isEmpty())
                stamps.clear();

            int cnt = this.getChildCount();
            if (cnt > 0) {
                // removeAllViewsInLayout drops the segments, the cursor container and any
                // selection bar without asking for a layout pass, so invalidate is called to
                // redraw.
                this.removeAllViewsInLayout();
                this.invalidate();
            }
        } else {
            if (cursorContainer != null) {
                //普通的clear只是将进度条的显示进度区域移到最右边
                RelativeLayout.LayoutParams cursorBarParam =
                        (RelativeLayout.LayoutParams) cursorContainer.getLayoutParams();
                // The translucent black then covers the whole bar, so it reads as nothing played.
                cursorBarParam.width = screenWidth;
                Logger.info(logTag, "[update] progress >= mDuration");
                cursorContainer.setBackgroundColor(getResources().getColor(R.color.black_alpha_40));
                cursorContainer.setLayoutParams(cursorBarParam);
            }
        }
    }


    private ImageView createSegmentView(int index, float weight) {
        ImageView segmentView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = weight;
        segmentView.setLayoutParams(params);

        // Even-indexed stamps take playedColor and odd ones take unplayedColor, so neighboring
        // segments alternate.
        if (index % 2 == 0) {
            segmentView.setBackgroundColor(playedColor);
        } else {
            segmentView.setBackgroundColor(unplayedColor);
        }
        return segmentView;
    }


}
