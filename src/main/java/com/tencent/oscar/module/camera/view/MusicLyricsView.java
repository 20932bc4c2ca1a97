/*
 * A vertical RecyclerView that lists lyrics, either as plain LyricLine items or as LyricSentence
 * items in sentence mode, and follows a playback position. Both setters give each item a nextBegin
 * pause point and install a new adapter. onProgressChanged moves the highlight forward and, in
 * sentence mode, passes the progress to the current row's qrcLyric. After startPausePlayback sorts
 * mPauseLyrics by nextBegin, it also calls onPauseReached as each pause point is passed. The state
 * shared by these calls is mLyrics, mPauseLyrics, mCurrentIndex, mPauseIndex, mPlaying and
 * mSentenceMode.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;
import com.tencent.oscar.module.camera.lyric.LyricSentence;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 歌词控件
 */
public class MusicLyricsView extends RecyclerView {
    private static final String LOG_TAG = MusicLyricsView.class.getSimpleName();

    static final int HIGHLIGHT_COLOR = Color.rgb(255, 188, 91);
    static final int NORMAL_COLOR = Color.rgb(255, 255, 255);

    private Context mContext;
    //歌词集合
    private ArrayList<LyricLine> mLyrics = new ArrayList<>();
    //歌词集合
    ArrayList<LyricLine> mPauseLyrics = new ArrayList<>();
    boolean mPlaying;
    /**
     * Position in the sorted mPauseLyrics of the next pause point still to fire.
     */
    private volatile int mPauseIndex;
    private MusicLyricAdapter mAdapter;
    /**
     * -1 means nothing is highlighted yet; it only grows by one per step in onProgressChanged.
     */
    int mCurrentIndex = -1;
    private LyricPauseListener mLyricListener;
    //句子歌词模式
    boolean mSentenceMode;

    public MusicLyricsView(Context context) {
        this(context, null);
    }

    public MusicLyricsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicLyricsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置歌词的事件回调监听
     * @param listener 歌词的事件回调
     */
    public void setOnLyricUpdatedListener(LyricPauseListener listener) {
        mLyricListener = listener;
    }

    /**
     * 初始化歌词控件
     */
    private void init(Context context) {
        mContext = context;
        setLayoutManager(new LinearLayoutManager(mContext,OrientationHelper.VERTICAL, false));
        setOverScrollMode(View.OVER_SCROLL_NEVER); // to disable over scroll
        setTouchInterceptEnabled(false);
        // The 200 px bottom padding, with clipToPadding off, lets the last rows scroll away from
        // the bottom edge.
        setPadding(0, 0, 0, 200);
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * 设置进度源
     */
    public void setProgressSource(double duration, ArrayList<? extends LyricLine> lyrics) {
        mSentenceMode = false;
        // Writes nextBegin into the caller's objects before they are copied into mLyrics.
        computeNextBegin(lyrics);

        Logger.i(LOG_TAG, "[setProgressSource] + BEGIN, duration = " + duration + ", lyrics = " + lyrics);

        clearLyrics();
        mPauseLyrics.clear();
        mLyrics.clear();

        mLyrics.addAll(lyrics);
        mAdapter = new MusicLyricAdapter(this, mContext, mLyrics);
        // Without stable ids, findViewHolderForItemId returns null, so the per-row progress update
        // in onProgressChanged is skipped; RecyclerView only allows this change before the adapter
        // is attached, hence before setAdapter.
        mAdapter.setHasStableIds(false);
        setAdapter(mAdapter);

        Logger.i(LOG_TAG, "[setProgressSource] + END");
    }

    /**
     * 设置进度源,句子歌词
     */
    public void setSentenceSource(double duration, ArrayList<LyricSentence> sentences) {
        mSentenceMode = true;
        normalizeSentences(sentences);
        Logger.i(LOG_TAG, "[setProgressSource] + BEGIN, duration = " + duration + ", sentences = " + sentences);

        clearLyrics();
        mPauseLyrics.clear();
        mLyrics.clear();

        mLyrics.addAll(sentences);
        mAdapter = new MusicLyricAdapter(this, mContext, mLyrics);
        // Stable ids let onProgressChanged find the current row by id.
        mAdapter.setHasStableIds(true);
        setAdapter(mAdapter);

        Logger.i(LOG_TAG, "[setProgressSource] + END");
    }

    /**
     * 关键数据归一
     */
    private void computeNextBegin(ArrayList<? extends LyricLine> lyrics) {
        for (int index = 0; index < lyrics.size(); index++) {
            if (!ListUtils.isOutOfBounds(lyrics, index + 1)) {
                // A pause point is 100 before the next line's begin; the last line uses its own
                // end.
                lyrics.get(index).nextBegin = lyrics.get(index + 1).begin - 100;
            } else {
                lyrics.get(index).nextBegin = lyrics.get(index).end;
            }
        }
    }

    /**
     * 归一化歌词
     */
    private void normalizeSentences(ArrayList<LyricSentence> sentences) {
        for (int index = 0; index < sentences.size(); index++) {
            // begin and end are derived from startTime and duration, truncated to int: startTime
            // 1500.7 with duration 800 gives begin 1500 and end 2300.
            sentences.get(index).begin = (int) sentences.get(index).startTime;
            sentences.get(index).end = (int) (sentences.get(index).startTime + sentences.get(index).duration);
            ((LyricLine) sentences.get(index)).text = sentences.get(index).text;
            sentences.get(index).isChecked = sentences.get(index).isChecked;

            if (!ListUtils.isOutOfBounds(sentences, index + 1)) {
                // Like computeNextBegin, but taken from the next sentence's startTime, so 2400.9
                // gives (int) 2300.9 = 2300.
                sentences.get(index).nextBegin = (int) (sentences.get(index + 1).startTime - 100);
            } else {
                sentences.get(index).nextBegin = sentences.get(index).end;
            }
        }
    }

    public void setTouchInterceptEnabled(boolean enable) {
        // When enabled, move events are consumed so the list cannot be dragged; init turns this
        // off.
        if (enable)
            setOnTouchListener(MusicLyricsView::isActionMove);
        else
            setOnTouchListener(null);
    }

    // consumes move events so the list can't be dragged
    static boolean isActionMove(View controller, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }

    public void startPausePlayback() {
        if (!mPlaying) {
            mPlaying = true;
            mPauseIndex = 0;
            // With no scheduler this runs at once on this thread, so mPauseLyrics is already
            // sorted ascending by nextBegin when mPauseIndex starts walking it.
            Observable
                    .from(mPauseLyrics)
                    .toSortedList(MusicLyricsView::compareNextBegin)
                    .subscribe(this::setPauseLyrics);
        }
    }

    static Integer compareNextBegin(LyricLine lyricLine, LyricLine lyricLine1) {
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
            // Unticks every line, matching the emptied pause list.
            Observable.from(mLyrics).forEach(MusicLyricsView::clearChecked);
        }
    }

