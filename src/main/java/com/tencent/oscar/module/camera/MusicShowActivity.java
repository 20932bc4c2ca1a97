package com.tencent.oscar.module.camera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.Mp4Saver;
import com.tencent.common.Mp4Util;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.ToastUtils;
import com.tencent.karaoke.common.media.mediacodec.MyRecorder;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.module.camera.adapter.FilterAdapter;
import com.tencent.oscar.module.camera.adapter.OnFilterSelectListener;
import com.tencent.oscar.module.camera.filter.FilterItem;
import com.tencent.oscar.module.camera.lyric.LyricSentence;
import com.tencent.oscar.module.camera.view.CountDownView;
import com.tencent.oscar.module.camera.view.MusicLyricsView;
import com.tencent.oscar.module.camera.view.SizeListener;
import com.tencent.oscar.module.effects.EffectsActivity;
import com.tencent.oscar.module.library.LibraryActivity;
import com.tencent.oscar.module.library.event.MaterialListEvent;
import com.tencent.oscar.module.material2.MaterialRequestSender;
import com.tencent.oscar.module.share.ShareChannel;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.ZipUtils;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.RecommendedMaterialListResponse;
import com.tencent.oscar.utils.request.meta.MaterialInfoResponse;
import com.tencent.oscar.utils.request.meta.AddAndSelectStyleEvent;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Fields without an access modifier are package-visible, so other classes in this package can read
 * and set them. Those classes include the state objects and the callbacks built from this
 * activity.
 */
public class MusicShowActivity extends BaseCameraActivity implements View.OnClickListener, OnFilterSelectListener, OnMaterialSelectListener {
    static final String TAG = MusicShowActivity.class.getSimpleName();

    /**
     * REQ_CODE_SELECT_MATERIAL (1), REQ_CODE_CUT_LYRIC (2) and REQ_CODE_EFFECTS (3) must stay
     * distinct, because onActivityResult routes each result by this code alone.
     */
    public static final int REQ_CODE_CUT_LYRIC = 2;
    public static final int REQ_CODE_EFFECTS = 3;
    /**
     * playSpeed is assigned only from these three constants. That is why stopFullRecord can pick
     * its report code with exact == comparisons. A speed from anywhere else would fall through to
     * the normal-speed code.
     */
    public static final float NORMAL_SPEED = 1.f;
    public static final float FAST_SPEED = 1.65f;
    public static final float ULTRA_FAST_SPEED = 2.f;
    public static final float COMPLETED_MIN_TIME = 9000f;
    /**
     * What values the state machine receives. The shutter click is an empty message.
     * MSG_RECORD_PROGRESS carries elapsed milliseconds in arg2, and MSG_MEDIA_PLAYER_SEEK carries
     * the lyric position in arg1. onDestroy removes pending MSG_RECORD_PROGRESS and
     * MSG_ACTIVE_IMMEDIATELY messages.
     */
    public static final int MSG_ACTIVE_IMMEDIATELY = 0;
    public static final int MSG_SHUTTER_BUTTON_CLICK = 1;
    public static final int MSG_RECORD_PROGRESS = 2;
    public static final int MSG_UPDATE_LYRICS = 3;
    public static final int MSG_RESET_LYRICS = 4;
    public static final int MSG_MEDIA_PLAYER_SEEK = 5;

    /**
     * This list is static, so every instance of the activity shares it. It is filled once in the
     * static initializer and never changed afterwards.
     */
    private static List<FilterItem> filterItems = new ArrayList<>();
    public static final int REQ_CODE_SELECT_MATERIAL = 1;

    static final Object RECORDER_LOCK;
    static final Object SURFACE_LOCK;

    static {
        // The order of these entries is the order shown on screen, because onFilterItemClick uses
        // the adapter position as a direct index into this list.
        filterItems.add(new FilterItem("cameftOrigin", false, R.string.effect_origin, R.drawable.f_thumb_camera_origin, 242, 0));
        filterItems.add(new FilterItem("cameftShengdai", false, R.string.filter_ptu_zipai_lightwhite, R.drawable.f_thumb_camera_shengdai, 245, 0));
        filterItems.add(new FilterItem("cameftRomantic", false, R.string.filter_romantic, R.drawable.f_thumb_camera_langman, 230, 4));
        filterItems.add(new FilterItem("cameftMoscow", false, R.string.filter_ptu_zipai_maplered, R.drawable.f_thumb_camera_moscow, 273, 0));
        filterItems.add(new FilterItem("cameftNuanyang", false, R.string.filter_fbbs_yangguang, R.drawable.f_thumb_camera_nuanyang, 230, 6));
        filterItems.add(new FilterItem("cameftLollipop", false, R.string.filter_ptu_zipai_gradient_lolly, R.drawable.f_thumb_camera_lollipop, 266, 0));
        filterItems.add(new FilterItem("cameftDanya", false, R.string.filter_weico_film, R.drawable.f_thumb_camera_yanjing, 12, 0));
        filterItems.add(new FilterItem("cameftHeibai", false, R.string.filter_ptu_zipai_blackwhitezipai, R.drawable.f_thumb_camera_mo, 268, 0));
        filterItems.add(new FilterItem("cameftJiaocha", false, R.string.filter_ptu_zipai_coffee, R.drawable.f_thumb_camera_jiaocha, 269, 0));
        RECORDER_LOCK = new Object();
        SURFACE_LOCK = new Object();
    }

