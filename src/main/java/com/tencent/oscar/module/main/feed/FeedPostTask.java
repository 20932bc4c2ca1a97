/*
 * Uploads a recorded video post piece by piece and then asks the server to publish it as a feed.
 * The Intent constructor fills the task and the list of files to send, start uploads the cover
 * image, and each uploader callback moves on to the next pending video through uploadNextVideo
 * until onUploadCompleted assembles the uploaded segments and calls FeedRequests.postFeed.
 * Progress and every state change go to the optional FeedPostCallback and to an event bus, while
 * cancel and pause only set a mode flag and abort the running upload. The task can be kept across
 * runs either as Sugar ORM columns filled from JSON strings or through Externalizable binary
 * fields, and both forms store finished results by index into the upload list, so a restored task
 * skips files already uploaded.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaUgcImage;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.tencent.common.Mp4Decoder;
import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.ImageSize;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.TimeUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.FeedPostHolder;
import com.tencent.oscar.utils.report.HubbleReporter;
import com.tencent.oscar.utils.report.HubbleReportInfo;
import com.tencent.oscar.utils.upload.BaseUploadTask;
import com.tencent.oscar.utils.upload.CoverImageUploader;
import com.tencent.oscar.utils.upload.UploadCallback;
import com.tencent.oscar.utils.upload.UploadUtils;
import com.tencent.oscar.utils.upload.VideoUploader;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One posting job, which is at once a database record, the callback target of its own uploaders
 * and a binary-serializable object; the uploaders call back into it, so its methods run in the
 * order the uploads finish rather than in one straight sequence.
 */
public class FeedPostTask extends SugarRecord implements UploadCallback, Externalizable {

    //无请求取消操作
    public static int CANCEL_MODE_NONE = 0;
    //请求取消操作
    public static int CANCEL_MODE_CANCEL = 1;
    //暂停操作
    public static final int CANCEL_MODE_PAUSE = 2;

    //已开始
    public static final int STATE_STARTED = 1;
    //失败
    public static final int STATE_FAILED = 2;
    //取消
    public static final int STATE_CANCELED = 3;
    //完成
    public static final int STATE_COMPLETED = 4;
    //发布中
    public static final int STATE_POSTING = 5;
    //错误
    public static final int STATE_ERROR = 6;
    /**
     * No case in setState handles this value, so setting it only records it in mState and notifies
     * nobody.
     */
    public static final int STATE_STOP = 7;

    /**
     * Read from the Intent with a default of 1; type 1 requires at least one segment in
     * mSegmentedVideoPathsA, and type 5 triggers the bitrate scale step after the cover upload.
     */
    protected int mMaterialType;

    /**
     * Fields marked Ignore are left out of the Sugar ORM table; the ones that must survive a
     * restart are written into the matching mXXXJson strings by writeJsonFields.
     */
    @Ignore
    protected ArrayList<VideoFileEntry> mSegmentedVideoPathsA;

    @Ignore
    protected int mVideoDuration;

    @Ignore
    protected int mVideoWidth;

    @Ignore
    protected int mVideoHeight;

    @Ignore
    protected int plat;

    //发布回调接口
    @Ignore
    protected FeedPostCallback mListener;

    //post状态
    @Ignore
    protected int mState;

    /**
     * Local cover image; start uploads it only while mCoverUrl is still empty, and it is deleted
     * after a successful upload in non-debuggable builds.
     */
    protected String mCoverPath;

    /**
     * Filled lazily by getCoverWidth or getCoverHeight from the file at mCoverPath and then reused
     * for every image entry.
     */
    @Ignore
    protected ImageSize mCoverSize;

    /**
     * Set by onUploadCoverSuceess; an empty value makes checkUploadResults fail, and a non-empty
     * one lets start skip the cover on retry.
     */
    protected String mCoverUrl;

    //素材ID
    protected String mMaterialId;

    //替换人物
    protected String mCharacterA;

    //更换前人物
    protected String mCharacterB;

    //素材名称
    protected String mMaterialName;

    //发布者账号ID
    protected String mOwnerId;

    /**
     * Read from the Intent and passed unchanged to FeedRequests.postFeed.
     */
    @Ignore
    protected stMetaUgcVideo mOnlineUgcVideos;

    //更换人物素材视频段
    @Ignore
    protected ArrayList<VideoFileEntry> mSegmentedVideoPathsB;

    //完整的视频路径
    @Ignore
    protected VideoFileEntry mWholeVideoEntry;

    /**
     * Sum of the fileSize of every entry in mAllNeedUploadFiles; the cover is not counted, so
     * progress covers the videos only.
     */
    protected long mTotalSize;//全部需要上传的文件总大小
    protected long mUploadedSize;//已上传的文件大小

    /**
     * 序列化用的成员变量,都用String型记录,统一用mXXXXJson来命名便于识别
     */
    protected String mOnlineUgcVideosJson;

