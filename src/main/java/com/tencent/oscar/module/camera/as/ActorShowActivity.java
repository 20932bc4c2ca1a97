package com.tencent.oscar.module.camera.as;

import DALNELOR.stGetFeedDetailRsp;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;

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
import android.view.MenuItem;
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
import com.tencent.common.Mp4Saver.OnStopRecordCompleteListener;
import com.tencent.common.Mp4Util;
import com.tencent.common.PileMp4Decoder;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.Log2;
import com.tencent.component.utils.Toaster;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.common.IdSparseArray;
import com.tencent.oscar.base.common.storage.FileManager;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.DensityUtils;
import com.tencent.oscar.base.utils.FileUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MaterialStyle;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.model.MaterialStyle.Stamp;
import com.tencent.oscar.model.UnfinishedRecord;
import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.module.camera.CameraPlayerManager;
import com.tencent.oscar.module.camera.PlayerListener;
import com.tencent.oscar.module.camera.server.ServerState;
import com.tencent.oscar.module.camera.utils.CameraInfoUtils;
import com.tencent.oscar.module.camera.utils.CameraUtils;
import com.tencent.oscar.module.camera.view.CountDownView;
import com.tencent.oscar.module.camera.view.MovieLyricsView;
import com.tencent.oscar.module.camera.view.VideoWaitDialog;
import com.tencent.oscar.module.feed.business.FeedBusiness;
import com.tencent.oscar.module.library.MaterialLibraryTabActivity;
import com.tencent.oscar.module.library.event.TopicMaterialRspEvent;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.preview.PreviewActivity;
import com.tencent.oscar.utils.AutoPauseGuide;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.Mp4SaverUtil;
import com.tencent.oscar.utils.VideoSegmentUtils;
import com.tencent.oscar.utils.UnfinishedRecordStore;
import com.tencent.oscar.utils.event.EventBusHelper;
import com.tencent.oscar.utils.event.model.MovieStyleEvent;
import com.tencent.oscar.utils.event.model.VideoMergeEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDetailRspEvent;
import com.tencent.oscar.utils.eventbus.events.material.AddAndSelectMaterialEvent;
import com.tencent.oscar.utils.executor.response.meta.MaterialCheckEvent;
import com.tencent.oscar.utils.event.model.material.CpVideosDownloadEvent;
import com.tencent.oscar.utils.executor.response.meta.ParseMaterialEvent;
import com.tencent.oscar.utils.event.model.material.PartnerInfoRspEvent;
import com.tencent.oscar.utils.event.model.material.PartnerStyleRspEvent;
import com.tencent.oscar.utils.event.model.material.PreviousStyleRspEvent;
import com.tencent.oscar.utils.eventbus.events.material.RecommendedMaterialRspEvent;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.dialog.ActionSheetDialog;
import com.tencent.oscar.widget.dialog.ProgressDialog;
import com.tencent.oscar.widget.dialog.WaitDialog;
import com.tencent.xffects.model.FilterDesc;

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

/**
 * Passes itself as the View.OnClickListener for most buttons and as the MaterialSelectListener
 * handed to MaterialsAdapter in createBottomBarView.
 */
public class ActorShowActivity extends ASCamActivityBase implements View.OnClickListener,MaterialSelectListener
{
    static final String TAG = ActorShowActivity.class.getSimpleName();

    public static final int PLAY_WITH_SELF = 0;
    public static final int PLAY_WITH_OTHER = 1;
    public static final int SELECT_MATERIAL = 2;
    public static final int CHECK_MATERIAL = 3;

    /**
     * Values of videoState, applied to the shutter and replay buttons by setVideoState. onPause
     * compares raw numbers: 8005, 8009, 8002 and 8006 are STARTED, BEGIN_COUNTDOWN, CAN_START and
     * PAUSE, so renumbering these constants changes which states onPause resets.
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

    static final Object sStateLock = new Object();

    static final Object sRecordLock = new Object();

    /**
     * Guards the check-and-set in submitMergeInput, so a VideoMergeEvent is posted at most once
     * per take even if the readiness flags are raised from different threads; startPlay re-arms it
     * through resetMergeRelatedVariables.
     */
    private static final Object sMergeLock = new Object();

    /**
     * Saver that receives camera frames while recording is true. startRecord sets it; stopRecord,
     * stopSavers and beforeCountDown null it; for mask-video styles beforeCountDown presets it to
     * the single whole-video saver.
     */
    Mp4Saver currentSaver = null;

    /**
     * Savers for the current take in timeline order, looked up by saver mID through get and walked
     * by position through valueAt. beforeCountDown replaces it and stopSavers empties it; the
     * entry at size()-1 is treated as the last segment by onAudioSample and
     * generatePlaceHolderVideo.
     */
    IdSparseArray<Mp4Saver> saverArray = new IdSparseArray<>();

    private RecyclerView materialsList;
    /**
     * Entries shown by materialAdapter. Slot 0 may hold a material pinned by selectMaterial; the
     * rest come from recommended or topic replies.
     */
    private List<MaterialMetaData> materialList;
    /**
     * Last recommended batch, kept so the next RecommendedMaterialRspEvent can remove exactly
     * those entries and leave a pinned slot 0 in place.
     */
    private List<MaterialMetaData> materialListCache;
    private MaterialsAdapter materialAdapter;

    private View replayAudioButton;
    private View libraryButton;
    private View switchCameraButton;

    private LinearLayout bottomPlayerContainer;
    private LinearLayout playerOneContainer;
    private LinearLayout playerTwoContainer;
    private AvatarView playerOneAvatar;
    private AvatarView playerTwoAvatar;
    private TextView playerOneTitle;
    private TextView playerTwoTitle;

    private TextView shutterButton;
    private TextView confirmButton;
    private TextView changePlayerButton;

    private CountDownView countDownView;
    private ImageView deleteButton;
    ImageView playButton;
    MovieLyricsView lyricView;

    private TextView playerMaskText;
    private RelativeLayout overlayLayout;
    private ImageView previewMaskImage;
    private RelativeLayout playerMaskLayer;
    private ImageView noPlayerMaskImage;
    private RelativeLayout playerMaskImageLayer;
    private SimpleDraweeView avatarPlayer;

    private View previewLyricsMask;
    private View beginPreviewLyricsMask;
    private PlayerProgressView progressView;

    /**
     * Current recording state, one of the VIDEO_STATE_* values; write it only through
     * setVideoState so the buttons stay in step.
     */
    private int videoState = VIDEO_STATE_DISABLE;

    MovieStyle movieStyle;

    /**
     * True from startPlay until stopPlay; onTimerTick advances lyrics and progress only while it
     * is set.
     */
    boolean playing = false;
    /**
     * True while currentSaver is capturing. onAudioSample branches on it: when false it searches
     * saverArray for the segment under the play position, when true it keeps feeding or closing
     * currentSaver.
     */
    private boolean recording = false;
    /**
     * True while slot 0 of materialList is not a pinned material. selectMaterial removes slot 0
     * before inserting only when this is false, so any code that clears the list must set it back
     * to true.
     */
    private boolean firstMaterial = true;
    /**
     * Chooses placeholder segments instead of partner footage. PartnerInfoRspEvent sets it,
     * beforeCountDown forces it false for activityFrom 1 and 3, and it decides both how
     * CameraUtils.createSavers builds savers and how VideoMergeEvent splits the recorded paths.
     */
    private boolean needPlaceHolder = false;
    /**
     * Raw 480x480 pixels written by generatePlaceHolderVideo into placeholder savers; rebuilt only
     * when needPlaceHolder is true, otherwise it keeps its previous contents.
     */
    private byte[] placeHolderBytes; // 占位视频数据

    Toolbar toolbar;

    private RelativeLayout bottomBar;
    private LinearLayout bottomMaterialContainer;
    LinearLayout topBar;

    /**
     * Id returned by FeedBusiness.requestFeedDetail; FeedDetailRspEvent replies carrying any other
     * uniqueId are ignored.
     */
    private long feedLocalId;

    /**
     * Entry mode read from the activity_from extra. performStartActivity sends 1, 2, 6, 9 or 10,
     * onActivityResult switches it to 3 after a preview returns OK, and initFromIntent turns any
     * other value into 0. It selects the path after a take, the mask avatar, the partner title and
     * getVideoSource.
     */
    int activityFrom = 0;
    /**
     * Wall-clock time at which playback would have started had it never paused; onTimerTick takes
     * now minus this as the play position. Example: start at 1000, pause at 4000 (position 3000),
     * resume at 6000 moves it to 3000, so at 7000 the position reads 4000.
     */
    long playStartTimeValue = -1;
    /**
     * Set by pausePlay and consumed by resumePlay to shift playStartTimeValue by the pause length.
     */
    private long pauseTime = -1;

    SurfaceTexture previewTexture;

    // 最终合成播放器和progressBar
    private ProgressDialog progressDialog;
    /**
     * Merge waiting dialog, created on first use by showPlayerMergeDialog and dismissed there or
     * in onDestroy.
     */
    private WaitDialog playerMergeDialog;

    /**
     * SOURCE extra, empty when absent; forwarded to reports and to PreviewActivity.
     */
    private String source;

    /**
     * submitMergeInput posts the merge only when both are true and mergeDone is false;
     * resetMergeRelatedVariables clears all three at the start of each take.
     */
    boolean mergeReady1 = false;
    boolean mergeReady2 = false;

    /**
     * mID of the most recent saver that began real recording, or -1. pausePlay shows the delete
     * button only when it is set, and highlightSaver prefers it over searching by play position.
     */
    int lastRecordIndex = -1;
    /**
     * True between startDownloadCpVideos and its result; VideoMergeEvent waits for the partner
     * download only while it is set.
     */
    private boolean downloading;
    private boolean mergeDone = false;
    /**
     * Read by VideoMergeEvent after its wait; false cancels the merge and deletes the recorded
     * inputs.
     */
    private boolean downloadSucceeded;
    /**
     * Task id of the partner segment download, matched against CpVideosDownloadEvent.uniqueId.
     */
    private long downloadTaskId;
    /**
     * Created with zero permits for each download and released only on success, so VideoMergeEvent
     * blocks until success or its 5 second timeout.
     */
    private Semaphore downloadSemaphore;

    /**
     * Marks that a take was left unfinished; saveUnfinishedRecord fills and stores it, and the
     * back and exit paths clear it through UnfinishedRecordStore.
     */
    private UnfinishedRecord unfinishedRecord;

    FilterDesc originFilter;

    private PlayerChooseDialog playerChooseDialog;
    /**
     * Character id returned from PreviewActivity. When non-empty, the next preview bundle carries
     * the earlier take's file entries instead of the online partner video.
     */
    private String previousCharacterId;

    /**
     * Player listeners built once in the constructor because they need this and are final:
     * previewListener for plain preview playback, mergeListener for startSingleMerge and
     * partnerMergeListener for startMultiMerge.
     */
    private final MoviePrepareCallback previewListener;
    private final MergeCompleteCallback mergeListener;

    private final PreviewCompleteCallback partnerMergeListener;

    /**
     * 40 ms ticker started by startTimer; stopTimer unsubscribes and nulls it.
     */
    private Subscription timerSubscription2;
    boolean playStartTime;

    /**
     * Only builds fields and listeners; views are assigned in the create*View overrides.
     */
    public ActorShowActivity()
    {
        this.originFilter = new FilterDesc("cameftOrigin", false, App.get()
                .getString(R.string.effect_origin), R.drawable.f_thumb_camera_origin, 242, 0);

        this.unfinishedRecord = new UnfinishedRecord();

        this.previewListener = new MoviePrepareCallback(this);

        this.mergeListener = new MergeCompleteCallback(this);

        this.partnerMergeListener = new PreviewCompleteCallback(this);

    }

