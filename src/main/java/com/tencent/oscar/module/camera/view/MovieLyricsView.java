/*
 * A ListView that lists lyric lines, highlights the line that matches a playback position and lets
 * the user tick lines at which playback should pause. setProgressSource loads the lines, gives
 * each a nextBegin pause point and builds a new adapter; onProgressChanged then moves the
 * highlight forward and reports each newly reached line to the listener. Ticks can only change
 * while mPlaying is false. startPausePlayback sorts the ticked lines by nextBegin, and
 * onProgressChanged calls onPositionChanged as each one is passed. mLyrics, mPauseLyrics,
 * mCurrentIndex, mPauseIndex and mPlaying are shared across these calls.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MovieLyricsView extends ListView {
    private static final String LOG_TAG = MovieLyricsView.class.getSimpleName();

    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 188, 91);
    private static final int NORMAL_COLOR = Color.rgb(255, 255, 255);

    /**
     * Each setProgressSource call sets these again through setColorScheme.
     */
    int mActiveColor = HIGHLIGHT_COLOR;
    int mInactiveColor = NORMAL_COLOR;
    private Context mContext;
    //歌词集合
    private ArrayList<LyricLine> mLyrics = new ArrayList<>();

    //歌词集合
    private ArrayList<LyricLine> mPauseLyrics = new ArrayList<>();
    /**
     * True between startPausePlayback and stopPausePlayback or pausePlayback; while true, clicks
     * do not change ticks and the list does not scroll to the highlighted line.
     */
    boolean mPlaying;
    /**
     * Position in the sorted mPauseLyrics of the next pause point still to fire;
     * startPausePlayback, resetProgress and clearLyrics set it back to 0.
     */
    private volatile int mPauseIndex;
    private LyricAdapter mAdapter;
    /**
     * -1 means no line is highlighted yet; onProgressChanged only ever raises it by one at a time.
     */
    int mCurrentIndex = -1;
    private LyricSelectionListener mLyricListener;

    /**
     * True only when the template id is 1.
     */
    boolean mStyleFlag;

    public MovieLyricsView(Context context) {
        this(context, null);
    }

    public MovieLyricsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieLyricsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnLyricUpdatedListener(LyricSelectionListener listener) {
        mLyricListener = listener;
    }

    private void init(Context context) {
        mContext = context;
        setSelector(android.R.color.transparent); // avoid highlight when click item
        setOverScrollMode(View.OVER_SCROLL_NEVER); // to disable over scroll
        setTouchInterceptEnabled(false);
        // The 200 px bottom padding, with clipToPadding off, lets the last lines scroll up away
        // from the bottom edge.
        setPadding(0, 0, 0, 200);
        setClipChildren(false);
        setClipToPadding(false);

        setOnItemClickListener(this::onLyricItemClick);
    }

    /**
     * 点击歌词切换选中状态
     */
    void onLyricItemClick(AdapterView parent, View view, int position, long id) {
        // Ticks are frozen while pause playback runs.
        if (!mPlaying) {
            // The adapter's getLyricPosition turns the list position into an index in mLyrics.
            LyricLine lyricLine = mLyrics.get(mAdapter.getLyricPosition(position));
            if (lyricLine != null) {
                lyricLine.isChecked = !lyricLine.isChecked;
            }
            // The contains checks keep each line at most once in mPauseLyrics, so a repeated tick
            // does not add a second pause point.
            if (lyricLine.isChecked && !mPauseLyrics.contains(lyricLine)) {
                mPauseLyrics.add(lyricLine);
            } else if (!lyricLine.isChecked && mPauseLyrics.contains(lyricLine)) {
                mPauseLyrics.remove(lyricLine);
            }
            // Only the clicked row's icon changes, through its tag holder; INVISIBLE keeps the
            // icon's space so the row does not reflow.
            LyricViewHolder holder = (LyricViewHolder) view.getTag();
            if (holder != null) {
                if (lyricLine.isChecked) {
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkedIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 设置进度源
     */
    public void setProgressSource(double duration, ArrayList<LyricLine> lyrics, int templateId, int isMain) {
        // Writes nextBegin into the caller's LyricLine objects before they are copied into
        // mLyrics.
        computeNextBegin(lyrics);

        Logger.i(LOG_TAG, "[setProgressSource] + BEGIN, duration = " + duration + ", lyrics = " + lyrics);

        // Resets both indexes and mPlaying, so old progress and pause state do not carry over to
        // the new lines.
        clearLyrics();
        mStyleFlag = 1 == templateId;
        mPauseLyrics.clear();
        mLyrics.clear();
        mLyrics.addAll(lyrics);
        setColorScheme(templateId, isMain);
        mAdapter = new LyricAdapter(this, mContext, mLyrics);
        setAdapter(mAdapter);

        Logger.i(LOG_TAG, "[setProgressSource] + END");
    }

    /**
     * 关键数据归一
     */
    private void computeNextBegin(ArrayList<LyricLine> lyrics) {
        // A line's pause point is 100 before the next line's begin, and the last line uses its own
        // end; for begins 0 and 1000 with the last end 2000, nextBegin is 900 and 2000.
        for (int index = 0; index < lyrics.size(); index++) {
            if (!ListUtils.isOutOfBounds(lyrics, index + 1)) {
                lyrics.get(index).nextBegin = lyrics.get(index + 1).begin - 100;
            } else {
                lyrics.get(index).nextBegin = lyrics.get(index).end;
            }
        }
    }

    public void setTouchInterceptEnabled(boolean enable) {
        // When enabled, move events are consumed so the list cannot be dragged; init turns this
        // off.
        if (enable)
            setOnTouchListener(MovieLyricsView::isActionMove);
        else
            setOnTouchListener(null);
    }

    // consumes move events so the list can't be dragged
    static boolean isActionMove(View controller, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }

    /**
     * Template 1 takes colours from resources, and isMain 1 swaps them so orange becomes the
     * inactive colour; any other template uses the fixed constants.
     */
    private void setColorScheme(int who, int isMain) {
        switch (who) {
            case 1:
                mActiveColor = LifePlayApplication.get().getResources().getColor(R.color.text_color_orange);
                mInactiveColor = LifePlayApplication.get().getResources().getColor(R.color.text_color_grey);
                if (1 == isMain) {
                    int tempColor = mActiveColor;
                    mActiveColor = mInactiveColor;
                    mInactiveColor = tempColor;
                }
                break;

            default:
                mActiveColor = HIGHLIGHT_COLOR;
                mInactiveColor = NORMAL_COLOR;
                break;
        }
    }

    public void startPausePlayback() {
        if (!mPlaying) {
            mPlaying = true;
            mPauseIndex = 0;
            // No scheduler is given, so the sort and setPauseLyrics run at once on this thread,
            // before mPauseIndex starts walking the list in nextBegin order.
            Observable
                    .from(mPauseLyrics)
                    .toSortedList(MovieLyricsView::compareNextBegin)
                    .subscribe(this::setPauseLyrics);
        }
    }

    static Integer compareNextBegin(LyricLine lyricLine, LyricLine lyricLine1) {
        // Negative, zero or positive by nextBegin, which gives ascending order.
        return lyricLine.nextBegin - lyricLine1.nextBegin;
    }

    void setPauseLyrics(List lyricLines) {
        mPauseLyrics.clear();
        mPauseLyrics.addAll(lyricLines);
    }

    public void stopPausePlayback() {
        if (mPlaying) {
            mPlaying = false;
            mPauseLyrics.clear();
            // Unticks every line, matching the emptied mPauseLyrics.
            Observable.from(mLyrics).forEach(MovieLyricsView::clearChecked);

        }
    }

    static void clearChecked(LyricLine lyricLine) {
        lyricLine.isChecked = false;
    }

    /**
     * Unlike stopPausePlayback, this keeps the ticked lines; a later startPausePlayback sorts them
     * again and starts again from index 0.
     */
    public void pausePlayback() {
        if (mPlaying) {
            mPlaying = false;
        }
    }

    public void onProgressChanged(int process) {
        if (mLyrics == null || mLyrics.isEmpty() || process < 0)
            return;

        //Update
        int size = mLyrics.size();
        for (int pos = 0; pos < size; pos++) {
            LyricLine lyricLine = mLyrics.get(pos);

            if (process >= lyricLine.begin && process <= lyricLine.end) { //  查找当前高亮位
                if (pos > mCurrentIndex) {
                    mCurrentIndex++; // 设置当前高亮位
                    mAdapter.notifyDataSetChanged();
                    if (!mPlaying) {
                        // Aims at the line before the current one so the current line sits on the
                        // second row; for index 0 the target is -1.
                        smoothScrollToPositionFromTop(mCurrentIndex - 1, 0); // 当前句子在第二行，头部对齐默认
                    }
                    if (!ListUtils.isOutOfBounds(mLyrics, mCurrentIndex)) {
                        LyricLine currentLyric = mLyrics.get(mCurrentIndex);
                        if (mLyricListener != null)
                            mLyricListener.onLyricSelected(currentLyric);
                    }
                }
            }

        }

        //  Pause Callback.
        if (mPlaying && !ListUtils.isOutOfBounds(mPauseLyrics, mPauseIndex) && mPauseLyrics.get(mPauseIndex).nextBegin <= process) {
            LyricLine mCurrentLyric = mPauseLyrics.get(mPauseIndex);
            Logger.e(LOG_TAG, "mCurrentLyric = " + mCurrentLyric + " && process = " + process + " && mCurrentPauseIndex = " + mPauseIndex);
            if (mLyricListener != null)
                mLyricListener.onPositionChanged(process);

            mPauseIndex++;
        }
    }

    /**
     * Keeps the lines and ticks and only rewinds the highlight and the pause position.
     */
    public void resetProgress() {
        mCurrentIndex = -1;
        mPauseIndex = 0;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


    /**
     * Empties mLyrics but leaves mPauseLyrics as it is; setProgressSource clears that itself.
     */
    public void clearLyrics() {
        mCurrentIndex = -1;
        mPauseIndex = 0;
        mPlaying = false;
        if (!mLyrics.isEmpty()) {
            mLyrics.clear();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changes made by callers affect this view.
     */
    public List<LyricLine> getLyrics() {
        return mLyrics;
    }
}