    /**
     * Written by writeJsonFields before every save or update so the stored columns follow the
     * in-memory objects.
     */
    protected String mWholeVideoEntryJson;
    protected String mSegmentedVideoPathsAJson;
    protected String mSegmentedVideoPathsBJson;

    /**
     * 以下都Json序列化
     */
    protected String mUploadResultsJson;
    /**
     * Keys are exactly the files to upload; a null value means that file is still pending, and
     * uploadNextVideo and checkUploadResults both rely on this.
     */
    @Ignore
    protected Map<VideoFileEntry, UploadResult> mUploadResults;

    /**
     * Order is segments A, then segments B, then the whole video last, as built by initData; list
     * indexes serve as the keys of stored results in both JSON and binary form.
     */
    protected String mAllNeedUploadFilesJson;
    @Ignore
    protected List<VideoFileEntry> mAllNeedUploadFiles;//需要上传的文件集合

    static final String TAG = FeedPostTask.class.getSimpleName();

    /**
     * CANCEL_MODE_NONE, CANCEL_MODE_CANCEL or CANCEL_MODE_PAUSE; any value other than NONE stops
     * uploadNextVideo from starting another file and keeps onUploadCompleted from posting.
     */
    @Ignore
    protected int mReqCancelMode;

    /**
     * Only assigned by setRetryMode in this class.
     */
    @Ignore
    protected boolean mRetryMode;
    //挑战赛ID
    @Ignore
    protected String competitionId;
    //挑战赛话题分享文案和图标
    @Ignore
    protected String competitionTopicShareTips;
    @Ignore
    protected String competitionTopicShareIcon;

    /**
     * The uploader currently running, kept so cancel and pause can abort it.
     */
    @Ignore
    private BaseUploadTask mUploadReq;//非需要Json化字段
    /**
     * Position in mAllNeedUploadFiles of the file being uploaded; onUploadVideoSuceess uses it to
     * know which entry its file id belongs to.
     */
    @Ignore
    private int mCurrentVideoIndex = 0;//非需要Json化字段

    /**
     * Set just before each video upload starts so the report can give its start time and time
     * cost.
     */
    @Ignore
    long mVideoUploadStartTime;


    /**
     * Public no-argument constructor, as Externalizable needs for binary reading; fields are then
     * filled by readExternal or by the ORM.
     */
    public FeedPostTask() {
    }

    /**
     * Without extras nothing is set, so mUploadResults and mAllNeedUploadFiles stay null and start
     * ends in STATE_ERROR because mWholeVideoEntry is null.
     */
    public FeedPostTask(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        initData(intent);
    }

    /**
     * A task already failed is idle, so it moves straight to canceled; otherwise the mode is
     * recorded first, so that when the aborted upload reports back, onUploadCompleted or
     * uploadNextVideo sees CANCEL_MODE_CANCEL and does not go on.
     */
    public void cancel() {
        if (mState == STATE_FAILED) {
            setState(STATE_CANCELED);
        } else {
            mReqCancelMode = CANCEL_MODE_CANCEL;
            setState(STATE_ERROR);
            if (mUploadReq != null) {
                mUploadReq.cancelUpload();
            }
        }
    }

    /**
     * Only records the mode and aborts the running upload; no state change is sent, and any later
     * onUploadCompleted ends in STATE_FAILED because the mode is neither NONE nor CANCEL.
     */
    public void pause() {
        mReqCancelMode = CANCEL_MODE_PAUSE;
        if (mUploadReq != null) {
            mUploadReq.cancelUpload();
        }
    }

    /**
     * Tasks read back from storage may have been stopped halfway, so they start out failed until
     * the user retries.
     */
    public void onRestore() {
        //从本地恢复的数据都是失败的
        setState(STATE_FAILED);
    }

    /**
     * Also sends STATE_STARTED, so listeners treat the retry as a fresh start.
     */
    public void setRetryMode(boolean retryMode) {
        mRetryMode = retryMode;
        setState(STATE_STARTED);
    }

    public void setFeedPostListener(FeedPostCallback listener) {
        this.mListener = listener;
    }

    /**
     * 创建FlowID
     */
    public static int createFlowId() {
        // The id is the hashCode of account id, time and a random number seeded with that same
        // time, concatenated as text; a new id is made for the cover and for each video upload.
        String accountId = LifePlayApplication.getAccountManager().getActiveAccountId();
        long lNowTime = System.currentTimeMillis();
        int random = new Random(lNowTime).nextInt();
        int flowId = (accountId + String.valueOf(lNowTime) + String.valueOf(random)).hashCode();
        Logger.debug("FlowIdInfo", "createFlowId : " + flowId);
        return flowId;
    }