    /**
     * Starts this screen carrying the caller's intent extras, plus per-source ids and a SOURCE
     * tag. Source 10 sets no SOURCE, which initFromIntent reads as "".
     */
    public static void performStartActivity(final Activity activity, int pActivityFrom, String pFeedId)
    {
        Logger.d(TAG, "performStartActivity");
        // Copies the caller's intent, so extras it already carries, such as topic, reach this
        // screen and later the preview bundle.
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, ActorShowActivity.class);
        switch (pActivityFrom)
        {
        // Feed entry stores the id under both feed_id and material_id; initFromIntent reads
        // feed_id for this mode, while the unfinished record later reads material_id.
        case 1: {
            intent.putExtra("feed_id", pFeedId);
            intent.putExtra("material_id", pFeedId);
            intent.putExtra("SOURCE", String.valueOf(9));
        }
        break;
        case 2: {
            intent.putExtra("material_id", pFeedId);
            intent.putExtra("SOURCE", String.valueOf(8));
            DataReporter.getInstance().submit(ReportInfo.create(25, 1).setRet(2));
        }
        break;
        case 6: {
            intent.putExtra("topic_id", pFeedId);
            intent.putExtra("SOURCE", String.valueOf(6));
        }
        break;
        case 9: {
            intent.putExtra("material_id", pFeedId);
            DataReporter.getInstance().submit(ReportInfo.create(25, 1).setRet(1));
            intent.putExtra("SOURCE", String.valueOf(11));
        }
        break;
        case 10: {
            intent.putExtra("material_id", pFeedId);
        }
        break;
        default:
            break;
        }
        intent.putExtra("activity_from", pActivityFrom);
        // SINGLE_TOP with CLEAR_TOP brings back an existing instance, which re-reads the extras in
        // onNewIntent instead of being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 如果当前是 ActorShowActivity 本身，则不跳转。
        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top activity of the current task and matches by substring of its class
        // name.
        ComponentName topActivity = (am.getRunningTasks(1)).get(0).topActivity;
        if (!topActivity.getClassName().contains("ActorShowActivity"))
        {
            activity.startActivity(intent);
        }
    }

    /**
     * Stops any preview, clears lyrics and progress, and disables the shutter until the requested
     * style is handled by an event reply; the request uses the same last argument, 3, as sources 9
     * and 10 in initFromIntent. The auto-pause guide may be shown here.
     */
    @Override
    public void onMaterialSelect(MaterialMetaData material)
    {
        CameraPlayerManager.getInstance().stop();
        playButton.setVisibility(View.GONE);
        clearLyricAndProgress();
        setVideoState(VIDEO_STATE_DISABLE);
        LifePlayApplication.getMaterialBusiness().requestMaterialStyle(mUniqueId, material.id, 3);
        showAutoPauseGuide();

        DataReporter.getInstance().submit(ReportInfo.create(25, 2)
                .setMaterialid(material.id));
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        Logger.d(TAG, "[onCreate] + BEGIN");
        super.onCreate(icicle);
        // Both buses are registered before initFromIntent fires requests, so their replies reach
        // this activity; onDestroy unregisters both.
        EventBusHelper.getDefaultBus().register(this);
        EventBusHelper.getMaterialBus().register(this);
        initFromIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean bool = true;
        switch (item.getItemId())
        {
        case android.R.id.home:
            onBackPressed();
            break;
        default:
            bool = super.onOptionsItemSelected(item);
            break;
        }
        return bool;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent must come first because initFromIntent reads getIntent().
        setIntent(intent);
        initFromIntent();
    }

    /**
     * Fires one request per entry mode, and each reply arrives later through an onEventMainThread
     * handler. Without extras it only loads recommended materials, while extras with an absent or
     * unknown activity_from fall to the default branch, set activityFrom to 0 and send no request.
     */
    private void initFromIntent()
    {
        if (getIntent().getExtras() != null)
        {
            activityFrom = getIntent().getExtras().getInt("activity_from");
            source = getIntent().getExtras().getString("SOURCE", "");
            switch (activityFrom)
            {
            case 1: {
                String fId = getIntent().getExtras().getString("feed_id");
                // Feed mode hides the material and player rows; the reply is matched by the
                // returned local id.
                hideBottomContainers();
                feedLocalId = FeedBusiness.requestFeedDetail(fId);

            }
            break;
            case 2: {
                // Modes with one fixed material hide the material list; the null check covers a
                // list that has not been inflated yet.
                if (materialsList != null)
                {
                    materialsList.setVisibility(View.GONE);
                }
                String mId = getIntent().getExtras().getString("material_id");

                LifePlayApplication.getMaterialBusiness().requestMaterialStyle(mUniqueId, mId, 2);

            }
            break;
            case 6: {
                // Topic mode keeps the list, filled by TopicMaterialRspEvent, but hides the
                // library button.
                libraryButton.setVisibility(View.GONE);
                String topic_id = getIntent().getExtras().getString("topic_id");
                LifePlayApplication.getMaterialBusiness().requestTopicMaterials(mUniqueId, topic_id);
            }
            break;
            case 9: {
                if (materialsList != null)
                {
                    materialsList.setVisibility(View.GONE);
                }
                String materialId = getIntent().getExtras().getString("material_id");
                LifePlayApplication.getMaterialBusiness().requestMaterialStyle(mUniqueId, materialId, 3);
            }
            break;
            case 10: {
                if (materialsList != null)
                {
                    materialsList.setVisibility(View.GONE);
                }
                String materialId = getIntent().getExtras().getString("material_id");
                LifePlayApplication.getMaterialBusiness().requestMaterialStyle(mUniqueId, materialId, 3);
            }
            break;
            default:
                activityFrom = 0;
                break;
            }
        }
        else
        {
            LifePlayApplication.getMaterialBusiness().requestRecommendedMaterials(mUniqueId, null, 0);
        }
    }

    /**
     * Called when a take is paused and when the preview opens; the id comes from the material_id
     * extra, empty when absent.
     */
    private void saveUnfinishedRecord(String unfinishedMaterialId)
    {
        unfinishedRecord.hasUnfinishedRecord = true;
        unfinishedRecord.materialType = MaterialTypes.getActorShowType();
        unfinishedRecord.unfinishedMaterialId = unfinishedMaterialId;
        UnfinishedRecordStore.save(this, unfinishedRecord);
    }

    /**
     * Builds the toolbar with progress view, replay and camera-switch buttons; the switch button
     * is shown only when at least two cameras exist.
     */
    @Override
    protected View createTopBarView()
    {
        topBar = (LinearLayout)layoutInflater.inflate(R.layout.actor_show_top_bar, topBarRoot, false);

        toolbar = (Toolbar)topBar.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.action_bar_back_light);
        setSupportActionBar(toolbar);

        // Clears the default title so only the toolbar widgets show.
        setTitle(null);

        progressView = (PlayerProgressView)topBar.findViewById(R.id.progress_view);

        replayAudioButton = topBar.findViewById(R.id.btn_replay_audio);

        replayAudioButton.setOnClickListener(this);
        switchCameraButton = topBar.findViewById(R.id.menu_switch_camera);
        switchCameraButton.setOnClickListener(this);
        switchCameraButton.setVisibility(CameraInfoUtils.getCameraCount() >= 2 ? View.VISIBLE : View.GONE);
        return topBar;
    }

    /**
     * Builds the bottom bar: material strip, player rows, shutter, confirm, change-player and
     * delete buttons, all wired to this activity.
     */
    @Override
    protected View createBottomBarView()
    {
        Logger.d(TAG, "[initBottomBar] + BEGIN");
        bottomBar = (RelativeLayout)layoutInflater.inflate(R.layout.actor_show_bottom_bar, bottomBarRoot, false);
        // The library button is hidden here; its click listener below is still set.
        bottomBar.findViewById(R.id.btn_library).setVisibility(View.GONE);
        bottomMaterialContainer = (LinearLayout)bottomBar.findViewById(R.id.bottom_material_container);

        materialsList = (RecyclerView)(bottomBar.findViewById(R.id.materials_list));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        materialsList.setLayoutManager(layoutManager);

        materialList = new ArrayList<>();
        materialListCache = new ArrayList<>();
        // Restores the material pinned by selectMaterial on an earlier run; when found it becomes
        // slot 0 and firstMaterial is false, so the next new selection replaces it.
        MaterialMetaData material = JsonUtils.fromJson(
                RawDataCache.getInstance().getString("first_material"), MaterialMetaData.class);
        if (material != null)
        {
            firstMaterial = false;
            materialList.add(material);
        }

        materialAdapter = new MaterialsAdapter(materialList, this);
        materialsList.setAdapter(materialAdapter);

        libraryButton = bottomBar.findViewById(R.id.btn_library);
        libraryButton.setOnClickListener(this::openMaterialLibrary);

        bottomPlayerContainer = (LinearLayout)bottomBar.findViewById(R.id.bottom_player_container);
        playerOneContainer = (LinearLayout)bottomBar.findViewById(R.id.player_one_container);
        playerTwoContainer = (LinearLayout)bottomBar.findViewById(R.id.player_two_container);

        playerOneAvatar = (AvatarView)bottomBar.findViewById(R.id.player_one_avater);
        playerTwoAvatar = (AvatarView)bottomBar.findViewById(R.id.player_two_avater);
        playerOneTitle = (TextView)bottomBar.findViewById(R.id.player_one_title);
        playerTwoTitle = (TextView)bottomBar.findViewById(R.id.player_two_title);
        shutterButton = (TextView)bottomBar.findViewById(R.id.btn_shutter);
        changePlayerButton = (TextView)bottomBar.findViewById(R.id.btn_change_player);
        confirmButton = (TextView)bottomBar.findViewById(R.id.btn_confirm);
        shutterButton.setOnClickListener(this);
        changePlayerButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        Logger.d(TAG, "[initBottomBar] + END");

        deleteButton = (ImageView)bottomBar.findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this::onDeleteClick);
        return bottomBar;
    }

    /**
     * Request code 1 is handled by onActivityResult, which selects the returned material.
     */
    final void openMaterialLibrary(View view)
    {
        Intent intent = new Intent(this, MaterialLibraryTabActivity.class);
        intent.putExtra("material_type", 0);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    /**
     * Two-step delete: the first tap picks a segment and marks the button selected, a second tap
     * on the selected button deletes that segment.
     */
    final void onDeleteClick(View view)
    {
        ReportInfo reportInfo = ReportInfo.create(25, 10);
        DataReporter.getInstance().submit(reportInfo);
        if (!view.isSelected())
        {
            highlightSaver(view);
        }
        else
        {
            unhighlightSaver(view);
        }
    }

    /**
     * Picks the segment to delete. With lastRecordIndex set it uses that saver; otherwise it walks
     * savers from last to first, flags the real saver starting exactly at the player position, and
     * takes the nearest earlier real saver. Example: A 0-2000, placeholder B 2000-4000, C
     * 4000-6000 at position 4000: C raises the flag, B is skipped, A is chosen and its mID stored.
     * Without an exact start match nothing is chosen.
     */
    private void highlightSaver(View view)
    {
        Mp4Saver saverToHighLight = null;
        if (lastRecordIndex != -1)
        {
            saverToHighLight = saverArray.get(lastRecordIndex);
        }
        else
        {
            int playTime = CameraPlayerManager.getInstance().getCurrentPosition();
            boolean findPlaceHolder = false;

            for (int i = saverArray.size() - 1; i >= 0; --i) {
                Mp4Saver mp4Saver = saverArray.valueAt(i);

                if ((playTime == mp4Saver.mBeginTime) && (!mp4Saver.mNeedPlaceHolder))
                    findPlaceHolder = true;
                else {
                    if ((!findPlaceHolder) || (mp4Saver.mNeedPlaceHolder)) {
                        continue;
                    }

                    saverToHighLight = mp4Saver;

                    lastRecordIndex = mp4Saver.mID;
                    break;
                }
            }

        }

        // Only a found segment selects the button, so a tap with nothing to delete leaves it
        // unselected and the next tap searches again.
        if (saverToHighLight != null)
        {
            progressView.showSelection(saverToHighLight.mBeginTime);
            view.setSelected(true);
        }
    }

    /**
     * Clears the selection UI and stops the chosen saver, handing it and the button to
     * DeleteSegmentStopListener.
     */
    private void unhighlightSaver(View view)
    {
        view.setSelected(false);
        progressView.hideSelection();
        Mp4Saver lastSaver = saverArray.get(lastRecordIndex);
        if (lastSaver != null)
        {
            lastSaver.stop(new DeleteSegmentStopListener(this, lastSaver, view));
        }
    }

    /**
     * initPreviewLayout runs first so the camera view is initialised and has its listener before
     * the overlay is built; setupLyricListener needs lyricView, so it comes after the lookups.
     */
    @Override
    protected View createOverlayView()
    {
        initPreviewLayout();
        overlayLayout = (RelativeLayout)layoutInflater.inflate(R.layout.actor_show_overlay, overlayRoot, false);
        previewMaskImage = (ImageView)overlayLayout.findViewById(R.id.preview_mask_img);
        playerMaskLayer = (RelativeLayout)overlayLayout.findViewById(R.id.player_mask_layer);
        noPlayerMaskImage = (ImageView)overlayLayout.findViewById(R.id.no_player_mask_img);
        playerMaskImageLayer = (RelativeLayout)overlayLayout.findViewById(R.id.player_mask_img);
        avatarPlayer = (SimpleDraweeView)overlayLayout.findViewById(R.id.avatar_player);

        previewLyricsMask = overlayLayout.findViewById(R.id.preview_lyrics_mask);
        beginPreviewLyricsMask = overlayLayout.findViewById(R.id.begin_preview_lyrics_mask);

        playButton = (ImageView)overlayLayout.findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        lyricView = (MovieLyricsView)overlayLayout.findViewById(R.id.lyric_view);
        playerMaskText = (TextView)overlayLayout.findViewById(R.id.player_mask_text);

        setupLyricListener();

        return overlayLayout;
    }

    /**
     * Shows the pause guide once, only when AutoPauseGuide asks for it; marking it shown before
     * inflating keeps later selections from repeating it. After the first inflate the stub leaves
     * the hierarchy, which the null checks tolerate.
     */
    private void showAutoPauseGuide()
    {
        if ((!AutoPauseGuide.shouldShowGuide()) || (AutoPauseGuide.isGuideShown()))
            return;
        AutoPauseGuide.markGuideShown();
        ViewStub stub = (ViewStub)findViewById(R.id.auto_pause_guide_view_stub);
        if (stub != null) {
            stub.setLayoutResource(R.layout.movie_auto_pause_guide_layout);
            View inflated = stub.inflate();
            if (inflated != null) {
                View btnOK = inflated.findViewById(R.id.btn_ok);

                btnOK.setOnClickListener(clicked -> hideView(inflated, clicked));
            }
        }
    }

    /**
     * Hides the guide layout when its OK button is tapped.
     */
    static void hideView(View main, View clicked) {
        main.setVisibility(View.GONE);
    }

    private void setupLyricListener()
    {
        lyricView.setOnLyricUpdatedListener(new LyricUpdatedListener(this));
    }

    /**
     * Makes the camera preview visible, initialises it and attaches PreviewCamListener for camera
     * callbacks.
     */
    private void initPreviewLayout()
    {
        Logger.i(TAG, "[initPreviewLayout] + BEGIN");

        cameraView.setVisibility(View.VISIBLE);
        cameraView.init();
        cameraView.setCamListener(new PreviewCamListener(this));
        Logger.i(TAG, "[initPreviewLayout] + END");
    }

    /**
     * Non-negative positions go to recordSpringFrame; negative ones record an untagged frame with
     * saver index -1. Frames use the same 480x480 size as the placeholder data.
     */
    private void recordSpringFestivalMaterial(int currentPosition) {
        Logger.i(TAG, "[recordSpringFestivalMaterial] currentPosition: " + currentPosition);
        if (currentPosition >= 0)
            cameraView.recordSpringFrame(currentPosition, 480, 480);
        else
            cameraView.recordFrame(-1, 0, currentPosition, 480, 480);
    }

    /**
     * Routes a frame at a play position in ms to a saver. Not recording: the first saver whose
     * range holds the position, begin inclusive and end exclusive, is started if real or filled
     * with placeholder data if not, and the frame is tagged only if recording started. Recording:
     * frames go to currentSaver with offset position minus begin while within its range, end
     * inclusive; past the end the saver stops. Example: saver 2000-5000 at 3200 gives offset 1200.
     */
    private void onAudioSample(int currentPosition) {
        int newRecordingIndex = -1;
        int newRecordingOffset = 0;

        if (!recording)
        {
            for (int i = 0; i < saverArray.size(); ++i) {
                Mp4Saver mp4Saver = saverArray.valueAt(i);
                if ((currentPosition < mp4Saver.mBeginTime) || (currentPosition >= mp4Saver.mEndTime))
                    continue;
                // Real segment: recording starts at offset 0 and lastRecordIndex marks it as the
                // delete target.
                if (!mp4Saver.mNeedPlaceHolder) {
                    startRecord(mp4Saver, 0);
                    lastRecordIndex = mp4Saver.mID;
                    Logger.d(TAG, "setLastRecordIdx=" + lastRecordIndex);
                } else {
                    generatePlaceHolderVideo(mp4Saver);
                }
                break;
            }

            if (recording) {
                newRecordingIndex = currentSaver.mID;
                newRecordingOffset = currentPosition - currentSaver.mBeginTime;
                cameraView.recordFrame(newRecordingIndex,
                        newRecordingOffset, currentPosition, 480, 480);
            } else {
                // Index -1 with offset 0 marks a frame that belongs to no segment.
                cameraView.recordFrame(newRecordingIndex, newRecordingOffset, currentPosition, 480, 480);
            }
        }
        else if ((currentSaver != null) &&
                (currentPosition >= currentSaver.mBeginTime))
        {
            if (currentPosition <= currentSaver.mEndTime) {
                newRecordingIndex = currentSaver.mID;
                newRecordingOffset = currentPosition - currentSaver.mBeginTime;
                cameraView.recordFrame(newRecordingIndex, newRecordingOffset,
                        currentPosition, 480, 480);
            }
            else {
                // The last saver stops with LastSaverStopListener; earlier savers stop with no
                // listener.
                if (currentSaver == saverArray.valueAt(saverArray.size() - 1)) {
                    synchronized (this) {
                        stopRecord(currentSaver, new LastSaverStopListener(this));
                    }

                }
                else {
                    stopRecord(currentSaver, null);
                }

                newRecordingIndex = -1;
                newRecordingOffset = 0;
                cameraView.recordFrame(newRecordingIndex, newRecordingOffset, currentPosition, 480, 480);
            }
        } else {
            // Recording with no current saver, or a position before its begin: the frame is
            // recorded untagged.
            Logger.e(TAG, "[onFrameAvailable] error");

            newRecordingIndex = -1;
            newRecordingOffset = 0;
            cameraView.recordFrame(newRecordingIndex, newRecordingOffset, currentPosition, 480, 480);
        }
    }

    /**
     * Writes placeHolderBytes into a placeholder saver asynchronously, once per saver index. The
     * last saver gets LastSaverStopListener, as a recorded last segment does in onAudioSample, so
     * the take ends the same way whichever kind of segment comes last.
     */
    private void generatePlaceHolderVideo(Mp4Saver lastSaver)
    {
        if (!Mp4SaverUtil.getInstance().isSaving(lastSaver.mIndex))
        {
            Logger.i(TAG, "[generatePlaceHolderVideo] saver = " + lastSaver);
            if (lastSaver == saverArray.valueAt(saverArray.size() - 1)) {
                Mp4SaverUtil.getInstance().
                        saveAsync(lastSaver, this.placeHolderBytes, new LastSaverStopListener(this));
            }
            else {
                Mp4SaverUtil.getInstance().
                        saveAsync(lastSaver, this.placeHolderBytes, null);
            }
        }
    }

    /**
     * Removes the partner mask and gives both player rows full opacity.
     */
    private void showLyricsProgress()
    {
        setPreviewMaskVisible(false);
        playerOneContainer.setAlpha(1.0F);
        playerTwoContainer.setAlpha(1.0F);
    }

    /**
     * Highlights who speaks in a two-role take; single play just hides the mask. If the user's
     * character name and the line's speaker are both non-empty, the user's own line hides the mask
     * and dims the partner row to 0.2, while any other speaker shows the mask and dims the user
     * row. Empty names change nothing. The row tags read here are set by showPlayerInfo, which
     * must run first.
     */
    private void updatePlayerAlpha(LyricLine line)
    {
        if (MaterialTypes.isSinglePlay(movieStyle.movieType))
        {
            setPreviewMaskVisible(false);
        }
        else if ((!TextUtils.isEmpty(movieStyle.characters.get(movieStyle.playerIndex).name)) && (
                !TextUtils.isEmpty(line.name)))
        {
            if (movieStyle.characters.get(movieStyle.playerIndex).name.equalsIgnoreCase(line.name))
            {
                setPreviewMaskVisible(false);
                if ((playerOneContainer == null) && (playerTwoContainer == null))
                {
                    return;
                }
                if (((Integer)playerOneContainer.getTag()).intValue() == 0)
                {
                    playerOneContainer.setAlpha(1.0F);
                    playerTwoContainer.setAlpha(0.2F);
                }
                else
                {
                    playerOneContainer.setAlpha(0.2F);
                    playerTwoContainer.setAlpha(1.0F);
                }
            }
            else
            {
                setPreviewMaskVisible(true);
                if ((playerOneContainer == null) && (playerTwoContainer == null))
                {
                    return;
                }
                if (((Integer)playerOneContainer.getTag()).intValue() == 0)
                {
                    playerOneContainer.setAlpha(0.2F);
                    playerTwoContainer.setAlpha(1.0F);
                }
                else
                {
                    playerOneContainer.setAlpha(1.0F);
                    playerTwoContainer.setAlpha(0.2F);
                }
            }
        }
    }

    /**
     * Applies a state to the shutter and replay buttons. The shutter is disabled only for DISABLE
     * and BEGIN_COUNTDOWN and uses the btn_record_timeout background for STARTED and
     * BEGIN_COUNTDOWN; the replay button is hidden during STARTED, BEGIN_COUNTDOWN and PAUSE so
     * preview audio cannot be restarted mid-take. CANCELED only clears text and enables the
     * shutter; other values store the state but change no view.
     */
    public void setVideoState(int videoState) {
        this.videoState = videoState;
        switch (videoState) {
            case VIDEO_STATE_STARTED:
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.btn_record_timeout);
                replayAudioButton.setVisibility(View.GONE);
                break;
            case VIDEO_STATE_BEGIN_COUNTDOWN:
                shutterButton.setEnabled(false);
                playButton.setVisibility(View.GONE);
                shutterButton.setBackgroundResource(R.drawable.btn_record_timeout);
                replayAudioButton.setVisibility(View.GONE);
                break;
            case VIDEO_STATE_PAUSE:
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.ic_recorder_start);
                replayAudioButton.setVisibility(View.GONE);
                break;
            case VIDEO_STATE_START_PREPARING:
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.ic_recorder_start);
                replayAudioButton.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_FINISHED:
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.ic_recorder_start);
                replayAudioButton.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_ACTOR_PREPARING:
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.ic_recorder_start);
                replayAudioButton.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_DISABLE:
                shutterButton.setEnabled(false);
                shutterButton.setBackgroundResource(R.drawable.ic_recorder_start);
                replayAudioButton.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_CAN_START:
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.ic_recorder_start);
                replayAudioButton.setVisibility(View.VISIBLE);
                break;
            case VIDEO_STATE_CANCELED:
                shutterButton.setText(null);
                shutterButton.setEnabled(true);
                break;
        }
    }

    /**
     * Plays a file at once with the given listener; used for role previews and merge playback.
     */
    private void playPreviewAudio(String absolutePath, PlayerListener callback) {
        playAudio(absolutePath, callback, true);
    }

    /**
     * Loads the file into the shared CameraPlayerManager and sets its listener, starting it only
     * when isPlay is true, so beforeCountDown can prepare audio on the io thread and startPlay can
     * start it later. A missing file is only logged, so the listener hears nothing and no mask
     * changes.
     */
    private void playAudio(String file, PlayerListener callback, boolean isPlay) {
        try {
            if (new File(file).exists()) {
                CameraPlayerManager.getInstance().setDataSource(file);
                CameraPlayerManager.getInstance().setListener(callback);
                if (isPlay) {
                    CameraPlayerManager.getInstance().start();
                }
                // Views may only change on the main thread; calls from other threads post the same
                // mask change.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    this.previewLyricsMask.setVisibility(View.VISIBLE);
                    this.beginPreviewLyricsMask.setVisibility(View.INVISIBLE);
                }
                else {
                    post(this::showPreviewLyricsMask);
                }
            }
            else        Logger.e(ActorShowActivity.TAG, "素材音频文件不存在");
        }
        catch (IOException e) {
            // A failed data source hides the progress bar on the main thread, ending the waiting
            // state set by the caller.
            e.printStackTrace();
            post(this::hideProgressbar);
        }
    }

    final void showPreviewLyricsMask()
    {
        this.previewLyricsMask.setVisibility(View.VISIBLE);
        this.beginPreviewLyricsMask.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty Observable completes at once and observeOn moves that completion to the main
     * thread, so this can be called from onEventAsync handlers and still begin the 3-second
     * countdown on the main thread.
     */
    public void startCountDown()
    {
        Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> { }, error -> { }, this::startCountDownDefault);
    }

    final void startCountDownDefault()
    {
        startCountDownInner(3);
    }

    /**
     * Shows the progress bar for the preparation; countDownDoing hides it on success and
     * onCountDownFailed on error.
     */
    public void startCountDownInner(final int count)
    {
        showProgressbar();
        // beforeCountDown runs on the io thread, the count down itself on the main thread
        Observable.empty().doOnCompleted(this::beforeCountDown).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> { }, error -> onCountDownFailed(error), () -> onCountDownPrepared(count));
    }

    private void onCountDownPrepared(final int count)
    {
        countDownDoing(count);
    }

    private void onCountDownFailed(Throwable error)
    {
        Logger.e(TAG, "[beforeCountDown] failed: " + error);
        hideProgressbar();
    }

    /**
     * Feeds lyrics and the speaking timeline to both views, each skipped when its data is empty.
     * Both take playerIndex, so call this again whenever playerIndex changes.
     */
    private void updateLyricsAndProgress(MaterialStyle movieStyle)
    {
        ArrayList<LyricLine> lyrics = CameraUtils.getLyrics(movieStyle);
        if ((this.lyricView != null) && (!lyrics.isEmpty())) {
            this.lyricView.setLyrics(movieStyle.duration, lyrics, movieStyle.characters.size(), movieStyle.playerIndex);
        }
        if ((this.progressView != null) && (movieStyle.timeline != null) && (!movieStyle.timeline.isEmpty())) {
            this.progressView.setProgressSource(movieStyle.duration, movieStyle.timeline,
                    movieStyle.characters.size(), movieStyle.playerIndex);
        }
    }

    /**
     * Starts the partner segment download. The semaphore is replaced with zero permits and the
     * success flag cleared before the request, so a merge that starts meanwhile waits on this
     * download rather than an earlier one.
     */
    private void startDownloadCpVideos(ArrayList<stMetaUgcVideoSeg> videoSegArrayList) {
        Logger.e(TAG, "[startDownloadCPVideos] cp videos download start!!");
        this.downloadSemaphore = new Semaphore(0);
        this.downloadSucceeded = false;
        this.downloading = true;
        this.downloadTaskId = LifePlayApplication.getMaterialBusiness().downloadSegmentVideos(videoSegArrayList);
    }

    /**
     * Runs on an async thread via CpVideosDownloadEvent. The entries become
     * movieStyle.fileEntries, which VideoMergeEvent splices in for partner stamps, and the release
     * wakes a merge waiting on the semaphore.
     */
    private void onDownloadCpVideosSuccess(List<VideoFileEntry> fileEntries) {
        Logger.e(TAG, "[onDownloadCPVideosSuccess] cp videos download success!!");

        if (this.movieStyle != null)
            this.movieStyle.fileEntries = fileEntries;
        this.downloading = false;
        this.downloadSucceeded = true;
        if (this.downloadSemaphore != null)
            this.downloadSemaphore.release();
    }

    /**
     * No release here: a waiting merge runs into its 5 second timeout and then sees
     * downloadSucceeded false.
     */
    private void onDownloadCPVideosFail() {
        Logger.e(TAG, "[onDownloadCPVideosFail] cp videos download fail!!");
        this.downloading = false;
        this.downloadSucceeded = false;
    }

    /**
     * The progress bar is hidden for every check event, but only one matching mUniqueId is acted
     * on. Checks run in order: failure, unavailable data, then too-new requirements, each ending
     * with a short toast; a passing material is handed on as a ParseMaterialEvent with the
     * progress bar shown again.
     */
    @UiThread
    public void onEventMainThread(MaterialCheckEvent event) {
        hideProgressbar();
        Logger.i("material", "CheckMaterialEvent received");

        if (mUniqueId == event.uniqueId)
            if (!event.succeed) {
                Toast.makeText(ActorShowActivity.this, event.message, 0).show();
            }
            else if (!MaterialUtils.isMetaDataAvailable(event.data)) {
                Toast.makeText(ActorShowActivity.this, getString(R.string.offline), 0).show();
            }
            else if (MaterialUtils.requiresNewerMiniSptMeta(event.data)) {
                Toast.makeText(ActorShowActivity.this, getString(R.string.need_update), 0).show();
            }
            else {
                showProgressbar();
                EventBusHelper.getDefaultBus().post(new ParseMaterialEvent(event.data, null, null, 1));
            }
    }

    /**
     * Handles the feed loaded in feed mode. Failure toasts a network or data error and stays; a
     * feed with mask bit 0 set shows a dialog that finishes the activity on dismiss. Otherwise the
     * progress bar is shown and the material style is requested, with two-role or single-play data
     * prepared first.
     */
    public void onEventMainThread(FeedDetailRspEvent event)
    {
        if (event.uniqueId == feedLocalId)
        {
            if ((!event.succeed) || (event.data == null) || (((stGetFeedDetailRsp)event.data).feed == null))
            {
                if (!DensityUtils.isNetworkAvailable(this))
                {
                    Toaster.show(this, R.string.network_error);
                }
                else
                {
                    Toaster.show(this, R.string.data_error);
                }
                return;
            }
            stMetaFeed feed = ((stGetFeedDetailRsp)event.data).feed;
            if (FeedFlags.isMaskBit0Set(feed))
            {
                Log2.i(TAG, "this feed is been removed:" + feed.id);
                new AlertDialog.Builder(this).setMessage(R.string.feed_removed_tip)
                        .setPositiveButton(R.string.confirm, null).setOnDismissListener(this::finishOnCancel).setCancelable(false).show();

                return;
            }
            showProgressbar();
            // Two-role feed: keeps valid videos sorted by segments; at least one is required,
            // otherwise the same finish-on-dismiss dialog shows.
            if (!MaterialTypes.isSinglePlay(((stGetFeedDetailRsp)event.data).feed.type))
            {
                String partnerId = ((stGetFeedDetailRsp)event.data).feed.poster_id;

                List<stMetaUgcVideo> ugcVideos = VideoSegmentUtils.filterValidVideos(((stGetFeedDetailRsp)event.data).feed.ugc_videos);
                VideoSegmentUtils.sortVideosBySegments(ugcVideos);
                if (ugcVideos.size() < 1)
                {
                    hideProgressbar();
                    new AlertDialog.Builder(this).setMessage(R.string.feed_removed_tip)
                            .setPositiveButton(R.string.confirm, null)
                            .setOnDismissListener(this::finishOnDismiss).setCancelable(false).show();

                    return;
                }
                LifePlayApplication.getMaterialBusiness().requestMaterialStyle(mUniqueId,
                        ((stGetFeedDetailRsp)event.data).feed.material_id, 1);
                // This bare MovieStyle only carries ugcVideos and partnerIndex; the
                // PartnerStyleRspEvent handler reads both and copies them into the parsed style.
                movieStyle = new MovieStyle();
                movieStyle.ugcVideos = ugcVideos;
                // partnerIndex is the first video posted by the feed's poster, compared
                // case-insensitively; with no match it keeps the MovieStyle default.
                for (int i = 0; i < ugcVideos.size(); i++)
                {
                    if (!ugcVideos.get(i).user.id.equalsIgnoreCase(partnerId))
                        continue;
                    movieStyle.partnerIndex = i;
                    break;
                }

            }
            else
            {
                // Single-play feed: loads recommended materials and requests the feed's material.
                LifePlayApplication.getMaterialBusiness().requestRecommendedMaterials(mUniqueId, null, 0);
                String material_id = ((stGetFeedDetailRsp)event.data).feed.material_id;
                LifePlayApplication.getMaterialBusiness().requestMaterialStyle(mUniqueId, material_id, 2);
            }
            Logger.i(TAG, "onEventMainThread()");
            // Checked after the requests are sent, so a stopped server finishes the screen
            // regardless.
            if (ServerState.stopped)
            {
                Logger.i(TAG, "onEventMainThread() - isServerStopped()");
                finish();
            }
        }
    }

    private void finishOnCancel(DialogInterface dialog) {
        finish();
    }

    private void finishOnDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Style for preview. Failure codes 1, 3 and 2 map to network, material and storage toasts;
     * other codes show nothing. On success the role defaults to whoever speaks first: playerIndex
     * is 0 when the first timeline stamp belongs to characters[0], else 1. Example: characters [A,
     * B] with first stamp B gives 1. Lyrics are then set and the audio previewed with
     * previewListener; a null style does nothing.
     */
    @UiThread
    public void onEventMainThread(MovieStyleEvent event) {
        hideProgressbar();
        Logger.i("material", "MovieStyleEvent received");
        if (!event.succeed) {
            switch (event.errorCode) {
                case 1:
                    Toast.makeText(ActorShowActivity.this, getString(R.string.network_error), 0).show();
                    break;
                case 3:
                    Toast.makeText(ActorShowActivity.this, getString(R.string.material_error), 0).show();
                    break;
                case 2:
                    Toast.makeText(ActorShowActivity.this, getString(R.string.storage_error), 0).show();
                    break;
            }
        }
        else
        {
            this.movieStyle = event.style;

            if (this.movieStyle != null) {
                this.movieStyle.playerIndex = (this.movieStyle.timeline.get(0).character.equals(this.movieStyle.characters.get(0).name) ? 0 : 1);

                updateLyricsAndProgress(this.movieStyle);
                playPreviewAudio(
                        ListUtils.normalizePath(this.movieStyle.material.path + File.separator + this.movieStyle.audio),
                        this.previewListener);
                Logger.i("material", "prepare video called");
            }
        }
    }

    /**
     * Style for recording against the user's own earlier take. The file entries put in movieStyle
     * by onActivityResult are carried over, since the new style replaces movieStyle. playerIndex
     * is 1 when the previous character speaks first, else 0. The material is pinned, then
     * startSingleMerge plays the audio with mergeListener.
     */
    @UiThread
    public void onEventMainThread(PreviousStyleRspEvent event) {
        if (!event.succeed)
            Toast.makeText(ActorShowActivity.this, getString(R.string.material_error), 0).show();
        else {
            event.style.fileEntries = this.movieStyle.fileEntries;
            if (ListUtils.isEmpty(event.style.timeline)) {
                Toast.makeText(ActorShowActivity.this, "无timeline错误", 0).show();
                return;
            }
            event.style.playerIndex = (event.style.timeline.get(0).character.equals(CameraUtils.getCharacterName(event.style, this.previousCharacterId)) ? 1 : 0);

            this.movieStyle = event.style;

            selectMaterial(event.style.material);

            startSingleMerge();
        }
    }

    /**
     * Style for recording with a feed partner; it needs a timeline and a partnerIndex inside
     * ugcVideos. playerIndex is 1 when the partner's character speaks first, else 0; ugcVideos and
     * partnerIndex move over from the old movieStyle, swapPlayerSegments adjusts the partner's
     * segments, and startMultiMerge plays the audio with partnerMergeListener.
     */
    @UiThread
    public void onEventMainThread(PartnerStyleRspEvent event) {
        if (!event.succeed)
            Toast.makeText(ActorShowActivity.this, getString(R.string.material_error), 0).show();
        else if (ListUtils.isEmpty(event.style.timeline))
            Toast.makeText(ActorShowActivity.this, "无timeline错误", 0).show();
        else if (ListUtils.isOutOfBounds(this.movieStyle.ugcVideos, this.movieStyle.partnerIndex))
            Toast.makeText(ActorShowActivity.this, "合演者CP错误", 0).show();
        else {
            String playerName = CameraUtils.getCharacterName(event.style,
                    this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex).character_id);

            event.style.playerIndex = (event.style.timeline.get(0).character.equals(playerName) ? 1 : 0);

            event.style.ugcVideos = this.movieStyle.ugcVideos;
            event.style.partnerIndex = this.movieStyle.partnerIndex;
            this.movieStyle = event.style;
            MaterialUtils.swapPlayerSegments(this.movieStyle, this.movieStyle.ugcVideos);

            startMultiMerge();
        }
    }

    /**
     * Pins the material if it is new, then scrolls to and highlights its position.
     */
    @UiThread
    public void onEventMainThread(AddAndSelectMaterialEvent event) {
        if (!event.succeed) {
            Toast.makeText(ActorShowActivity.this, getString(R.string.material_error), 0).show();
        }
        else {
            int position = selectMaterial(event.style.material);
            materialsList.smoothScrollToPosition(position);
            materialAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Replaces only the previous recommended batch: entries equal to the cached batch are removed,
     * then the new batch is cached and appended. Example: [pinned, r1, r2] with new batch [r3]
     * becomes [pinned, r3].
     */
    @UiThread
    public void onEventMainThread(RecommendedMaterialRspEvent event) {
        if ((event != null) && (materialList != null) && (materialAdapter != null)) {
            materialList.removeAll(materialListCache);
            materialListCache.clear();
            materialListCache.addAll((Collection)event.data);
            materialList.addAll(materialListCache);
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A topic reply replaces the whole list, pinned slot included, so firstMaterial goes back to
     * true; on failure the list ends up empty after a toast.
     */
    @UiThread
    public void onEventMainThread(TopicMaterialRspEvent rspEvent) {
        if ((rspEvent != null) && (this.materialList != null) && (this.materialAdapter != null)) {
            if (!rspEvent.succeed) {
                Toast.makeText(this, rspEvent.message, 0).show();
                rspEvent.data = new ArrayList<>();
            }

            this.materialList.clear();
            this.firstMaterial = true;
            this.materialList.addAll((Collection)rspEvent.data);
            this.materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Partner info reply, run on a background thread. Placeholders are used when the request
     * fails, returns no videos, or partnerIndex falls outside them; otherwise the partner's
     * segments are filtered by parity with playerIndex and downloaded. A null movieStyle with data
     * leaves needPlaceHolder false and starts no download. Every path ends in startCountDown,
     * which moves to the main thread.
     */
    @NonNull
    public void onEventAsync(PartnerInfoRspEvent event) {
        if (!event.succeed) {
            if (DebugFlags.isDebug(App.get())) {
                Toaster.showText(this, "cp信息获取失败", 0);
            }
            this.needPlaceHolder = true;
        }
        else {
            if (ListUtils.isEmpty((Collection)event.data)) {
                this.needPlaceHolder = true;
            }
            else
            {
                this.needPlaceHolder = false;
                if (this.movieStyle != null) {
                    this.movieStyle.ugcVideos = ((List<stMetaUgcVideo>)event.data);

                    this.movieStyle.partnerIndex = event.partnerIndex;

                    if (ListUtils.isOutOfBounds(this.movieStyle.ugcVideos, this.movieStyle.partnerIndex)) {
                        Logger.e(TAG, "[PartnerInfoRspEvent] no cp");
                        if (DebugFlags.isDebug(App.get())) {
                            Toaster.showText(this, "暂无cp", 0);
                        }
                        this.needPlaceHolder = true;
                    } else {
                        this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex).video_seg = VideoSegmentUtils.filterSegmentsByParity(this
                                .movieStyle.ugcVideos.get(this.movieStyle.partnerIndex).video_seg,
                                this.movieStyle.playerIndex);
                        startDownloadCpVideos(this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex).video_seg);
                    }
                }
            }
        }
        startCountDown();
    }

    /**
     * Final step after the merge. Failure only closes the merge dialog. Success packs the merged
     * file, the user's segments, partner or previous-take data, audio path, time points and entry
     * details into a bundle, closes the dialog, opens PreviewActivity with request code 2 and
     * saves the unfinished record.
     */
    @UiThread
    public void onEventMainThread(ClosePlayerMergeDialogEvent event) {
        if (!event.succeed) {
            showPlayerMergeDialog(false);
        } else {
            Logger.i(TAG, "[ClosePlayerMergeDialogEvent] : enter...");
            Bundle bundle = new Bundle();
            bundle.putString("material_id", this.movieStyle.material.id);
            bundle.putString("material_name", this.movieStyle.material.name);

            // Checked before characters.get below; a bad playerIndex stops here with a toast
            // before anything is sent.
            if (ListUtils.isOutOfBounds(this.movieStyle.characters, this.movieStyle.playerIndex)) {
                Toast.makeText(ActorShowActivity.this, "timeline错误", 0).show();
                return;
            }
            bundle.putString("character_id",
                    CameraUtils.getCharacterId(this.movieStyle, this.movieStyle.characters.get(this.movieStyle.playerIndex).name));

            bundle.putString("whole_video_path", event.videoPath);
            ArrayList videoFileEntries = new ArrayList();
            // Pairs each recorded segment with the timeline index of the user's stamp it belongs
            // to, in order. Example: timeline [A, B, A], user A, paths [p0, p1] gives (p0, 0) and
            // (p1, 2). Mask-video styles send no segments and no partners.
            if (!MaterialUtils.isMaskVideoStyle(this.movieStyle)) {
                int j = 0;
                for (int i = 0; i < this.movieStyle.timeline.size(); i++) {
                    if ((event.segmentPaths == null) || (j >= event.segmentPaths.length)) {
                        Logger.e(TAG, "录制视频错误2");
                    }
                    else {
                        if (!this.movieStyle.timeline.get(i).character.equals(this.movieStyle
                                .characters.get(this.movieStyle.playerIndex).name))
                            continue;
                        videoFileEntries.add(new VideoFileEntry(event.segmentPaths[j], i));

                        j++;
                    }
                }

                // Feed mode sends only the chosen partner's video; other modes send the whole
                // list.
                if (this.activityFrom == 1) {
                    ArrayList ugcVideos = new ArrayList();
                    ugcVideos.add(this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex));
                    bundle.putSerializable("parterners", ugcVideos);
                }
                else {
                    bundle.putSerializable("parterners", (ArrayList)this.movieStyle.ugcVideos);
                }
            }

            bundle.putInt("partner_index", this.movieStyle.partnerIndex);
            bundle.putSerializable("segmented_video_path_array", videoFileEntries);
            // The online partner video is sent only when ugcVideos is non-empty and no previous
            // character is set; the previous-take entries are sent only when it is set.
            bundle.putSerializable("online_segmented_video",
                    ((ListUtils.isEmpty(this.movieStyle.ugcVideos)) ||
                            (!TextUtils.isEmpty(this.previousCharacterId)) ? null :
                            this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex)));

            bundle.putSerializable("previous_segmented_video_path_array", !TextUtils.isEmpty(this
                    .previousCharacterId) ? (ArrayList)this.movieStyle.fileEntries : null);

            bundle.putSerializable("previous_character_id", this.previousCharacterId);

            bundle.putString("audio_file_path", this.movieStyle.material.path + File.separator + this
                    .movieStyle.audio);
            bundle.putIntArray("time_points", event.timePoints);
            bundle.putInt("video_source",
                    getVideoSource());

            bundle.putInt("material_type", movieStyle.movieType);

            String topic_id = getIntent().getExtras().getString("topic_id", "");

            bundle.putString("SOURCE", String.valueOf(this.source));
            bundle.putString("topic_id", topic_id);

            bundle.putSerializable("topic", getIntent().getExtras().getSerializable("topic"));

            Logger.i(TAG, "[ClosePlayerMergeDialogEvent] : showPlayerMergeDialog(false)");

            showPlayerMergeDialog(false);

            startActivityForResult(new Intent(this, PreviewActivity.class).putExtras(bundle), 2);

            // Saved after the preview opens, keyed by the material_id extra.
            saveUnfinishedRecord(getIntent().getExtras().getString("material_id", ""));
        }
    }

    /**
     * Builds and runs the native merge on a background thread and may block up to 5 seconds for
     * the partner download. Input is the space-separated list of recorded segment files. On
     * success the merged video is combined with the material audio; on failure the inputs are
     * deleted. Either way a ClosePlayerMergeDialogEvent carries the outcome back.
     */
    @NonNull
    public void onEventAsync(VideoMergeEvent event)
    {
        boolean bool = true;
        Logger.i(TAG, "[VideoMergeEvent] : start");
        if (ListUtils.isOutOfBounds(this.movieStyle.characters, this.movieStyle.playerIndex)) {
            showPlayerMergeDialog(false);
            Logger.e(TAG, "角色数量错误");
        } else {
            Logger.i(TAG, "[VideoMergeEvent]: input videos = " + event.videoPaths);
            String[] videoArray = TextUtils.split(event.videoPaths, " ");
            Logger.i(TAG, "[VideoMergeEvent] mNeedPlaceHolder = " + this.needPlaceHolder);
            // With placeholders every timeline stamp was recorded. The user's stamps stay in
            // videoArray and the rest become fileEntries with their timeline index. Example:
            // timeline [A, B, A], user A, inputs [v0, v1, v2] gives videoArray [v0, v2] and
            // fileEntries [(v1, 1)].
            if (this.needPlaceHolder)
            {
                List blanks = new ArrayList();
                this.movieStyle.fileEntries = new ArrayList();
                for (int i = 0; i < this.movieStyle.timeline.size(); i++) {
                    if (i >= videoArray.length) {
                        Logger.e(TAG, "录制视频错误");
                    } else {
                        if (this.movieStyle.timeline.get(i).character.equals(this.movieStyle
                                .characters.get(this.movieStyle.playerIndex).name))
                            blanks.add(videoArray[i]);
                        else {
                            this.movieStyle.fileEntries.add(
                                    new VideoFileEntry(videoArray[i], i));
                        }
                    }
                }

                videoArray = (String[])blanks.toArray(new String[blanks.size()]);
            }
            StringBuilder pathBuilder = new StringBuilder();
            Logger.i(TAG, "[VideoMergeEvent] : mCurMovieStyle.characters.size() = " + this.movieStyle.characters.size());

            int[] timePoints;
            // One character: a single time point at the full duration in ms and only the first
            // recorded file. Example: duration 12.5 gives 12500.
            if (this.movieStyle.characters.size() == 1) {
                timePoints = new int[] { (int)(this.movieStyle.duration * 1000.0D) };

                pathBuilder.append(videoArray[0]);
            }
            else {
                // Waits for the partner download only when real partner footage is used and the
                // download is still running; a failed or timed-out download cancels the merge
                // through bool.
                if (!this.needPlaceHolder)
                    if (this.downloading) {
                        try {
                            if (this.downloadSemaphore != null)
                                this.downloadSemaphore.tryAcquire(5L, TimeUnit.SECONDS);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!this.downloadSucceeded) {
                            Logger.e(TAG, "[VideoMergeEvent]: download online seg fail");

                            this.downloadSemaphore = null;

                            Toaster.show(this, R.string.partner_seg_videos_download_fail);

                            bool = false;
                        }
                    }
                // Interleaves files in timeline order: user stamps take the next recorded file,
                // other stamps the next partner or placeholder entry, and each stamp's end becomes
                // a point in ms. Example: ends 2.5 and 5.0 give [2500, 5000]. A stamp with no file
                // left is skipped and its point stays 0.
                timePoints = new int[this.movieStyle.timeline.size()];

                int k = 0;
                int j = 0;
                for (int i = 0; i < this.movieStyle.timeline.size(); i++) {
                    Stamp stamp = this.movieStyle.timeline.get(i);

                    if (stamp.character.equals(this.movieStyle.characters.get(this.movieStyle.playerIndex).name)) {
                        if (j >= videoArray.length) {
                            Logger.e(TAG, "videoByMake out of bounds: index = " + j);
                            continue;
                        }
                        pathBuilder.append(videoArray[j]).append(" ");
                        j++;
                    }
                    else {
                        if (ListUtils.isOutOfBounds(this.movieStyle.fileEntries, k)) {
                            Logger.e(TAG, "mCurMovieStyle.fileEntries out of bounds: index = " + k);
                            continue;
                        }
                        pathBuilder.append(this.movieStyle.fileEntries.get(k).filePath).append(" ");
                        k++;
                    }
                    timePoints[i] = (int)(stamp.end * 1000.0F);
                }
            }

            File mergedVideoFile = FileManager.createTempVideoFile();
            FileUtils.prepareFile(mergedVideoFile);

            File mergedVideoFile1 = FileManager.createTempVideoFile();
            FileUtils.prepareFile(mergedVideoFile1);
            if (bool)
            {
                // The native call gets a copy, so the timePoints posted below are untouched by
                // whatever it does with its array.
                int[] timePointsCopy = timePoints.clone();
                Logger.i(TAG, "[VideoMergeEvent]: pathBuilder " + pathBuilder);
                Logger.i(TAG, "[VideoMergeEvent]: tempFile " + mergedVideoFile.getAbsolutePath());
                int result = Mp4Util.nativeMerge(pathBuilder.toString().trim(), mergedVideoFile.getAbsolutePath(), timePointsCopy);

                Logger.i(TAG, "[VideoMergeEvent] : merge video result = " + result);

                File tempAudioFile = new File(this.movieStyle.material.path + "/" + this.movieStyle.audio);
                Logger.i(TAG, "[VideoMergeEvent] : merge audio ");
                // Audio is merged only from an existing .m4a file; otherwise the merged video
                // itself is passed on as the result.
                if (tempAudioFile.exists() && tempAudioFile.getName().toLowerCase().endsWith(".m4a")) {
                    int resultAudio = Mp4Util.nativeAudioMerge(mergedVideoFile.getAbsolutePath() + " " + tempAudioFile.getAbsolutePath(), mergedVideoFile1.getAbsolutePath());
                    Logger.i(TAG, "[VideoMergeEvent] : merge audio result = " + resultAudio);
                } else {
                    mergedVideoFile1 = mergedVideoFile;
                }
            }
            else {
                // On a cancelled merge the recorded inputs are deleted, though their paths still
                // travel in the event.
                for (int i = 0; i < videoArray.length; i++) {
                    FileUtils.delete(videoArray[i]);
                }
            }
            EventBusHelper.getDefaultBus().post(new ClosePlayerMergeDialogEvent(mergedVideoFile1.getAbsolutePath(), videoArray, timePoints, bool));

            Logger.i(TAG, "[VideoMergeEvent] : end");
        }
    }

    /**
     * Async download reply; only the current task id is handled.
     */
    @NonNull
    public void onEventAsync(CpVideosDownloadEvent event)
    {
        if (this.downloadTaskId == event.uniqueId)
            if (event.succeed)
                onDownloadCpVideosSuccess(event.fileEntries);
            else
                onDownloadCPVideosFail();
    }

    /**
     * Value for the video_source extra: 3 for mask-video styles, otherwise 0 for feed mode, 1 for
     * mode 3 and 2 for any other mode.
     */
    private int getVideoSource() {
        int currentVideoSource = 0;
        if (MaterialUtils.isMaskVideoStyle(this.movieStyle)) {
            currentVideoSource = 3;
        }
        else {
            switch (this.activityFrom) {
                case 1:
                    currentVideoSource = 0;
                    break;
                case 3:
                    currentVideoSource = 1;
                    break;
                default:
                    currentVideoSource = 2;
            }
        }
        return currentVideoSource;
    }

    /**
     * Leaving the screen ends a take in progress: the countdown and savers stop, playback stops,
     * and the STARTED, BEGIN_COUNTDOWN, CAN_START and PAUSE states fall back to CAN_START with the
     * material list shown again, so a take cannot be resumed after returning.
     */
    @Override
    protected void onPause()
    {
        Logger.d(TAG, "[onPause] + BEGIN");
        super.onPause();
        cancelCountDown();
        CameraPlayerManager.getInstance().stop();
        stopPlay();
        if ((this.videoState == 8005) ||
                (this.videoState == 8009) ||
                (this.videoState == 8002) ||
                (this.videoState == 8006)) {
            setVideoState(VIDEO_STATE_CAN_START);

            if (this.bottomMaterialContainer != null)
                this.bottomMaterialContainer.setVisibility(View.VISIBLE);
            if (this.bottomPlayerContainer != null)
                this.bottomPlayerContainer.setVisibility(View.GONE);
        }
        Logger.d(TAG, "[onPause] + END");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // Replays the preview by reposting the current style as a MovieStyleEvent, which the
        // handler above previews as a new style.
        case R.id.btn_play: {
            if (playButton != null)
            {
                playButton.setVisibility(View.GONE);
            }

            EventBusHelper.getDefaultBus().post(new MovieStyleEvent(movieStyle, movieStyle == null ? false : true, movieStyle.material, 0));
        }
        break;
        case R.id.menu_switch_camera: {
            // Disabled for 500 ms so repeated taps cannot switch the camera twice in a row.
            switchCameraButton.setEnabled(false);
            postDelayed(this::enableSwitchCamera, 500L);
            switchCamera();
            refreshCameraSettings();
            DataReporter.getInstance().submit(ReportInfo.create(25, 3));
        }
        break;
        case R.id.btn_shutter: {
            Logger.i(TAG, "[onClick] shutter button, mCurrentVideoState = "
                    + videoState);
            // Shutter state machine: CAN_START prepares a take, STARTED pauses, PAUSE resumes,
            // FINISHED starts over by mode; other states ignore the tap.
            switch (videoState) {
                case VIDEO_STATE_CAN_START: {
                    setVideoState(VIDEO_STATE_ACTOR_PREPARING);
                    prepareActor();
                    DataReporter.getInstance().submit(
                            ReportInfo
                                    .create(25, 5)
                                    .setSource(this.source)
                                    .setMaterialid(movieStyle.material.id));
                }
                break;
                case VIDEO_STATE_STARTED: {
                    AutoPauseGuide.markPaused();
                    // Pausing saves the unfinished record.
                    saveUnfinishedRecord(getIntent().getExtras()
                            .getString("material_id", ""));
                    setVideoState(VIDEO_STATE_PAUSE);
                    pausePlay(-1);
                    DataReporter.getInstance().submit(
                            ReportInfo.create(25, 8)
                                    .setSource(source));
                }
                break;
                case VIDEO_STATE_PAUSE: {
                    // countDownView exists once countDownDoing has run, so a resume normally waits
                    // for a 3-second countdown with the shutter disabled.
                    if (countDownView == null) {
                        setVideoState(VIDEO_STATE_STARTED);
                        resumePlay();
                    }
                    else {
                        shutterButton.setEnabled(false);
                        countDownView.start(3, true);
                        countDownView.setCountDownFinishedListener(this::resumeAfterCountDown);
                    }
                }
                break;
                case VIDEO_STATE_FINISHED: {
                    // FINISHED: feed mode previews again with one character or remerges with the
                    // partner, mode 3 remerges with the earlier take, and other modes go straight
                    // into preparing a new take.
                    stopPlay(true);
                    if (activityFrom == 1) {
                        if (movieStyle != null) {
                            if (movieStyle.characters.size() == 1) {
                                playPreviewAudio(ListUtils.normalizePath(movieStyle.material.path
                                                + File.separator + movieStyle.audio),
                                        previewListener);
                            } else {
                                startMultiMerge();
                            }
                        }
                    }
                    else if (activityFrom == 3)
                        startSingleMerge();
                    else {
                        setVideoState(VIDEO_STATE_CAN_START);

                        if (bottomMaterialContainer != null) {
                            bottomMaterialContainer.setVisibility(View.VISIBLE);
                        }

                        if (bottomPlayerContainer != null) {
                            bottomPlayerContainer.setVisibility(View.GONE);
                        }

                        setVideoState(VIDEO_STATE_ACTOR_PREPARING);
                        prepareActor();
                    }
                }
                break;
            }

        }
        break;
        case R.id.btn_replay_audio: {
            if (movieStyle != null)
            {
                // Resets the role to whoever speaks first, as the MovieStyleEvent handler does,
                // then refreshes lyrics and plays the preview.
                movieStyle.playerIndex = (!movieStyle.timeline.get(0).character
                        .equals(movieStyle.characters.get(0).name) ? 1 : 0);
                updateLyricsAndProgress(movieStyle);

                playPreviewAudio(
                        ListUtils
                                .normalizePath(movieStyle.material.path
                                        + File.separator + movieStyle.audio),
                        previewListener);
            }
        }
        break;
        case R.id.btn_change_player: {
            // Toggles both indexes between 0 and 1, so user and partner swap roles; the button is
            // only shown in feed mode with more than one partner video.
            movieStyle.partnerIndex = ((movieStyle.partnerIndex + 1) % 2);
            movieStyle.playerIndex = ((movieStyle.playerIndex + 1) % 2);
            showConfirmPlayer();
            DataReporter.getInstance().submit(
                    ReportInfo
                            .create(25, 7));
        }
        break;
        case R.id.btn_confirm:

            // Confirming the role swaps the confirm buttons back for the shutter, downloads the
            // selected partner's segments in feed mode, then starts the countdown.
            if ((changePlayerButton != null) & (confirmButton != null)) {
                changePlayerButton
                        .setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
            }

            if (shutterButton != null)
                shutterButton.setVisibility(View.VISIBLE);

            if ((activityFrom == 1) && (this.movieStyle != null) &&
                    (this.movieStyle.ugcVideos != null) && (!this.movieStyle.ugcVideos.isEmpty()) &&
                    (this.movieStyle.partnerIndex >= 0) &&
                    (this.movieStyle.partnerIndex < this.movieStyle.ugcVideos.size())) {
                stMetaUgcVideo ugcVideo = this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex);
                if (ugcVideo != null)
                    startDownloadCpVideos(ugcVideo.video_seg);
            }
            startCountDown();

            DataReporter.getInstance().submit(ReportInfo.create(25, 5)
                    .setSource(this.source).setMaterialid(this.movieStyle.material.id));

            break;
        }
    }

    /**
     * Countdown end after a paused take: re-enables the shutter and resumes.
     */
    final void resumeAfterCountDown() {
        this.shutterButton.setEnabled(true);
        setVideoState(VIDEO_STATE_STARTED);
        resumePlay();
    }

    final void enableSwitchCamera() {
        this.switchCameraButton.setEnabled(true);
    }

    /**
     * Single-play materials go straight to the countdown; two-role materials first ask which role
     * to play.
     */
    private void prepareActor()
    {
        if (MaterialTypes.isSinglePlay(this.movieStyle.movieType)) {
            startCountDown();
        }
        else
            showPlayerChooseDialog();
    }

    /**
     * Label follows playerIndex: index 0 is the yellow part, matching the gold colour
     * showPlayerInfo gives the chosen role at index 0.
     */
    private void updateConfirmButton()
    {
        if (movieStyle.playerIndex == 0) {
            confirmButton.setText("演黄色部分");
            confirmButton.setBackgroundResource(R.drawable.btn_red);
        } else {
            confirmButton.setText("演白色部分");
            confirmButton.setBackgroundResource(R.drawable.btn_red);
        }
    }

    /**
     * Stops every saver with no listener and empties the array; currentSaver is cleared first.
     */
    public void stopSavers() {
        this.currentSaver = null;
        if (this.saverArray.size() > 0) {
            for (int i = 0; i < this.saverArray.size(); i++) {
                Mp4Saver mp4Saver = this.saverArray.valueAt(i);
                mp4Saver.stop(null);
            }
            this.saverArray.clear();
            Logger.i(TAG, "[generateMP4Savers] clear old MP4SaverArray");
        }
    }

    /**
     * The dialog is built once and reused; button texts are refreshed before each show because
     * movieStyle may have changed. With fewer than two characters both buttons show the only
     * character and both choose index 0. Any dismissal, including one after choosing, sets
     * CAN_START.
     */
    private void showPlayerChooseDialog()
    {
        if (this.playerChooseDialog == null) {
            this.playerChooseDialog = new PlayerChooseDialog(this,
                    R.style.FullScreenDialog);
            if (layoutInflater == null) {
                return;
            }

            View playerChooseContent = layoutInflater
                    .inflate(R.layout.camera_player_choose_dialog, null);
            ImageView closeButton = (ImageView)playerChooseContent.findViewById(R.id.dialog_close_btn);
            closeButton.setOnClickListener(this::closePlayerChooseDialog);

            playerChooseDialog.leftButton = ((Button)playerChooseContent
                    .findViewById(R.id.dialog_left_btn));
            playerChooseDialog.leftButton.setText(movieStyle.characters.get(0).name);
            playerChooseDialog.leftButton.setOnClickListener(this::chooseLeftPlayer);
            if (movieStyle.characters.size() >= 2) {
                this.playerChooseDialog.rightButton = ((Button)playerChooseContent
                        .findViewById(R.id.dialog_right_btn));
                this.playerChooseDialog.rightButton.setText(movieStyle.characters.get(1).name);
                this.playerChooseDialog.rightButton.setOnClickListener(this::chooseRightPlayer);
            } else {
                this.playerChooseDialog.rightButton = ((Button)playerChooseContent
                        .findViewById(R.id.dialog_right_btn));
                this.playerChooseDialog.rightButton.setText(movieStyle.characters.get(0).name);
                this.playerChooseDialog.rightButton.setOnClickListener(this::chooseOnlyPlayer);
            }

            this.playerChooseDialog.setContentView(playerChooseContent);
            this.playerChooseDialog.setOnDismissListener(this::onPlayerChooseDialogDismiss);
        }

        if (!this.playerChooseDialog.isShowing()) {
            this.playerChooseDialog.leftButton.setText(movieStyle.characters.get(0).name);
            if (movieStyle.characters.size() >= 2)
                this.playerChooseDialog.rightButton.setText(movieStyle.characters.get(1).name);
            else
                this.playerChooseDialog.rightButton.setText(movieStyle.characters.get(0).name);
            this.playerChooseDialog.show();
        }
    }

    final void closePlayerChooseDialog(View view)
    {
        this.playerChooseDialog.dismiss();
    }

    final void chooseLeftPlayer(View view)
    {
        this.playerChooseDialog.dismiss();
        switchPlayer(0);
    }

    private void chooseRightPlayer(View view)
    {
        this.playerChooseDialog.dismiss();
        switchPlayer(1);
    }

    private void chooseOnlyPlayer(View view)
    {
        this.playerChooseDialog.dismiss();
        switchPlayer(0);
    }

    private void onPlayerChooseDialogDismiss(DialogInterface dialog)
    {
        setVideoState(VIDEO_STATE_CAN_START);
    }

    /**
     * Shows or hides the overlay covering the preview while the partner speaks: feed mode shows
     * the partner's avatar, mode 3 the current user's avatar, other modes a fixed text.
     */
    private void setPreviewMaskVisible(boolean visible)
    {
        if ((this.playerMaskLayer == null) || (this.previewMaskImage == null)) {
            return;
        }

        if (visible) {
            this.previewMaskImage.setVisibility(View.VISIBLE);
            this.playerMaskLayer.setVisibility(View.VISIBLE);

            if (this.activityFrom == 1) {
                this.noPlayerMaskImage.setVisibility(View.GONE);
                this.playerMaskImageLayer.setVisibility(View.VISIBLE);
                this.avatarPlayer.setImageURI(Uri.parse(this.movieStyle.ugcVideos
                        .get(this.movieStyle.partnerIndex).user.avatar));
            }
            else if (this.activityFrom == 3) {
                this.noPlayerMaskImage.setVisibility(View.GONE);
                this.playerMaskImageLayer.setVisibility(View.VISIBLE);
                this.avatarPlayer.setImageURI(Uri.parse(LifePlayApplication.getCurrUser().avatar));
            }
            else {
                this.noPlayerMaskImage.setVisibility(View.VISIBLE);
                this.playerMaskImageLayer.setVisibility(View.GONE);
                this.playerMaskText.setText(getString(R.string.secret_partner_playing));
            }

        }
        else
        {
            this.playerMaskLayer.setVisibility(View.GONE);
            this.previewMaskImage.setVisibility(View.GONE);
        }
    }

    /**
     * Synchronized because the merge path calls it from a background event thread as well as from
     * the main thread; does nothing once the activity is finishing.
     */
    public synchronized void showPlayerMergeDialog(boolean isVisible)
    {
        if (!isFinishing()) {
            if (this.playerMergeDialog == null) {
                this.playerMergeDialog = new VideoWaitDialog(this);
            }
            if (isVisible) {
                if (!this.playerMergeDialog.isShowing()) {
                    this.playerMergeDialog.show();
                    Logger.i(TAG, "[showPlayerMergeDialog] : show");
                }
            }
            else if (this.playerMergeDialog.isShowing()) {
                this.playerMergeDialog.dismiss();
                Logger.i(TAG, "[showPlayerMergeDialog] : dismiss.");
            }
        }
    }

    /**
     * Creates the non-cancelable dialog on first use; repeated calls show it once.
     */
    public void showProgressbar()
    {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCancelable(false);
        }
        if (!this.progressDialog.isShowing())
            this.progressDialog.show();
    }

    public void hideProgressbar()
    {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
            this.progressDialog.dismiss();
    }

    /**
     * Merge playback against the user's earlier take: plays the material audio with mergeListener.
     * Without a material path it returns after showing the progress bar.
     */
    private void startSingleMerge()
    {
        showProgressbar();

        updateLyricsAndProgress(movieStyle);

        if ((movieStyle.material == null) || (TextUtils.isEmpty(movieStyle.material.path)))
            return;
        playPreviewAudio(this.movieStyle.material.path + File.separator + this.movieStyle.audio,
                this.mergeListener);
    }

    /**
     * Same as startSingleMerge but with partnerMergeListener, for merging with a feed partner.
     */
    private void startMultiMerge()
    {
        showProgressbar();

        updateLyricsAndProgress(movieStyle);

        if ((movieStyle.material == null) || (TextUtils.isEmpty(movieStyle.material.path)))
            return;
        playPreviewAudio(this.movieStyle.material.path + File.separator + this.movieStyle.audio,
                this.partnerMergeListener);
    }

    /**
     * Stores the chosen role. Two-role materials request partner info and the PartnerInfoRspEvent
     * handler starts the countdown; single-character materials start it directly.
     */
    private void switchPlayer(int newPlayerIndex)
    {
        movieStyle.playerIndex = newPlayerIndex;
        if (movieStyle.characters.size() >= 2) {
            showProgressbar();
            LifePlayApplication.getMaterialBusiness().requestPartnerInfo(mUniqueId, movieStyle, null);
        } else {
            startCountDown();
        }
        String topic_id = this.getIntent().getExtras().getString("topic_id", "");
        DataReporter.getInstance().submit(ReportInfo.create(25, 6).setSource(this.source)
                .setStr1(topic_id));
    }

    /**
     * Moves lyrics and progress to a position in ms.
     */
    private void seekLyricAndProgress(int seekPosition)
    {
        if (lyricView != null)
        {
            lyricView.seekTo(seekPosition);
        }
        if (progressView != null)
        {
            progressView.updateProgress(seekPosition);
        }
    }

    /**
     * Rewinds lyrics and progress for a new take; clearLyricAndProgress below clears them when the
     * material changes.
     */
    final void resetLyricAndProgress() {
        if (this.lyricView != null) this.lyricView.reset();
        if (this.progressView != null) this.progressView.clearProgress(false);
    }

    private void clearLyricAndProgress()
    {
        if (this.lyricView != null) this.lyricView.clear();
        if (this.progressView != null) this.progressView.clearProgress(true);
    }

    /**
     * When the first saver is a real recording at index 0 and lyrics exist, the camera preview
     * gets a bitmap of the first lyric line before the countdown.
     */
    private void updateLyricPreviewBitmap()
    {
        Mp4Saver startSaver = null;
        if ((saverArray != null) && (saverArray.size() > 0))
        {
            startSaver = saverArray.valueAt(0);
        }
        if ((startSaver != null) && (startSaver.mIndex == 0) && (!startSaver.mNeedPlaceHolder) && (!ListUtils.isEmpty(lyricView.getLyrics())))
        {
            LyricLine startLine = (LyricLine)lyricView.getLyrics().get(0);
            if (cameraView != null)
            {
                Bitmap lyricBmp = CameraUtils.createLyricBitmap(startLine);
                if (lyricBmp != null)
                {
                    Logger.i(TAG, "[startCountDown] updatePreviewBitmap with lyricBmp = " + startLine.text);
                    cameraView.updatePreviewBitmap(lyricBmp);
                }
            }
        }
    }

    /**
     * Runs on the io thread before the countdown is shown. It rebuilds the savers, prepares the
     * audio without starting it, and builds placeholder data and the mask decoder. The savers must
     * exist before Mp4SaverUtil.startSave and updateLyricPreviewBitmap, which both read
     * saverArray.
     */
    public void beforeCountDown()
    {
        Logger.i(TAG, "[beforeCountDown] : begin");
        // Feed mode and mode 3 never use placeholder segments.
        if ((activityFrom == 1) || (activityFrom == 3)) {
            needPlaceHolder = false;
        }
        Logger.i(TAG, "[beforeCountDown] : generateMP4Savers BEGIN");
        currentSaver = null;
        // Mask-video styles record into one whole-video saver, made current at once; other styles
        // get one saver per segment.
        if (MaterialUtils.isMaskVideoStyle(movieStyle))
        {
            saverArray = CameraUtils.createWholeSavers(movieStyle);

            currentSaver = saverArray.valueAt(0);
        } else {
            saverArray = CameraUtils.createSavers(movieStyle, needPlaceHolder);
        }
        Logger.i(TAG, "[beforeCountDown] : playAudio BEGIN");
        // Prepares the audio without a listener and without starting it; startPlay sets the
        // listener and starts it.
        playAudio(ListUtils.normalizePath(movieStyle.material.path + File.separator + movieStyle.audio), null, false);

        Logger.i(TAG, "[beforeCountDown] : initRecord BEGIN");
        generatePlaceHolderBytes();
        initMaskVideo();

        // The mask video is rewound and started before the savers begin saving.
        if (MaterialUtils.isMaskVideoStyle(movieStyle))
        {
            cameraView.seekPileVideo(0);

            cameraView.startPileVideo();
        }
        for (int i = 0; i < this.saverArray.size(); i++) {
            Mp4SaverUtil.startSave(saverArray.valueAt(i));
        }
        Logger.i(TAG, "[beforeCountDown] : generateLyricBmp BEGIN");
        updateLyricPreviewBitmap();
    }

    /**
     * Main-thread part of the countdown: hides the progress bar, shows the player rows for two
     * roles or hides the bottom rows for single play, inflates the countdown view on first use,
     * and seeks lyrics and progress to the first line so the first speaker is highlighted before
     * recording.
     */
    public void countDownDoing(int remainSeconds)
    {
        hideProgressbar();
        if (MaterialTypes.isSinglePlay(movieStyle.movieType))
        {
            hideBottomContainers();
        } else {
            showPlayerInfo();
        }

        if (countDownView == null) {
            ((ViewStub)findViewById(R.id.count_down_view_stub)).inflate();

            countDownView = ((CountDownView)findViewById(R.id.count_down_to_capture));
        }

        countDownView.setCountDownFinishedListener(this::onCountDownFinished);

        setVideoState(VIDEO_STATE_BEGIN_COUNTDOWN);

        if (!ListUtils.isEmpty(lyricView.getLyrics())) {
            lyricView.prepare();

            resetLyricAndProgress();

            seekLyricAndProgress(((LyricLine)lyricView.getLyrics().get(0)).begin);

            updatePlayerAlpha((LyricLine)lyricView.getLyrics().get(0));
        }

        countDownView.start(remainSeconds, true);
    }

    /**
     * Playback and recording start only when the countdown ends.
     */
    final void onCountDownFinished() {
        Logger.d(TAG, "[onCountDownFinished] + BEGIN");
        startPlay();
        setVideoState(VIDEO_STATE_STARTED);
        Logger.d(TAG, "[onCountDownFinished] + END");
    }

    /**
     * Sets a pile decoder for the material's mask video when one is named and present; a missing
     * file is only logged.
     */
    private void initMaskVideo() {
        if (!TextUtils.isEmpty(this.movieStyle.maskVideo)) {
            String maskMp4 = ListUtils.normalizePath(this.movieStyle.material.path +
                    File.separator + this.movieStyle.maskVideo);
            if (!new File(maskMp4).exists()) {
                Logger.e(TAG, "春节素材视频缺失");
            }
            else
                cameraView.setPileMp4Decoder(new PileMp4Decoder(maskMp4));
        }
    }

    private void hideBottomContainers()
    {
        if (this.bottomPlayerContainer != null) {
            this.bottomPlayerContainer.setVisibility(View.INVISIBLE);
        }
        if (this.bottomMaterialContainer != null)
            this.bottomMaterialContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the two player rows: row one is the user with the chosen character, row two the
     * partner with the other character. The chosen role is gold when playerIndex is 0 and white
     * otherwise, the other role the opposite colour. An out-of-range playerIndex is reset to 0.
     */
    private void showPlayerInfo()
    {
        if (this.bottomPlayerContainer != null) {
            this.bottomPlayerContainer.setVisibility(View.VISIBLE);
            this.bottomMaterialContainer.setVisibility(View.INVISIBLE);
            if ((this.movieStyle != null) && (this.movieStyle.characters != null)) {
                this.playerOneContainer.setTag(Integer.valueOf(0));
                this.playerTwoContainer.setTag(Integer.valueOf(1));
                String choosePlayer = null;
                String choseColor = null;
                String unChoosePlayer = null;
                String unChoseColor = null;

                if (ListUtils.isOutOfBounds(movieStyle.characters, movieStyle.playerIndex)) {
                    movieStyle.playerIndex = 0;
                }
                choosePlayer = movieStyle.characters.get(movieStyle.playerIndex).name;
                if (movieStyle.playerIndex == 0) {

                    if (movieStyle.characters.size() >= 2) {
                        unChoosePlayer = movieStyle.characters.get(1).name; } else {
                        unChoosePlayer = movieStyle.characters.get(0).name;
                    }
                    choseColor = "#FFBC5B";
                    unChoseColor = "#FFFFFF";
                } else {
                    unChoosePlayer = movieStyle.characters.get(0).name;
                    choseColor = "#FFFFFF";
                    unChoseColor = "#FFBC5B";
                }

                if ((this.playerOneAvatar != null) && (LifePlayApplication.getCurrUser() != null)) {
                    this.playerOneAvatar.setAvatar(Uri.parse(LifePlayApplication.getCurrUser().avatar),
                            LifePlayApplication.getCurrUser().rich_flag);
                }
                String unChoseTitle;
                switch (this.activityFrom) {
                    case 1:
                        unChoseTitle = this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex).user.nick;
                        // Nicknames over 10 characters keep the first 10 and gain an ellipsis; a
                        // 12-character nick shows 10 characters plus "...".
                        if (unChoseTitle.length() > 10) {
                            unChoseTitle = unChoseTitle.substring(0, 10) + "...";
                        }
                        if ((this.playerTwoAvatar != null) && (!ListUtils.isOutOfBounds(this.movieStyle.ugcVideos, this.movieStyle.partnerIndex)))
                        {
                            this.playerTwoAvatar.setAvatar(Uri.parse(this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex).user.avatar), this.movieStyle.ugcVideos.get(this.movieStyle.partnerIndex).user.rich_flag);
                        }

                        break;
                    case 3:
                        if (LifePlayApplication.getCurrUser() != null)
                            unChoseTitle = LifePlayApplication.getCurrUser().nick;
                        else {
                            unChoseTitle = "...";
                        }
                        if (unChoseTitle.length() > 10) {
                            unChoseTitle = unChoseTitle.substring(0, 10) + "...";
                        }
                        if ((this.playerTwoAvatar != null) && (LifePlayApplication.getCurrUser() != null))
                        {
                            this.playerTwoAvatar.setAvatar(Uri.parse(LifePlayApplication.getCurrUser().avatar), LifePlayApplication.getCurrUser().rich_flag);
                        }
                        break;
                    default:
                        // Other modes use a fixed partner name.
                        unChoseTitle = "神秘拍档";
                }

                this.playerOneTitle.setText(Html.fromHtml(String.format("<font color=\"%s\">%s</font> <font color=\"#6F6F6F\">饰</font> <font color=\"%s\">%s</font>", new Object[] { choseColor, "我", choseColor, choosePlayer })));


                this.playerTwoTitle.setText(Html.fromHtml(String.format("<font color=\"%s\">%s</font> <font color=\"#6F6F6F\">饰</font> <font color=\"%s\">%s</font>", new Object[] { unChoseColor, unChoseTitle, unChoseColor, unChoosePlayer })));
            }
        }
    }

    /**
     * Acts only once a countdown view exists; stops every saver without a listener but keeps them
     * in saverArray.
     */
    public void cancelCountDown()
    {
        if (this.countDownView != null) {
            this.countDownView.cancel();
            for (int i = 0; i < this.saverArray.size(); i++) {
                Mp4Saver saver = this.saverArray.valueAt(i);
                stopRecord(saver, null);
            }
        }
    }

    private void stopTimer() {
        if ((this.timerSubscription2 != null) && (!this.timerSubscription2.isUnsubscribed())) {
            this.timerSubscription2.unsubscribe();
            this.timerSubscription2 = null;
        }
    }

    /**
     * Ticks every 40 ms on the main thread, about 25 updates per second; onBackpressureDrop
     * discards ticks the main thread cannot keep up with.
     */
    private void startTimer()
    {
        stopTimer();
        this.timerSubscription2 = Observable.interval(40L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).
                onBackpressureDrop().subscribe(this::onTimerTick);
    }

    /**
     * Position is wall-clock time since playStartTimeValue, not the player's own position.
     */
    private void onTimerTick(Long tick) {
        if (this.playing)
            seekLyricAndProgress((int)(System.currentTimeMillis() - this.playStartTimeValue));
    }

    public void resetMergeRelatedVariables() {
        this.mergeReady1 = false;
        this.mergeReady2 = false;
        this.mergeDone = false;
    }

    /**
     * Starts a take: hides delete, re-arms the merge flags, sets PlayProgressCallback before
     * seeking to 0 and starting, records the start time just after starting, clears Mp4SaverUtil,
     * then starts the lyric timer.
     */
    public void startPlay() {
        Logger.i(TAG, "[startPlay] + BEGIN");
        this.deleteButton.setVisibility(View.GONE);
        resetMergeRelatedVariables();

        previewLyricsMask.setVisibility(View.INVISIBLE);
        beginPreviewLyricsMask.setVisibility(View.VISIBLE);
        CameraPlayerManager.getInstance().setListener(new PlayProgressCallback(this));

        CameraPlayerManager.getInstance().seekTo(0);

        CameraPlayerManager.getInstance().start();

        this.playStartTimeValue = System.currentTimeMillis();
        this.playing = true;

        Mp4SaverUtil.getInstance().clear();
        startTimer();

        Logger.i(TAG, "[startPlay] + END");
    }

    /**
     * Pauses playback and recording; state -1 keeps the position, any other value seeks there in
     * ms. The current saver stays current so resumePlay can continue it, and the timer stops so
     * lyrics freeze.
     */
    public void pausePlay(int state) {
        if (this.lastRecordIndex != -1) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }

        Logger.i(TAG, "[pausePlay] + BEGIN");

        CameraPlayerManager.getInstance().pause();

        if (state != -1)
        {
            CameraPlayerManager.getInstance().seekTo(state);
        }
        this.recording = false;

        this.pauseTime = System.currentTimeMillis();
        if (this.currentSaver != null)
            pauseRecord(this.currentSaver);
        stopTimer();
        Logger.i(TAG, "[pausePlay] + END");
    }

    /**
     * Shifts playStartTimeValue by the pause length, clears the delete selection, restarts audio
     * and stamps the current saver with the player's position.
     */
    public void resumePlay() {
        Logger.i(TAG, "[resumePlay] + BEGIN");
        this.playStartTimeValue += System.currentTimeMillis() - this.pauseTime;

        this.deleteButton.setVisibility(View.GONE);
        this.deleteButton.setSelected(false);

        CameraPlayerManager.getInstance().start();

        if (this.currentSaver != null) {
            resumeRecord(this.currentSaver, CameraPlayerManager.getInstance().getCurrentPosition());
        }

        startTimer();
        Logger.i(TAG, "[resumePlay] + END");
    }

    /**
     * Ends a take: stops audio, timer and all savers, resets the frame recorder and lyrics, and
     * clears both flags. A completed take finishes the lyric view, an aborted one stops it.
     */
    public void stopPlay(boolean mCompleted) {
        Logger.i(TAG, "[stopPlay] + BEGIN " + mCompleted);
        CameraPlayerManager.getInstance().stop();

        if (previewLyricsMask != null)
        {
            previewLyricsMask.setVisibility(View.VISIBLE);
        }

        beginPreviewLyricsMask.setVisibility(View.INVISIBLE);
        Mp4SaverUtil.getInstance().reset();
        stopTimer();
        stopSavers();
        showLyricsProgress();

        this.recording = false;
        this.playing = false;

        if (lyricView != null)
        {
            if (mCompleted) {
                lyricView.complete();
            }
            else
            {
                lyricView.stop();
            }
        }
        cameraView.resetRecord();
        resetLyricAndProgress();

        Logger.i(TAG, "[stopPlay] + END");
    }

    public void stopPlay() {
        stopPlay(false);
    }

    /**
     * Builds placeholder frame data: the placeholder drawable scaled to 480x480, rotated 180
     * degrees, with the watermark drawn afterwards at the top right so it is not rotated, then
     * copied pixel by pixel; at 4 bytes per pixel that is 921,600 bytes. The original is recycled
     * only when scaling produced a different bitmap.
     */
    private void generatePlaceHolderBytes() {
        if (this.needPlaceHolder) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inMutable = true;
            Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_player_holder, opts);
            Bitmap bitmapMod = null;

            if (BitmapUtils.isValid(placeholder)) {
                bitmapMod = Bitmap.createScaledBitmap(placeholder, 480, 480, false);
                if (bitmapMod != placeholder) {
                    BitmapUtils.recycle(placeholder);
                }

                bitmapMod = BitmapUtils.rotate(bitmapMod, 180, false);
            }
            if (BitmapUtils.isValid(bitmapMod)) {

                Canvas canvas = new Canvas(bitmapMod);
                Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.video_watermark_version_3);

                if (watermark != null) {
                    Paint paint = new Paint();
                    canvas.drawBitmap(watermark, bitmapMod.getWidth() - watermark.getWidth(), 0.0f, paint);
                    BitmapUtils.recycle(watermark);
                }
                ByteBuffer nativeBuffer = ByteBuffer.allocate(bitmapMod.getByteCount());
                bitmapMod.copyPixelsToBuffer(nativeBuffer);
                this.placeHolderBytes = nativeBuffer.array();
            }
            BitmapUtils.recycle(bitmapMod);
        }
    }

    /**
     * mLastRecordTimeStamp is set to the given begin time. onAudioSample always passes 0.
     */
    public void startRecord(Mp4Saver mp4Saver, int beginTime) {
        this.currentSaver = mp4Saver;
        this.recording = true;
        this.currentSaver.mLastRecordTimeStamp = beginTime;

        Logger.i(TAG, "[startRecord] mp4Saver = " + mp4Saver);
    }

    /**
     * Only clears the flag; the saver stays current for resumeRecord.
     */
    public void pauseRecord(Mp4Saver mp4Saver) {
        this.recording = false;
        Logger.i(TAG, "[pauseRecord] mp4Saver = " + mp4Saver);
    }

    public void resumeRecord(Mp4Saver mp4Saver, int beginTime) {
        mp4Saver.mLastRecordTimeStamp = beginTime;
        Logger.i(TAG, "[resumeRecord] mp4Saver = " + mp4Saver);
    }

    /**
     * currentSaver is cleared even when mp4Saver is null.
     */
    public void stopRecord(Mp4Saver mp4Saver, OnStopRecordCompleteListener listener) {
        this.recording = false;
        if (mp4Saver != null) {
            mp4Saver.stop(listener);
        }
        this.currentSaver = null;
        Logger.i(TAG, "[stopRecord] mp4Saver = " + mp4Saver);
    }

    /**
     * During a take (STARTED or PAUSE) back offers replay or exit instead of leaving; otherwise it
     * leaves and clears the unfinished record.
     */
    @Override
    public void onBackPressed()
    {
        if ((videoState == VIDEO_STATE_STARTED) || (videoState == VIDEO_STATE_PAUSE)) {
            ActionSheetDialog actionDialog = new ActionSheetDialog(this, false);

            actionDialog.addButton(getResources().getString(R.string.replay), 0, v -> onExitDialogConfirm(actionDialog, v));

            actionDialog.addButton(getResources().getString(R.string.preview_exit_recorder), 0, this::backToMain);

            actionDialog.show();
        } else {
            super.onBackPressed();

            UnfinishedRecordStore.clear(this, unfinishedRecord);
        }
    }

    /**
     * Replay chosen: stops the take as completed and returns to the mode's starting point as the
     * FINISHED shutter tap does, except that other modes only return to CAN_START without
     * preparing a new take.
     */
    private void onExitDialogConfirm(ActionSheetDialog dialog, View v) {
        stopPlay(true);

        if (activityFrom == 1) {
            if (movieStyle != null) {
                if (movieStyle.characters.size() == 1) {
                    playPreviewAudio(ListUtils.normalizePath(movieStyle.material.path + File.separator + movieStyle.audio), previewListener);
                } else {
                    startMultiMerge();
                }

            }

        }
        else if (activityFrom == 3)
        {
            startSingleMerge();
        }
        else
        {
            setVideoState(VIDEO_STATE_CAN_START);

            if (bottomMaterialContainer != null) {
                bottomMaterialContainer.setVisibility(View.VISIBLE);
            }

            if (bottomPlayerContainer != null) {
                bottomPlayerContainer.setVisibility(View.GONE);
            }

        }

        DataReporter.getInstance().submit(ReportInfo.create(25, 9)
                .setSource(this.source));

        UnfinishedRecordStore.clear(this, unfinishedRecord);
        dialog.dismiss();
    }

    /**
     * Exit chosen: returns to MainActivity, clearing activities above it, with KEY_EXIT_2_MAIN
     * set.
     */
    private void backToMain(View v) {
        startActivity(new Intent(getIntent())
                .setClass(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("KEY_EXIT_2_MAIN", true));

        UnfinishedRecordStore.clear(this, unfinishedRecord);
    }

    /**
     * Code 1 is the material library, where -1 is RESULT_OK. Code 2 is PreviewActivity: OK
     * switches to mode 3, keeps the returned character and file entries in a fresh MovieStyle and
     * requests the style again; result 1 passes OK up and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                playButton.setVisibility(View.GONE);
                int position;
                if (resultCode == -1) {
                    MaterialMetaData material = data.getExtras().getParcelable("material");
                    position = selectMaterial(material);
                    materialsList.smoothScrollToPosition(position);
                    materialAdapter.setSelectedPosition(position);
                }
                break;
            case 2:
                if (resultCode == -1) {
                    this.activityFrom = 3;

                    String material_id = data.getExtras().getString("material_id");
                    this.previousCharacterId = data.getExtras().getString("character_id");

                    this.movieStyle = new MovieStyle();

                    this.movieStyle.fileEntries = (List<VideoFileEntry>)data.getExtras().getSerializable("file_entries");

                    LifePlayApplication.getMaterialBusiness().requestMaterialStyle(this.mUniqueId, material_id, 0);
                }
                else if ((resultCode != 0) &&
                        (resultCode == 1)) {
                    setResult(-1);
                    finish();
                }
                break;
        }
    }

    /**
     * Returns the list position of the material. A material not yet listed takes slot 0, replacing
     * the entry pinned there if one exists. It is then saved as "first_material" so
     * createBottomBarView can pin it again on the next launch. Slot 0 counts as pinned once a
     * material has been placed there.
     */
    private int selectMaterial(MaterialMetaData material)
    {
        int result = indexOfMaterial(material);
        if (result == -1) {
            // A pinned slot is replaced; otherwise the material is inserted ahead of the list.
            if (!firstMaterial) {
                materialList.remove(0);
            }

            materialList.add(0, material);

            RawDataCache.getInstance().put("first_material", JsonUtils.toJson(material));

            materialAdapter.notifyDataSetChanged();
            result = 0;
            firstMaterial = false;
        }
        return result;
    }

    /**
     * First index whose id equals the material's id, or -1.
     */
    private int indexOfMaterial(MaterialMetaData material)
    {
        for (int i = 0; i < materialList.size(); i++)
        {
            if ((materialList.get(i)).id.equals(material.id))
                return i;
        }
        return -1;
    }

    /**
     * Swaps the shutter for the role confirm button; change-player appears only in feed mode with
     * more than one partner video.
     */
    final void showConfirmPlayer()
    {
        showPlayerInfo();
        confirmButton.setVisibility(View.VISIBLE);
        if ((this.activityFrom == 1) && (this.movieStyle.ugcVideos.size() > 1)) {
            changePlayerButton.setVisibility(View.VISIBLE);
        } else {
            changePlayerButton.setVisibility(View.GONE);
        }
        shutterButton.setVisibility(View.GONE);
        updateConfirmButton();
    }

    /**
     * Posts the trimmed list of source videos as a VideoMergeEvent once both readiness flags are
     * set.
     */
    private void submitMergeInput(String sourceVideos)
    {
        synchronized (sMergeLock)
        {
            if ((this.mergeReady1) && (this.mergeReady2) && (!this.mergeDone))
            {
                EventBusHelper.getDefaultBus().post(new VideoMergeEvent(sourceVideos.trim()));
                this.mergeDone = true;
            }
            return;
        }
    }

    /**
     * Stops the timer, closes the merge dialog and unregisters from both buses registered in
     * onCreate.
     */
    @Override
    protected void onDestroy()
    {
        Logger.d(TAG, "[onDestroy] + BEGIN");
        super.onDestroy();
        stopTimer();
        if (this.playerMergeDialog != null && this.playerMergeDialog.isShowing()) {
            this.playerMergeDialog.dismiss();
        }
        EventBusHelper.getDefaultBus().unregister(this);
        EventBusHelper.getMaterialBus().unregister(this);
        Logger.d(TAG, "[onDestroy] + END");
    }

}
