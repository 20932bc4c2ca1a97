/*
 * Shows lyric lines in a list and moves a current-line index forward as playback progress arrives.
 * setProgressSource loads the lines, gives each one a pause time and picks a word-by-word or line
 * adapter. While the view is not playing, tapping a line checks it as a pause point. start sorts
 * those points, and updateProgress then reports each newly reached line and each passed pause
 * point to the listener. The mIsPlaying flag ties these together: it blocks tap toggling, arms the
 * pause callbacks and suppresses auto-scrolling.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PlayerLyricsView extends ListView {
    static final int NORMAL_COLOR =  Color.rgb(255, 255, 255);
    static final int HIGHLIGHT_COLOR = Color.rgb(255, 188, 91);
    private static final int DEFAULT_HIGHLIGHT_COLOR = Color.rgb(255, 188, 91);
    private static final int DEFAULT_NORMAL_COLOR =  Color.rgb(255, 255, 255);

    // 歌词数组
    ArrayList<LyricLine> mLyrics;
    // 静音歌词数组列表
    ArrayList<LyricLine> mPauseLyrics;
    // 当前歌词索引
    int mCurrentLyricIndex;
    // 当前静默lyric对应的Index
    private volatile int mPauseIndex;
    // 适配器
    LyricsAdapter mAdapter;
    // 是否处于播放状态
    boolean mIsPlaying;
    // 播放器歌词UI刷新监听器
    private OnLyricUpdatedListener mLyricUpdatedListener;
    // 高亮颜色
    int mHighlightColor;
    // 普通颜色
    int mNormalColor;
    private static final String TAG = PlayerLyricsView.class.getSimpleName();
    private Context mContext;
    /**
     * Set in setProgressSource; it picks the adapter and the scroll target used in updateProgress.
     */
    private boolean mWordByWord;

    public void setOnLyricUpdatedListener(OnLyricUpdatedListener listener) {
        mLyricUpdatedListener = listener;
    }

    public PlayerLyricsView(Context context) {
        this(context, null);
    }

    public PlayerLyricsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLyricsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLyrics = new ArrayList<>();
        mPauseLyrics = new ArrayList<>();
        // -1 means no line has been reached yet, so the first match in updateProgress moves the
        // index to 0.
        mCurrentLyricIndex =  -1;
        mHighlightColor = DEFAULT_HIGHLIGHT_COLOR;
        mNormalColor = DEFAULT_NORMAL_COLOR;
        init(context);
    }



    private void init(Context context) {
        mContext = context;
        setSelector(android.R.color.transparent);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setTouchSeekEnabled(false);
        // A 200-pixel bottom padding with clipToPadding off lets the last lines scroll up past the
        // bottom edge while still being drawn.
        setPadding(0, 0, 0, 200);
        setClipChildren(false);
        setClipToPadding(false);
        setOnItemClickListener((parent, view, position, id) -> onLineClicked(position));
    }

    /**
     * Pause times are written into the caller's line objects before they are copied into mLyrics,
     * so later changes to the caller's list itself are not seen here.
     */
    public void setProgressSource(double totalTime, ArrayList<LyricLine> lyrics,int scheme,int reverse,boolean wordWord) {
        computeLyricEnds(lyrics);
        AppLogger.debug(TAG, "[setProgressSource] + BEGIN, duration = " + totalTime + ", lyrics = " + lyrics);
        // clear resets the indices and playing flag; mPauseLyrics is emptied because its entries
        // belong to the previous lines.
        clear();
        mPauseLyrics.clear();
        mLyrics.clear();
        mLyrics.addAll(lyrics);
        mWordByWord = wordWord;
        if (mWordByWord) {
            mAdapter = new WordByWordLyricsAdapter(this, mContext, mLyrics);
        } else {
            // Colors change only in line mode; word-by-word mode keeps the colors the view already
            // has.
            applyColorScheme(scheme, reverse);
            mAdapter = new LineLyricsAdapter(this, mContext, mLyrics);
        }
        setAdapter(mAdapter);
        AppLogger.debug(TAG, "[setProgressSource] + END");
    }

    /**
     * Each line pauses 100 before the next line starts, and the last line pauses at its own end.
     * E.g. starts of 0, 3000 and 6500 give pause times 2900, 6400 and the last line's endTime.
     */
    private void computeLyricEnds(ArrayList<LyricLine> lyrics) {
        for (int ii = 0; ii < lyrics.size(); ++ ii) {
            if (!CollectionUtils.isInvalidIndex(lyrics, ii + 1)) {
                lyrics.get(ii).pauseTime = lyrics.get(ii + 1).startTime - 100;
            } else {
                lyrics.get(ii).pauseTime = lyrics.get(ii).endTime;
            }
        }
    }

    /**
     * Outside playback a tap checks or unchecks the line as a pause point.
     */
    private void onLineClicked(int position) {
        if (mIsPlaying || CollectionUtils.isInvalidIndex(mLyrics, position)) {
            return;
        }
        LyricLine line = mLyrics.get(position);
        line.checked = !line.checked;
        // The contains check keeps a line from being listed twice.
        if (line.checked && !mPauseLyrics.contains(line)) {
            mPauseLyrics.add(line);
        } else if (!line.checked) {
            mPauseLyrics.remove(line);
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void setTouchSeekEnabled(boolean enabled) {
        if (enabled) {
            setOnTouchListener(new LyricTouchSeekListener(this));
        } else {
            setOnTouchListener(null);
        }
    }

    /**
     * Scheme 1 loads the orange and grey resource colors, swapped when reverse is 1; any other
     * scheme restores the defaults.
     */
    private void applyColorScheme(int scheme, int reverse) {
        switch (scheme) {
            case 1:
                mHighlightColor = LifePlayApplication.get().getResources().getColor(R.color.text_color_orange);
                mNormalColor = LifePlayApplication.get().getResources().getColor(R.color.text_color_grey);
                if (reverse == 1) {
                    int tmpColor = mHighlightColor;
                    mHighlightColor = mNormalColor;
                    mNormalColor = tmpColor;
                }
                break;
            default:
                mHighlightColor = DEFAULT_HIGHLIGHT_COLOR;
                mNormalColor = DEFAULT_NORMAL_COLOR;
                break;
        }
    }

    public void start() {
        if (!mIsPlaying) {
            mIsPlaying = true;
            // Re-arms the first pause point; a second call while playing does nothing.
            mPauseIndex = 0;
            // The sorted list goes to ReplacePauseLyricsAction because updateProgress checks pause
            // points strictly in list order through mPauseIndex.
            Observable.from(mPauseLyrics).toSortedList(new PauseTimeComparator(this)).subscribe(new ReplacePauseLyricsAction(this));
        }
    }

    public void stop() {
        if (mIsPlaying) {
            mIsPlaying = false;
            // Unlike pause, stop drops all pause points and passes every line to
            // UncheckLineAction.
            mPauseLyrics.clear();
            Observable.from(mLyrics).forEach(new UncheckLineAction(this));
        }
    }

    public void pause() {
        if (mIsPlaying) mIsPlaying = false;
    }

    public void updateProgress(int progress) {
        if (mLyrics == null || mLyrics.isEmpty()) {
            return;
        }
        if (progress < 0) {
            return;
        }
        final int count = mLyrics.size();
        LyricLine currentLyric;
        for (int ii = 0; ii < count; ++ ii) {
            currentLyric = mLyrics.get(ii);
            if (progress < currentLyric.startTime || progress > currentLyric.endTime || ii <= mCurrentLyricIndex) continue;
            mCurrentLyricIndex++;
            // mAdapter is not null-checked; within this class, lines are only added by
            // setProgressSource, which also sets the adapter.
            mAdapter.notifyDataSetChanged();
            if (!mIsPlaying) smoothScrollToPositionFromTop(mWordByWord ? mCurrentLyricIndex : (mCurrentLyricIndex - 1), mWordByWord ? 1 : 0);
            if(!CollectionUtils.isInvalidIndex(mLyrics,mCurrentLyricIndex)){
                currentLyric = mLyrics.get(mCurrentLyricIndex);
                if (mLyricUpdatedListener != null) mLyricUpdatedListener.onLyricUpdated(currentLyric);
            }
        }

        // 添加控制歌词的静音播放控制
        if (mIsPlaying && !CollectionUtils.isInvalidIndex(mPauseLyrics, mPauseIndex)) {
            // At most one pause point fires per call, so several overdue points fire over
            // successive calls.
            if (mPauseLyrics.get(mPauseIndex).pauseTime <= progress) {
                AppLogger.error(TAG, "mCurrentLyric = " + mPauseLyrics.get(mPauseIndex) + " && process = " + progress + " && mCurrentPauseIndex = " + mPauseIndex);
                if (mLyricUpdatedListener != null) {
                    mLyricUpdatedListener.onPauseReached(progress);
                }
                mPauseIndex++;
            }
        }
    }

    /**
     * Rewinds the indices but keeps the lines, the pause points and the playing flag.
     */
    public void reset() {
        mCurrentLyricIndex = -1;
        mPauseIndex = 0;
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void clear() {
        mCurrentLyricIndex = -1;
        mPauseIndex = 0;
        mIsPlaying = false;
        if (!mLyrics.isEmpty()) {
            mLyrics.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what this view shows
     * and tracks.
     */
    public List<LyricLine> getLyrics() {
        return mLyrics;
    }
}