    /**
     * Needs initData or readExternal to have set mWholeVideoEntry; a task whose cover was already
     * uploaded, for example one restored after a failure, goes straight to the video uploads.
     */
    public void start() {
        Logger.info(TAG, "feed posting Task start");
        if (mWholeVideoEntry == null) {
            Logger.error(TAG, "mWholeVideoEntry == null");
            setState(STATE_ERROR);
        } else {
            setState(STATE_STARTED);
            //为这次流程创建一个id
            int flowId = FeedPostTask.createFlowId();
            //上传封面
            if (!TextUtils.isEmpty(mCoverPath) && TextUtils.isEmpty(mCoverUrl) && mReqCancelMode == CANCEL_MODE_NONE) {
                // The uploader calls back onUploadCoverSuceess or onUploadCoverFail, which carry
                // on the flow.
                CoverImageUploader imageUploader = new CoverImageUploader(this, mCoverPath, flowId, System.currentTimeMillis());
                Logger.info(TAG, "feed posting task start upload cover");
                imageUploader.startUpload();
                mUploadReq = imageUploader;
            } else {
                //封面已上传完成，则进入上传视频流程
                uploadNextVideo();
            }
        }
    }

    /**
     * Reached once the upload index runs past the list, whether every file succeeded or the flow
     * was cut short, so it must check the results and the cancel mode before posting.
     */
    protected void onUploadCompleted() {
        Logger.info(TAG, "onUploadCompleted() enter");
        //返回的视频和图片列表
        ArrayList<stMetaUgcVideoSeg> videoSegs = new ArrayList();
        ArrayList<stMetaUgcVideoSeg> videoSegs2 = null;
        ArrayList<stMetaUgcImage> imgUrls = new ArrayList();


        // Image entries are added per segment in the order A then B, and the cover is then
        // inserted at index 0, so the cover always comes first.
        if (checkUploadResults() && mReqCancelMode == CANCEL_MODE_NONE) {   //全部上传成功并且没有取消请求
            if (mSegmentedVideoPathsA != null) {
                for (VideoFileEntry entry : mSegmentedVideoPathsA) {
                    UploadResult result = mUploadResults.get(entry);
                    if (result != null) {
                        videoSegs.add(result.segment);
                        imgUrls.add(new stMetaUgcImage(result.path, getCoverWidth(), getCoverHeight()));
                    }
                }
            }
            // videoSegs2 stays null, rather than an empty list, when there are no B segments.
            if (mSegmentedVideoPathsB != null && !mSegmentedVideoPathsB.isEmpty()) {
                videoSegs2 = new ArrayList();
                for (VideoFileEntry entry : mSegmentedVideoPathsB) {
                    UploadResult result = mUploadResults.get(entry);
                    if (result != null) {
                        videoSegs2.add(result.segment);
                        imgUrls.add(new stMetaUgcImage(result.path, getCoverWidth(), getCoverHeight()));
                    }
                }
            }

            //封面
            imgUrls.add(0, new stMetaUgcImage(mCoverUrl, getCoverWidth(), getCoverHeight()));

            //为了方便调试,如果是debuggable,就不删除拍摄生成的文件
            if (!DebugFlags.checkAppDebuggable(App.get())) {
                // Local files are removed before the post request is sent, so a later failure of
                // postFeed cannot upload them again from this task.
                deleteCachedFiles();
            }

            // The whole video needs an uploaded segment, since it goes to postFeed as a separate
            // argument; the reply handler receives this task to report the outcome.
            if (mUploadResults.containsKey(mWholeVideoEntry) && mUploadResults.get(mWholeVideoEntry).segment != null) {
                // 请求发布Feed
                FeedRequests.postFeed(mMaterialId, mMaterialName, mMaterialType, mCharacterA, mCharacterB,
                        imgUrls, mUploadResults.get(mWholeVideoEntry).segment, videoSegs, videoSegs2, mOnlineUgcVideos
                        , competitionId, plat, new FeedPostUploadReplyHandler(this));
            } else {
                Logger.error(TAG, "onUploadCompleted but !mUploadResults.containsKey(mWholeVideoEntry)|| mUploadResults.get(mWholeVideoEntry).metaUgcVideoSeg == null");
                setState(STATE_FAILED);
            }
        } else {
            // Pause leaves the mode at CANCEL_MODE_PAUSE, so a paused task lands in the failed
            // branch and can be retried.
            if (mReqCancelMode == CANCEL_MODE_CANCEL) {
                Logger.error(TAG, "onUploadCompleted and mReqCancelMode=CANCEL_MODE_CANCEL");
                setState(STATE_CANCELED);
            } else {
                Logger.error(TAG, "onUploadCompleted and checkUploadResults failed");
                setState(STATE_FAILED);
            }
        }
    }