    static void clearChecked(LyricLine lyricLine) {
        lyricLine.isChecked = false;
    }

    /**
     * Keeps the pause list, unlike stopPausePlayback; a later startPausePlayback sorts it again
     * from index 0.
     */
    public void pausePlayback() {
        if (mPlaying) {
            mPlaying = false;
        }
    }

    /**
     * 刷新歌词的播放进度
     * @param process 播放进度
     */
    public void onProgressChanged(int process) {
        if (mLyrics == null || mLyrics.isEmpty() || process < 0) {
            return;
        }

        //Update
        int size = mLyrics.size();
        // Each matching item beyond the highlight adds only one, so a jump from -1 into item 3
        // reaches 3 after four calls.
        for (int pos = 0; pos < size; pos++) {
            LyricLine lyricLine = mLyrics.get(pos);

            if (process >= lyricLine.begin && process <= lyricLine.end) { //  查找当前高亮位
                if (pos > mCurrentIndex) {
                    mCurrentIndex++; // 设置当前高亮位
                    mAdapter.notifyDataSetChanged();
                    if (!mPlaying) {
                        // Index 0 scrolls to 0, and any later index scrolls to the current item
                        // itself.
                        smoothScrollToPosition(mCurrentIndex - 1 < 0 ? 0 : mCurrentIndex);
                    }
                }
            }
        }

        // The lookup is by item id equal to mCurrentIndex, so it needs stable ids, which only
        // sentence mode turns on.
        MusicLyricViewHolder viewHolder = (MusicLyricViewHolder) findViewHolderForItemId(mCurrentIndex);
        if (viewHolder != null && viewHolder.qrcLyric != null && mSentenceMode) { //句子歌词
            viewHolder.qrcLyric.updateProgress(process);
        }

        //  Pause Callback.
        if (mPlaying && !ListUtils.isOutOfBounds(mPauseLyrics, mPauseIndex) && mPauseLyrics.get(mPauseIndex).nextBegin <= process) {
            LyricLine mCurrentLyric = mPauseLyrics.get(mPauseIndex);
            Logger.i(LOG_TAG, "mCurrentLyric = " + mCurrentLyric + " && process = " + process + " && mCurrentPauseIndex = " + mPauseIndex);
            if (mLyricListener != null) {
                mLyricListener.onPauseReached(process);
            }
            mPauseIndex++;
        }
    }

    /**
     * 重置进度
     */
    public void resetProgress() {
        // Keeps the items and pause list and only rewinds the highlight and pause position.
        mCurrentIndex = -1;
        mPauseIndex = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除歌词
     */
    public void clearLyrics() {
        // Leaves mPauseLyrics as it is; both setters clear it themselves.
        mCurrentIndex = -1;
        mPauseIndex = 0;
        mPlaying = false;
        if (!mLyrics.isEmpty()) {
            mLyrics.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LyricLine> getLyrics() {
        return mLyrics;
    }
}
