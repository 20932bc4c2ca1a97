/*
 * Shows song lyrics as a vertical column of bold TextViews, one per LyricLine, built by
 * setProgressSource at zero height so they start hidden. As playback time arrives, highlightLine
 * collapses the lines it showed before. It then finds the line whose inclusive start–end range
 * holds the time and shows that line and up to two following ones, and notifies a listener.
 * reset(true) drops all lines and views. reset(false) makes every line visible again and restyles
 * it; in record mode it hides everything past the third line. Line i of the list is always shown
 * by child view i, and every method indexes children on that basis.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.log.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词显示view
 */

public class MsPlayerLyricsView extends LinearLayout {
    private static final String TAG = PlayerLyricsView.class.getSimpleName();
    private static final int PINK_COLOR = Color.rgb(255, 90, 152);
    private static final int CYAN_COLOR = Color.rgb(113, 219, 249);
    private static final int SHADOW_COLOR = Color.argb(55, 0, 0, 0);
    private static final int YELLOW_COLOR = Color.rgb(254, 218, 76);
    private static final int WHITE_COLOR = Color.rgb(255, 255, 255);
    private static final int TRANSLUCENT_WHITE_COLOR = Color.argb(128, 255, 255, 255);

    private static final int UNHIGHTLIGHT_TEXT_SIZE = 16;

    private Context context;
    private LyricUpdateListener lyricUpdateListener;
    /**
     * Filled by copying the caller's list, so later changes to the caller's list do not reach this
     * view.
     */
    private ArrayList<LyricLine> lyrics = new ArrayList<>();
    /**
     * -1 means no line is current; highlightLine sets it and reset puts it back to -1.
     */
    private int currentIndex = -1;
    private LyricLine currentLine;
    private int screenWidth;
    private float pxWeight;
    private boolean recordMode = false;

    private int highlightColor = PINK_COLOR;
    private int normalColor = CYAN_COLOR;

    public MsPlayerLyricsView(Context context) {
        this(context, null);
    }

    public void setOnLyricUpdatedListener(LyricUpdateListener listener) {
        lyricUpdateListener = listener;
    }