    /**
     * Below API 18 this only shows a "not supported" dialog and never starts the screen. Otherwise
     * it copies the caller's extras, adds SOURCE and activity_from values chosen from
     * activityFrom, and launches for a result.
     */
    public static void performStartActivity(Activity activity, int activityFrom, Intent extras) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            new AlertDialog.Builder(activity).setMessage(R.string.report_not_support_with_below_43)
                    .setPositiveButton(R.string.confirm, null).show();
        } else {
            Intent intent = new Intent(activity, MusicShowActivity.class);
            if (extras != null) {
                intent.putExtras(extras.getExtras());
            }
            // Example: activityFrom 8 sets SOURCE to "7" and topic_id to the ordinal of
            // ShareChannel.Oscar, as a string. Codes 2 and 9 also submit a report first, with ret
            // 2 and ret 1. Any code other than 1, 2, 6, 8 and 9 adds no SOURCE.
            switch (activityFrom) {
                case 1:
                    intent.putExtra("SOURCE", String.valueOf(9));
                    break;
                case 2:
                    DataReporter.getInstance().submit(ReportInfo.create(10, 19).setRet(2));
                    intent.putExtra("SOURCE", String.valueOf(8));
                    break;
                case 6:
                    intent.putExtra("SOURCE", String.valueOf(7));
                    break;
                case 8:
                    intent.putExtra("SOURCE", String.valueOf(7));
                    intent.putExtra("topic_id", String.valueOf(ShareChannel.Oscar.ordinal()));
                    break;
                case 9:
                    DataReporter.getInstance().submit(ReportInfo.create(10, 19).setRet(1));
                    intent.putExtra("SOURCE", String.valueOf(11));
                    break;
                default:
                    break;
            }
            intent.putExtra("activity_from", activityFrom);
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward
            // and receives onNewIntent instead of a second instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
            // Only the top task is asked for, and get(0) assumes the returned list is not empty.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo topTask = runningTaskInfos.get(0);
            String activityName = topTask.topActivity.getClassName();
            // 判断当前页面是否已经是MusicShowActivity
            if (!activityName.contains("MusicShowActivity")) {
                // The launch is skipped when the top activity's class name already contains
                // "MusicShowActivity", so a second tap does not stack this screen. The caller
                // receives the result with request code 65534.
                activity.startActivityForResult(intent, 65534);
            }
        }
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.menu_switch_camera)
    View mSwitchCameraMenu;
    @BindView(R.id.btn_cut_lyric)
    View mBtnCutLyric;
    @BindView(R.id.btn_cut_lyric_space)
    View mBtnCutLyricSpace;
    @BindView(R.id.filter_btn_root)
    ViewGroup mBtnFilterChanger;
    @BindView(R.id.btn_replay_audio)
    View mBtnReplayAudio;
    @BindView(R.id.btn_replay_audio_space)
    View mBtnReplayAudioSpace;
    @BindView(R.id.shutter_button)
    ImageView mBtnShutter;
    @BindView(R.id.next_text)
    TextView mNextText;
    @BindView(R.id.btn_replay)
    LinearLayout mBtnReplay;
    @BindView(R.id.btn_confirm)
    ImageView mBtnConfirm;
    @BindView(R.id.shutter_text)
    LinearLayout mShutterText;
    @BindView(R.id.play_progress)
    ProgressBar mPlayProgressBar;
    @BindView(R.id.btn_library)
    View mBtnLibrary;

    /**
     * The overlay is hidden while the lyric cutter is open, and onResume makes it visible again.
     */
    private RelativeLayout overlayView;

    @BindView(R.id.material_list)
    RecyclerView mMaterialList;
    private MaterialAdapter materialAdapter;
    @BindView(R.id.filter_list)
    RecyclerView mFilterList;
    private FilterAdapter filterAdapter;
    @BindView(R.id.music_lyrics)
    MusicLyricsView mMusicLyricView;
    @BindView(R.id.material_root)
    View mMaterialRoot;
    @BindView(R.id.speed_adjust_root)
    FrameLayout mSpeedAdjustRoot;
    @BindView(R.id.speed_text)
    TextView mSpeedText;
    @BindView(R.id.speed_adjust_group)
    RadioGroup mSpeedAdjustGroup;

    CountDownView countDownView;
    /**
     * The code compares getCurrentState() by identity against these state fields. The machine must
     * therefore be given these same instances.
     */
    MusicShowStateMachine stateMachine;
    MusicShowHandler musicShowHandler;
    CanStartState canStartState;
    IdleState idleState;
    CountDownState countDownState;
    StartedState startedState;
    FinishState finishState;
    PauseState pauseState;
    CutLyricState cutLyricState;

    SurfaceTexture surfaceTexture;
    Mp4Saver mp4Saver = null;

    private LoadingDialog progressDialog;

    /**
     * materials is the same list the material adapter displays. Changes to it become visible only
     * after notifyDataSetChanged.
     */
    private List<MaterialMetaData> materials;
    /**
     * Holds the items that came from the latest recommendation response. They can then be taken
     * out of materials before a newer response is added.
     */
    private List<MaterialMetaData> recommendedMaterials;
    /**
     * Set from the parsed material. getCurrentAudioPath, openEffectsActivity and the cut-lyric
     * handlers dereference it without a null check, so those paths need a material to have been
     * parsed first.
     */
    MovieStyle movieStyle;
    /**
     * Set from the lyric cutter's result. While it is empty, getCurrentAudioPath falls back to the
     * material's own audio file.
     */
    String croppedAudioPath;
    String source;
    /**
     * Both values stay -1 until the lyric cutter returns bounds. They are passed back to the
     * cutter only when neither is -1.
     */
    double cropBeginSec = -1;
    double cropEndSec = -1;
    /**
     * True when index 0 of materials holds the pinned material cached under
     * "first_material_music". selectMaterialPosition then replaces that entry instead of adding a
     * second pinned item.
     */
    private boolean hasFirstMaterial;

    /**
     * When true, pressing back in cutLyricState uses the default back behaviour instead of
     * returning to canStartState.
     */
    boolean fromLibraryOrTopic;

    /**
     * Holds at most one running parse. Starting a new parse cancels the previous one, so an older
     * result cannot overwrite a newer choice.
     */
    private Subscription materialParseSub;
    private SizeListener sizeChangedListener = this::onPreviewSizeUpdated;

    /**
     * This is the start time adjusted for pauses. Example: recording starts at 10,000 ms, pauses
     * at 15,000 and resumes at 18,000. The start time becomes 13,000, so at 20,000 the elapsed
     * time is 7,000 (5,000 before the pause plus 2,000 after it).
     */
    long recordStartTime = -1;
    private long recordPauseTime = -1;
    private Subscription recordProgressSub;
    private Subscription previewProgressSub;

    /**
     * Set to 1 after a camera switch whose preview area differs from the default preview area.
     */
    int switchCameraState = -1;
    private String mergedVideoPath;

    private MyRecorder recorder;
    /**
     * The raw video without audio, written by the encoder. After a successful merge it is deleted,
     * except in debuggable builds.
     */
    private File recordFile;
    float playSpeed = 1.f;

    /**
     * Set only by the replay button handler in this class.
     */
    boolean replayRequested;

    public int mFrameIndex = -1;

    /**
     * Both event buses are registered before initFromIntent sends any material request, so the
     * response handlers are in place before a reply can be posted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadPoolManager.getTertiaryEventBus().register(this);
        ThreadPoolManager.getDefaultEventBus().register(this);
        initFromIntent();
        setupSurfaceView();
        stateMachine = new MusicShowStateMachine(this);
        stateMachine.start();
    }

    /**
     * The toolbar's home arrow goes through onBackPressed, so it gets the same state checks and
     * exit confirmation as the hardware back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The front camera is reopened on every resume. The overlay hidden for the lyric cutter is
     * shown again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        super.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);

        if (overlayView.getVisibility() == View.GONE) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback stops whenever the screen leaves the foreground. cancelCountDown also moves the
     * machine to finishState once countDownView exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.getInstance().stopPlayback();
        cancelCountDown();
    }

    /**
     * Does nothing before countDownView exists. Otherwise it also forces finishState.
     */
    public void cancelCountDown() {
        Logger.i(TAG, "cancelCountDown");
        if (countDownView != null) {
            countDownView.cancelCountDown();
            stateMachine.setActiveState(finishState);
        }
    }

    /**
     * Because the launch flags reuse an existing instance, a new launch arrives here. setIntent
     * must run before initFromIntent so that getIntent returns the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        initFromIntent();
    }

    /**
     * This touches mBtnLibrary and overlayView, so the overlay must already be inflated and bound
     * when it runs. Each request is tagged with mUniqueId so the event handlers can match replies
     * to this screen.
     */
    private void initFromIntent() {
        if (this.getIntent().getExtras() != null) {
            source = this.getIntent().getExtras().getString("SOURCE", "");
            // A missing activity_from key reads as 0 and takes the default branch, so no material
            // request is sent. Only intents with no extras at all fall back to recommendations.
            switch (this.getIntent().getExtras().getInt("activity_from")) {
                case 2: {
                    fromLibraryOrTopic = true;
                    LifePlayApplication.getMaterialBusiness().requestRecommendMaterials(mUniqueId, null, 1);
                    String materialId = getIntent().getExtras().getString("material_id", null);
                    if (!TextUtils.isEmpty(materialId)) {
                        LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 2);
                    }
                    break;
                }
                // Topic launches hide the library button and load that topic's materials. Code 8
                // does the same using competition_id as the topic key.
                case 6: {
                    mBtnLibrary.setVisibility(View.GONE);
                    String topic_id = getIntent().getExtras().getString("topic_id", "");
                    LifePlayApplication.getMaterialBusiness().requestMaterialsByTopic(mUniqueId, topic_id);
                    break;
                }
                case 8:
                    mBtnLibrary.setVisibility(View.GONE);
                    LifePlayApplication.getMaterialBusiness().requestMaterialsByTopic(mUniqueId,
                            getIntent().getExtras().getString("competition_id", ""));
                    break;
                case 9:
                    mBtnLibrary.setVisibility(View.GONE);
                    fromLibraryOrTopic = true;
                    overlayView.findViewById(R.id.btn_library).setVisibility(View.GONE);
                    LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, this.getIntent().getExtras()
                            .getString("material_id"), 3);
                    break;
                default:
                    break;
            }
        } else {
            LifePlayApplication.getMaterialBusiness().requestRecommendMaterials(mUniqueId, null, 1);
        }
    }

    private void setupSurfaceView() {
        videoPreview.setVisibility(View.VISIBLE);
        previewFrameLayout.setOnSizeChangedListener(sizeChangedListener);
        videoPreview.setListener(new FilterCallback(this));
    }

    /**
     * The layout is inflated without attaching it to overlayRoot, and the view is returned for the
     * caller to attach. Binding must come first, because every listener below is set on a bound
     * field.
     */
    @Override
    protected View createOverlayView() {
        overlayView = (RelativeLayout) layoutInflater.inflate(R.layout.music_preview_overlay, overlayRoot, false);

        ButterKnife.bind(this, overlayView);

        setSupportActionBar(mToolbar);
        setTitle(null);

        mSwitchCameraMenu.setOnClickListener(this);
        mBtnCutLyric.setOnClickListener(this);
        mBtnReplayAudio.setOnClickListener(this);
        mBtnFilterChanger.setOnClickListener(this);
        mBtnShutter.setOnClickListener(this);
        mBtnReplay.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // The progress bar works on a 0 to 100 scale.
        mPlayProgressBar.setMax(100);
        mPlayProgressBar.setProgress(0);
        mBtnLibrary.setOnClickListener(this);
        mSpeedAdjustGroup.setOnCheckedChangeListener(this::onSpeedChecked);

        setupLyricListener();
        initMaterialList();
        initFilterList();

        return overlayView;
    }

    /**
     * A report is sent for every check change. This only records the chosen speed in playSpeed and
     * the label; the player receives a speed only through applyPlaybackSpeed. An unknown id leaves
     * playSpeed unchanged.
     */
    void onSpeedChecked(RadioGroup group, int checkedId) {
        DataReporter.getInstance().submit(ReportInfo.create(10, 23));
        switch (checkedId) {
            case R.id.speed_x1: {
                mSpeedText.setText(R.string.speed_x1);
                playSpeed = NORMAL_SPEED;
                break;
            }
            case R.id.speed_x2: {
                mSpeedText.setText(R.string.speed_x2);
                playSpeed = FAST_SPEED;
                break;
            }
            case R.id.speed_x3: {
                mSpeedText.setText(R.string.speed_x3);
                playSpeed = ULTRA_FAST_SPEED;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each position reported by the lyric view pauses the take and seeks the player there, through
     * pauseAtProgress.
     */
    private void setupLyricListener() {
        mMusicLyricView.setOnLyricUpdatedListener(this::pauseAtProgress);
    }

    /**
     * The lyric view's value goes in arg1 of the seek message after the machine switches to
     * pauseState.
     */
    final void pauseAtProgress(int progress) {
        stateMachine.setActiveState(pauseState);
        stateMachine.sendMessage(stateMachine.obtainMessage(MSG_MEDIA_PLAYER_SEEK, progress, -1));
    }

    /**
     * The guide appears at most once, and only after the user has paused music. It is marked as
     * shown before inflation, so it is never offered again even if the stub is already gone. After
     * inflation a ViewStub leaves the hierarchy, so a later lookup returns null.
     */
    private void showAutoPauseGuide() {
        if (PreferenceHelper.isMusicPausedByUser() && !PreferenceHelper.isMsGuideAutoPauseShown()) {
            PreferenceHelper.markMsGuideAutoPauseShown();

            ViewStub viewStub = (ViewStub) findViewById(R.id.auto_pause_guide_view_stub);
            if (viewStub != null) {
                viewStub.setLayoutResource(R.layout.music_show_auto_pause_guide_layout);
                View rootView = viewStub.inflate();
                if (rootView != null) {
                    rootView.findViewById(R.id.btn_ok).setOnClickListener(v -> hideView(rootView, v));
                }
            }
        }
    }

    /**
     * Hides the guide root passed in. The clicked button arrives as the second argument.
     */
    static void hideView(View view, View v) {
        view.setVisibility(View.GONE);
    }

    /**
     * If the cache holds a parsable material under "first_material_music", it starts the list
     * pinned at index 0. Otherwise the list starts empty and waits for the request replies.
     */
    private void initMaterialList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMaterialList.setLayoutManager(layoutManager);

        materials = new ArrayList<>();
        recommendedMaterials = new ArrayList<>();
        String data = RawDataCache.getInstance().getString("first_material_music");
        MaterialMetaData metaData = JsonUtils.fromJson(data, MaterialMetaData.class);
        if (metaData != null) {
            hasFirstMaterial = true;
            materials.add(metaData);
        }
        materialAdapter = new MaterialAdapter(materials, this);
        mMaterialList.setAdapter(materialAdapter);
    }

    private void initFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterList.setLayoutManager(layoutManager);

        filterAdapter = new FilterAdapter(filterItems);
        filterAdapter.setOnFilterSelectListener(this);
        mFilterList.setAdapter(filterAdapter);
    }

    /**
     * The position indexes the shared static filter list, and only the first parameter is
     * passed.
     */
    @Override
    public void onFilterItemClick(int position) {
        // Only params[0] is passed to the preview; any other parameters of the item are not used
        // here.
        FilterItem item = filterItems.get(position);
        videoPreview.switchFilter(item.filterId, item.params[0]);
    }

    /**
     * The state changes before the detail request. The detail comes back as a MaterialInfoResponse
     * event.
     */
    @Override
    public void onMaterialSelect(MaterialMetaData metaData) {
        stateMachine.setActiveState(idleState);
        LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, metaData.id, 3);
        showAutoPauseGuide();
        DataReporter.getInstance().submit(ReportInfo.create(10, 20).setMaterialid(metaData.id));
    }

    /**
     * This loads the current audio and prepares the player at the given speed without starting it.
     * It does nothing when no style is loaded or the file is missing, and any exception is only
     * printed.
     */
    void applyPlaybackSpeed(float speed) {
        if (movieStyle != null) {
            String audioPath = getCurrentAudioPath();
            try {
                File file = new File(audioPath);
                if (file.exists()) {
                    MediaPlayerManager.getInstance().setDataSource(audioPath);
                    MediaPlayerManager.getInstance().setSpeed(speed);
                    MediaPlayerManager.getInstance().setStartOnPrepared(false);
                    MediaPlayerManager.getInstance().preparePlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is released unless both the recorder and the preview exist. The preview is detached
     * first, by passing a null recorder with zero sizes, so it stops feeding frames before the
     * encoder is stopped and its input surface released.
     */
    private void releaseRecorder() {
        if (recorder != null && videoPreview != null) {
            videoPreview.startRecording((MyRecorder) null, 0, 0);
            if (recorder != null) {
                recorder.stop();
                recorder.releaseInputSurface();
                recorder = null;
            }
        }
    }

    /**
     * The steps are ordered: a new temp file, release of any earlier recorder, an encoder at the
     * default preview size prepared before the preview gets it, audio playback with a completion
     * callback, and then the start time and the ticker. The end of the audio completes the take.
     */
    final void startFullRecord() {
        Logger.i(TAG, "startFullRecord start");
        recordFile = CacheDirs.getTempVideoFile();
        releaseRecorder();//clear all resources

        recorder = new MyRecorder(defaultPreviewWidth, defaultPreviewHeight, recordFile.getAbsolutePath());
        recorder.prepareEncoder();

        videoPreview.startRecording(recorder, defaultPreviewWidth, defaultPreviewHeight);

        MediaPlayerManager.getInstance().startPlayback(this::onPlaybackCompleted);

        recordStartTime = System.currentTimeMillis();
        startRecordProgress();
    }

    /**
     * When the audio reaches its end the take finishes as a completed recording. This is the same
     * path as the confirm button.
     */
    void onPlaybackCompleted(IMediaPlayer player) {
        Logger.e(TAG, "onCompletion start");
        stopFullRecord(true);
    }

    private void stopRecordProgress() {
        if (recordProgressSub != null && !recordProgressSub.isUnsubscribed()) {
            recordProgressSub.unsubscribe();
            Logger.e(TAG, "mRecordProgressSub.unsubscribe()");
            recordProgressSub = null;
        }
    }

    /**
     * The preview ticker is stopped first, so only one ticker runs at a time. Ticks come every 40
     * ms on a new thread; onBackpressureDrop discards ticks the subscriber cannot keep up with.
     */
    private void startRecordProgress() {
        stopPreviewProgress();
        stopRecordProgress();
        recordProgressSub = Observable.interval(40L, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .onBackpressureDrop().subscribe(this::updateRecordProgress, MusicShowActivity::logRecordError);
    }

    /**
     * Sends elapsed milliseconds plus 100 in arg2, and only while startedState is active. Example:
     * 5000 ms after recordStartTime it sends 5100.
     */
    void updateRecordProgress(Long aLong) {
        // Ticks that arrive while the machine is in any other state are ignored. This covers the
        // short time before the subscription is cancelled.
        if (stateMachine.getCurrentState() == startedState) {
            int progress = (int) (System.currentTimeMillis() - recordStartTime + 100);
            stateMachine.sendMessage(stateMachine.obtainMessage(MSG_RECORD_PROGRESS, -1, progress));
        }
    }

    static void logRecordError(Throwable throwable) {
        Logger.e(TAG, "mRecordProgressSub error!!");
        Logger.logException(TAG, throwable);
    }

    /**
     * Saves the pause moment for onRecordResumed, pauses the audio and stops the ticker. The
     * encoder is not touched here.
     */
    final void onRecordPaused() {
        DataReporter.getInstance().submit(ReportInfo.create(10, 27));
        recordPauseTime = System.currentTimeMillis();
        MediaPlayerManager.getInstance().pause();
        stopRecordProgress();
    }

    /**
     * This must follow onRecordPaused, which sets recordPauseTime. The paused span is added to
     * recordStartTime so that elapsed progress skips it.
     */
    final void onRecordResumed() {
        recordStartTime += System.currentTimeMillis() - recordPauseTime;
        MediaPlayerManager.getInstance().resume();
        startRecordProgress();
    }

    /**
     * Set by stopFullRecord and cleared in onMergeFinished. It makes a second completed stop, such
     * as playback completion after the confirm button, return at once instead of merging twice.
     */
    private boolean mergeInProgress;

    /**
     * A non-completed stop (replay or exit) runs even during a merge and skips the merge itself.
     * The completion listener is cleared first so the rewind cannot call back in, and the recorder
     * is released before the merge reads its file.
     */
    private void stopFullRecord(boolean autoComplete) {
        Logger.e(TAG, "stopFullRecord start");
        if (mergeInProgress && autoComplete) {// 合成已在进行中，忽略再次完成
            return;
        }
        mergeInProgress = true;

        MediaPlayerManager.getInstance().setCompletionListener(null);
        MediaPlayerManager.getInstance().pause();
        MediaPlayerManager.getInstance().seekTo(0);
        stopRecordProgress();

        showVideoWaitCompleteDialog(true);
        releaseRecorder();

        // Example: a completed take at 1.65x reports code 30. A speed matching none of the
        // constants reports 29, the same as 1x.
        if (autoComplete) {
            int code;
            if (playSpeed == NORMAL_SPEED) {
                code = 29;
            } else if (playSpeed == FAST_SPEED) {
                code = 30;
            } else if (playSpeed == ULTRA_FAST_SPEED) {
                code = 31;
            } else {
                code = 29;
            }
            DataReporter.getInstance().submit(ReportInfo.create(10, code));
        }
        // The merge runs on a new thread, and its Boolean result is delivered on the main thread,
        // where the dialog and the state are updated.
        Observable.just(autoComplete)
                .subscribeOn(Schedulers.newThread())
                .map(this::mergeRecordedVideo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMergeFinished);
    }

    /**
     * Returns the input flag, or false when the merge fails. With true, merges the raw
     * recording with the current audio at playSpeed into a new temp file, then releases the
     * preview.
     */
    Boolean mergeRecordedVideo(Boolean autoComplete) {
        if (!autoComplete) {
            return autoComplete;
        }
        String audioPath = getCurrentAudioPath();
        File mergedOutputFile = CacheDirs.getTempVideoFile();
        int result = Mp4Util.speedMusicShowAudioMerge(recordFile.getAbsolutePath(), audioPath, mergedOutputFile.getAbsolutePath(), playSpeed);
        Logger.d(TAG, "mergemp4 Mp4Util.speedMusicShowAudioMerge result: " + result);
        if (result < 0) {
            mergedVideoPath = null;
            autoComplete = false;
            ToastUtils.show(this, "merge error");
        } else {
            // Debuggable builds keep the raw recording on disk next to the merged file.
            if (!DebugFlags.isDebuggable(App.get())) {
                FileUtils2.deleteRecursively(recordFile);
                recordFile = null;
            }
            mergedVideoPath = mergedOutputFile.getAbsolutePath();
        }
        // The preview filter is released after any merge attempt, whether or not it succeeded.
        videoPreview.releaseFilter();

        return autoComplete;
    }

    /**
     * The flag is the autoComplete value. Only a completed take moves to finishState and opens the
     * effects screen.
     */
    void onMergeFinished(Boolean success) {
        // The wait dialog is dismissed on every outcome. mergeInProgress is cleared last, after
        // any state change.
        showVideoWaitCompleteDialog(false);
        if (success) {
            stateMachine.setActiveState(finishState);
            openEffectsActivity();
        }
        mergeInProgress = false;
    }

    /**
     * This needs movieStyle and the launch intent's extras to be non-null. The aspect ratio is
     * float division, for example 720 / 1280 = 0.5625. The lyric list is passed as Serializable,
     * so getLyrics must return a serializable list.
     */
    private void openEffectsActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("material_id", movieStyle.material.id);
        bundle.putString("material_name", movieStyle.material.name);
        bundle.putFloat("video_speed", playSpeed);
        String audioPath = getCurrentAudioPath();
        bundle.putString("whole_video_path", mergedVideoPath);
        bundle.putString("whole_audeo_path", audioPath);
        bundle.putSerializable("LYRIC_CONTENT", (Serializable) mMusicLyricView.getLyrics());
        bundle.putFloat("video_aspect_ratio", (float) defaultPreviewWidth / defaultPreviewHeight);
        bundle.putString("competition_id", getIntent().getExtras().getString("competition_id", ""));
        bundle.putInt("SCHEMA_PLAT", getIntent().getExtras().getInt("SCHEMA_PLAT", 0));
        bundle.putString("TOPIC_COMPETITION_TIPS", getIntent().getExtras().getString("TOPIC_COMPETITION_TIPS", ""));
        bundle.putString("TOPIC_COMPETITION_ICON", getIntent().getExtras().getString("TOPIC_COMPETITION_ICON", ""));
        String topicId = getIntent().getExtras().getString("topic_id", "");
        bundle.putString("SOURCE", source);
        bundle.putString("topic_id", topicId);
        Intent intent = new Intent(MusicShowActivity.this, EffectsActivity.class).putExtras(bundle);
        startActivityForResult(intent, REQ_CODE_EFFECTS);
    }

    /**
     * The cropped file takes precedence. Otherwise the path is the material directory, a separator
     * and the style's audio name, passed through ListUtils.resolvePath. movieStyle must be
     * non-null on that branch.
     */
    public String getCurrentAudioPath() {
        String audioPath = croppedAudioPath;
        if (TextUtils.isEmpty(audioPath)) {
            audioPath = movieStyle.material.path + File.separator + movieStyle.audio;
            audioPath = ListUtils.resolvePath(audioPath);
        }
        return audioPath;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The overlay is hidden until onResume, and any preview playback is stopped. A qrc
            // lyric file is preferred and lrc is the fallback, and QRC_FORMAT tells the cutter
            // which one it receives.
            case R.id.btn_cut_lyric: {
                overlayView.setVisibility(View.GONE);
                resetPreviewProgress();

                Intent intent = new Intent(this, CutLyricActivity.class);
                boolean isQrc = true;
                String lyricPath = "";
                if (!TextUtils.isEmpty(movieStyle.qrc)) {
                    isQrc = true;
                    lyricPath = movieStyle.material.path + File.separator + movieStyle.qrc;//qrc
                } else {
                    isQrc = false;
                    lyricPath = movieStyle.material.path + File.separator + movieStyle.lrc;//lrc
                }
                lyricPath = ListUtils.resolvePath(lyricPath);
                intent.putExtra("SONG_ID", movieStyle.songId);
                intent.putExtra("QRC_FORMAT", isQrc);
                intent.putExtra("LYRIC_PATH", lyricPath);
                // Crop bounds go to the cutter only when a previous cut returned both.
                if (cropBeginSec != -1 && cropEndSec != -1) {
                    // 既有歌词又有裁剪时间片
                    intent.putExtra("CROPPED_AUDIO_BEGIN", cropBeginSec);
                    intent.putExtra("CROPPED_AUDIO_END", cropEndSec);
                }
                // 无论如何都传入高潮时间片
                intent.putExtra("CHORUS_BEGIN", movieStyle.chorusBegin);
                intent.putExtra("CHORUS_END", movieStyle.chorusEnd);
                startActivityForResult(intent, REQ_CODE_CUT_LYRIC);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.keep_still);
                DataReporter.getInstance().submit(ReportInfo.create(10, 40));
            }
            break;
            case R.id.btn_replay_audio:// 重设
                replayAudio();
                break;
            // When the button is selected, a click deselects it, hides materials, shows the speed
            // picker and reports the current filter id. When it is not selected, a click selects
            // it and hides both panels.
            case R.id.filter_btn_root: {
                if (mBtnFilterChanger.isSelected()) {
                    mBtnFilterChanger.setSelected(false);
                    mMaterialRoot.setVisibility(View.GONE);
                    mSpeedAdjustRoot.setVisibility(View.VISIBLE);
                    ReportInfo reportInfo = ReportInfo.create(10, 22);
                    reportInfo.setMaterialid(String.valueOf(videoPreview.getFilterId()));
                    DataReporter.getInstance().submit(reportInfo);
                } else {
                    mBtnFilterChanger.setSelected(true);
                    mMaterialRoot.setVisibility(View.GONE);
                    mSpeedAdjustRoot.setVisibility(View.GONE);
                }
            }
            break;
            // The click itself does nothing else; the active state decides what a shutter press
            // means.
            case R.id.shutter_button:
                stateMachine.sendEmptyMessage(MSG_SHUTTER_BUTTON_CLICK);
                com.tencent.component.utils.Logger.i(TAG, "click sendMessage MSG_SHUTTER_BUTTON_CLICK");
                break;
            // stopFullRecord(false) runs no merge, but it still rewinds the audio, shows the wait
            // dialog and releases the recorder. onMergeFinished then dismisses the dialog without
            // changing state. This path needs the launch intent's extras to be non-null.
            case R.id.btn_replay:
                // 停止播放音乐
                mMusicLyricView.pausePlayback();
                // 标记重录
                replayRequested = true;
                stopFullRecord(false);
                stopRecordProgress();
                stateMachine.setActiveState(cutLyricState);

                String topicId = getIntent().getExtras().getString("topic_id", "");
                DataReporter.getInstance().submit(ReportInfo.create(10, 28)
                        .setSource(source)
                        .setStr1(topicId));
                break;
            case R.id.btn_confirm:// 完成
                // If playback completion has already started a merge, mergeInProgress makes this
                // call return at once.
                stopFullRecord(true);
                break;
            // The button is disabled for 500 ms so quick repeat taps cannot switch twice. Example:
            // if the new preview is 1280x720 while the default is 1920x1080, the areas differ and
            // switchCameraState becomes 1.
            case R.id.menu_switch_camera:
                chooseNextCameraId();
                mSwitchCameraMenu.setEnabled(false);
                postDelayed(this::enableSwitchCameraMenu, 500L);// re-enable the button after 500ms
                switchCamera(1);
                if (null != cameraParameters && cameraParameters.getPreviewSize().width * cameraParameters.getPreviewSize().height != defaultPreviewWidth * defaultPreviewHeight) {
                    switchCameraState = 1;
                }
                ReportInfo reportInfo = ReportInfo.create(10, 21);
                DataReporter.getInstance().submit(reportInfo);
                break;
            case R.id.btn_library: {
                Intent intent = new Intent(this, LibraryActivity.class);
                intent.putExtra("material_type", 1);
                startActivityForResult(intent, REQ_CODE_SELECT_MATERIAL);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
            }
            break;
            default:
                break;
        }
    }

    final void enableSwitchCameraMenu() {
        mSwitchCameraMenu.setEnabled(true);
    }

    /**
     * Created on first use by showVideoWaitCompleteDialog and kept for reuse. onDestroy dismisses
     * it if it is still showing.
     */
    private PlayerMergeDialog mMergeDialog;

    /**
     * While finishing it only dismisses an existing dialog. The dialog is created once, and show or
     * dismiss runs only when it changes visibility.
     */
    public synchronized void showVideoWaitCompleteDialog(boolean show) {
        if (isFinishing() && (show || mMergeDialog == null)) {
            Logger.e(TAG, "[showVideoWaitCompleteDialog] : MergeDialog Not Dismissed.");
            return;
        }
        Logger.d(TAG, "[showVideoWaitCompleteDialog] : initView ");

        if (mMergeDialog == null) {
            mMergeDialog = new PlayerMergeDialog(this);
        }

        Logger.d(TAG, "[showVideoWaitCompleteDialog] : show : " + show + ", mVideoCompleteDialog.isShowing() : " + mMergeDialog.isShowing());
        if (show) {
            if (!mMergeDialog.isShowing()) {
                mMergeDialog.show();
                Logger.d(TAG, "[showVideoWaitCompleteDialog] : show");
            }
        } else {
            if (mMergeDialog.isShowing()) {
                mMergeDialog.dismiss();
                Logger.d(TAG, "[showVideoWaitCompleteDialog] : dismiss.");
            }
        }
    }

    /**
     * The loading dialog is created lazily, cannot be cancelled by the user, and is shown at most
     * once at a time.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the items from the previous recommendation are replaced, so the pinned material stays.
     * Example: materials [F, R1, R2] and a response [R3] give [F, R3]. removeAll matches items by
     * equals.
     */
    @UiThread
    public void onEventMainThread(RecommendedMaterialListResponse materialListRspEvent) {
        com.tencent.component.utils.Logger.i(TAG, "onEventMainThread RecommendedMaterialRspEvent");
        if (null == materialListRspEvent || null == materials || null == materialAdapter) {
            return;
        }
        if (materialListRspEvent.requestId != mUniqueId) {
            return;
        }
        materials.removeAll(recommendedMaterials);
        recommendedMaterials.clear();
        recommendedMaterials.addAll(materialListRspEvent.response);
        materials.addAll(recommendedMaterials);
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * A failed response shows its message and is treated as an empty list. The list, including any
     * pinned material, is cleared either way. When exactly one material comes back it is selected
     * at once, and back navigation then skips the return to canStartState.
     */
    @UiThread
    public void onEventMainThread(MaterialListEvent materialListRspEvent) {
        com.tencent.component.utils.Logger.i(TAG, "onEventMainThread TopicMaterialRspEvent");
        if (null == materialListRspEvent || null == materials || null == materialAdapter) {
            return;
        }
        if (materialListRspEvent.requestId != mUniqueId) {
            return;
        }

        if (!materialListRspEvent.isSuccess) {
            Toast.makeText(this, materialListRspEvent.errorMessage, Toast.LENGTH_SHORT).show();
            materialListRspEvent.response = new ArrayList<>();
        }
        materials.clear();
        hasFirstMaterial = false;
        materials.addAll(materialListRspEvent.response);
        materialAdapter.notifyDataSetChanged();
        if (materials.size() == 1) {     // 话题只有一个音乐包，直接选中
            materialAdapter.selectItem(0);
            fromLibraryOrTopic = true;
        }
    }

    /**
     * Only the first failing check shows a toast, in order: request failure, material not
     * available, newer version required. Only a material that passes all three is parsed.
     */
    @UiThread
    public void onEventMainThread(MaterialInfoResponse event) {
        com.tencent.component.utils.Logger.i(TAG, "onEventMainThread CheckMaterialEvent");
        if (mUniqueId != event.requestId) {
            return;
        }
        if (!event.isSuccess) {
            Toast.makeText(this, event.errorMessage, Toast.LENGTH_SHORT).show();
        } else if (!MaterialUtils.isMetaDataAvailable(event.response)) {
            Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
        } else if (MaterialUtils.requiresNewerMiniSptMeta(event.response)) {
            Toast.makeText(this, getString(R.string.need_update), Toast.LENGTH_SHORT).show();
        } else {
            MaterialMetaData material = event.response;
            // 选中音乐
            parseMaterial(material);
        }
    }

    /**
     * This handler does not compare requestId. The material is found or inserted at the top,
     * scrolled to and selected.
     */
    @UiThread
    public void onEventMainThread(AddAndSelectStyleEvent event) {
        com.tencent.component.utils.Logger.i(TAG, "onEventMainThread AddAndSelectMaterialEvent");
        if (event.succeed) {
            int index = selectMaterialPosition(event.style.material);
            mMaterialList.smoothScrollToPosition(index);
            materialAdapter.selectItem(index);
        } else {
            Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void stopMaterialParse() {
        if (materialParseSub != null && !materialParseSub.isUnsubscribed()) {
            materialParseSub.unsubscribe();
            materialParseSub = null;
        }
    }

    /**
     * Any earlier parse is cancelled first. Download, unzip and parse run on a new thread, and the
     * resulting style is delivered on the main thread to a MovieStyleSubscriber that holds this
     * activity.
     */
    protected void parseMaterial(MaterialMetaData material) {
        com.tencent.component.utils.Logger.i(TAG, "start to parseMeterial");
        stopMaterialParse();
        materialParseSub = Observable.just(material)
                .subscribeOn(Schedulers.newThread())
                .map(MusicShowActivity::parseMovieStyle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MovieStyleSubscriber(this));
    }

    /**
     * Returns null when the material, its id or its package URL is missing. Otherwise it returns a
     * style whose temp field records the last failure: 0 for none, 1 for an empty download path, 2
     * for a failed unzip, 3 for an unreadable config. Later steps overwrite earlier codes, so a
     * failed download followed by a failed unzip reports 2.
     */
    static MovieStyle parseMovieStyle(MaterialMetaData material) {
        MovieStyle movieStyle = null;
        if (material == null || material.id == null || material.packageUrl == null) {
            return movieStyle;
        }
        int temp = 0;
        MaterialUtils.updateMaterialCache(material);
        String zipPath = MaterialRequestSender.downloadMaterialZip(material.packageUrl);
        if (TextUtils.isEmpty(zipPath)) {
            // 下载音乐包异常
            temp = 1;
        }
        // 解压素材
        boolean success = ZipUtils.unzipFile(zipPath, CacheDirs.getMaterialRootDir().getAbsolutePath());
        if (!success) {
            // 解压音乐包失败
            temp = 2;
        }
        // The path is set to the material root plus the id whether or not the unzip succeeded. The
        // style parser reads from that directory.
        material.path = CacheDirs.getMaterialRootDir().getAbsolutePath() + File.separator + material.id;
        movieStyle = MovieStyleLoader.parseMovieStyle(material);
        if (movieStyle == null) {
            movieStyle = new MovieStyle();
            temp = 3;//解析音乐包的配置文件失败
        }
        movieStyle.material = material;// same instance
        movieStyle.temp = temp;
        return movieStyle;
    }

    /**
     * This finds the material by id, so every listed item needs a non-null id. If the material is
     * missing, it replaces the pinned entry at index 0, or is inserted there, is cached as JSON
     * for the next launch, and 0 is returned. Example: [F, A] with new material N gives [N, A].
     */
    private int selectMaterialPosition(MaterialMetaData material) {
        //查看本地音乐列表中是否含有当前选中的音乐
        int result = -1;
        for (int i = 0; i < materials.size(); i++) {
            MaterialMetaData metaData = materials.get(i);
            if (metaData.id.equals(material.id)) {
                result = i;
                break;
            }
        }
        if (result == -1) {
            //不包含，则将当前音乐插入到列表首位
            if (hasFirstMaterial) {
                materials.remove(0);
            }
            materials.add(0, material);
            hasFirstMaterial = true;
            //并用MaterialMetaData对象的json串更新缓存
            RawDataCache.getInstance().put("first_material_music", JsonUtils.toJson(material));
            materialAdapter.notifyDataSetChanged();
            result = 0;
        }
        return result;
    }

    /**
     * Unlike the record ticker, this one runs on the main thread. Every 40 ms it pushes the player
     * position to the lyric view.
     */
    protected void startPreviewProgress() {
        stopPreviewProgress();

        previewProgressSub = Observable.interval(40L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop().subscribe(this::updatePreviewProgress, MusicShowActivity::logPreviewError);
    }

    void updatePreviewProgress(Long aLong) {
        int progress = MediaPlayerManager.getInstance().getCurrentPosition();
        mMusicLyricView.onProgressChanged(progress);
    }

    static void logPreviewError(Throwable throwable) {
        Logger.e(TAG, "mPreviewProgressSub error!!");
        Logger.logException(TAG, throwable);
    }

    protected void stopPreviewProgress() {
        if (previewProgressSub != null && !previewProgressSub.isUnsubscribed()) {
            previewProgressSub.unsubscribe();
            previewProgressSub = null;
            Logger.e(TAG, "mPreviewProgressSub.unsubscribe()");
        }
    }

    /**
     * The lyric progress is reset first, even if the file is missing and nothing plays. Once the
     * player is prepared the preview ticker starts, and when playback ends the lyric progress is
     * reset again.
     */
    protected void replayAudio() {
        mMusicLyricView.resetProgress();
        String audioPath = getCurrentAudioPath();
        try {
            File file = new File(audioPath);
            if (file.exists()) {
                MediaPlayerManager.getInstance().setDataSource(audioPath);
                MediaPlayerManager.getInstance().setStartOnPrepared(true);
                MediaPlayerManager.getInstance().prepare(this::onPlaybackStarted);
                MediaPlayerManager.getInstance().startPlayback(this::onPlaybackStopped);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onPlaybackStarted(IMediaPlayer iMediaPlayer) {
        startPreviewProgress();
    }

    void onPlaybackStopped(IMediaPlayer iMediaPlayer) {
        resetPreviewProgress();
    }

    /**
     * Moves the lyrics back to their start and stops the preview ticker.
     */
    protected void resetPreviewProgress() {
        mMusicLyricView.resetProgress();
        stopPreviewProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SELECT_MATERIAL:{
                //从素材库选择返回
                if (resultCode == RESULT_OK) {
                    // 获取package
                    MaterialMetaData metaData = data.getExtras().getParcelable("material");
                    int index = selectMaterialPosition(metaData);
                    mMaterialList.smoothScrollToPosition(index);
                    materialAdapter.selectItem(index);
                }
                break;
            }
            // A cropped file from an earlier cut is deleted only when the new result points to a
            // different file. The new crop bounds replace the old ones, with -1 when they are
            // absent.
            case REQ_CODE_CUT_LYRIC: {
                //裁剪结果返回音乐路径和歌词片段
                if (resultCode == RESULT_OK) {
                    // 重设背景音乐&歌词
                    String audioPath = data.getStringExtra("CROPPED_AUDIO_PATH");
                    cropBeginSec = data.getDoubleExtra("CROPPED_AUDIO_BEGIN", -1);
                    cropEndSec = data.getDoubleExtra("CROPPED_AUDIO_END", -1);
                    if (!TextUtils.isEmpty(croppedAudioPath) && !croppedAudioPath.equals(audioPath)) {
                        FileUtils2.deleteFilePath(croppedAudioPath);
                    }
                    croppedAudioPath = audioPath;

                    ArrayList<LyricSentence> cropLyrics = (ArrayList<LyricSentence>) data.getSerializableExtra("CROPPED_LYRICS");
                    if (!TextUtils.isEmpty(movieStyle.qrc)) {
                        mMusicLyricView.setSentenceSource(0, cropLyrics);
                    } else {
                        // For lrc lyrics, timings are converted to int begin and end values.
                        // Example: startTime 1500.7 and duration 2000 give begin 1500 and end
                        // 3500.
                        for (int i = 0; i < cropLyrics.size(); i++) {
                            cropLyrics.get(i).begin = (int) cropLyrics.get(i).startTime;
                            cropLyrics.get(i).end = (int) (cropLyrics.get(i).startTime + cropLyrics.get(i).duration);
                            ((com.tencent.oscar.model.LyricLine) cropLyrics.get(i)).text = cropLyrics.get(i).text;
                        }
                        mMusicLyricView.setProgressSource(0, cropLyrics);
                    }
                    replayAudio();
                }
                break;
            }
            case REQ_CODE_EFFECTS:
                // An OK result from the effects screen is passed on to this screen's caller, and
                // this screen closes.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * A cutLyricState screen not entered from a library or topic goes to the confirm-exit state.
     * startedState or pauseState asks before discarding the take. Any other state uses the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (stateMachine != null && stateMachine.getCurrentState() == cutLyricState && !fromLibraryOrTopic) {
            canStartState.setResumed(true);
            stateMachine.setActiveState(canStartState);
        } else if (stateMachine != null && (stateMachine.getCurrentState() == startedState || stateMachine.getCurrentState() == pauseState)) {
            new AlertDialog.Builder(this).setMessage(R.string.music_show_confirm_exit_record)
                    .setPositiveButton(R.string.confirm, this::onExitConfirmed)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Discards the take without merging, and stops the ticker again before the activity finishes.
     */
    void onExitConfirmed(DialogInterface dialogInterface, int id) {
        mMusicLyricView.resetProgress();
        stopFullRecord(false);
        stopRecordProgress();
        finish();
    }

    /**
     * Pending progress and activation messages are removed so the state machine does not act on
     * them after destruction. Dismissing a dialog that is still showing avoids leaking its window,
     * and the shared player is reset for the next screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRecorder();
        stopMaterialParse();
        stopRecordProgress();
        stopPreviewProgress();
        stateMachine.getHandler().removeMessages(MSG_RECORD_PROGRESS);
        stateMachine.getHandler().removeMessages(MSG_ACTIVE_IMMEDIATELY);
        if (mMergeDialog != null && mMergeDialog.isShowing()) {
            mMergeDialog.dismiss();
        }
        MediaPlayerManager.getInstance().resetPlayer();
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        ThreadPoolManager.getDefaultEventBus().unregister(this);
    }

    /**
     * Only a real change in size updates the stored values and is passed to onPreviewSizeChanged.
     * Repeated reports of the same size are ignored.
     */
    void onPreviewSizeUpdated(int width, int height) {
        if (this.previewWidth != width || this.previewHeight != height) {
            this.previewWidth = width;
            this.previewHeight = height;
            onPreviewSizeChanged(this.previewWidth, this.previewHeight);
        }
    }
}