    /**
     * Deletes the cover, every segment of both lists and the whole video; null entries in the
     * lists are skipped.
     */
    private void deleteCachedFiles() {
        FileUtils2.deleteFilePath(mCoverPath);

        if (!ListUtils.isEmpty(mSegmentedVideoPathsA)) {
            for (VideoFileEntry entry : mSegmentedVideoPathsA) {
                if (entry != null) {
                    FileUtils2.deleteFilePath(entry.filePath);
                }
            }
        }
        if (!ListUtils.isEmpty(mSegmentedVideoPathsB)) {
            for (VideoFileEntry entry : mSegmentedVideoPathsB) {
                if (entry != null) {
                    FileUtils2.deleteFilePath(entry.filePath);
                }
            }
        }
        if (mWholeVideoEntry != null) {
            FileUtils2.deleteFilePath(mWholeVideoEntry.filePath);
        }
    }

    /**
     * True only when the cover URL is set and no file in mUploadResults is still null; with a
     * cover URL and an empty map it also returns true.
     */
    protected boolean checkUploadResults() {
        Logger.info(TAG, "checkUploadResults");
        if (!TextUtils.isEmpty(mCoverUrl)) {
            for (VideoFileEntry file : mUploadResults.keySet()) {
                if (mUploadResults.get(file) == null) {
                    Logger.error(TAG, file.filePath + " has upload failed");
                    return false;
                }
            }
            return true;
        } else {
            Logger.error(TAG, "cover upload fail:" + mCoverUrl + ",path:" + mCoverPath);
            return false;
        }
    }