    public MsPlayerLyricsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsPlayerLyricsView(Context context, AttributeSet attrs, int deStyleAttr) {
        super(context, attrs, deStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        pxWeight = 1.0f / screenWidth;
        Logger.info(TAG, "[init] screenWidth = " + screenWidth + ", pxWeight = " + pxWeight);
    }

    /**
     * Replaces all content: reset(true) removes old lines and views, then one hidden view per new
     * line is added in order. duration is only logged; status and recordType only choose colors. A
     * null list throws from addAll.
     */
    public void setProgressSource(double duration, ArrayList<LyricLine> lyrics, int status, int recordType) {
        Logger.info(TAG, "[setProgressSource] + BEGIN, duration = " + duration + ", lyrics = " + lyrics);
        reset(true);
        this.lyrics.clear();
        this.lyrics.addAll(lyrics);

        applyColors(status, recordType);

        for (int i = 0; i < this.lyrics.size(); i++) {
            this.addView(createLineView(i));
        }
        Logger.info(TAG, "[setProgressSource] + END");
    }

    /**
     * Status 1 loads orange for the highlight and grey for normal text from resources, and swaps
     * the two when recordType is 1. Any other status restores pink and cyan.
     */
    private void applyColors(int status, int recordType) {
        switch (status) {
            case 1:
                highlightColor = LifePlayApplication.get().getResources().getColor(R.color.text_color_orange);
                normalColor = LifePlayApplication.get().getResources().getColor(R.color.text_color_grey);

                if (recordType == 1)
                {
                    int temp = highlightColor;
                    highlightColor = normalColor;
                    normalColor = temp;
                }
                break;
            default:
                highlightColor = PINK_COLOR;
                normalColor = CYAN_COLOR;
                break;
        }
    }

    public void setIsRecordMode(boolean isRecordMode) {
        this.recordMode = isRecordMode;
    }

    public void highlightLine(int time) {
        if (lyrics == null || lyrics.isEmpty()) {
            return;
        }

        if (time < 0)
            return;

        // No work while time stays inside the line already shown.
        if (currentLine != null && time >= currentLine.startTime && time <= currentLine.endTime)
            return;

        // Collapse the previously shown lines to zero height before choosing a new one.
        if (currentLine != null)
            for (int i = currentIndex; i <= currentIndex + 2 && i < lyrics.size(); i++)
                getChildAt(i).getLayoutParams().height = 0;

        for (int i = 0; i < lyrics.size(); i++) {
            LyricLine line = lyrics.get(i);
            if (time >= line.startTime && time <= line.endTime) {
                currentIndex = i;
                currentLine = line;
                break;
            }
        }

        // Only -1 when no line has matched since the last reset.
        if (currentIndex == -1) {
            currentLine = null;
            return;
        }

        // The current line is shown in yellow and given wrap-content height, which makes it
        // visible again.
        TextView textView = (TextView) getChildAt(currentIndex);

        textView.setText(lyrics.get(currentIndex).text);
        textView.setTypeface(null, Typeface.BOLD);

        textView.setTextColor(Color.parseColor("#feda4c"));
        textView.setTextSize(16);
        (textView.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;



        // The following line is shown in white.
        if ((currentIndex + 1) < lyrics.size()) {
            TextView nextView = (TextView) getChildAt(currentIndex + 1);
            nextView.setText(lyrics.get(currentIndex + 1).text);
            nextView.setTypeface(null, Typeface.BOLD);

            nextView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(16);
            (nextView.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
        }

        // The line two ahead is shown in half-transparent white, so at most three lines are
        // visible at once.
        if ((currentIndex + 2) < lyrics.size()) {
            TextView nextView = (TextView) getChildAt(currentIndex + 2);
            nextView.setText(lyrics.get(currentIndex + 2).text);
            nextView.setTypeface(null, Typeface.BOLD);

            nextView.setTextColor(Color.parseColor("#80ffffff"));
            textView.setTextSize(16);
            (nextView.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
        }


        if (lyricUpdateListener != null) {
            lyricUpdateListener.onLyricUpdated(currentLine);
        }

        // Height changes are made through the layout params, so they take effect only on the next
        // layout pass.
        this.requestLayout();
    }

    /**
     * Both modes clear the current line. true also turns record mode off and removes every line
     * and child view. false keeps the lines and restores them all to visible, restyled.
     */
    public void reset(boolean set) {
        currentLine = null;
        currentIndex = -1;

        if (set) {
            recordMode = false;
            if (!lyrics.isEmpty())
                lyrics.clear();

            if (getChildCount() > 0) {
                removeAllViewsInLayout();
                invalidate();
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                TextView textView = (TextView) getChildAt(i);
                textView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                // Calls styleLine while currentIndex is still -1, so in record mode lineAlpha
                // takes its first-line branch.
                styleLine(textView, i);
            }

            // in record mode only the first three lines stay visible
            int count = getChildCount();
            if (recordMode && lyrics.size() > 3 && count > 0) {
                for (int i = 3; i < lyrics.size(); ++i) {
                    getChildAt(i).getLayoutParams().height = 0;
                }
            }
        }
    }


    private TextView createLineView(int i) {
        TextView textView = new TextView(context);
        // Height 0 hides the line until highlightLine or reset(false) sets wrap-content height.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        textView.setGravity(Gravity.CENTER);
        textView.setPadding(8, 0, 8, 10);
        textView.setShadowLayer(3, 3, 3, SHADOW_COLOR);

        styleLine(textView, i);
        return textView;
    }

    /**
     * Picks yellow for lines flagged highlighted and white for the rest, then applies the alpha
     * from lineAlpha to that color.
     */
    private void styleLine(TextView textView, int i) {
        LyricLine line = lyrics.get(i);
        textView.setText(line.text);
        textView.setTextSize(UNHIGHTLIGHT_TEXT_SIZE);
        textView.setTypeface(null, Typeface.BOLD);

        final int color = line.highlighted ? YELLOW_COLOR : WHITE_COLOR;
        textView.setTextColor(Color.argb(lineAlpha(i), Color.red(color), Color.green(color), Color.blue(color)));
    }

    // in record mode lines fade out with their distance from the current line
    private int lineAlpha(int i) {
        int alpha = 255;
        if (recordMode) {
            if (currentIndex <= 0) {
                alpha = 255 - 63 * i;
            } else {
                final int part = 255 / Math.min(3, lyrics.size() - (currentIndex - 1));
                alpha = i == (currentIndex - 1) ? 255 - part * 1 : 255 - part * (i - currentIndex);
            }
        }

        return alpha;
    }

    /**
     * Returns the internal list itself and not a copy.
     */
    public List<LyricLine> getLyrics() {
        return lyrics;
    }
}
