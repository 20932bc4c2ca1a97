/*
 * Runs a full-screen camera screen where the user picks a material (audio, lyric timeline,
 * characters), previews it, records the segments of the chosen character and has them merged into
 * one video for PreviewActivity. Requests go out through the material business and feed requests,
 * and replies come back as bus events keyed by mUniqueId or mFeedId; a parsed style lands in
 * mMovieStyle, which almost every later step reads. Recording runs startCountDown, then
 * beforeCountDown on an io thread (building mSavers), then countDownDoing and startPlay on the
 * main thread, after which onAudioSample routes each captured frame to the saver whose time window
 * holds it. requestVideoMerge posts a TextHolder whose handler merges the recorded and partner
 * segments with the audio off the main thread and posts a VideoMergeEvent, which opens
 * PreviewActivity. mMovieStyle, mSavers, mCurrentSaver, mRecording, mNoPartnerVideos and
 * mDownloadSemaphore are shared between the main thread and the background handlers.
 */
package com.tencent.oscar.module.camera;

import DALNELOR.stGetFeedDetailRsp;

import CALNEBEX.stMetaUgcVideo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.common.Mp4Saver;
import com.tencent.common.Mp4Util;
import com.tencent.common.PileMp4Decoder;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.common.IntArrayMap;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.module.camera.config.CameraConfig2;
import com.tencent.oscar.module.camera.config.CameraUtils;
import com.tencent.oscar.module.camera.view.CountDownView;
import com.tencent.oscar.module.camera.view.MovieLyricsView;
import com.tencent.oscar.module.camera.view.PlayerProgressView;
import com.tencent.oscar.module.camera.view.SizeListener;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.module.library.LibraryActivity;
import com.tencent.oscar.module.library.event.MaterialListEvent;
import com.tencent.oscar.module.preview.PreviewActivity;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.Mp4SaverUtil;
import com.tencent.oscar.utils.VideoSegmentUtils;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.MaterialStyleInfo;
import com.tencent.oscar.utils.executor.response.TextHolder;
import com.tencent.oscar.utils.executor.response.feed.GetFeedDetailResponse;
import com.tencent.oscar.utils.executor.response.meta.ParseMaterialEvent;
import com.tencent.oscar.utils.request.meta.RecommendedMaterialListResponse;
import com.tencent.oscar.utils.request.meta.MaterialInfoResponse;
import com.tencent.oscar.utils.request.meta.PreviousStyleEvent;
import com.tencent.oscar.utils.request.meta.PartnerStyleEvent;
import com.tencent.oscar.utils.request.meta.AddAndSelectStyleEvent;
import com.tencent.oscar.utils.request.meta.UgcVideoListResponse;
import com.tencent.oscar.utils.request.meta.VideoFileBatch;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.dialog.GuidePagesDialog;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ActorShowActivity extends BaseCameraActivity implements View.OnClickListener, MaterialSelectListener {
    static final String TAG = ActorShowActivity.class.getSimpleName();
    static final Object sRecordLock = new Object();
    static final Object sPlayLock = new Object();
    /**
     * Guards the check-and-set in requestVideoMerge, so that completions racing each other post at
     * most one TextHolder merge request.
     */
    private static final Object sMergeLock = new Object();

    /**
     * Values of the activity_from extra kept in mActivityFrom; performStartActivity and
     * initFromIntent also accept the plain values 6 (topic) and 9, and CHECK_MATERIAL is only set
     * by onActivityResult after PreviewActivity returns OK.
     */
    public static final int PLAY_WITH_SELF = 0;
    public static final int PLAY_WITH_OTHER = 1;
    public static final int SELECT_MATERIAL = 2;
    public static final int CHECK_MATERIAL = 3;

    /**
     * Recording states; setVideoState maps each one to the shutter's enabled flag and drawable,
     * and the shutter click acts only in CAN_START, STARTED and PAUSE.
     */
    public static final int VIDEO_STATE_DISABLE = 8001;

    public static final int VIDEO_STATE_CAN_START = 8002;

    public static final int VIDEO_STATE_ACTOR_PREPARING = 8003;

    public static final int VIDEO_STATE_START_PREPARING = 8004;

    public static final int VIDEO_STATE_STARTED = 8005;

    public static final int VIDEO_STATE_PAUSE = 8006;

    public static final int VIDEO_STATE_FINISHED = 8007;

    public static final int VIDEO_STATE_CANCELED = 8008;

    public static final int VIDEO_STATE_BEGIN_COUNTDOWN = 8009;

    private RelativeLayout mBottomBar;

    private LinearLayout mBottomMaterialContainer;
    private RecyclerView mMaterialsList;
    private MaterialListAdapter mMaterialAdapter;
    private TextView mShutterButton;

    private LinearLayout mReplayContainer;
    private ImageView mReplayButton;


    /**
     * mMaterials is the adapter's backing list; mLibraryMaterials remembers which of its entries
     * came from the last recommended-list reply so the next reply can replace just those.
     */
    private List<MaterialMetaData> mMaterials;
    private List<MaterialMetaData> mLibraryMaterials;
    private View mBtnLibrary;

    private View mBtnReplayAudio;
    private View mBtnSwitchCamera;

    private LinearLayout mBottomPlayerContainer;
    private LinearLayout mPlayerOneContainer, mPlayerTwoContainer;
    private AvatarView mPlayerOneAvatar, mPlayerTwoAvatar;
    private TextView mPlayerOneTitle, mPlayerTwoTitle;
    private TextView mBtnConfirm;

    private View mChangePlayerContainer;
    private ImageView mChangePlayerButton;
    private View mBottomNormalContainer, mChangePlayerButtonContainer;
    private CountDownView mCountDownView;
    SurfaceTexture mPreviewTexture;

    private String mSource;

    private long mFeedId;

    // 每一段视频对应一个 MP4Saver
    Mp4Saver mCurrentSaver = null;
    /**
     * Savers for the current take, keyed 0..size-1 in timeline order and rebuilt by
     * beforeCountDown; mCurrentSaver is the one that receives camera frames while mRecording is
     * true.
     */
    IntArrayMap<Mp4Saver> mSavers = new IntArrayMap<>();

    /**
     * Written only by setVideoState; onPause and the shutter click branch on it.
     */
    int mVideoState = VIDEO_STATE_DISABLE;

    boolean mHasPendingState;

    /**
     * Gates onPlayTick's lyric updates; set in startPlay and cleared in stopPlay.
     */
    boolean mPlaying = false;

    /**
     * True from startRecord until pauseRecord or stopRecord; onAudioSample picks its branch on
     * this flag.
     */
    private boolean mRecording = false;

    int mActivityFrom = PLAY_WITH_SELF;

    /**
     * Wall-clock start of playback in ms; resumePlay moves it forward by the paused time so now
     * minus this value excludes pauses.
     */
    long mPlayStartTime = -1;

    private long mPauseTime = -1;

    /**
     * When false, slot 0 of mMaterials holds the cached "first_material" entry, and selectMaterial
     * overwrites that slot instead of pushing another entry in front.
     */
    private boolean mFirstMaterial = true;

    /**
     * True when no partner recordings are used; partner segments then get placeholder frames, and
     * the merge neither waits on mDownloadSemaphore nor reads downloaded files.
     */
    private boolean mNoPartnerVideos = false;

    MovieStyle mMovieStyle;

    /**
     * Raw pixels of the 480x480 placeholder built by prepareWatermarkHolder, passed to saveAsync
     * for savers that need a place holder.
     */
    private byte[] mHolderPixels;
    /**
     * Character id returned by PreviewActivity; when non-empty, the merge bundle carries the
     * earlier file entries instead of the online partner video.
     */
    private String mPreviousCharacterId;

    private Toolbar mToolbar;
    /**
     * mOnlineDownloadId matches VideoFileBatch.time for the current partner download; the
     * semaphore starts with no permits, gets one from onEventAsync(VideoFileBatch) and is awaited
     * by the merge handler.
     */
    private long mOnlineDownloadId;
    private Semaphore mDownloadSemaphore;
    /**
     * Despite the name, this holds the 40 ms interval from startPlayTimer that drives lyric
     * progress; cancelPlayTimer disposes of it.
     */
    private Subscription mCountDownSubscription;

    private LoadingDialog mProgressDialog;
    private GuidePagesDialog mPlayerMergeDialog;
    private com.tencent.oscar.module.camera.view.ChoiceDialog mPlayerChooseDialog;

    private SizeListener mSizeChangedListener = this::onSizeChanged;

    /**
     * Each listener is built once with this activity: mPreparedListener serves plain material
     * playback, mPrepareMaterialListener startPreviewPlay, mPrepareMergedListener
     * startMergedPreviewPlay, and mPlayListener goes to restartPlayback in startPlay.
     */
    private final VideoPreparedListener mPreparedListener = new VideoPreparedListener(this);

    final PlaybackCompletionListener mPlayStateListener = new PlaybackCompletionListener(this);

    private final MergeCompletionListener mPlayListener = new MergeCompletionListener(this);

    private final ProgressPreparedListener mPrepareMaterialListener = new ProgressPreparedListener(this);

    private final TimelinePreparedListener mPrepareMergedListener = new TimelinePreparedListener(this);

    private RelativeLayout mPreviewOverlay;
    private View mPreviewLyricsMask, mBeginPreviewLyricsMask;
    private ImageView mPreviewMaskImg;
    private RelativeLayout mPlayerMaskLayer;
    private ImageView mNoPlayerMaskImg;
    private RelativeLayout mPlayerMaskImg;
    private SimpleDraweeView mAvatarPlayer;
    ImageView mBtnPlay;
    private MovieLyricsView mLyricsView;
    private PlayerProgressView mProgressView;
    private TextView mPlayerMaskText;

    /**
     * @param activity     上下文
     * @param activityFrom 数据来源
     * @param id           唯一ID
     */
    public static void performStartActivity(Activity activity, int activityFrom, String id) {
        // Builds the launch intent with mode-specific extras, e.g. SELECT_MATERIAL puts
        // material_id and SOURCE "8", and PLAY_WITH_OTHER puts the same id under both feed_id and
        // material_id; other modes add only activity_from.
        Logger.i(TAG, "performStartActivity");

        boolean isActivityInStack = false;
        Intent intent = new Intent(activity, ActorShowActivity.class);
        switch (activityFrom) {
            case SELECT_MATERIAL:
                intent.putExtra("material_id", id);
                intent.putExtra("SOURCE", String.valueOf(8));
                DataReporter.getInstance().submit(ReportInfo.create(10, 1).setRet(2));
                break;
            case 9: {
                intent.putExtra("material_id", id);
                DataReporter.getInstance().submit(ReportInfo.create(10, 1).setRet(1));
                intent.putExtra("SOURCE", String.valueOf(11));
                break;
            }
            case PLAY_WITH_OTHER:
                intent.putExtra("feed_id", id);
                intent.putExtra("material_id", id);
                intent.putExtra("SOURCE", String.valueOf(9));
                break;
            case 6:
                intent.putExtra("topic_id", id);
                intent.putExtra("SOURCE", String.valueOf(6));
                break;
            default:
                break;

        }

        intent.putExtra("activity_from", activityFrom);

        // With SINGLE_TOP and CLEAR_TOP an existing instance on top receives onNewIntent instead
        // of a second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Reads the top activity of the current task; when its class name contains
        // ActorShowActivity no start is issued at all.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains("ActorShowActivity")) {
            isActivityInStack = true;
        }

        if (!isActivityInStack) {
            // Request code 65534; the result goes back to the calling activity.
            activity.startActivityForResult(intent, 65534);
        }
    }

    @Override
    public void onMaterialSelect(MaterialMetaData item) {
        // Stops any playback and clears the lyric views, then disables the shutter until the new
        // material's style has been parsed and played again.
        MediaPlayerManager.getInstance().stopPlayback();
        mBtnPlay.setVisibility(View.GONE);
        showLyricsProgressView();
        setVideoState(VIDEO_STATE_DISABLE);
        // mUniqueId tags the request so the MaterialInfoResponse handler can drop replies meant
        // for other instances.
        LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, item.id, 3);

        showAutoPauseGuide();
        DataReporter.getInstance().submit(ReportInfo.create(10, 2)
                .setMaterialid(item.id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "[onCreate] + BEGIN");
        super.onCreate(savedInstanceState);
        // Both buses are registered before initFromIntent issues its requests, and onDestroy
        // unregisters them.
        ThreadPoolManager.getTertiaryEventBus().register(this);
        ThreadPoolManager.getDefaultEventBus().register(this);

        initFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() reads, such as topic_id in the merge and player-choice
        // reports, see the new extras.
        setIntent(intent);
        initFromIntent();
    }

    private void initFromIntent() {
        // Without extras, only recommended materials are requested. With extras, the mode picks
        // the request: one material for SELECT_MATERIAL and 9, feed detail for PLAY_WITH_OTHER
        // with the request id kept in mFeedId, and a topic's list for 6; any other mode,
        // PLAY_WITH_SELF included, is forced to PLAY_WITH_SELF and requests nothing.
        if (getIntent().getExtras() != null) {
            mActivityFrom = getIntent().getExtras().getInt("activity_from");
            mSource = getIntent().getExtras().getString("SOURCE", "");
            switch (mActivityFrom) {
                case SELECT_MATERIAL: {
                    if (mMaterialsList != null) {
                        mMaterialsList.setVisibility(View.GONE);
                    }

                    String materialId = getIntent().getExtras().getString("material_id");
                    LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 2);
                }
                break;
                case 9: {
                    if (mMaterialsList != null) {
                        mMaterialsList.setVisibility(View.GONE);
                    }

                    String materialId = getIntent().getExtras().getString("material_id");
                    LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 3);

                }
                break;
                case PLAY_WITH_OTHER: {
                    hideBottomPlayers();
                    String feedId = getIntent().getExtras().getString("feed_id");
                    mFeedId = FeedRequests.getFeedDetail(feedId);
                }
                break;
                case 6: {
                    mBtnLibrary.setVisibility(View.GONE);
                    String topicId = getIntent().getExtras().getString("topic_id");
                    LifePlayApplication.getMaterialBusiness().requestMaterialsByTopic(mUniqueId, topicId);
                }
                break;
                default:
                    mActivityFrom = PLAY_WITH_SELF;
                    break;
            }
        } else {
            LifePlayApplication.getMaterialBusiness().requestRecommendMaterials(mUniqueId, null, 0);

        }
    }

    @Override
    protected View createTopBarView() {
        mToolbar = (Toolbar) layoutInflater.inflate(R.layout.camera_top_bar, topBarRoot, false);
        mToolbar.setNavigationIcon(R.drawable.action_bar_back_light);

        mBtnReplayAudio = mToolbar.findViewById(R.id.btn_replay_audio);
        mBtnReplayAudio.setOnClickListener(this);

        mBtnSwitchCamera = mToolbar.findViewById(R.id.menu_switch_camera);
        mBtnSwitchCamera.setOnClickListener(this);
        // The switch-camera action is only offered when at least two cameras exist.
        mBtnSwitchCamera.setVisibility(CameraUtils.getCameraCount() >= 2 ? View.VISIBLE : View.GONE);

        setSupportActionBar(mToolbar);
        // Clears the default title once the toolbar is the action bar, leaving only the icons.
        setTitle(null);

        return mToolbar;
    }


    @Override
    protected View createBottomBarView() {
        Logger.i(TAG, "[initBottomBar] + BEGIN");
        mBottomBar = (RelativeLayout) layoutInflater.inflate(R.layout.camera_bottom_bar, bottomBarRoot, false);
        View library = mBottomBar.findViewById(R.id.btn_library);
        // The library button is hidden at first; mBtnLibrary below is this same view.
        library.setVisibility(View.GONE);
        mBottomMaterialContainer = (LinearLayout) mBottomBar.findViewById(R.id.bottom_material_container);
        mShutterButton = (TextView) mBottomBar.findViewById(R.id.shutter_button);
        mShutterButton.setOnClickListener(this);
        mReplayContainer = (LinearLayout) mBottomBar.findViewById(R.id.replay_container);
        mReplayContainer.setVisibility(View.GONE);
        mReplayButton = (ImageView) mBottomBar.findViewById(R.id.replay_button);
        mReplayButton.setOnClickListener(this);

        mMaterialsList = (RecyclerView) mBottomBar.findViewById(R.id.materials_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMaterialsList.setLayoutManager(linearLayoutManager);
        mMaterials = new ArrayList<>();
        mLibraryMaterials = new ArrayList<>();
        // Restores the last selected material from the cache as JSON; when present it takes slot 0
        // and mFirstMaterial becomes false, so selectMaterial will overwrite that slot.
        String firstMaterial = RawDataCache.getInstance().getString("first_material");
        MaterialMetaData metaData = JsonUtils.fromJson(firstMaterial, MaterialMetaData.class);
        if (metaData != null) {
            mFirstMaterial = false;
            mMaterials.add(metaData);
        }
        // The adapter shares mMaterials, so every later change to the list is followed by
        // notifyDataSetChanged or a selection call.
        mMaterialAdapter = new MaterialListAdapter(mMaterials, this);
        mMaterialsList.setAdapter(mMaterialAdapter);

        mBtnLibrary = mBottomBar.findViewById(R.id.btn_library);
        mBtnLibrary.setOnClickListener(this::openLibrary);

        mBottomPlayerContainer = (LinearLayout) mBottomBar.findViewById(R.id.bottom_player_container);
        mPlayerOneContainer = (LinearLayout) mBottomBar.findViewById(R.id.player_one_container);
        mPlayerTwoContainer = (LinearLayout) mBottomBar.findViewById(R.id.player_two_container);
        mPlayerOneAvatar = (AvatarView) mBottomBar.findViewById(R.id.player_one_avater);
        mPlayerTwoAvatar = (AvatarView) mBottomBar.findViewById(R.id.player_two_avater);
        mPlayerOneTitle = (TextView) mBottomBar.findViewById(R.id.player_one_title);
        mPlayerTwoTitle = (TextView) mBottomBar.findViewById(R.id.player_two_title);

        mBottomNormalContainer = mBottomBar.findViewById(R.id.bottom_normal_container);
        mChangePlayerContainer = mBottomBar.findViewById(R.id.change_player_container);
        mChangePlayerButtonContainer = mBottomBar.findViewById(R.id.change_player_button_container);
        mChangePlayerButton = (ImageView) mBottomBar.findViewById(R.id.change_player_button);
        mBtnConfirm = (TextView) mBottomBar.findViewById(R.id.btn_confirm);
        mChangePlayerButton.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        Logger.i(TAG, "[initBottomBar] + END");
        return mBottomBar;
    }


    /**
     * Request code 1; onActivityResult reads the picked item from the "material" parcelable extra.
     */
    void openLibrary(View view) {
        Intent intent = new Intent(this, LibraryActivity.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    @Override
    protected View createOverlayView() {
        // initPreviewLayout runs first to hook up the preview. setupLyricListener must run after
        // inflation because it uses mLyricsView.
        initPreviewLayout();

        mPreviewOverlay = (RelativeLayout) layoutInflater.inflate(R.layout.movie_preview_overlay, overlayRoot, false);
        mPreviewMaskImg = (ImageView) mPreviewOverlay.findViewById(R.id.preview_mask_img);
        mPlayerMaskLayer = (RelativeLayout) mPreviewOverlay.findViewById(R.id.player_mask_layer);
        mNoPlayerMaskImg = (ImageView) mPreviewOverlay.findViewById(R.id.no_player_mask_img);
        mPlayerMaskImg = (RelativeLayout) mPreviewOverlay.findViewById(R.id.player_mask_img);
        mAvatarPlayer = (SimpleDraweeView) mPreviewOverlay.findViewById(R.id.avatar_player);
        mPreviewLyricsMask = mPreviewOverlay.findViewById(R.id.preview_lyrics_mask);
        mBeginPreviewLyricsMask = mPreviewOverlay.findViewById(R.id.begin_preview_lyrics_mask);
        mBtnPlay = (ImageView) mPreviewOverlay.findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(this);
        mProgressView = (PlayerProgressView) mPreviewOverlay.findViewById(R.id.progress_view);
        mLyricsView = (MovieLyricsView) mPreviewOverlay.findViewById(R.id.lyric_view);
        mPlayerMaskText = (TextView) mPreviewOverlay.findViewById(R.id.player_mask_text);

        setupLyricListener();
        return mPreviewOverlay;
    }

    @Override
    protected boolean isFullScreenPreview() {
        return true;
    }

    private void showAutoPauseGuide() {
        // 新手引导
        if (PreferenceHelper.isMoviePausedByUser() && !PreferenceHelper.isMovieGuideAutoPauseShown()) {
            // Marked before inflating, so the guide appears once per stored preference even if
            // inflation fails.
            PreferenceHelper.markMovieGuideAutoPauseShown();

            // Once a ViewStub is inflated it is gone from the hierarchy, so this lookup returns
            // null and the guide is not inflated twice.
            ViewStub stub = (ViewStub) findViewById(R.id.auto_pause_guide_view_stub);
            if (stub != null) {
                stub.setLayoutResource(R.layout.movie_auto_pause_guide_layout);
                View guideView = stub.inflate();
                if (guideView != null) {
                    View btnOk = guideView.findViewById(R.id.btn_ok);
                    btnOk.setOnClickListener(v -> guideView.setVisibility(View.GONE));
                }
            }
        }
    }


    private void setupLyricListener() {
        mLyricsView.setOnLyricUpdatedListener(new LyricUpdatedListener(this));
    }



    private void initPreviewLayout() {
        Logger.d(TAG, "[initPreviewLayout] + BEGIN");
        // Size changes of the preview frame reach onSizeChanged through the method reference kept
        // in mSizeChangedListener.
        previewFrameLayout.setOnSizeChangedListener(mSizeChangedListener);

        videoPreview.setVisibility(View.VISIBLE);
        videoPreview.setDefaultAspectRatio();
        videoPreview.setListener(new PreviewListener(this));
        Logger.d(TAG, "[initPreviewLayout] + END");
    }

    void onSizeChanged(int width, int height) {
        Logger.d(TAG, "[onSizeChanged] width = " + width + ", height = " + height);

        // Forwards only real changes, so repeated callbacks with the same width and height do not
        // run onPreviewSizeChanged again.
        if (this.previewWidth != width || this.previewHeight != height) {
            this.previewWidth = width;
            this.previewHeight = height;


            Logger.d(TAG, "[onSizeChanged] invoke onPreviewSizeChanged, mPreviewWidth = " + this.previewWidth
                    + ", mPreviewHeight = " + this.previewHeight);
            onPreviewSizeChanged(this.previewWidth, this.previewHeight);
        }
    }


    final void recordSpringFestivalMaterial(int audioSampleTimeMs) {
        Logger.d(TAG, "[recordSpringFestivalMaterial] currentPosition: " + audioSampleTimeMs);
        // A non-negative time captures the frame at that time; a negative one falls back to
        // captureFrame with saver id -1, the id used wherever no saver is recording.
        if (audioSampleTimeMs >= 0) {
            videoPreview.captureFrameAt(audioSampleTimeMs, 480, 480);

        } else {
            videoPreview.captureFrame(-1, 0, audioSampleTimeMs, 480, 480);
        }
    }

    // 音频采样回调
    // audioSampleTimeMs 音频采样点对应的时间戳，单位为毫秒
    final void onAudioSample(int audioSampleTimeMs) {
        // When idle, looks for the first saver whose window [mBeginTime, mEndTime) holds the
        // sample; a camera saver starts recording, a place-holder saver is handed to queueSaver
        // and mRecording stays false. E.g. windows [0,3000) and [5000,8000) with sample 5200 start
        // the second saver.
        if (!mRecording) {
            for (int i = 0; i < mSavers.size(); i++) {
                Mp4Saver saver = mSavers.get(i);
                if (audioSampleTimeMs >= saver.mBeginTime && audioSampleTimeMs < saver.mEndTime) {
                    if (!saver.mNeedPlaceHolder) {
                        startRecord(saver, 0);
                    } else {
                        queueSaver(saver);
                    }
                    break;
                }
            }

            // The frame goes to the saver with a time relative to its window start, e.g. 5200 -
            // 5000 = 200 ms; without a saver it is sent with id -1.
            if (mRecording) {
                int dataSourceTimeMs = audioSampleTimeMs - mCurrentSaver.mBeginTime;
                videoPreview.captureFrame(mCurrentSaver.mID, dataSourceTimeMs, audioSampleTimeMs, 480, 480);
            } else {
                videoPreview.captureFrame(-1, 0, audioSampleTimeMs, 480, 480);
            }
        } else if (mCurrentSaver == null || audioSampleTimeMs < mCurrentSaver.mBeginTime) {
            Logger.e(TAG, "[onFrameAvailable] error");
            // Recording but with no saver, or with a sample before the saver's window: the frame
            // is logged as an error and sent with id -1.
            videoPreview.captureFrame(-1, 0, audioSampleTimeMs, 480, 480);
        } else if (audioSampleTimeMs > mCurrentSaver.mEndTime) {

            // 最后一段
            if (mCurrentSaver == mSavers.get(mSavers.size() - 1)) {
                // Holds the activity's monitor while stopping the last saver, the same monitor
                // that showPlayerMergeDialog synchronizes on.
                synchronized (this) {
                    stopRecord(mCurrentSaver, new RecordCompleteListener(this));
                }
            } else {
                stopRecord(mCurrentSaver, null);

            }

            videoPreview.captureFrame(-1, 0, audioSampleTimeMs, 480, 480);
        } else {
            int dataSourceTimeMs = audioSampleTimeMs - mCurrentSaver.mBeginTime;

            videoPreview.captureFrame(mCurrentSaver.mID, dataSourceTimeMs, audioSampleTimeMs, 480, 480);
        }
    }

    private void queueSaver(Mp4Saver saver) {
        // 重复排队保护
        if (!Mp4SaverUtil.getInstance().isSaving(saver.mIndex)) {

            // Only the last saver carries a completion listener, matching the stop path in
            // onAudioSample; isSaving above keeps a saver from being queued twice.
            if (saver == mSavers.get(mSavers.size() - 1)) {
                Mp4SaverUtil.getInstance().saveAsync(saver, mHolderPixels, new RecordCompleteListener(this));
            } else {
                Mp4SaverUtil.getInstance().saveAsync(saver, mHolderPixels, null);
            }
        }
    }

    private void showLyricsProgress() {
        // Clears the partner mask and restores both player rows to full opacity.
        setPreviewMaskVisible(false);
        mPlayerOneContainer.setAlpha(1);
        mPlayerTwoContainer.setAlpha(1);
    }

    void updateLyricHighlight(LyricLine lyricLine) {
        // Type 3 styles never mask the preview. Otherwise, when both names are non-empty, a line
        // spoken by the user's character unmasks the preview and dims the partner row to 0.2, and
        // any other speaker masks it and dims the user's row. Which row is which comes from the
        // tags set in showPlayerNames, so that method must run first or the int cast fails.
        if (mMovieStyle.type == 3) {
            setPreviewMaskVisible(false);
        } else {
            if (!TextUtils.isEmpty(mMovieStyle.characters.get(mMovieStyle.playerIndex).name) && !TextUtils.isEmpty(lyricLine.name)) {
                if (mMovieStyle.characters.get(mMovieStyle.playerIndex).name.equalsIgnoreCase(lyricLine.name)) {
                    setPreviewMaskVisible(false);
                    if (mPlayerOneContainer != null || mPlayerTwoContainer != null) {
                        if ((int) mPlayerOneContainer.getTag() == 0) {
                            mPlayerOneContainer.setAlpha(1);
                            mPlayerTwoContainer.setAlpha((float) 0.2);
                        } else {
                            mPlayerOneContainer.setAlpha((float) 0.2);
                            mPlayerTwoContainer.setAlpha(1);
                        }
                    }
                } else {
                    // 遮住当前预览
                    setPreviewMaskVisible(true);
                    if (mPlayerOneContainer != null || mPlayerTwoContainer != null) {
                        if ((int) mPlayerOneContainer.getTag() == 0) {
                            mPlayerOneContainer.setAlpha((float) 0.2);
                            mPlayerTwoContainer.setAlpha(1);
                        } else {
                            mPlayerOneContainer.setAlpha(1);
                            mPlayerTwoContainer.setAlpha((float) 0.2);
                        }
                    }
                }
            }
        }
    }

    public void setVideoState(int state) {
        // Changes only the shutter and the replay-audio button; CANCELED clears the shutter text
        // and keeps the background. mVideoState is assigned after the switch for any value,
        // unknown ones included.
        switch (state) {
            case VIDEO_STATE_DISABLE:
                mShutterButton.setEnabled(false);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                mBtnReplayAudio.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_CAN_START:
                mShutterButton.setEnabled(true);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                mBtnReplayAudio.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_ACTOR_PREPARING:
                mShutterButton.setEnabled(true);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                mBtnReplayAudio.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_START_PREPARING:
                mShutterButton.setEnabled(true);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                mBtnReplayAudio.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_STARTED:
                mShutterButton.setEnabled(true);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_pause);
                mBtnReplayAudio.setVisibility(View.GONE);
                break;
            case VIDEO_STATE_PAUSE:
                mShutterButton.setEnabled(true);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_resume);
                mBtnReplayAudio.setVisibility(View.GONE);
                break;
            case VIDEO_STATE_FINISHED:
                mShutterButton.setEnabled(true);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                mBtnReplayAudio.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_CANCELED:
                mShutterButton.setText(null);
                mShutterButton.setEnabled(true);
                break;
            case VIDEO_STATE_BEGIN_COUNTDOWN:
                mShutterButton.setEnabled(false);
                mBtnPlay.setVisibility(View.GONE);
                mShutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_pause);
                mBtnReplayAudio.setVisibility(View.GONE);
                break;
        }

        mVideoState = state;
    }

    @UiThread
    public void onEventMainThread(MaterialInfoResponse event) {
        hideProgressbar();
        Logger.d("material", "CheckMaterialEvent received");
        // Replies tagged with another instance's id are ignored.
        if (mUniqueId != event.requestId)
            return;
        if (!event.isSuccess) {
            // 素材拉取失败
            Toast.makeText(this, event.errorMessage, Toast.LENGTH_SHORT).show();
        } else {

                // An unavailable material and one that needs a newer app each stop with a toast,
                // before any parsing.
                if (!MaterialUtils.isMetaDataAvailable(event.response)) {
                    Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (MaterialUtils.requiresNewerMiniSptMeta(event.response)) {
                    Toast.makeText(this, getString(R.string.need_update), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress dialog stays up while another default-bus subscriber parses the
                // material; handlers such as the MaterialStyleInfo one hide it.
                showProgressbar();

                ThreadPoolManager.getDefaultEventBus().post(new ParseMaterialEvent(event.response, null, null, 1));

        }
    }

    public void onEventMainThread(GetFeedDetailResponse event) {
        // Only the reply for the feed requested in initFromIntent is handled.
        if (event.requestId == mFeedId) {
            // A failed reply or missing feed shows a network error when offline, otherwise a data
            // error.
            if (!event.isSuccess || event.response == null || ((stGetFeedDetailRsp) event.response).feed == null) {
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
                return;
            }

            if (FeedFlags.isMaskBit0Set(((stGetFeedDetailRsp) event.response).feed)) {
                // if video was removed, close this view when the dialog is dismissed
                new AlertDialog.Builder(this).setMessage(R.string.feed_removed_tip).setPositiveButton(R.string.confirm
                        , null).setOnDismissListener(this::discardThrowable).setCancelable(false).show();
                return;
            }

            showProgressbar();
            // A type 3 feed reloads recommendations and requests the feed's material. Otherwise
            // the feed's valid UGC videos, sorted by segment, become the partner list of a
            // placeholder MovieStyle; an empty list shows the removal dialog and finishes when it
            // is dismissed.
            if (((stGetFeedDetailRsp) event.response).feed.type == 3) {
                LifePlayApplication.getMaterialBusiness().requestRecommendMaterials(mUniqueId, null, 0);

                String materialId = ((stGetFeedDetailRsp) event.response).feed.material_id;

                LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 2);
            } else {
                String filterId = ((stGetFeedDetailRsp) event.response).feed.poster_id;

                List<stMetaUgcVideo> videoForMake = VideoSegmentUtils.filterValidVideos(((stGetFeedDetailRsp) event.response).feed.ugc_videos);
                VideoSegmentUtils.sortVideosBySegments(videoForMake);

                if (videoForMake.size() < 1) {
                    hideProgressbar();
                    new AlertDialog.Builder(this).setMessage(R.string.feed_removed_tip).setPositiveButton(R.string.confirm
                            , null).setOnDismissListener(this::onFinishDialogDismiss).setCancelable(false).show();
                    return;
                }

                String materialId = ((stGetFeedDetailRsp) event.response).feed.material_id;
                LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 1);

                mMovieStyle = new MovieStyle();

                mMovieStyle.ugcVideos = videoForMake;

                // partnerIndex becomes the first video whose user id equals the poster id,
                // ignoring case; with no match it keeps MovieStyle's default. The
                // PartnerStyleEvent handler copies ugcVideos and partnerIndex from this object
                // into the parsed style.
                for (int i = 0; i < videoForMake.size(); i++) {
                    if (videoForMake.get(i).user.id.equalsIgnoreCase(filterId)) {
                        mMovieStyle.partnerIndex = i;
                        break;
                    }
                }
            }

            Logger.d(TAG, "onEventMainThread()");
            // Checked after the requests above have already gone out.
            if (CameraConfig2.serverStopped) {
                Logger.d(TAG, "onEventMainThread() - isServerStopped()");
                finish();
            }
        }

    }

    private void discardThrowable(DialogInterface dialogInterface) {
        finish();
    }

    void onFinishDialogDismiss(DialogInterface dialogInterface) {
        finish();
    }


    /**
     * 播放素材
     *
     * @param event
     */
    @UiThread
    public void onEventMainThread(MaterialStyleInfo event) {
        hideProgressbar();
        Logger.d("material", "MovieStyleEvent received");

        // When isPublic is false, index picks the toast: 1 network, 2 storage, 3 material; any
        // other index shows nothing.
        if (!event.isPublic) {
            switch (event.index) {
                case 1: {
                    Toast.makeText(this
                            , getString(R.string.network_error)
                            , Toast.LENGTH_SHORT).show();
                }
                break;
                case 2: {
                    Toast.makeText(this
                            , getString(R.string.storage_error)
                            , Toast.LENGTH_SHORT).show();
                }
                break;
                case 3: {
                    Toast.makeText(this
                            , getString(R.string.material_error)
                            , Toast.LENGTH_SHORT).show();
                }
                break;
            }
        } else {
            mMovieStyle = event.style;

            if (mMovieStyle != null) {
                // The user first gets whichever character speaks the opening timeline stamp: with
                // characters [A, B] and a timeline starting with B, playerIndex is 1.
                mMovieStyle.playerIndex = mMovieStyle.timeline.get(0).character.equals(mMovieStyle.characters.get(0).name) ? 0 : 1;

                // Lyrics are bound before audio preparation starts, so the views already hold the
                // timeline when playback progress arrives.
                bindLyrics(mMovieStyle);
                playAudio(ListUtils.normalizePath(mMovieStyle.material.path + File.separator + mMovieStyle.audio), mPreparedListener);
                Logger.d("material", "prepare video called");
            }
        }
    }

    /**
     * A missing audio file is only logged; an IOException from setDataSource or prepare posts
     * hideProgressbar, so the dialog is closed even when called off the main thread.
     */
    private void playAudio(String audioFile, IMediaPlayer.OnPreparedListener preparedListener) {
        try {
            File file = new File(audioFile);
            if (file.exists()) {
                MediaPlayerManager.getInstance().setDataSource(audioFile);
                MediaPlayerManager.getInstance().prepare(preparedListener);
                // beforeCountDown calls this from an io thread, so the view changes are posted to
                // the main thread unless already on it.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    mPreviewLyricsMask.setVisibility(View.VISIBLE);
                    mBeginPreviewLyricsMask.setVisibility(View.INVISIBLE);
                } else {
                    post(this::showPreviewPlaceholder);
                }
            } else {
                Logger.e(TAG, "素材音频文件不存在");
            }
        } catch (IOException e) {
            e.printStackTrace();
            post(this::hideProgressbar);
        }
    }

    final void showPreviewPlaceholder() {
        mPreviewLyricsMask.setVisibility(View.VISIBLE);
        mBeginPreviewLyricsMask.setVisibility(View.INVISIBLE);
    }

    public void startCountDown() {
        // Observable.empty completes at once; observeOn moves that completion to the main thread,
        // so callers on background threads such as the UgcVideoListResponse handler can start the
        // countdown.
        Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                }
                , e -> {
                }
                , this::startDefaultCountDown);
    }

    final void startDefaultCountDown() {
        startCountDownInner(3);
    }

    public void startCountDownInner(int second) {
        // beforeCountDown runs on an io thread through subscribeOn, then the countdown starts on
        // the main thread; an error in beforeCountDown only hides the progress dialog and no
        // countdown follows.
        showProgressbar();
        Observable.empty().doOnCompleted(this::beforeCountDown).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                }
                , e -> {
                    Logger.e(TAG, "[beforeCountDown] failed: " + e);
                    hideProgressbar();
                }
                , () -> onCountDownTick(second));

    }

    final void onCountDownTick(int second) {
        countDownDoing(second);
    }

    private void bindLyrics(MovieStyle movieStyle) {
        // An empty lyric list or timeline leaves that view with its earlier source.
        ArrayList<LyricLine> lyrics = CameraHelper.buildLyricLinesWithNames(movieStyle);

        if (mLyricsView != null) {
            if (!lyrics.isEmpty()) {
                mLyricsView.setProgressSource(movieStyle.duration, lyrics, movieStyle.characters.size(), movieStyle.playerIndex);
            }

        }

        if (mProgressView != null) {
            if (movieStyle.timeline != null && !movieStyle.timeline.isEmpty()) {
                mProgressView.setProgressSource(movieStyle.duration, movieStyle.timeline, movieStyle.characters.size(), movieStyle.playerIndex);
            }

        }
    }

    @UiThread
    public void onEventMainThread(PreviousStyleEvent event) {
        // Runs after PreviewActivity returned OK: fileEntries are taken from the placeholder style
        // made in onActivityResult, and the user gets the character other than the previous one.
        // E.g. previous character A with a timeline starting at A gives playerIndex 1.
        if (!event.succeed) {
            Toast.makeText(this
                    , getString(R.string.material_error)
                    , Toast.LENGTH_SHORT).show();
        } else {
            event.style.fileEntries = mMovieStyle.fileEntries;
            if (ListUtils.isEmpty(event.style.timeline)) {
                Toast.makeText(this, "无timeline错误", Toast.LENGTH_SHORT).show();
            } else {
                event.style.playerIndex = event.style.timeline.get(0).character.equals(CameraHelper.getCharacterNameById
                        (event.style, mPreviousCharacterId)) ? 1 : 0;
                mMovieStyle = event.style;
                selectMaterial(event.style.material);
                startPreviewPlay();
            }
        }

    }

    @UiThread
    public void onEventMainThread(PartnerStyleEvent event) {
        // Each failure shows a toast and keeps the current style. Otherwise the partner's
        // character is looked up by id and the user gets the other one, the partner list and index
        // are carried over from the current style, and the merged preview plays.
        if (!event.succeed) {
            Toast.makeText(this
                    , getString(R.string.material_error)
                    , Toast.LENGTH_SHORT).show();
        } else if (ListUtils.isEmpty(event.style.timeline)) {
            Toast.makeText(this, "无timeline错误", Toast.LENGTH_SHORT).show();
        } else if (ListUtils.isOutOfBounds(mMovieStyle.ugcVideos, mMovieStyle.partnerIndex)) {
            Toast.makeText(this, "合演者CP错误", Toast.LENGTH_SHORT).show();
        } else {
            String disabledCharacterId = mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex).character_id;
            String disabledCharacter = CameraHelper.getCharacterNameById(event.style, disabledCharacterId);
            event.style.playerIndex = event.style.timeline.get(0).character.equals(disabledCharacter) ? 1 : 0;
            event.style.ugcVideos = mMovieStyle.ugcVideos;
            event.style.partnerIndex = mMovieStyle.partnerIndex;
            mMovieStyle = event.style;
            MaterialUtils.swapPlayerSegments(mMovieStyle, mMovieStyle.ugcVideos);

            startMergedPreviewPlay();
        }

    }

    @UiThread
    public void onEventMainThread(AddAndSelectStyleEvent event) {
        if (!event.succeed) {
            Toast.makeText(this
                    , getString(R.string.material_error)
                    , Toast.LENGTH_SHORT).show();
        } else {
            // Puts the material into the list if it is not there yet, then scrolls to it and marks
            // it selected.
            int index = selectMaterial(event.style.material);
            mMaterialsList.smoothScrollToPosition(index);
            mMaterialAdapter.selectMaterial(index);
        }
    }

    @UiThread
    public void onEventMainThread(RecommendedMaterialListResponse event) {
        // Removes the previous reply's entries, then appends the new reply at the end, so entries
        // from other sources, such as the cached first material, keep their places.
        if (event != null && mMaterials != null && mMaterialAdapter != null) {
            mMaterials.removeAll(mLibraryMaterials);
            mLibraryMaterials.clear();
            mLibraryMaterials.addAll((Collection) event.response);
            mMaterials.addAll(mLibraryMaterials);
            mMaterialAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    public void onEventMainThread(MaterialListEvent event) {
        if (event != null && mMaterials != null && mMaterialAdapter != null) {
            // A failed reply shows a toast and is treated as an empty list.
            if (!event.isSuccess) {
                Toast.makeText(this, event.errorMessage, Toast.LENGTH_SHORT).show();
                event.response = new ArrayList<>();
            }

            // Replaces the whole list; mFirstMaterial becomes true, so the next new selection is
            // inserted at slot 0 without overwriting anything.
            mMaterials.clear();
            mFirstMaterial = true;
            mMaterials.addAll((Collection) event.response);
            mMaterialAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    public void onEventAsync(UgcVideoListResponse event) {

        // A failed or empty reply, an out-of-range offset, or a missing style sets
        // mNoPartnerVideos so partner segments get placeholders; the countdown starts in all
        // cases.
        if (!event.isSuccess || ListUtils.isEmpty((Collection) event.response)) {
            mNoPartnerVideos = true;
        } else {
            mNoPartnerVideos = false;
            if (mMovieStyle != null) {
                mMovieStyle.ugcVideos = (List) event.response;
                mMovieStyle.partnerIndex = event.offset;

                if (ListUtils.isOutOfBounds(mMovieStyle.ugcVideos, mMovieStyle.partnerIndex))
                    mNoPartnerVideos = true;
                else {
                    // The partner's segments are filtered by the parity of playerIndex before
                    // download; the semaphore exists before loadSegmentVideos runs, so a fast
                    // VideoFileBatch still finds it to release.
                    mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex).video_seg = VideoSegmentUtils.filterSegmentsByParity(mMovieStyle.ugcVideos.get
                            (mMovieStyle.partnerIndex).video_seg, mMovieStyle.playerIndex);

                    mDownloadSemaphore = new Semaphore(0);
                    mOnlineDownloadId = LifePlayApplication.getMaterialBusiness().loadSegmentVideos(mMovieStyle.ugcVideos.get
                            (mMovieStyle.partnerIndex).video_seg);
                }
            }
        }

        startCountDown();
    }

    @UiThread
    public void onEventMainThread(VideoMergeEvent event) {
        // On failure the merge dialog is dismissed and nothing opens.
        if (!event.success) {
            showPlayerMergeDialog(false);
        } else {
            Logger.d(TAG, "[VideoMergeEvent] : ClosePlayerMergeDialogEvent");

            Bundle bundle = new Bundle();
            bundle.putString("material_id", mMovieStyle.material.id);
            bundle.putString("material_name", mMovieStyle.material.name);

            if (ListUtils.isOutOfBounds(mMovieStyle.characters, mMovieStyle.playerIndex)) {
                Toast.makeText(this, "timeline错误", Toast.LENGTH_SHORT).show();
            } else {
                bundle.putString("character_id", CameraHelper.getCharacterIdByName(mMovieStyle, mMovieStyle.characters.get
                        (mMovieStyle.playerIndex).name));

                bundle.putString("whole_video_path", event.wholeVideoPath);

                ArrayList<VideoFileEntry> segmentPathArray = new ArrayList<>();

                // With several characters, each stamp of the user's character is paired with the
                // next recorded path and keeps its timeline index: timeline [A, B, A], user A and
                // paths [p0, p1] give (p0,0) and (p1,2). A short or missing path array logs an
                // error for each remaining stamp.
                if (mMovieStyle.characters.size() != 1) {
                    int index = 0;

                    for (int i = 0; i < mMovieStyle.timeline.size(); i++) {
                        if (event.segmentPaths == null || index >= event.segmentPaths.length) {
                            Logger.e(TAG, "录制视频错误2");
                        } else if (mMovieStyle.timeline.get(i).character.equals(mMovieStyle.characters.get(mMovieStyle.playerIndex).name)) {
                            segmentPathArray.add(new VideoFileEntry(event.segmentPaths[index], i));
                            index++;
                        }
                    }
                    // PLAY_WITH_OTHER sends only the chosen partner's video; other modes send the
                    // whole list.
                    if (mActivityFrom == PLAY_WITH_OTHER) {
                        ArrayList<stMetaUgcVideo> parterners = new ArrayList<>();
                        parterners.add(mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex));
                        bundle.putSerializable("parterners", parterners);
                    } else {
                        bundle.putSerializable("parterners", (ArrayList) mMovieStyle.ugcVideos);
                    }
                }

                bundle.putInt("partner_index", mMovieStyle.partnerIndex);
                bundle.putSerializable("segmented_video_path_array", segmentPathArray);
                // The online partner video is sent only when partners exist and no previous
                // character is set; the earlier file entries are sent only when one is.
                bundle.putSerializable("online_segmented_video", ListUtils.isEmpty(mMovieStyle.ugcVideos) || !TextUtils.isEmpty
                        (mPreviousCharacterId) ? null : mMovieStyle.ugcVideos
                        .get(mMovieStyle.partnerIndex));
                bundle.putSerializable("previous_segmented_video_path_array", TextUtils.isEmpty(mPreviousCharacterId) ? null : (ArrayList) mMovieStyle.fileEntries);
                bundle.putSerializable("previous_character_id", mPreviousCharacterId);
                bundle.putString("audio_file_path", mMovieStyle.material.path + File.separator + mMovieStyle.audio);
                bundle.putIntArray("time_points", event.timePoints);
                bundle.putInt("video_source", getVideoSource());
                bundle.putInt("material_type", getMaterialType());
                String topic_id = getIntent().getExtras().getString("topic_id", "");
                bundle.putString("SOURCE", String.valueOf(mSource));
                bundle.putString("topic_id", topic_id);
                Logger.d(TAG, "[VideoMergeEvent] : showPlayerMergeDialog(false)");

                showPlayerMergeDialog(false);
                // Request code 2; onActivityResult turns an OK result into CHECK_MATERIAL.
                startActivityForResult(new Intent(this, PreviewActivity.class).putExtras(bundle), 2);
            }
        }

    }

    // 根据角色数量得到素材类型
    private int getMaterialType() {
        // One character gives 3, two give 1, and any other count gives 0.
        int type = 0;

        switch (mMovieStyle.characters.size()) {
            case 1:
                type = 3;
                break;
            case 2:
                type = 1;
                break;
        }
        return type;
    }


    private int getVideoSource() {
        int sourceFrom;

        // A single-character style gives 3 in every mode; otherwise PLAY_WITH_OTHER gives 0,
        // CHECK_MATERIAL 1 and every other mode, 6 and 9 included, 2.
        if (mMovieStyle.characters.size() == 1) {
            sourceFrom = 3;
        } else {

            switch (mActivityFrom) {
                case PLAY_WITH_OTHER:
                    sourceFrom = 0;
                    break;
                case CHECK_MATERIAL:
                    sourceFrom = 1;
                    break;
                case PLAY_WITH_SELF:
                    sourceFrom = 2;
                    break;
                default:
                    sourceFrom = 2;
                    break;
            }
        }
        return sourceFrom;
    }

    @NonNull
    public void onEventAsync(TextHolder event) {
        boolean mergeSuccess = true;
        Logger.d(TAG, "[VideoMergeEvent] : onEventAsync");

        // An out-of-range playerIndex dismisses the merge dialog and posts no VideoMergeEvent.
        if (ListUtils.isOutOfBounds(mMovieStyle.characters, mMovieStyle.playerIndex)) {
            showPlayerMergeDialog(false);
            Logger.e(TAG, "角色数量错误");
        } else {
            Logger.d(TAG, "[VideoMergeEvent]: input videos = " + event.text);
            // event.text holds space-separated recorded paths in saver order.
            String[] inputArray = event.text.split(" ");
            StringBuilder pathBuilder = new StringBuilder();

            // Without partner videos there is one path per timeline stamp: the user's stay as
            // inputs and the others become fileEntries with their timeline index. E.g. timeline
            // [A, B, A], user A and "s0 s1 s2" give inputs [s0, s2] and fileEntries [(s1,1)].
            if (mNoPartnerVideos) {
                List<String> videos = new ArrayList<>();
                mMovieStyle.fileEntries = new ArrayList<>();
                for (int i = 0; i < mMovieStyle.timeline.size(); i++) {
                    if (i >= inputArray.length) {
                        Logger.e(TAG, "录制视频错误");
                    } else if (mMovieStyle.timeline.get(i).character.equals(mMovieStyle.characters.get(mMovieStyle
                            .playerIndex).name)) {
                        videos.add(inputArray[i]);
                    } else {
                        mMovieStyle.fileEntries.add(new VideoFileEntry(inputArray[i], i));
                    }
                }

                inputArray = videos.toArray(new String[videos.size()]);
            }

            Logger.d(TAG, "[VideoMergeEvent] : create pathBuilder");
            int[] timeList;
            // A single character merges only the first path, with one time point equal to the
            // whole duration, e.g. 12.5 s gives 12500.
            if (mMovieStyle.characters.size() == 1) {
                timeList = new int[]{(int) (mMovieStyle.duration * 1000.0)};
                pathBuilder.append(inputArray[0]);
            } else {
                if (!mNoPartnerVideos) {

                    // Waits at most 10 seconds for VideoFileBatch to release the permit. A
                    // timeout, an interruption or a missing semaphore sets mergeSuccess to false.
                    if (mDownloadSemaphore != null) {
                        try {
                            if (!mDownloadSemaphore.tryAcquire(10, TimeUnit.SECONDS)) {
                                Logger.e(TAG, "download online seg fail");
                                ToastUtils.show(this, R.string.partner_seg_videos_download_fail);
                                mergeSuccess = false;
                            }
                        } catch (InterruptedException e) {
                            Logger.e(TAG, "download online seg fail");
                            mDownloadSemaphore = null;
                            ToastUtils.show(this, R.string.partner_seg_videos_download_fail);
                            mergeSuccess = false;
                        }
                    } else {
                        ToastUtils.show(this, R.string.partner_seg_videos_download_fail);
                        mergeSuccess = false;
                    }
                }

                timeList = new int[mMovieStyle.timeline.size()];
                int seg = 0, make = 0;
                // Stamps are walked in timeline order: the user's take the next recorded path, the
                // others take the next file entry, and each records its end in ms. Ends [2.0, 4.5,
                // 7.0] give [2000, 4500, 7000] and paths "s0 f0 s2". A missing path or entry is
                // skipped with continue, which leaves that time point at 0.
                for (int i = 0; i < mMovieStyle.timeline.size(); i++) {
                    MovieStyle.Stamp stamp = mMovieStyle.timeline.get(i);
                    if (stamp.character.equals(mMovieStyle.characters.get(mMovieStyle.playerIndex).name)) {
                        if (make >= inputArray.length) {
                            Logger.e(TAG, "videoByMake out of bounds: index = " + make);
                            continue;
                        }
                        pathBuilder.append(inputArray[make]).append(" ");
                        make++;
                    } else {
                        if (ListUtils.isOutOfBounds(mMovieStyle.fileEntries, seg)) {
                            Logger.e(TAG, "mCurMovieStyle.fileEntries out of bounds: index = " + seg);
                            continue;
                        }
                        pathBuilder.append(mMovieStyle.fileEntries.get(seg).filePath).append(" ");
                        seg++;
                    }
                    timeList[i] = (int) (stamp.end * 1000.0F);
                }
            }

            // Two separate temp files: one for the merged video and one for the version with the
            // audio track added. Each is made empty at once, so the second gets another name.
            File file = CacheDirs.newTempVideoFile();

            File outputFile = CacheDirs.newTempVideoFile();
            if (mergeSuccess) {
                // nativeMerge gets a copy, so the timeList posted in VideoMergeEvent is separate
                // from the array handed to native code.
                int[] timeList2 = timeList.clone();
                Logger.d(TAG, "[VideoMergeEvent]: pathBuilder " + pathBuilder);
                Logger.d(TAG, "[VideoMergeEvent]: tempFile " + file.getAbsolutePath());
                int mergeResult = Mp4Util.nativeMerge(pathBuilder.toString().trim(), file.getAbsolutePath(), timeList2);
                Logger.d(TAG, "[VideoMergeEvent] : merge video result = " + mergeResult);
                File audioFile = new File(mMovieStyle.material.path + "/" + mMovieStyle.audio);
                Logger.d(TAG, "[VideoMergeEvent] : merge audio ");
                // Audio is muxed in only when the material's file exists and ends in .m4a;
                // otherwise the silent merged file becomes the output.
                if (audioFile.exists() && audioFile.getName().toLowerCase().endsWith(".m4a")) {
                    int audioMergeResult = Mp4Util.nativeAudioMerge(file.getAbsolutePath() + " " + audioFile.getAbsolutePath(),
                            outputFile.getAbsolutePath());
                    Logger.d(TAG, "[VideoMergeEvent] : merge audio result = " + audioMergeResult);
                } else {
                    outputFile = file;
                }
            }
            // Posted whether or not the merge ran; after a failure the path points at a fresh temp
            // file and the success flag is false, which the VideoMergeEvent handler turns into
            // dismissing the dialog.
            ThreadPoolManager.getTertiaryEventBus().post(new VideoMergeEvent(outputFile.getAbsolutePath(), inputArray, timeList, mergeSuccess));
        }
    }

    @NonNull
    public void onEventAsync(VideoFileBatch event) {
        // Only the finished batch with the current download id counts; its files become the
        // partner fileEntries before one permit is released to the waiting merge.
        if (mOnlineDownloadId == event.time && event.finished) {
            if (mMovieStyle != null) {
                mMovieStyle.fileEntries = event.files;
            }

            if (mDownloadSemaphore != null) {
                mDownloadSemaphore.release();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens camera 0 on each resume.
        super.openCamera(0);
    }

    @Override
    protected void onPause() {
        Logger.i(TAG, "[onPause] + BEGIN");
        super.onPause();
        // Stops the countdown and every saver, the player and the lyric timer; any take in
        // progress, paused or counting down returns to CAN_START with the material list shown
        // again.
        cancelCountDown();
        MediaPlayerManager.getInstance().resetPlayer();
        stopPlay();
        if ((mVideoState == VIDEO_STATE_STARTED) || (mVideoState == VIDEO_STATE_BEGIN_COUNTDOWN)
                || (mVideoState == VIDEO_STATE_CAN_START) || (mVideoState == VIDEO_STATE_PAUSE)) {
            setVideoState(VIDEO_STATE_CAN_START);

            if (mReplayContainer != null && mReplayContainer.getVisibility() != View.GONE) {
                mReplayContainer.setVisibility(View.GONE);
            }

            if (mBottomMaterialContainer != null) {
                mBottomMaterialContainer.setVisibility(View.VISIBLE);
            }

            if (mBottomPlayerContainer != null) {
                mBottomPlayerContainer.setVisibility(View.GONE);
            }
        }
        Logger.i(TAG, "[onPause] + END");
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "[onDestroy] + BEGIN");
        super.onDestroy();
        cancelPlayTimer();
        // Dismissed here so the merge dialog is not left attached to the destroyed activity.
        if (mPlayerMergeDialog != null && mPlayerMergeDialog.isShowing()) {
            mPlayerMergeDialog.dismiss();
        }
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        Logger.i(TAG, "[onDestroy] + END");
    }

    @Override
    public void onClick(final View view) {
        // action and materialId feed the single report submitted after the switch; every click
        // submits one, with action 0 when no case sets it.
        String materialId = null;
        int action = 0;
        switch (view.getId()) {
            case R.id.shutter_button:
                Logger.d(TAG, "[onClick] shutter button, mCurrentVideoState = " + mVideoState);

                switch (mVideoState) {
                    case VIDEO_STATE_DISABLE:
                        break;
                    case VIDEO_STATE_CAN_START:
                        // Moves to ACTOR_PREPARING first, so further shutter taps are ignored
                        // while the player choice or countdown is set up.
                        setVideoState(VIDEO_STATE_ACTOR_PREPARING);

                        startShutterAction();
                        action = 5;
                        materialId = mMovieStyle.material.id;
                        break;
                    case VIDEO_STATE_ACTOR_PREPARING:
                        break;
                    case VIDEO_STATE_START_PREPARING:
                        break;
                    case VIDEO_STATE_STARTED:
                        // Records that the user paused, which later lets showAutoPauseGuide show
                        // its guide.
                        PreferenceHelper.markMoviePausedByUser();
                        setVideoState(VIDEO_STATE_PAUSE);
                        action = 8;
                        pausePlay(-1);
                        break;
                    case VIDEO_STATE_PAUSE:
                        // Resuming runs a 3-second countdown that replaces the countdown listener
                        // with resumeAfterCountDown; countDownDoing sets its own listener again on
                        // the next take.
                        if (mCountDownView != null) {
                            mShutterButton.setEnabled(false);
                            mCountDownView.startCountDown(3, true);
                            mCountDownView.setCountDownFinishedListener(this::resumeAfterCountDown);
                        } else {
                            setVideoState(VIDEO_STATE_STARTED);
                            resumePlay();
                        }
                        break;
                    case VIDEO_STATE_CANCELED:
                        break;
                    case VIDEO_STATE_BEGIN_COUNTDOWN:
                        break;
                    case VIDEO_STATE_FINISHED:
                        break;
                }
                break;
            case R.id.replay_button:
                // stopPlay(true) leaves the lyrics paused instead of stopped; what follows depends
                // on the mode.
                stopPlay(true);

                if (mActivityFrom == PLAY_WITH_OTHER) {
                    if (mMovieStyle != null) {
                        if (mMovieStyle.characters.size() == 1) {
                            playAudio(ListUtils.normalizePath(mMovieStyle.material.path + File.separator + mMovieStyle.audio), mPreparedListener);
                        } else {
                            startMergedPreviewPlay();
                        }
                    }
                } else if (mActivityFrom == CHECK_MATERIAL) {
                    startPreviewPlay();
                } else {
                    setVideoState(VIDEO_STATE_CAN_START);
                    if (mReplayContainer != null && mReplayContainer.getVisibility() != View.GONE) {
                        mReplayContainer.setVisibility(View.GONE);
                    }

                    if (mBottomMaterialContainer != null) {
                        mBottomMaterialContainer.setVisibility(View.VISIBLE);
                    }

                    if (mBottomPlayerContainer != null) {
                        mBottomPlayerContainer.setVisibility(View.GONE);
                    }
                }
                action = 9;
                break;
            case R.id.change_player_button:
                // Toggles both indices between 0 and 1, e.g. partner 0 and player 1 become 1 and
                // 0, then redraws the names and the confirm button.
                mMovieStyle.partnerIndex = (mMovieStyle.partnerIndex + 1) % 2;
                mMovieStyle.playerIndex = (mMovieStyle.playerIndex + 1) % 2;
                action = 7;
                switchPlayerView();
                break;
            case R.id.btn_confirm:
                if (mChangePlayerContainer != null) {
                    mChangePlayerContainer.setVisibility(View.GONE);
                }

                if (mBottomNormalContainer != null) {
                    mBottomNormalContainer.setVisibility(View.VISIBLE);
                }

                // The semaphore is created before the download starts, as in
                // onEventAsync(UgcVideoListResponse). This keeps a fast completion from being lost.
                if (mActivityFrom == PLAY_WITH_OTHER) {
                    // 下载合演者的视频片段
                    if (mMovieStyle != null && null != mMovieStyle.ugcVideos && !mMovieStyle.ugcVideos
                            .isEmpty() && mMovieStyle.partnerIndex >= 0 && mMovieStyle
                            .partnerIndex < mMovieStyle.ugcVideos.size()) {
                        stMetaUgcVideo video = mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex);
                        if (null != video) {
                            mDownloadSemaphore = new Semaphore(0);
                            mOnlineDownloadId = LifePlayApplication.getMaterialBusiness().loadSegmentVideos(video.video_seg);
                        }
                    }
                }
                startCountDown();
                action = 5;
                materialId = mMovieStyle.material.id;
                break;
            case R.id.btn_replay_audio:
                if (mMovieStyle != null) {
                    // Replays the material from the start, with playerIndex recomputed from the
                    // first timeline stamp as in the MaterialStyleInfo handler.
                    mMovieStyle.playerIndex = mMovieStyle.timeline.get(0).character.equals(mMovieStyle.characters.get(0).name) ? 0 : 1;
                    bindLyrics(mMovieStyle);
                    playAudio(ListUtils.normalizePath(mMovieStyle.material.path + File.separator + mMovieStyle.audio), mPreparedListener);
                }
                break;
            case R.id.btn_play:
                if (mBtnPlay != null) {
                    mBtnPlay.setVisibility(View.GONE);
                }

                // Reposts the current style as a MaterialStyleInfo, whose handler binds the lyrics
                // and plays the audio again.
                ThreadPoolManager.getTertiaryEventBus().post(new MaterialStyleInfo(mMovieStyle, mMovieStyle != null, mMovieStyle.material, 0));
                break;
            case R.id.menu_switch_camera:
                // The button stays disabled for 500 ms, so taps made while the camera is switching
                // are dropped.
                mBtnSwitchCamera.setEnabled(false);
                postDelayed(this::enableCameraSwitch, 500);

                chooseNextCameraId();
                switchCamera(0);
                DataReporter.getInstance().submit(ReportInfo.create(10, 3));
                break;
            default:
                break;
        }

        ReportInfo reportInfo = ReportInfo.create(10, action);
        reportInfo.setSource(mSource);
        if (!TextUtils.isEmpty(materialId)) {
            reportInfo.setMaterialid(materialId);
        }
        DataReporter.getInstance().submit(reportInfo);
    }

    /**
     * Re-enables the shutter disabled before the resume countdown.
     */
    final void resumeAfterCountDown() {
        mShutterButton.setEnabled(true);
        setVideoState(VIDEO_STATE_STARTED);
        resumePlay();
    }

    final void enableCameraSwitch() {
        mBtnSwitchCamera.setEnabled(true);
    }

    private void startShutterAction() {
        // Type 3 styles start the countdown at once; others first ask which character to play.
        if (mMovieStyle.type == 3) {
            startCountDown();
        } else {
            showPlayerChooseDialog();
        }
    }

    private void updatePlayerTitles() {
        if (mMovieStyle.playerIndex == 0) {
            mBtnConfirm.setText("演黄色部分");
            mBtnConfirm.setBackgroundResource(R.drawable.btn_red);
        } else {
            mBtnConfirm.setText("演白色部分");
            mBtnConfirm.setBackgroundResource(R.drawable.btn_red);
        }
    }

    public void stopSavers() {
        // Savers are stopped with no listener, so no completion fires, and the map is emptied.
        mCurrentSaver = null;
        if (mSavers.size() > 0) {
            for (int i = 0; i < mSavers.size(); i++) {
                mSavers.get(i).stop(null);
            }

            mSavers.clear();

            Logger.d(TAG, "[generateMP4Savers] clear old MP4SaverArray");
        }
    }

    private void showPlayerChooseDialog() {
        // Built once; later calls only refresh the button texts, since the material can change
        // between shows.
        if (mPlayerChooseDialog == null) {
            mPlayerChooseDialog = new com.tencent.oscar.module.camera.view.ChoiceDialog(this, R.style.FullScreenDialog);
            if (layoutInflater == null)
                return;
            View contentView = layoutInflater.inflate(R.layout.camera_player_choose_dialog, null);
            ImageView closeBtn = (ImageView) contentView.findViewById(R.id.dialog_close_btn);
            closeBtn.setOnClickListener(this::onPlayerDialogClose);

            mPlayerChooseDialog.confirmButton = (Button) contentView.findViewById(R.id.dialog_left_btn);
            mPlayerChooseDialog.confirmButton.setText(mMovieStyle.characters.get(0).name);
            mPlayerChooseDialog.confirmButton.setOnClickListener(this::onLeftPlayerClick);


            // With two or more characters the right button picks index 1; with one, both buttons
            // name the sole character and pick 0.
            if (mMovieStyle.characters.size() >= 2) {
                mPlayerChooseDialog.cancelButton = (Button) contentView.findViewById(R.id.dialog_right_btn);
                mPlayerChooseDialog.cancelButton.setText(mMovieStyle.characters.get(1).name);
                mPlayerChooseDialog.cancelButton.setOnClickListener(this::onRightPlayerClick);
            } else {
                mPlayerChooseDialog.cancelButton = (Button) contentView.findViewById(R.id.dialog_right_btn);
                mPlayerChooseDialog.cancelButton.setText(mMovieStyle.characters.get(0).name);
                mPlayerChooseDialog.cancelButton.setOnClickListener(this::onDefaultPlayerClick);
            }

            mPlayerChooseDialog.setContentView(contentView);
            // Any dismissal, including the one made by a choice button, puts the shutter back to
            // CAN_START; a chosen player then moves on through onPlayerChosen.
            mPlayerChooseDialog.setOnDismissListener(this::onPlayerChooseDismiss);
        }

        if (!mPlayerChooseDialog.isShowing()) {
            mPlayerChooseDialog.confirmButton.setText(mMovieStyle.characters.get(0).name);
            if (mMovieStyle.characters.size() >= 2) {
                mPlayerChooseDialog.cancelButton.setText(mMovieStyle.characters.get(1).name);
            } else {
                mPlayerChooseDialog.cancelButton.setText(mMovieStyle.characters.get(0).name);
            }
            mPlayerChooseDialog.show();
        }
    }

    void onPlayerDialogClose(View v) {
        mPlayerChooseDialog.dismiss();
    }

    void onLeftPlayerClick(View v) {
        mPlayerChooseDialog.dismiss();
        onPlayerChosen(0);
    }

    void onRightPlayerClick(View v) {
        mPlayerChooseDialog.dismiss();
        onPlayerChosen(1);
    }

    void onDefaultPlayerClick(View v) {
        mPlayerChooseDialog.dismiss();
        onPlayerChosen(0);
    }

    void onPlayerChooseDismiss(DialogInterface dialog) {
        setVideoState(VIDEO_STATE_CAN_START);
    }

    private void setPreviewMaskVisible(boolean visible) {
        if (mPlayerMaskLayer == null || mPreviewMaskImg == null) {
            return;
        }

        if (visible) {
            mPreviewMaskImg.setVisibility(View.VISIBLE);
            mPlayerMaskLayer.setVisibility(View.VISIBLE);

            // The mask shows the partner's avatar in PLAY_WITH_OTHER, the current user's avatar in
            // CHECK_MATERIAL, and a text in other modes.
            if (mActivityFrom == PLAY_WITH_OTHER) {
                mNoPlayerMaskImg.setVisibility(View.GONE);
                mPlayerMaskImg.setVisibility(View.VISIBLE);

                mAvatarPlayer.setImageURI(Uri.parse(mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex).user.avatar));
            } else if (mActivityFrom == CHECK_MATERIAL) {
                mNoPlayerMaskImg.setVisibility(View.GONE);
                mPlayerMaskImg.setVisibility(View.VISIBLE);

                mAvatarPlayer.setImageURI(Uri.parse(LifePlayApplication.getCurrUser().avatar));
            } else {
                mNoPlayerMaskImg.setVisibility(View.VISIBLE);
                mPlayerMaskImg.setVisibility(View.GONE);
                mPlayerMaskText.setText(getString(R.string.secret_partner_playing));
            }
        } else {
            mPlayerMaskLayer.setVisibility(View.GONE);
            mPreviewMaskImg.setVisibility(View.GONE);
        }
    }

    public synchronized void showPlayerMergeDialog(boolean show) {
        // While finishing, the dialog is neither created nor shown; otherwise show and dismiss act
        // only when the state differs.
        if (!isFinishing()) {
            Logger.d(TAG, "[showPlayerMergeDialog] : initView ");
            if (mPlayerMergeDialog == null) {
                mPlayerMergeDialog = new PlayerMergeDialog(this);
            }

            Logger.d(TAG, "[showPlayerMergeDialog] : show : " + show + ", mPlayerMergeDialog.isShowing() : " + mPlayerMergeDialog
                    .isShowing());

            if (show) {
                if (!mPlayerMergeDialog.isShowing()) {
                    mPlayerMergeDialog.show();
                    Logger.d(TAG, "[showPlayerMergeDialog] : show");
                }
            } else {
                if (mPlayerMergeDialog.isShowing()) {
                    mPlayerMergeDialog.dismiss();
                    Logger.d(TAG, "[showPlayerMergeDialog] : dismiss.");
                }
            }
        } else {
            Logger.e(TAG, "[showPlayerMergeDialog] : MergeDialog Not Dismissed.");
        }
    }

    public void showProgressbar() {
        // Built lazily as non-cancelable; repeated calls leave a single dialog showing.
        if (null == mProgressDialog) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressbar() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The two preview starts differ only in the prepared listener handed to playAudio.
     */
    private void startPreviewPlay() {
        showProgressbar();
        bindLyrics(mMovieStyle);
        playAudio(mMovieStyle.material.path + File.separator + mMovieStyle.audio, mPrepareMaterialListener);
    }

    private void startMergedPreviewPlay() {
        showProgressbar();
        bindLyrics(mMovieStyle);
        playAudio(mMovieStyle.material.path + File.separator + mMovieStyle.audio, mPrepareMergedListener);
    }

    private void onPlayerChosen(int index) {
        // Several characters request partner videos first, and their reply starts the countdown; a
        // single character starts it here.
        mMovieStyle.playerIndex = index;

        if (mMovieStyle.characters.size() >= 2) {
            showProgressbar();

            LifePlayApplication.getMaterialBusiness().requestUgcVideos(mUniqueId, mMovieStyle, null);
        } else {
            startCountDown();
        }

        String topic_id = getIntent().getExtras().getString("topic_id", "");
        DataReporter.getInstance().submit(ReportInfo.create(10, 6).setSource(mSource).setStr1(topic_id));
    }

    final void seekLyrics(int timeStamp) {
        // Moves the lyric and progress views to the same time, in ms from playback start.
        if (mLyricsView != null) {
            mLyricsView.onProgressChanged(timeStamp);
        }

        if (mProgressView != null) {
            mProgressView.updateProgress(timeStamp);
        }
    }

    final void hideLyricsProgress() {
        if (mLyricsView != null) {
            mLyricsView.resetProgress();
        }

        if (mProgressView != null) {
            mProgressView.reset(false);
        }
    }

    private void showLyricsProgressView() {
        if (mLyricsView != null) {
            mLyricsView.clearLyrics();
        }

        if (mProgressView != null) {
            mProgressView.reset(true);
        }
    }

    /**
     * Only when the first saver is index 0 and records the camera does the first lyric line become
     * the preview overlay before the take starts.
     */
    private void updatePreviewLyricBitmap() {
        Mp4Saver mp4Saver = null;
        if (mSavers != null && mSavers.size() > 0) {
            mp4Saver = mSavers.get(0);
        }

        if (mp4Saver != null && mp4Saver.mIndex == 0 && !mp4Saver.mNeedPlaceHolder
                && !ListUtils.isEmpty(mLyricsView.getLyrics())) {
            LyricLine lyricLine = (LyricLine) mLyricsView.getLyrics().get(0);
            if (videoPreview != null) {
                Bitmap lyricBmp = CameraHelper.createLyricBitmap(lyricLine);
                if (lyricBmp != null) {
                    Logger.d(TAG, "[startCountDown] updatePreviewBitmap with lyricBmp = " + lyricLine.text);
                    videoPreview.setOverlay(lyricBmp);
                }
            }
        }
    }

    public void beforeCountDown() {
        // Runs on an io thread. PLAY_WITH_OTHER and CHECK_MATERIAL clear mNoPartnerVideos, since
        // their partner segments come from a download or from the earlier take.
        Logger.d(TAG, "[PrepareBeforeCountDownEvent] : onEventBackgroundThread");
        if (mActivityFrom == PLAY_WITH_OTHER) {
            mNoPartnerVideos = false;
        }
        if (mActivityFrom == CHECK_MATERIAL) {
            mNoPartnerVideos = false;
        }
        Logger.d(TAG, "[PrepareBeforeCountDownEvent] : generateMP4Savers BEGIN");
        mCurrentSaver = null;
        // A mask-video style gets one saver for the whole take, made current at once; other styles
        // get savers per segment.
        if (MaterialUtils.isMaskVideoStyle(mMovieStyle)) {
            mSavers = CameraHelper.generateFullMP4Saver(mMovieStyle);
            mCurrentSaver = mSavers.get(0);
        } else {
            mSavers = CameraHelper.generateMP4Savers(mMovieStyle, mNoPartnerVideos);
        }

        Logger.d(TAG, "[PrepareBeforeCountDownEvent] : prepareAudio BEGIN");
        String audioPath = ListUtils.normalizePath(mMovieStyle.material.path + File.separator + mMovieStyle.audio);
        // Prepares the audio with no listener; startPlay restarts it when the countdown ends.
        playAudio(audioPath, null);

        Logger.d(TAG, "[PrepareBeforeCountDownEvent] : initRecord BEGIN");
        prepareWatermarkHolder();

        prepareMaskVideo();
        if (MaterialUtils.isMaskVideoStyle(mMovieStyle)) {
            videoPreview.resetDecoder();
        }

        // Every saver is started before the countdown, so frames can be taken as soon as playback
        // begins.
        for (int i = 0; i < mSavers.size(); i++) {
            Mp4SaverUtil.startSave(mSavers.get(i));
        }

        Logger.d(TAG, "[PrepareBeforeCountDownEvent] : generateLyricBmp BEGIN");
        updatePreviewLyricBitmap();
    }

    public void countDownDoing(int second) {
        // Runs on the main thread from startCountDownInner; type 3 hides the player rows, and
        // other types show both names.
        hideProgressbar();
        if (mMovieStyle.type == 3) {
            hideBottomPlayers();
        } else {
            showPlayerNames();
        }

        // The countdown view is inflated from its stub on first use only.
        if (mCountDownView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.count_down_view_stub);
            stub.inflate();

            mCountDownView = (CountDownView) findViewById(R.id.count_down_to_capture);
        }
        // Set on every take because the resume path in onClick replaces this listener.
        mCountDownView.setCountDownFinishedListener(this::onCountDownFinished);

        if (mReplayContainer != null && mReplayContainer.getVisibility() != View.VISIBLE) {
            mReplayContainer.setVisibility(View.VISIBLE);
        }
        setVideoState(VIDEO_STATE_BEGIN_COUNTDOWN);
        // Lyrics are reset and parked at the first line's start, with that line's speaker
        // highlighted, during the countdown.
        if (!ListUtils.isEmpty(mLyricsView.getLyrics())) {
            mLyricsView.startPausePlayback();
            hideLyricsProgress();
            seekLyrics(((LyricLine) mLyricsView.getLyrics().get(0)).begin);
            updateLyricHighlight((LyricLine) mLyricsView.getLyrics().get(0));
        }
        mCountDownView.startCountDown(second, true);
    }

    final void onCountDownFinished() {
        Logger.i(TAG, "[onCountDownFinished] + BEGIN");
        // Playback starts before the state turns STARTED, so the shutter shows pause only once
        // audio is running.
        startPlay();
        setVideoState(VIDEO_STATE_STARTED);
        Logger.i(TAG, "[onCountDownFinished] + END");
    }

    private void prepareMaskVideo() {
        // A missing mask video is only logged and no decoder is set.
        if (!TextUtils.isEmpty(mMovieStyle.maskVideo)) {
            String maskVideoPath = ListUtils.normalizePath(mMovieStyle.material.path + File.separator + mMovieStyle.maskVideo);
            if (!new File(maskVideoPath).exists()) {
                Logger.e(TAG, "春节素材视频缺失");
            } else {
                videoPreview.setPileMp4Decoder(new PileMp4Decoder(maskVideoPath));
            }
        }
    }

    private void hideBottomPlayers() {
        if (mBottomPlayerContainer != null) {
            // INVISIBLE keeps both containers' layout space.
            mBottomPlayerContainer.setVisibility(View.INVISIBLE);
        }

        if (mBottomMaterialContainer != null) {
            mBottomMaterialContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showPlayerNames() {
        if (mBottomPlayerContainer != null) {
            mBottomPlayerContainer.setVisibility(View.VISIBLE);
            mBottomMaterialContainer.setVisibility(View.INVISIBLE);

            if (mMovieStyle == null || null == mMovieStyle.characters) {
                return;
            }

            // These tags tell updateLyricHighlight which row belongs to the user.
            mPlayerOneContainer.setTag(0);
            mPlayerTwoContainer.setTag(1);
            // An out-of-range playerIndex is reset to 0 before names are read.
            if (ListUtils.isOutOfBounds(mMovieStyle.characters, mMovieStyle.playerIndex)) {
                mMovieStyle.playerIndex = 0;
            }
            String character = mMovieStyle.characters.get(mMovieStyle.playerIndex).name, partner = "", topColor = "";
            String bottomColor = "";
            // Row one is always the user and row two the partner; playerIndex 0 gives row one the
            // first color, and index 1 swaps the colors.
            if (mMovieStyle.playerIndex == 0) {
                partner = mMovieStyle.characters.size() >= 2 ? mMovieStyle.characters.get(1).name : mMovieStyle.characters.get(0).name;
                topColor = "#FFBC5B";
                bottomColor = "#FFFFFF";
            } else {
                partner = mMovieStyle.characters.get(0).name;
                topColor = "#FFFFFF";
                bottomColor = "#FFBC5B";
            }

            if (mPlayerOneAvatar != null && null != LifePlayApplication.getCurrUser()) {
                mPlayerOneAvatar.setAvatar(Uri.parse(LifePlayApplication.getCurrUser().avatar), LifePlayApplication.getCurrUser().rich_flag);
            }

            String partnerUserName = "神秘拍档";

            switch (mActivityFrom) {
                case PLAY_WITH_OTHER:
                    partnerUserName = mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex).user.nick;
                    // Nicknames longer than 10 characters keep their first 10 and get "..."
                    // appended, e.g. 14 characters become 13.
                    if (partnerUserName.length() > 10) {
                        partnerUserName = partnerUserName.substring(0, 10) + "...";
                    }

                    if (mPlayerTwoAvatar != null && !ListUtils.isOutOfBounds(mMovieStyle.ugcVideos, mMovieStyle.partnerIndex)) {
                        mPlayerTwoAvatar.setAvatar(Uri.parse(mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex).user.avatar)
                                , mMovieStyle.ugcVideos.get(mMovieStyle.partnerIndex).user.rich_flag);
                    }
                    break;
                case CHECK_MATERIAL:
                    partnerUserName = null != LifePlayApplication.getCurrUser() ? LifePlayApplication.getCurrUser().nick : "...";
                    if (partnerUserName.length() > 10) {
                        partnerUserName = partnerUserName.substring(0, 10) + "...";
                    }

                    if (mPlayerTwoAvatar != null && null != LifePlayApplication.getCurrUser()) {
                        mPlayerTwoAvatar.setAvatar(Uri.parse(LifePlayApplication.getCurrUser().avatar), LifePlayApplication.getCurrUser().rich_flag);
                    }
                    break;
                // Self mode keeps the default partner name and sets no partner avatar.
                case PLAY_WITH_SELF:
                    break;
                default:
                    break;

            }

            String selfBg = String.format("<font color=\"%s\">%s</font> <font color=\"#6F6F6F\">饰</font> <font color=\"%s\">%s</font>", topColor, "我", topColor, character);
            mPlayerOneTitle.setText(Html.fromHtml(selfBg));

            String partnerBg = String.format("<font color=\"%s\">%s</font> <font color=\"#6F6F6F\">饰</font> <font color=\"%s\">%s</font>", bottomColor, partnerUserName, bottomColor, partner);
            mPlayerTwoTitle.setText(Html.fromHtml(partnerBg));
        }
    }

    public void cancelCountDown() {
        if (mCountDownView != null) {
            mCountDownView.cancelCountDown();
            // Only once the countdown view exists are all savers stopped without listeners; the
            // map itself is kept.
            for (int i = 0; i < mSavers.size(); i++) {
                stopRecord(mSavers.get(i), null);
            }
        }
    }

    private void cancelPlayTimer() {
        if (mCountDownSubscription != null && !mCountDownSubscription.isUnsubscribed()) {
            mCountDownSubscription.unsubscribe();
            mCountDownSubscription = null;
        }
    }

    private void startPlayTimer() {
        cancelPlayTimer();

        // Ticks every 40 ms on the main thread, 25 lyric updates a second; onBackpressureDrop
        // discards ticks the handler cannot keep up with.
        mCountDownSubscription = Observable.interval(40L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).onBackpressureDrop().subscribe(this::onPlayTick);
    }

    void onPlayTick(Long tick) {
        if (mPlaying) {
            // Elapsed time is wall-clock time since the shifted start, e.g. start 1000 and now
            // 3500 give 2500 ms.
            int timeLapse = (int) (System.currentTimeMillis() - mPlayStartTime);

            seekLyrics(timeLapse);
        }
    }

    public void startPlay() {
        Logger.d(TAG, "[startPlay] + BEGIN");
        CameraHelper.resetState();
        mPreviewLyricsMask.setVisibility(View.INVISIBLE);
        mBeginPreviewLyricsMask.setVisibility(View.VISIBLE);
        // The start time is taken after restartPlayback, so lyric time counts from the restart.
        MediaPlayerManager.getInstance().restartPlayback(mPlayListener);
        mPlayStartTime = System.currentTimeMillis();
        mPlaying = true;
        Mp4SaverUtil.getInstance().clear();
        startPlayTimer();
        Logger.d(TAG, "[startPlay] + END");
    }

    public void pausePlay(int audioSampleTimeMs) {
        Logger.d(TAG, "[pausePlay] + BEGIN");

        MediaPlayerManager.getInstance().pause();

        // -1 means no seek after pausing.
        if (audioSampleTimeMs != -1)
            MediaPlayerManager.getInstance().seekTo(audioSampleTimeMs);

        mRecording = false;

        mPauseTime = System.currentTimeMillis();

        // The current saver stays set; only recording stops, so resumePlay can move its timestamp.
        if (mCurrentSaver != null)
            pauseRecord(mCurrentSaver);

        cancelPlayTimer();

        Logger.d(TAG, "[pausePlay] + END");
    }

    public void resumePlay() {
        Logger.d(TAG, "[resumePlay] + BEGIN");

        // Shifts the start by the paused span, e.g. start 1000, pause at 4000 and resume at 6000
        // give start 3000, so a tick at 7000 reads 4000 ms.
        mPlayStartTime += System.currentTimeMillis() - mPauseTime;

        MediaPlayerManager.getInstance().resume();

        if (mCurrentSaver != null) {
            // The saver's last timestamp jumps to the player's position, so the paused span is not
            // counted as recorded.
            resumeRecord(mCurrentSaver, MediaPlayerManager.getInstance().getCurrentPosition());
        }

        startPlayTimer();
        Logger.d(TAG, "[resumePlay] + END");
    }

    public void stopPlay(boolean pause) {
        Logger.d(TAG, "[stopPlay] + BEGIN " + pause);
        // Resets playback, savers, timer and masks to the state before a take.
        MediaPlayerManager.getInstance().stopPlayback();
        if (mPreviewLyricsMask != null) {
            mPreviewLyricsMask.setVisibility(View.VISIBLE);
        }

        mBeginPreviewLyricsMask.setVisibility(View.INVISIBLE);
        Mp4SaverUtil.getInstance().reset();

        cancelPlayTimer();

        stopSavers();

        showLyricsProgress();

        mRecording = false;
        mPlaying = false;

        if (mLyricsView != null) {
            // pause keeps the lyrics paused for replay; otherwise lyric playback is stopped.
            if (pause) {
                mLyricsView.pausePlayback();
            } else {
                mLyricsView.stopPausePlayback();
            }
        }
        if (MaterialUtils.isMaskVideoStyle(mMovieStyle)) {
            videoPreview.reset();
        }

        hideLyricsProgress();
        Logger.d(TAG, "[stopPlay] + END");
    }

    public void stopPlay() {
        stopPlay(false);
    }

    private void prepareWatermarkHolder() {
        Bitmap bitmapDefault = null;
        // Built only when partner segments need placeholders; otherwise mHolderPixels keeps its
        // last value.
        if (mNoPartnerVideos) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_player_holder, options);
            if (BitmapUtils.isUsable(bitmap)) {
                // Scaled to 480x480 to match the capture size; the original is recycled only when
                // scaling returned a new bitmap.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 480, 480, false);
                if (scaledBitmap != bitmap) {
                    BitmapUtils.recycleBitmap(bitmap);
                }
                bitmapDefault = BitmapUtils.rotateAndMirror(scaledBitmap, 180, false);
            }

            if (BitmapUtils.isUsable(bitmapDefault)) {
                Canvas canvas = new Canvas(bitmapDefault);
                Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_watermark_version_3);
                if (watermarkBitmap != null) {
                    Paint paint = new Paint();
                    // The watermark is drawn at the top-right corner: x is the width minus the
                    // watermark's width, y is 0.
                    canvas.drawBitmap(watermarkBitmap, bitmapDefault.getWidth() - watermarkBitmap.getWidth(), 0, paint);
                    BitmapUtils.recycleBitmap(watermarkBitmap);
                }
                // The buffer holds every pixel byte, e.g. 480 * 480 * 4 = 921600 bytes at four
                // bytes per pixel; the array outlives the recycled bitmap.
                ByteBuffer buffer = ByteBuffer.allocate(bitmapDefault.getByteCount());
                bitmapDefault.copyPixelsToBuffer(buffer);
                mHolderPixels = buffer.array();
            }

            BitmapUtils.recycleBitmap(bitmapDefault);
        }
    }


    public void startRecord(Mp4Saver saver, int beginTime) {
        mCurrentSaver = saver;
        mRecording = true;
        // Recording starts at the given offset within the saver.
        mCurrentSaver.mLastRecordTimeStamp = beginTime;
        Logger.d(TAG, "[startRecord] mp4Saver = " + saver);
    }

    public void pauseRecord(Mp4Saver saver) {
        mRecording = false;
    }

    public void resumeRecord(Mp4Saver saver, int beginTime) {
        saver.mLastRecordTimeStamp = beginTime;
    }

    public void stopRecord(Mp4Saver saver, Mp4Saver.OnStopRecordCompleteListener completeListener) {
        Logger.d(TAG, "[stopRecord] mp4Saver = " + saver);
        // Clears the current saver in every case; the listener is only handed to a non-null saver.
        mRecording = false;
        if (saver != null) {
            saver.stop(completeListener);
        }
        mCurrentSaver = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bundle bundle;
        switch (requestCode) {
            case 1:
                // The play button is hidden even when the library returns without a pick.
                mBtnPlay.setVisibility(View.GONE);

                if (resultCode != Activity.RESULT_OK)
                    return;
                bundle = intent.getExtras();
                MaterialMetaData metaData = bundle.getParcelable("material");

                int index = selectMaterial(metaData);
                mMaterialsList.smoothScrollToPosition(index);
                mMaterialAdapter.selectMaterial(index);
                break;
            case 2:
                // An OK result switches to CHECK_MATERIAL. The new style holds only the returned
                // fileEntries until the material reply arrives, and PreviousStyleEvent then carries
                // them over.
                if (resultCode == RESULT_OK) {
                    mActivityFrom = CHECK_MATERIAL;

                    String materialId = intent.getExtras().getString("material_id");
                    mPreviousCharacterId = intent.getExtras().getString("character_id");

                    mMovieStyle = new MovieStyle();
                    mMovieStyle.fileEntries = (List<VideoFileEntry>) intent.getExtras().getSerializable("file_entries");

                    LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId
                            , materialId
                            , 0);
                } else if (resultCode == RESULT_CANCELED) {
                    // Reuses the replay handling for a cancelled preview.
                    mReplayButton.performClick();

                } else if (resultCode == RESULT_FIRST_USER) {
                    // RESULT_FIRST_USER passes OK back to this activity's caller and closes the
                    // screen.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private int selectMaterial(MaterialMetaData metaData) {
        // A known material keeps its index. A new one overwrites slot 0 when that slot holds the
        // cached first material, otherwise it is inserted at 0, and it becomes the cached first
        // material: [X, A, B] plus Y gives [Y, A, B].
        int index = indexOfMaterial(metaData);
        if (index == -1) {
            if (!mFirstMaterial) {
                mMaterials.remove(0);
            }

            mMaterials.add(0, metaData);
            RawDataCache.getInstance().put("first_material", JsonUtils.toJson(metaData));
            mMaterialAdapter.notifyDataSetChanged();
            index = 0;
            mFirstMaterial = false;
        }
        return index;
    }

    private int indexOfMaterial(MaterialMetaData metaData) {
        // Matches by id and returns the first hit, or -1 when none does.
        for (int i = 0; i < mMaterials.size(); i++) {
            if (mMaterials.get(i).id.equals(metaData.id)) return i;
        }

        return -1;
    }

    final void switchPlayerView() {
        showPlayerNames();

        mChangePlayerContainer.setVisibility(View.VISIBLE);
        // The switch button is shown only in PLAY_WITH_OTHER with more than one partner video.
        if (mActivityFrom == PLAY_WITH_OTHER && mMovieStyle.ugcVideos.size() > 1)
            mChangePlayerButtonContainer.setVisibility(View.VISIBLE);
        else
            mChangePlayerButtonContainer.setVisibility(View.GONE);


        mBottomNormalContainer.setVisibility(View.GONE);
        updatePlayerTitles();
    }

    // 音视频都录制完成后只发送一次合成请求
    void requestVideoMerge(String videoPaths) {
        synchronized (sMergeLock) {
            // Posts only while CameraHelper shows previewing and recording and not cancelled, then
            // sets cancelled, so any later call is ignored until those flags are reset elsewhere.
            if (CameraHelper.isPreviewing && CameraHelper.isRecording && !CameraHelper.isCancelled) {
                ThreadPoolManager.getTertiaryEventBus().post(new TextHolder(videoPaths.toString().trim()));
                CameraHelper.isCancelled = true;
            }
        }
    }
}