    /**
     * A task is usable when the cover is either uploaded already or still present on disk, and
     * every file in mAllNeedUploadFiles still exists; a null mCoverPath always gives false.
     */
    public boolean isAvailable() {
        if (mCoverPath == null) {
            return false;
        }else {
            File coverFile = new File(mCoverPath);
            // The uploaded URL alone is enough, so a deleted local cover does not block a task
            // whose cover is on the server.
            if (!TextUtils.isEmpty(mCoverUrl) || (!TextUtils.isEmpty(mCoverPath) && coverFile != null && coverFile.exists()) ) {
                if (mAllNeedUploadFiles != null && !mAllNeedUploadFiles.isEmpty()) {
                    for (VideoFileEntry file : mAllNeedUploadFiles) {
                        File mFile = new File(file.filePath);
                        if (mFile == null || !mFile.exists()) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Stops at the first problem and sets STATE_ERROR, leaving the lists half filled; the sizes
     * are only summed when every step succeeds.
     */
    protected void initData(Intent intent) {
        Logger.info(TAG, "feed posting init data entering");
        //初始化
        mUploadResults = new HashMap<VideoFileEntry, UploadResult>();
        mAllNeedUploadFiles = new ArrayList<VideoFileEntry>();
        mOnlineUgcVideos = (stMetaUgcVideo) intent.getExtras().getSerializable("online_segmented_video");
        mMaterialId = intent.getExtras().getString("material_id", null);
        mMaterialName = intent.getExtras().getString("material_name", null);
        // Missing material_type defaults to 1, which is the type that demands A segments.
        mMaterialType = intent.getExtras().getInt("material_type", 1);
        mCharacterA = intent.getExtras().getString("character_id", null);
        mCharacterB = intent.getExtras().getString("previous_character_id", null);
        mCoverPath = intent.getExtras().getString("selected_image_path", null);
        competitionId = intent.getExtras().getString("competition_id", "");
        plat = intent.getExtras().getInt("SCHEMA_PLAT", 0);
        competitionTopicShareTips = intent.getExtras().getString("TOPIC_COMPETITION_TIPS");
        competitionTopicShareIcon = intent.getExtras().getString("TOPIC_COMPETITION_ICON");
        Logger.info(TAG, "tips:" + competitionTopicShareTips + ",icon:" + competitionTopicShareIcon);
        mSegmentedVideoPathsA = (ArrayList<VideoFileEntry>) intent.getExtras().getSerializable("segmented_video_path_array");
        // Type 1 with no A segments is refused; other types may come without segments, and the
        // loop below then walks an empty list.
        if (mMaterialType == 1 && ListUtils.isEmpty(mSegmentedVideoPathsA)) {
            //异常，视频拍摄界面应该不允许跳转
            setState(STATE_ERROR);
            return;
        }
        // Each existing segment is registered as pending with its length measured now, so
        // mTotalSize reflects the files as they are on disk at this moment.
        for (VideoFileEntry file : mSegmentedVideoPathsA != null ? mSegmentedVideoPathsA : new ArrayList<VideoFileEntry>()) {
            File mFile = new File(file.filePath);
            if (mFile != null && mFile.exists()) {
                mUploadResults.put(file, null);
                file.fileSize = mFile.length();
                mAllNeedUploadFiles.add(file);
            } else {
                //严格起见，所有文件都必须存在
                setState(STATE_ERROR);
                return;
            }
        }

        //获取换人后剪去的视频分段
        mSegmentedVideoPathsB = (ArrayList<VideoFileEntry>) intent.getExtras().getSerializable("previous_segmented_video_path_array");
        // B segments are optional, but any that are listed must exist just like the A ones.
        if (!ListUtils.isEmpty(mSegmentedVideoPathsB)) {
            for (VideoFileEntry file : mSegmentedVideoPathsB) {
                File mFile = new File(file.filePath);
                if (mFile != null && mFile.exists()) {
                    mUploadResults.put(file, null);
                    file.fileSize = mFile.length();
                    mAllNeedUploadFiles.add(file);
                } else {
                    setState(STATE_ERROR);
                    return;
                }
            }
        }

        String wholeVideoPath = intent.getExtras().getString("whole_video_path", null);
        // Material id, name, character A, cover path and whole video path are all required;
        // mCharacterB may be null.
        if (mMaterialId != null && mMaterialName != null && mCharacterA != null && mCoverPath != null && wholeVideoPath != null) {
            File file = new File(mCoverPath);
            if (file != null && file.exists()) {
                // The whole video is added last, after both segment lists, which fixes its index
                // in mAllNeedUploadFiles for serialization.
                mWholeVideoEntry = new VideoFileEntry(wholeVideoPath, 0);
                File vFile = new File(wholeVideoPath);
                if (vFile != null && vFile.exists()) {
                    mUploadResults.put(mWholeVideoEntry, null);
                    mWholeVideoEntry.fileSize = vFile.length();
                    mAllNeedUploadFiles.add(mWholeVideoEntry);
                } else {
                    setState(STATE_ERROR);
                    return;
                }
            } else {
                setState(STATE_ERROR);
                return;
            }
        } else {
            setState(STATE_ERROR);
            return;
        }

        //计算总文件大小
        mTotalSize = 0;
        mUploadedSize = 0;
        // Example: A segments of 3 MB and 5 MB with a 10 MB whole video give mTotalSize of 18 MB,
        // the denominator of every progress value.
        for (VideoFileEntry file : mAllNeedUploadFiles) {
            mTotalSize += file.fileSize;
        }
    }

    /**
     * Reads the cover file's size once and caches it; getCoverHeight shares the same cache.
     */
    public int getCoverWidth() {
        if (mCoverSize == null) {
            mCoverSize = BitmapUtils.getImageSize(mCoverPath);
        }
        return mCoverSize.width;
    }

    public int getCoverHeight() {
        if (mCoverSize == null) {
            mCoverSize = BitmapUtils.getImageSize(mCoverPath);
        }
        return mCoverSize.height;
    }

    public String getMaterialId() {
        return mMaterialId;
    }

    public String getMaterialName() {
        return mMaterialName;
    }


    public String getCoverPath() {
        return mCoverPath;
    }

    public int getMaterialType() {
        return mMaterialType;
    }

    public String getCompetitionId() {
        return competitionId;
    }


    public int getPlat() {
        return plat;
    }

    public String getCompetitionTopicShareTips() {
        return competitionTopicShareTips;
    }

    public String getCompetitionTopicShareIcon() {
        return competitionTopicShareIcon;
    }

    /**
     * Shorthand for states that carry no feed object.
     */
    final void setState(int state) {
        setState(state, null);
    }

    /**
     * mState changes before anyone is told; for each handled state the listener hears first and
     * then a FeedPostHolder goes onto the event bus.
     */
    final void setState(int state, Object object) {
        mState = state;
        try {
            // Bus codes used here: 0 started, 1 posting, 2 completed, 3 failed, 4 canceled, 5
            // error; STATE_POSTING is sent to the bus only, and only STATE_COMPLETED passes the
            // feed object.
            switch (state) {
                case STATE_STARTED:
                    Logger.debug(TAG, "setState started");
                    if (mListener != null) {
                        mListener.onStarted(this);
                    }
                    ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(0, this));
                    break;
                case STATE_FAILED:
                    Logger.debug(TAG, "setState failed");
                    if (mListener != null) {
                        mListener.onFailed(this);
                    }
                    ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(3, this));
                    break;
                case STATE_CANCELED:
                    Logger.debug(TAG, "setState canceled");
                    if (mListener != null) {
                        mListener.onCanceled(this);
                    }
                    ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(4, this));
                    break;
                case STATE_COMPLETED:
                    Logger.debug(TAG, "setState completed");
                    if (mListener != null) {
                        mListener.onCompleted(this, (stMetaFeed) object);
                    }
                    ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(2, this, (stMetaFeed) object));
                    break;
                case STATE_POSTING:
                    Logger.debug(TAG, "setState posting");
                    ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(1, this));
                    break;
                case STATE_ERROR:
                    Logger.debug(TAG, "setState error");
                    if (mListener != null) {
                        mListener.onError(this);
                    }
                    ThreadPoolManager.getTertiaryEventBus().post(new FeedPostHolder(5, this));
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * Percent is taken over all video bytes; example with mTotalSize 18 MB, 3 MB already finished
     * and 2.5 MB of the current file sent: (3 + 2.5) / 18 * 100 = 30.5, cut to 30.
     */
    private void setProgress(long bytes, boolean finish) {
        int prog = 0;
        if (finish) {
            //完成
            mUploadedSize += bytes;
            // On the finishing call the file's bytes are added to mUploadedSize once, so later
            // files build on them.
            prog = (int) (mUploadedSize * 1.0f / mTotalSize * 100);
        } else {
            //文件上传没完，加上以前已经上传的文件大小
            prog = (int) ((mUploadedSize + bytes) * 1.0f / mTotalSize * 100);
        }
        // Without a listener the computed value is dropped, though mUploadedSize still advances.
        if (mListener != null) {
            mListener.onProgress(this, prog);
        }
    }

    /**
     * Json处理
     */
    public void writeJsonFields() {
        // Records the active account as owner each time the task is written to the database.
        mOwnerId = LifePlayApplication.getAccountManager().getActiveAccountId();
        mOnlineUgcVideosJson = JsonUtils.toJson(mOnlineUgcVideos);
        mWholeVideoEntryJson = JsonUtils.toJson(mWholeVideoEntry);
        mSegmentedVideoPathsAJson = JsonUtils.toJson(mSegmentedVideoPathsA);
        mSegmentedVideoPathsBJson = JsonUtils.toJson(mSegmentedVideoPathsB);
        mAllNeedUploadFilesJson = JsonUtils.toJson(mAllNeedUploadFiles);
        // Results are keyed by their position in mAllNeedUploadFiles because the entries
        // themselves become separate JSON objects; pending files with null results are not
        // written.
        Map<Integer, UploadResult> indexedResults = new HashMap();
        for (VideoFileEntry entry : mUploadResults.keySet()) {
            if (mUploadResults.get(entry) != null) {
                indexedResults.put(mAllNeedUploadFiles.indexOf(entry), mUploadResults.get(entry));
            }
        }
        mUploadResultsJson = JsonUtils.toJson(indexedResults, new TypeToken<Map<Integer, UploadResult>>() {
        }.getType());
    }

    /**
     * The JSON columns are refreshed first, so the saved row matches the current objects.
     */
    @Override
    public long save() {
        writeJsonFields();
        return super.save();
    }

    /**
     * Same refresh as save, for a row that already exists.
     */
    @Override
    public long update() {
        writeJsonFields();
        return super.update();
    }

    /**
     * An id exists only once the record has been stored, so the first call inserts and later calls
     * update.
     */
    public long saveOrUpdate() {
        if (getId() != null) {
            return update();
        } else {
            return save();
        }
    }

    /**
     * 以下部分为二进制序列化
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order here must match readExternal field for field; changing one side alone
        // breaks reading of stored data.
        out.writeObject(mOnlineUgcVideos);
        out.writeUTF(mMaterialId);
        out.writeUTF(mMaterialName);
        out.writeInt(mMaterialType);
        // Empty characters and cover URL are written as empty strings, so after reading they are
        // empty strings rather than null.
        out.writeUTF(TextUtils.isEmpty(mCharacterA) ? "" : mCharacterA);
        out.writeUTF(TextUtils.isEmpty(mCharacterB) ? "" : mCharacterB);
        out.writeUTF(mCoverPath);
        out.writeUTF(TextUtils.isEmpty(mCoverUrl) ? "" : mCoverUrl);
        out.writeObject(mWholeVideoEntry);
        // Each list is written as a count followed by its items, with a count of 0 for a null or
        // empty list.
        if (mSegmentedVideoPathsA != null && !mSegmentedVideoPathsA.isEmpty()) {
            out.writeInt(mSegmentedVideoPathsA.size());
            for (VideoFileEntry file : mSegmentedVideoPathsA) {
                out.writeObject(file);
            }
        } else {
            out.writeInt(0);
        }

        if (mSegmentedVideoPathsB != null && !mSegmentedVideoPathsB.isEmpty()) {
            out.writeInt(mSegmentedVideoPathsB.size());
            for (VideoFileEntry file : mSegmentedVideoPathsB) {
                out.writeObject(file);
            }
        } else {
            out.writeInt(0);
        }

        out.writeLong(mTotalSize);
        out.writeLong(mUploadedSize);
        if (mAllNeedUploadFiles != null && !mAllNeedUploadFiles.isEmpty()) {
            out.writeInt(mAllNeedUploadFiles.size());
            for (VideoFileEntry file : mAllNeedUploadFiles) {
                out.writeObject(file);
            }
        } else {
            out.writeInt(0);
        }
        //只需要序列化不为null的值
        if (mUploadResults != null && !mUploadResults.isEmpty()) {
            // Finished results are counted first, since the reader needs the count before the
            // index and result pairs.
            int size = 0;
            for (UploadResult result : mUploadResults.values()) {
                if (result != null) {
                    size++;
                }
            }
            out.writeInt(size);
            for (VideoFileEntry file : mUploadResults.keySet()) {
                UploadResult result = mUploadResults.get(file);
                if (result != null) {
                    // The result is stored with the file's index in mAllNeedUploadFiles, matching
                    // how readExternal looks it up.
                    out.writeInt(mAllNeedUploadFiles.indexOf(file));
                    out.writeObject(result);
                }
            }
        } else {
            out.writeInt(0);
        }
    }

    /**
     * 二进制反序列化
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads back in exactly the order writeExternal wrote.
        mOnlineUgcVideos = (stMetaUgcVideo) in.readObject();
        mMaterialId = in.readUTF();
        mMaterialName = in.readUTF();
        mMaterialType = in.readInt();
        mCharacterA = in.readUTF();
        mCharacterB = in.readUTF();
        mCoverPath = in.readUTF();
        mCoverUrl = in.readUTF();
        mWholeVideoEntry = (VideoFileEntry) in.readObject();
        int size = in.readInt();
        // With a count of 0 the A and B lists are not assigned, so on a newly constructed task
        // they stay null.
        if (size > 0) {
            mSegmentedVideoPathsA = new ArrayList<VideoFileEntry>();
            for (int i = 0; i < size; i++) {
                VideoFileEntry file = (VideoFileEntry) in.readObject();
                mSegmentedVideoPathsA.add(file);
            }
        }

        size = in.readInt();
        if (size > 0) {
            mSegmentedVideoPathsB = new ArrayList<VideoFileEntry>();
            for (int i = 0; i < size; i++) {
                VideoFileEntry file = (VideoFileEntry) in.readObject();
                mSegmentedVideoPathsB.add(file);
            }
        }

        mTotalSize = in.readLong();
        mUploadedSize = in.readLong();

        // Always a new list, even when empty, so uploadNextVideo's null check passes after a
        // binary restore.
        mAllNeedUploadFiles = new ArrayList<VideoFileEntry>();
        int size3 = in.readInt();
        if (size3 > 0) {
            for (int i = 0; i < size3; i++) {
                VideoFileEntry file = (VideoFileEntry) in.readObject();
                mAllNeedUploadFiles.add(file);
            }
        }

        // Every file is first marked pending with null, then the stored pairs fill in finished
        // results by index, giving back the same pending and finished split as before writing.
        mUploadResults = new HashMap<VideoFileEntry, UploadResult>();
        for (int i = 0; i < mAllNeedUploadFiles.size(); i++) {
            mUploadResults.put(mAllNeedUploadFiles.get(i), null);
        }
        int size2 = in.readInt();
        if (size2 > 0) {
            for (int i = 0; i < size2; i++) {
                int index = in.readInt();
                UploadResult result = (UploadResult) in.readObject();
                mUploadResults.put(mAllNeedUploadFiles.get(index), result);
            }
        }
    }

    /**
     * 上传下VIDEO
     */
    void uploadNextVideo() {
        Logger.info(TAG, "feed posting upload video enter");
        // Returns without completing when cancel or pause was requested, so the flow simply stops
        // until restarted.
        if (mAllNeedUploadFiles == null || mReqCancelMode != CANCEL_MODE_NONE) {
            return;//跳出
        }
        while (mCurrentVideoIndex < mAllNeedUploadFiles.size()) {
            VideoFileEntry file = mAllNeedUploadFiles.get(mCurrentVideoIndex);
            // Skips files that are not tracked or already have a result, so a restored task
            // resumes at the first pending file.
            if (!mUploadResults.containsKey(file) || mUploadResults.get(file) != null) {
                mCurrentVideoIndex++;
                continue;
            }
            mVideoUploadStartTime = System.currentTimeMillis();
            // Only one upload runs at a time; the loop ends after starting it and
            // onUploadVideoSuceess calls back in for the next one.
            VideoUploader videoUploader = new VideoUploader(this, UploadUtils.buildVideoObject(file.filePath), FeedPostTask.createFlowId(), System.currentTimeMillis());
            videoUploader.prepareAndUpload();
            mUploadReq = videoUploader;
            break;//break出while
        }

        // True only when no pending file was left to start, including a list with no pending files
        // at all.
        if (mCurrentVideoIndex >= mAllNeedUploadFiles.size()) {
            onUploadCompleted();
        }
    }

    /**
     * Runs before any video is uploaded; it reads the whole video's duration, width and height
     * here and keeps them in fields until that video's result exists.
     */
    @Override
    public void onUploadCoverSuceess(String taskid, String cover_url) {
        Logger.info(TAG, "feed posting upload cover success");
        mCoverUrl = cover_url;
        Mp4Decoder decoder = new Mp4Decoder(mWholeVideoEntry.filePath);
        mVideoDuration = decoder.getDuration();
        mVideoWidth = decoder.getWidth();
        mVideoHeight = decoder.getHeight();
        decoder.release();

        //计算魔法表情压缩率
        if (!PreferenceHelper.isCompressMagicOn() && mMaterialType == 5) {
            //调节压缩率
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(mWholeVideoEntry.filePath);
            // The stored preference is the fallback, so if the bitrate cannot be read or parsed
            // the scale becomes 1.0.
            int bitrate = PreferenceHelper.getCompressBitrate();
            try {
                String br = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                bitrate = Integer.parseInt(br);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a preferred 4,000,000 against a measured 8,000,000 gives a scale of 0.5.
            float scale = PreferenceHelper.getCompressBitrate() * 1.0f / bitrate;
            Logger.debug(TAG, "bitrate:" + bitrate + ", magicFactor:" + scale);
            PreferenceHelper.setCompressScale(scale);
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Turning the flag on means this measurement happens only while the flag is off.
            PreferenceHelper.setCompressMagicOn(true);
        }

        uploadNextVideo();
    }

    /**
     * The failure leaves mCoverUrl empty, so a later start uploads the cover again.
     */
    @Override
    public void onUploadCoverFail(int errcode, String errMsg) {
        Logger.error(TAG, "feed posting upload cover failed,errCode:" + errcode + ",msg:" + errMsg);
        setState(STATE_FAILED);
    }

    /**
     * The finished file is the one at mCurrentVideoIndex, because uploadNextVideo left the index
     * on the file it started.
     */
    @Override
    public void onUploadVideoSuceess(String taskid, String fileid) {
        Logger.info(TAG, "feed posting upload video sunccess");
        Logger.info(TAG, "upload video success,index:" + mCurrentVideoIndex + ",vid:" + fileid);
        VideoFileEntry file = mAllNeedUploadFiles.get(mCurrentVideoIndex);
        UploadResult uploadResult = new UploadResult();
        stMetaUgcVideoSeg segment = new stMetaUgcVideoSeg();
        File mFile = new File(file.filePath);
        if (mFile != null && mFile.exists()) {
            // If the file is already gone the size stays at its default; the size is cut to int.
            segment.file_size = (int) mFile.length();
        }
        segment.sha1 = FileUtils2.getSha1OfFile(file.filePath);
        segment.file_id = fileid;//take file_id back
        uploadResult.segment = segment;
        mUploadResults.put(file, uploadResult);
        // Checked after every video, but only takes effect once the whole video, last in the list,
        // has its result; it then receives the duration and size read after the cover upload.
        if (mUploadResults != null && mUploadResults.containsKey(mWholeVideoEntry)
                && mUploadResults.get(mWholeVideoEntry) != null
                && mUploadResults.get(mWholeVideoEntry).segment != null) {
            mUploadResults.get(mWholeVideoEntry).segment.duration = mVideoDuration;
            mUploadResults.get(mWholeVideoEntry).segment.width = mVideoWidth;
            mUploadResults.get(mWholeVideoEntry).segment.height = mVideoHeight;
            Logger.info(TAG, "duration:" + mVideoDuration + ", width:" + mVideoWidth + ", height:" + mVideoHeight);
        }

        //report
        HubbleReportInfo reportInfo = new HubbleReportInfo("oscar.uploadVideo");
        reportInfo.setReqSize(segment.file_size);
        reportInfo.setRspSize(0L);
        reportInfo.setStime(String.valueOf(TimeUtils.floorToInterval(mVideoUploadStartTime)));
        reportInfo.setTimeCost(System.currentTimeMillis() - mVideoUploadStartTime);
        // The report counts the upload as success, code 0, only when a file id came back, and as
        // -1 otherwise.
        if (!TextUtils.isEmpty(segment.file_id)) {
            reportInfo.setResultCode(String.valueOf(0));
        } else {
            reportInfo.setResultCode(String.valueOf(-1));
        }
        HubbleReporter.getInstance().report(reportInfo);

        // Moving the index forward before the next call means uploadNextVideo starts at the
        // following file and finishes the flow once none are left.
        mCurrentVideoIndex++;
        if (mCurrentVideoIndex < mAllNeedUploadFiles.size()) {
            uploadNextVideo();
        } else {
            onUploadCompleted();
        }
    }

    /**
     * Finished results stay in mUploadResults, so a retry uploads only the files still pending.
     */
    @Override
    public void onUploadVideoFail(int errcode, String errMsg) {
        Logger.error(TAG, "feed posting upload video failed,errCode:" + errcode + ",msg:" + errMsg);
        setState(STATE_FAILED);
    }

    /**
     * mTotalSize counts only videos, so cover bytes would not fit the percentage anyway.
     */
    @Override
    public void onUpdateCoverProgress(long uploaded, long total) {
        //封面进度忽略
    }

    /**
     * The video byte counts feed the overall percentage through setProgress.
     */
    @Override
    public void onUpdateVideoProgress(long uploaded, long total) {
        // The argument order here is (uploaded, total), as in the cover callback. A file
        // counts as finished when both are equal.
        setProgress(uploaded, uploaded == total);
    }
}
