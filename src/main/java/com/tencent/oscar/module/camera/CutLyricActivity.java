/*
 * Lets the user pick a range of lyric lines with two draggable markers over a scrolling lyric
 * list, then crops the song's full audio to that range. The lyric text is read and parsed on an io
 * thread. That same step computes the opening range from the chorus or from earlier crop times,
 * and starts fetching the full audio either from the disk cache or through a URL request answered
 * on the event bus. The list itself is set up on the main thread. Dragging turns pixel offsets
 * into row numbers through computeLineRange. Confirm shifts the chosen sentences to start at zero,
 * builds and runs an ffmpeg cut, and returns the path, sentences and times in the result intent.
 * startLine/endLine, the marker offsets and cropBegin/cropEnd are shared by all these steps, so
 * confirm uses whatever range the last drag, reset or select all left behind.
 */
package com.tencent.oscar.module.camera;

import DALNELOR.stGetMaterialFullAudioUrlRsp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.lyric.LyricData;
import com.tencent.oscar.module.camera.lyric.LyricParser;
import com.tencent.oscar.module.camera.lyric.LyricSentence;
import com.tencent.oscar.module.camera.lyric.LyricWord;
import com.tencent.oscar.module.material2.MaterialRequestSender;
import com.tencent.oscar.utils.cache.DiskCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.MaterialFullAudioUrlResponse;
import com.tencent.oscar.utils.media.FFmpegCommands;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.PlainListView;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public class CutLyricActivity extends BaseActivity implements View.OnClickListener
{
    static final String LOG_TAG = CutLyricActivity.class.getSimpleName();
    static final int HIGHLIGHT_COLOR = Color.rgb(255, 188, 91);
    static final int WHITE_COLOR = Color.rgb(255, 255, 255);

    /**
     * scrollEndBuoy refreshes this from the ScrollView on every move, while scrollStartBuoy only
     * reads it.
     */
    int scrollViewHeight;  // ScrollView可见的高度
    private int lyricHeight; // 歌词（list）全部高度

    /**
     * Pixel offsets from the top of the lyric content, which setBuoyMargin applies as the top
     * margins of the two marker containers.
     */
    int startCoordinate = 0; // 上边界Y坐标
    private int endCoordinate = 0; // 下边界Y坐标

    /**
     * Each drag step moves a marker by the new y minus this value, and then stores y here.
     */
    int lastTouchY = 0; // 缓存最后一次触摸的Y坐标

    int buoyOffset;

    int draggedBuoy; // 正在拖动的刷子：1 起始，2 结束，0 无

    /**
     * buildFfmpegCommand shifts the times of these sentence objects in place, and finishCrop
     * shifts them back if the cut fails.
     */
    LyricData lyric;

    @BindView(R.id.lyric_list)
    PlainListView mLyricList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Created in loadLyric; getItemHeight, computeLineRange and reset all call into it, so none of
     * them can run before lyrics have loaded.
     */
    private LyricSentenceAdapter lyricAdapter;

    // 刷子
    @BindView(R.id.tv_set_start)
    TextView mStartBuoy;
    @BindView(R.id.tv_set_end)
    TextView mEndBuoy;

    // 刷子容器
    @BindView(R.id.ll_set_start)
    LinearLayout mLayoutStart;
    @BindView(R.id.ll_set_end)
    LinearLayout mLayoutEnd;

    @BindView(R.id.sv_lyric_root)
    ScrollView mSVLyricRoot;

    @BindView(R.id.tv_select_all)
    View mBtnSelectAll;
    @BindView(R.id.confirm)
    View mBtnConfirm;
    @BindView(R.id.tv_reset_chorus)
    View mBtnReset;
    private String lyricPath;
    /**
     * Times are in seconds; the range code multiplies them by 1000 and truncates to int
     * milliseconds.
     */
    private double chorusBegin;
    private double chorusEnd;
    /**
     * -1, the intent default, means there was no earlier crop, and loadLyric then starts from the
     * chorus range instead.
     */
    private double croppedAudioBegin;
    private double croppedAudioEnd;

    private boolean qrcFormat;

    int lyricLineCount = 0; // 歌词句子数 + 2

    /**
     * Row numbers are one past the sentence index: buildFfmpegCommand takes sentences startLine-1
     * through endLine-1.
     */
    int startLine = -1;
    int endLine = -1; // 通过坐标换算出所选择的行号

    /**
     * The range the screen opened with, set by applyChorusRange; confirm skips cropping when the
     * current rows still equal it.
     */
    private int originStartLine = -1;
    private int originEndLine = -1; // 初始显示的开始行和结束行
    /**
     * The chorus range, set by resetChorusRange; reset gets enabled whenever the rows differ from
     * it.
     */
    private int selectedStartLine = -1;
    private int selectedEndLine = -1;

    /**
     * Local path of the downloaded full song; it is the ffmpeg input, and on a select-all confirm
     * it is also the returned path.
     */
    private String croppedAudioPath;
    /**
     * Set true only by select all and set false by reset; while true, cutAudio runs no ffmpeg
     * command.
     */
    boolean allSelected;
    private LoadingDialog loadingDialog;

    private String songId;
    /**
     * Id of the latest URL request; onEventAsync ignores responses carrying any other id, and each
     * retry replaces it.
     */
    private long downloadRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_lyric);

        // Views must be bound before the toolbar or buttons below are touched.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_music_show_close);
        }

        // onDestroy unregisters this, including after the early finish below.
        ThreadPoolManager.getDefaultEventBus().register(this);

        // getExtras() is used without a null check, so the launching intent must carry extras.
        songId = getIntent().getExtras().getString("SONG_ID", null); // 歌曲ID
        qrcFormat = getIntent().getExtras().getBoolean("QRC_FORMAT", false); // 是否是QRC格式的歌词

        // 歌词路径，用来读取歌词
        lyricPath = getIntent().getExtras().getString("LYRIC_PATH", null);
        // 传过来的副歌起始时间和结束时间
        chorusBegin = getIntent().getExtras().getDouble("CHORUS_BEGIN");
        chorusEnd = getIntent().getExtras().getDouble("CHORUS_END");
        // 已截取音频的开始时间和结束时间
        croppedAudioBegin = getIntent().getExtras().getDouble("CROPPED_AUDIO_BEGIN", -1d);
        croppedAudioEnd = getIntent().getExtras().getDouble("CROPPED_AUDIO_END", -1d);

        /**
         * 如果音乐ID或歌词路径为空，那么就不需要下去了，退出Activity
         */
        if (TextUtils.isEmpty(songId) || TextUtils.isEmpty(lyricPath))
        {
            ToastUtils.show(this, R.string.cut_lyric_parameter_fail);
            finish();
            return;
        }

        // 重置和确认按钮
        mBtnReset.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Confirm is enabled once the full audio is ready in onAudioDownloadEnd; reset is enabled
        // once the rows differ from the chorus range.
        mBtnReset.setEnabled(false);
        mBtnConfirm.setEnabled(false);

        // 开始加载歌词
        setupLyric();
    }

    //解析歌词：初始化歌词数据
    public void setupLyric()
    {
        // The map steps run on the io scheduler, so loadLyric also computes ranges and starts the
        // audio fetch off the main thread; both subscriber actions are delivered on the main
        // thread.
        Observable.just(lyricPath) //1.歌词路径
         .subscribeOn(Schedulers.io()) //2.后台线程执行
         .map(LyricStringMapper.getInstance()) //3.读取歌词文本
         .map(LoadLyricFunc.create(this)) //4.调用解析歌词
         .observeOn(AndroidSchedulers.mainThread()) //5.回到主线程
         .subscribe(CutLyricResultAction.create(this),CutLyricErrorAction.create(this));
    }

    /**
     * Returns null when the file cannot be read for any reason; the exception is only printed.
     */
    static String readFileText(String path)
    {
        String result = null;
        try
        {
            result = FileUtils2.readFileToString(new File(path));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when parsing yields no sentences, and in that case skips the adapter, the range
     * setup and the audio download. Order matters here: getItemHeight needs the adapter, and
     * resetChorusRange must run before applyChorusRange so the chorus rows are recorded before
     * startLine and endLine are replaced by the opening range.
     */
    final LyricData loadLyric(String lyricText)
    {
        // 解析歌词
        lyric = LyricParser.parse(lyricText,qrcFormat);
        /**
         * 判断歌词是否为空，如果为空或者无内容 则不执行初始化方法了
         */
        LyricData lyricData = null;
        if(lyric!=null&&!lyric.sentences.isEmpty())
        {
            // 歌词无问题，初始化Adapter,拿到歌词的句数+2赋给歌词总行数变量
            lyricLineCount = lyric.sentences.size() + 2;
            lyricAdapter = new LyricSentenceAdapter(this);
            resetChorusRange();
            // Uses the earlier crop only when both times were passed, for example begin 12.5 and
            // end 40.0 seconds; if either one is -1, the chorus times are used instead.
            applyChorusRange(croppedAudioBegin != -1 && croppedAudioEnd != -1);
            startDownloadFullAudio();
            lyricData = lyric;
        }
        return lyricData;
    }

    void onLyricLoaded(LyricData lyricData)
    {
        // 初始化歌词列表
        setupLyricList();
    }

    void showLoadFailed(Throwable e)
    {
        ToastUtils.show(this, R.string.cut_lyric_load_fail);
    }

    public void setupLyricList()
    {
        //1.初始化列表
        mLyricList.setAdapter(lyricAdapter);
        //2.测量歌词列表高度
        mLyricList.measure(0, 0);
        lyricHeight = mLyricList.getMeasuredHeight();
        Logger.debug(LOG_TAG, "mLyricHeight = " + lyricHeight);
        //3.设置刷子边距
        setBuoyMargin();
        //4.设置布局监听
        mLyricList.getViewTreeObserver().addOnGlobalLayoutListener(new LyricScrollListener(this));
        // 启用重置按钮
        if (originStartLine != selectedStartLine || originEndLine != selectedEndLine)
        {
            mBtnReset.setEnabled(true);
        }
        //5.刷子监听
        mStartBuoy.setOnTouchListener(buoyTouchListener);
        mEndBuoy.setOnTouchListener(buoyTouchListener);
    }

    /**
     * 设置刷子边距
     */
    public void setBuoyMargin()
    {
        // 修改起始刷子边距
        RelativeLayout.LayoutParams mStartLayoutParams = new RelativeLayout.LayoutParams(mLayoutStart.getLayoutParams());
        // Copies each container's current params into new RelativeLayout params and sets the top
        // margin to the stored offset, with fixed 20 px side margins; the new position takes
        // effect on the next layout pass.
        mStartLayoutParams.setMargins(20, startCoordinate, 20, 0);
        mLayoutStart.setLayoutParams(mStartLayoutParams);
        // 修改结束刷子边距
        RelativeLayout.LayoutParams mEndLayoutParams = new RelativeLayout.LayoutParams(mLayoutEnd.getLayoutParams());
        mEndLayoutParams.setMargins(20, endCoordinate, 20, 0);
        mLayoutEnd.setLayoutParams(mEndLayoutParams);
    }

    /**
     * 全选点击事件
     */
    @OnClick(R.id.tv_select_all)
    public void onSelectAllClick()
    {
        // Spans the whole list. computeLineRange turns the two marker centres into rows, and
        // allSelected makes confirm return the uncut audio. The button stays disabled until reset.
        startCoordinate = 0;
        endCoordinate = lyricHeight;
        setBuoyMargin();
        computeLineRange(startCoordinate, endCoordinate);
        allSelected = true;
        mBtnSelectAll.setEnabled(false);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.confirm :
                // Finishes with result code 1 and no data when the rows equal the opening range;
                // otherwise cropping runs and completes asynchronously in finishCrop.
                if (originStartLine == startLine && originEndLine == endLine)
                {
                    // 选区未改变，直接返回
                    setResult(1);
                    finish();
                }
                else
                {
                    // 裁剪，传新路径和新歌词数据
                    goBackRecorder();
                }

                // Reported on both paths, before any crop has finished.
                DataReporter.getInstance().submit(ReportInfo.create(10, 41));
                break;
            case R.id.tv_reset_chorus :
                // Restores the chorus rows and offsets, then scrolls so the start marker's offset
                // becomes the scroll position; for example, scrollY 400 and startCoordinate 150
                // give scrollBy(0, -250).
                resetChorusRange();
                setBuoyMargin();
                lyricAdapter.notifyDataSetChanged();
                mSVLyricRoot.scrollBy(0, startCoordinate - mSVLyricRoot.getScrollY());
                mBtnReset.setEnabled(false);
                mBtnSelectAll.setEnabled(true);
                allSelected = false;
                break;
        }
    }

    /**
     * 点击确定按钮后进行:裁剪/解析歌词找新断点->返回1.裁剪后的歌曲路径 2.歌词对象 3.裁剪的起点和终点
     */
    public void goBackRecorder()
    {
        showLoadingBar();

        // sentences is filled on the io thread by buildFfmpegCommand and read on the main thread
        // by finishCrop, through this same list instance.
        final File targetFile = new File(CacheDirs.getDir(), songId + mUniqueId + ".m4a");
        final ArrayList<LyricSentence> sentences = new ArrayList<>();

        // On io, the chain first builds the command (which also fills sentences and
        // cropBegin/cropEnd) and then runs it; finishCrop receives the result on the main thread.
        Observable.just(0)// 仅仅是为了获取启动操作的触发器
         .subscribeOn(Schedulers.io())// 后台线程执行
         .map(CutLyricExportFunc.create(this, sentences, targetFile))//裁剪歌词
         .map(CutAudioFunc.create(this))
         .observeOn(AndroidSchedulers.mainThread())// 回到主线程执行
         .subscribe(CutLyricSaveAction.create(this, targetFile, sentences));
    }

    /**
     * Collects the selected sentences, skipping nulls, and returns null when none are found, which
     * cutAudio treats as a failure.
     */
    String buildFfmpegCommand( ArrayList<LyricSentence> sentences, File targetFile,Integer integer)
    {
        // 1. 通过所选歌词行号，切割歌词
        int i = 0;
        ArrayList<LyricSentence> selectedSentences = new ArrayList<>();
        // A startLine below 1 is treated as 1; for example, startLine 3 and endLine 5 take
        // sentence indexes 2, 3 and 4.
        for (i = (startLine < 1 ? 0 : startLine - 1); i < endLine; i++)
        {
            if(lyric.getSentence(i)!=null)
            {
                selectedSentences.add(lyric.getSentence(i));
            }
        }
        Logger.error(LOG_TAG, "" + selectedSentences);
        // 2. 通过新歌词的开始和结束，获取音频的开始和结束时间
        String ffmpegCommand;
        if (selectedSentences.isEmpty())
        {
            ffmpegCommand = null;
        }
        else
        {
            // Example: a first sentence at 30000 ms and a last at 52000 ms lasting 4000 ms give a
            // cut from 30000 to 56000 ms, with cropBegin 30.0 and cropEnd 56.0.
            long newAudioBegin = selectedSentences.get(0).startTime;
            LyricSentence lastSentence = selectedSentences.get(selectedSentences.size() - 1);
            long newAudioEnd = lastSentence.startTime + lastSentence.duration; // 结束时间，为最后一句的开始 + 最后一句的长度
            cropBegin = newAudioBegin / 1000.0;
            cropEnd = newAudioEnd / 1000.0;
            // 3.重新计算歌词游标，重新赋值歌词数组集合，将新的歌词传递给外层
            for (i = 0; i < selectedSentences.size(); i++)
            {
                // Shifts the shared sentence objects in place so the selection starts at 0; a word
                // at 31200 ms becomes 1200 ms.
                selectedSentences.get(i).startTime -= newAudioBegin;
                if (!ListUtils.isEmpty(selectedSentences.get(i).words))
                {
                    for (LyricWord w : selectedSentences.get(i).words)
                        w.startTime -= newAudioBegin;
                }
                sentences.add(selectedSentences.get(i));
            }
            // 4.返回执行ffmpeg的命令
            ffmpegCommand = FFmpegCommands.buildCutCommand(croppedAudioPath,targetFile.getAbsolutePath(), newAudioBegin, newAudioEnd);

            Logger.error(LOG_TAG, "ffmpeg command = " + ffmpegCommand);
            // Removes any old file at the target path before ffmpeg writes to it in cutAudio.
            FileUtils2.deleteRecursively(targetFile);
        }
        return ffmpegCommand;
    }

    /**
     * An empty command fails even for select all; with a command and allSelected, the sentences
     * are still shifted but no new file is written.
     */
    Boolean cutAudio(String command)
    {
        boolean isSuccess;
        // 裁剪音频
        if (TextUtils.isEmpty(command))
        {// 命令为空
            isSuccess = false;
        }
        else if (allSelected)
        {// 如果是全部歌词，那么不需要做裁剪
            isSuccess = true;
        }
        else
        {//正式进行裁剪
            isSuccess = FFmpegCommands.execute(command);
        }
        return isSuccess;
    }

    /**
     * Runs on the main thread. On success it finishes with -1 (RESULT_OK), returning the cut file
     * (or the full audio path for select all), the shifted sentences and the cut times in seconds.
     * On failure it stays open so confirm can be tried again.
     */
    void finishCrop(File targetFile, ArrayList<LyricSentence> sentences, Boolean isSuccess)
    {
        hideLoadingBar(); // 执行完毕后，结束转圈动画

        if (isSuccess)
        {
            // 这种情况就是成功了，返回歌词、裁剪后音频路径、起止时间
            Intent data = new Intent();
            if (!allSelected)
            {
                data.putExtra("CROPPED_AUDIO_PATH", targetFile.getAbsolutePath());
            }
            else
                data.putExtra("CROPPED_AUDIO_PATH", croppedAudioPath);

            data.putExtra("CROPPED_LYRICS", sentences);//返回歌词数据
            data.putExtra("CROPPED_AUDIO_BEGIN", cropBegin);
            data.putExtra("CROPPED_AUDIO_END", cropEnd);
            setResult(-1, data);
            finish();
        }
        else
        {
            // Restores the original times so another try starts from the unshifted lyric.
            long shift = Math.round(cropBegin * 1000);
            for (LyricSentence s : sentences)
            {
                s.startTime += shift;
                if (!ListUtils.isEmpty(s.words))
                {
                    for (LyricWord w : s.words)
                        w.startTime += shift;
                }
            }
            ToastUtils.show(this, R.string.cut_lyric_crop_audio_fail);
        }
    }

    /**
     * Deletes any stale local copy first. If DiskCache has the file, it is copied out and marked
     * ready; otherwise a URL request is sent and the answer arrives in onEventAsync. Called from
     * loadLyric and for each retry.
     */
    public void startDownloadFullAudio()
    {
        onAudioDownloadStart();
        String fileName = songId + ".m4a";
        File downloadedFile = new File(CacheDirs.getDir(), fileName);
        if (downloadedFile.exists())
        {
            downloadedFile.delete();
        }
        if (DiskCache.getInstance().contains(fileName))
        {// 从cache中直接读取
            DiskCache.getInstance().read(fileName, downloadedFile);
            croppedAudioPath = downloadedFile.getAbsolutePath();
            onAudioDownloadEnd();
        }
        else
        {// 如果没有缓存内容，那么就去请求下载地址
            downloadRequestId = MaterialRequestSender.requestFullAudioUrl(songId);
        }
    }
    // ----------------------------------------------------------------------------
    // 刷子触摸监听
    private View.OnTouchListener buoyTouchListener = new BuoyTouchListener(this);

    /**
     * Moves the start marker by the finger's movement since the last event. A clamped move only
     * stores the clamped offset and returns, without relayout or a row update. Otherwise the view
     * scrolls 20 px near either edge, the end offset is pushed down if needed, and a move that
     * computeLineRange rejects restores all three saved values.
     */
    void scrollStartBuoy(int y)
    {
        // 保存旧值，用于还原
        int oldLastY = this.lastTouchY;
        int oldTop = this.startCoordinate;
        int oldBottom = this.endCoordinate;
        // 移动的距离
        int delta = y - this.lastTouchY;
        // 修改成新值
        this.lastTouchY = y;
        this.startCoordinate += delta;
        if (this.startCoordinate < 0)
        {
            // 将起点设置为0
            this.startCoordinate = 0;
        }
        // 起点不能超过歌词底部减去两个刷子的高度
        else if (this.startCoordinate > lyricHeight - mLayoutEnd.getMeasuredHeight() - mLayoutStart.getMeasuredHeight())
        {
            this.startCoordinate = lyricHeight - mLayoutEnd.getMeasuredHeight() - mLayoutStart.getMeasuredHeight();
        }
        else
        {
            // 如果起点往上移动到可见区域上方，则也要同步向上滚动
            if (mSVLyricRoot.getScrollY() > this.startCoordinate && delta < 0)
            {

                mSVLyricRoot.smoothScrollBy(0, -20);
                this.startCoordinate -= 20;
                if (this.startCoordinate < 0)
                {
                    this.startCoordinate = 0;
                }
            }

            // 如果刷子超出可见区域底部，则向下滚动
            if (mSVLyricRoot.getScrollY() + scrollViewHeight < (this.startCoordinate + mLayoutStart.getMeasuredHeight() + mLayoutEnd.getMeasuredHeight()))
            {
                mSVLyricRoot.smoothScrollBy(0, 20);
            }

            // getBottom is the start container's last laid-out position, not yet the new offset.
            if (mLayoutStart.getBottom() > this.endCoordinate)
            {
                this.endCoordinate = mLayoutStart.getBottom();
            }

            // 修改标签绝对布局位置
            setBuoyMargin();
            // 算出当前高度属于的歌词行数
            if (!computeLineRange(this.startCoordinate, this.endCoordinate))
            {
                // 如果无法修改起点距离，则将起点 还原成原来的位置
                this.lastTouchY = oldLastY;
                this.startCoordinate = oldTop;
                this.endCoordinate = oldBottom;
                setBuoyMargin();
            }
        }
    }

    /**
     * Mirrors scrollStartBuoy for the end marker. The bounds are at least the start marker's
     * height and at most lyricHeight minus the end marker's height; for example, 60 and 1140 for a
     * 1200 px list with 60 px markers. A clamped move returns without relayout.
     */
    void scrollEndBuoy(int y)
    {
        // 用变量来保持住之前的值
        int oldLastY = this.lastTouchY;
        int oldTop = this.startCoordinate;
        int oldBottom = this.endCoordinate;
        scrollViewHeight = mSVLyricRoot.getMeasuredHeight();
        // 移动的距离
        int delta = y - this.lastTouchY;
        // 修改成新值
        this.lastTouchY = y;
        this.endCoordinate += delta;
        if (this.endCoordinate < mLayoutStart.getMeasuredHeight())
        {// 终点不能小于起点刷子的高度
            this.endCoordinate = mLayoutStart.getMeasuredHeight();
        }
        // 终点不能超过歌词底部减去终点刷子的高度
        else if (this.endCoordinate > lyricHeight - mLayoutEnd.getMeasuredHeight())
        {
            this.endCoordinate = lyricHeight - mLayoutEnd.getMeasuredHeight();
        }
        else
        {
            // 终点刷子移到可见区域上方时，向上滚动
            if (mSVLyricRoot.getScrollY() > (this.endCoordinate - mLayoutStart.getMeasuredHeight()))
            {
                mSVLyricRoot.smoothScrollBy(0, -20);
            }
            // 终点刷子接近可见区域底部时，向下滚动并同步移动终点刷子
            if (mSVLyricRoot.getScrollY() + scrollViewHeight <= (this.endCoordinate + mLayoutEnd.getMeasuredHeight() + 20))
            {
                // Within 20 px of the visible bottom, the view scrolls and the marker moves 20 px
                // with it, then is held inside the visible area computed from the current scroll
                // position.
                mSVLyricRoot.smoothScrollBy(0, 20);
                this.endCoordinate += 20;
                // 终点不能小于起点刷子的高度
                if (this.endCoordinate < mLayoutStart.getMeasuredHeight())
                {
                    this.endCoordinate = mLayoutStart.getMeasuredHeight();
                }
                // 终点不能超出可见区域底部
                if (this.endCoordinate + mLayoutEnd.getMeasuredHeight() > (mSVLyricRoot.getScrollY() + scrollViewHeight))
                {
                    this.endCoordinate = mSVLyricRoot.getScrollY() + scrollViewHeight - mLayoutEnd.getMeasuredHeight();
                }
            }

            // 如果终点超过了起点，那么起点位置应该设置成终点的上方
            if (mLayoutStart.getBottom() > this.endCoordinate)
            {
                // Places the start offset one start-marker height above the end container's last
                // laid-out top.
                this.startCoordinate = mLayoutEnd.getTop() - mLayoutStart.getMeasuredHeight();
            }

            // 修改标签绝对布局位置
            setBuoyMargin();
            // 跟起点类似，算出此高度的第几行歌词，如果无法计算，则要还原修改
            if (!computeLineRange(this.startCoordinate, this.endCoordinate))
            {
                this.lastTouchY = oldLastY;
                this.startCoordinate = oldTop;
                this.endCoordinate = oldBottom;
                setBuoyMargin();
            }
        }
    }

    /** 传入start、end坐标（就是控件的相对位置），获得行号 */
    private boolean computeLineRange(int start, int end)
    {
        // Returns false, leaving startLine and endLine unchanged, when start is not above end or
        // the row height is 0; callers then roll back. Each marker centre is rounded to the
        // nearest row boundary. With 60 px rows and 40 px markers, offsets 70 and 250 give centres
        // 90 and 270, so startLine is (90+30)/60 = 2 and endLine is (270-30)/60 = 4.
        boolean success = false;
        // 验证高度符合了要求，符合了后算出每行的高度
        if (start < end)
        {
            // 拿到起点、终点刷子中心的y坐标值
            start += mLayoutStart.getMeasuredHeight() / 2;
            end += mLayoutEnd.getMeasuredHeight() / 2;
            // 单位高度
            int itemHeight = getItemHeight();
            // 如果每行行高为0
            if (itemHeight != 0)
            {
                // 计算并设置起点刷子所在的行号
                startLine = (start + getItemHeight() / 2) / itemHeight;
                // 设置终点刷子所在的行号
                endLine = (end - getItemHeight() / 2) / itemHeight;
                lyricAdapter.notifyDataSetChanged();
                // This only enables reset; dragging back to the chorus rows does not disable it
                // again.
                if (startLine != selectedStartLine || endLine != selectedEndLine)
                {
                    mBtnReset.setEnabled(true);
                }
                success = true;
            }
        }
        return success;
    }

    /** 裁剪后音频的起点终点（秒） */
    private double cropBegin = -1.0, cropEnd = -1.0;

    /** 根据副歌时间或已裁剪音频的时间计算选区 */
    private void applyChorusRange(boolean useCroppedAudio)
    {
        if (lyric == null)
        {
            Logger.error(LOG_TAG, "mLyric == null");
            return;
        }
        // 从原始歌词中计算副歌的起始行和结束行
        int beginTime;
        int endTime;
        if (useCroppedAudio)
        {
            // 使用已裁剪音频的时间
            beginTime = (int) (croppedAudioBegin * 1000);
            endTime = (int) (croppedAudioEnd * 1000);
        }
        else
        {
            // 用于选取副歌
            beginTime = (int) (chorusBegin * 1000); // 转化成毫秒
            endTime = (int) (chorusEnd * 1000);// 转化成毫秒
        }

        if (beginTime <= 0)
        // 如果说起始时间小于0，那么就置成0
            beginTime = 0;
        // Throws on an empty sentence list; loadLyric only reaches this when sentences exist.
        LyricSentence lastSentence = lyric.sentences.get(lyric.sentences.size() - 1);// 拿到最后一句的歌词
        int lyricEndTime = (int) (lastSentence.startTime + lastSentence.duration);
        if (endTime <= lyricEndTime) // 判断结束时间是否小于最后一句歌词时间
          {}
        else
        {
            // 如果结束时间大于歌词时间，修正结束时间为最后时间
            endTime = lyricEndTime;
        }
        // 根据起始时间和结束时间找歌词行数
        startLine = lyric.findLine(beginTime) + 1;
        endLine = lyric.findLineEnd(endTime) + 1;

        int itemHeight = getItemHeight();

        if (itemHeight == 0)
        {
            Logger.error(LOG_TAG, "ListView Child Height 为空");
        }
        else
        {
            // Forces at least one row of span; for example, both times resolving to row 4 become
            // rows 4 to 5.
            if (startLine >= endLine)
                endLine = startLine + 1;
            // 记录初始的startLine/endLine
            originStartLine = startLine;
            originEndLine = endLine;

            // Offsets sit half a row above the start row and half a row below the end row; with 60
            // px rows, rows 3 to 6 give 150 and 390.
            startCoordinate = itemHeight * startLine - itemHeight / 2;
            endCoordinate = itemHeight * endLine + itemHeight / 2;
            Logger.error(LOG_TAG, "mStartCoordinate:" + startCoordinate);
            Logger.error(LOG_TAG, "mStartLine:" + startLine);
            Logger.error(LOG_TAG, "getItemHeight():" + itemHeight);
            Logger.error(LOG_TAG, "mLayoutStart.getMeasuredHeight():" + mLayoutStart.getMeasuredHeight());
            if (startCoordinate < 0)
            {
                startCoordinate = 0;
            }
            if (endCoordinate < 0)
            {
                Logger.error(LOG_TAG, "mEndCoordinate:" + endCoordinate + " 将修正为0");
                Logger.error(LOG_TAG, "mEndLine:" + endLine);
                Logger.error(LOG_TAG, "getItemHeight():" + itemHeight);
                Logger.error(LOG_TAG, "mLayoutStart.getMeasuredHeight():" + mLayoutStart.getMeasuredHeight());
                endCoordinate = 0;
            }
        }
    }

    /**
     * Does the same computation from the chorus times only and records
     * selectedStartLine/selectedEndLine instead of the origin rows; called from loadLyric and the
     * reset button.
     */
    private void resetChorusRange()
    {
        if (lyric == null)
        {
            Logger.error(LOG_TAG, "mLyric == null");
            return;
        }

        // 从原始歌词中计算副歌的起始行和结束行
        int beginTime;
        int endTime;
        beginTime = (int) (chorusBegin * 1000);
        endTime = (int) (chorusEnd * 1000);

        if (beginTime <= 0)
            beginTime = 0;

        LyricSentence lastSentence = lyric.sentences.get(lyric.sentences.size() - 1);
        int lyricEndTime = (int) (lastSentence.startTime + lastSentence.duration);
        if (endTime <= lyricEndTime)
        { // 判断结束时间是否小于最后一句歌词时间
        }
        else
        {
            // 如果结束时间大于歌词时间，修正结束时间为最后时间
            endTime = lyricEndTime;
        }
        startLine = lyric.findLine(beginTime) + 1; // + 1是为了防止歌词前面的空白
        endLine = lyric.findLineEnd(endTime) + 1;

        int itemHeight = getItemHeight();

        if (itemHeight == 0)
        {
            Logger.error(LOG_TAG, "ListView Child Height 为空");
        }
        else
        {
            if (startLine >= endLine)
                endLine = startLine + 1;
            // 记录副歌的startLine/endLine
            selectedStartLine = startLine;
            selectedEndLine = endLine;

            startCoordinate = itemHeight * startLine - itemHeight / 2;
            endCoordinate = itemHeight * endLine + itemHeight / 2;
            Logger.error(LOG_TAG, "mStartCoordinate:" + startCoordinate);
            Logger.error(LOG_TAG, "mStartLine:" + startLine);
            Logger.error(LOG_TAG, "getItemHeight():" + itemHeight);
            Logger.error(LOG_TAG, "mLayoutStart.getMeasuredHeight():" + mLayoutStart.getMeasuredHeight());
            if (startCoordinate < 0)
            {
                startCoordinate = 0;
            }
            if (endCoordinate < 0)
            {
                Logger.error(LOG_TAG, "mEndCoordinate:" + endCoordinate + " 将修正为0");
                Logger.error(LOG_TAG, "mEndLine:" + endLine);
                Logger.error(LOG_TAG, "getItemHeight():" + itemHeight);
                Logger.error(LOG_TAG, "mLayoutStart.getMeasuredHeight():" + mLayoutStart.getMeasuredHeight());
                endCoordinate = 0;
            }
        }
    }

    /**
     * Measures a fresh row-0 view from the adapter with unspecified specs and adds the list
     * divider, so every row is assumed to have that height. Returns 0 when the adapter gives no
     * view.
     */
    private int getItemHeight()
    {
        int totalHeight = 0;
        View view = lyricAdapter.getView(0, null, mLyricList);
        if (view == null)
        {
            Logger.error(LOG_TAG, "ListView Child Height 为空");
        }
        else
        {
            // 单行高度加上分割线高度
            view.measure(0, 0);
            totalHeight = view.getMeasuredHeight() + mLyricList.getDividerHeight();
        }
        return totalHeight;
    }

    /**
     * Counts failed URL requests for the activity's whole lifetime; after three retries, a network
     * error toast is shown and no further request is sent.
     */
    private int retryCount = 0;

    /**
     * Handles the URL answer for the latest request only. On success the file is downloaded inside
     * this handler, written to DiskCache under the name startDownloadFullAudio looks up, and set
     * as the ffmpeg input before confirm is enabled. A 1002 retcode or an empty URL leaves confirm
     * disabled.
     */
    @NonNull
    public void onEventAsync(MaterialFullAudioUrlResponse mResponse)
    {
        if (mResponse.requestId == downloadRequestId)
        {
            if (!mResponse.isSuccess)
            {
                if (retryCount < 3)
                {
                    startDownloadFullAudio();
                    retryCount++;
                }
                else
                {
                    ToastUtils.show(this, R.string.network_error);
                }
            }
            else
            {
                if (((stGetMaterialFullAudioUrlRsp) mResponse.response).retcode == 1002)
                {// 直接提示给用户该音乐不可用就可以了
                    ToastUtils.show(this, R.string.cut_lyric_copyright_not_support);
                }
                else
                {
                    String audio_url = ((stGetMaterialFullAudioUrlRsp) mResponse.response).audio_url;
                    if (TextUtils.isEmpty(audio_url))
                    {
                        onAudioDownloadError();
                    }
                    else
                    {
                        String fileName = songId + ".m4a";
                        File wantDownloadFile = new File(CacheDirs.getDir(), fileName);
                        if (FileUtils2.downloadFile(audio_url, wantDownloadFile.getAbsolutePath()))
                        {
                            DiskCache.getInstance().write(fileName, wantDownloadFile);
                            croppedAudioPath = wantDownloadFile.getAbsolutePath();
                            onAudioDownloadEnd();
                        }
                        else
                        {
                            onAudioDownloadError();
                        }
                    }
                }
            }
        }
    }
    // 下载完整音乐的回调方法
    public void onAudioDownloadStart()
    {
        Logger.error(LOG_TAG, "onAudioDownloadStart()");
    }

    /**
     * Reached from the io chain or from onEventAsync, so the button change is posted as a task
     * instead of being made here.
     */
    public void onAudioDownloadEnd()
    {
        Logger.error(LOG_TAG, "onAudioDownloadEnd()");
        // 可以激活“确定”按钮了
        post(EnableConfirmTask.create(this));
    }

    final void enableConfirm()
    {
        mBtnConfirm.setEnabled(true);
    }

    public void onAudioDownloadError()
    {
        Logger.error(LOG_TAG, "onAudioDownloadError()");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ThreadPoolManager.getDefaultEventBus().unregister(this);
    }

    /**
     * Every finish, including the early one in onCreate, slides the screen out to the bottom.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.keep_still, R.anim.slide_out_to_bottom);
    }

    /**
     * The dialog is created once, non-cancelable, and then reused; calling this while it is
     * already showing does nothing.
     */
    public void showLoadingBar()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoadingBar()
    {
        if (null != loadingDialog && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
