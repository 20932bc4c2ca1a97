/*
 * Screen where a recorded or local video gets a theme effect, a color filter and background music,
 * and is then rendered into a new file and handed to the preview screen. onCreate reads the intent
 * extras and restores the draft record. It builds a base audio track from a bundled silent clip,
 * fills the filter, theme and music lists, and installs an empty ThemeEffect. Choosing a theme
 * parses it on the effect executor and applies it on the main thread. refreshMusic then rebuilds
 * audioPaths off the main thread and hands them to the engine. Pressing Next starts a fast render:
 * the engine reports through onProgress, onCompleted and onError, onCompleted mixes audioPaths
 * into mixedAudioPath and releases audioReady, and a separate thread in mergeAudioAndSave muxes
 * that audio into outputVideoPath and copies the result to the gallery. isRendering, audioPaths,
 * mixedAudioPath and outputVideoPath are shared between these steps and threads.
 */
package com.tencent.oscar.module.theme;

import DALNELOR.stGetLBSInfoRsp;

import CALNEBEX.stMetaGPSInfo;
import CALNEBEX.stMetaGeoInfo;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.common.Mp4Decoder;
import com.tencent.common.Mp4Util;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.Toaster;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.common.storage.FileManager;
import com.tencent.oscar.base.utils.FileUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.download.DownloadStatus;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MaterialStyle;
import com.tencent.oscar.model.UnfinishedRecord;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.camera.CameraGuideHelper;
import com.tencent.oscar.module.camera.FilterAdapter;
import com.tencent.oscar.module.camera.MaterialStyleParser;
import com.tencent.oscar.module.resource.MaterialDownloader;
import com.tencent.oscar.module.library.adapter.MusicAdapter;
import com.tencent.oscar.module.material.MaterialManager;
import com.tencent.oscar.module.material.MaterialStatus;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.utils.AutoSelectListener;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.ZipUtils;
import com.tencent.oscar.utils.FilterDownloadHelper;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.SessionTracker;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.UnfinishedRecordStore;
import com.tencent.oscar.utils.event.EventBusHelper;
import com.tencent.oscar.utils.eventbus.events.FilterDownloadEvent;
import com.tencent.oscar.utils.event.model.LbsInfoEvent;
import com.tencent.oscar.utils.request.meta.CategoryListResponse;
import com.tencent.oscar.utils.executor.response.meta.MaterialCheckEvent;
import com.tencent.oscar.utils.media.FFmpegUtils;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.RoundProgressBar;
import com.tencent.oscar.widget.dialog.ProgressDialog;
import com.tencent.vtool.Mp4MergeUtil;
import com.tencent.vtool.Mp4TagUtil;
import com.tencent.xffects.base.EngineCapability;
import com.tencent.xffects.utils.EffectLogger;
import com.tencent.xffects.effects.EffectExecutors;
import com.tencent.xffects.effects.EffectParser;
import com.tencent.xffects.effects.ExportListener;
import com.tencent.xffects.effects.PlayerListener;
import com.tencent.xffects.effects.XEngineView;
import com.tencent.xffects.effects.ThemeEffect;
import com.tencent.xffects.effects.param.FilterEffectParam;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.model.FilterDesc;
import com.tencent.xffects.model.LyricItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class OriginalThemeActivity extends BaseActivity
        implements View.OnClickListener, EffectSelectListener, AutoSelectListener, ExportListener {

    /**
     * Request code for the preview screen; a RESULT_OK for it makes this activity finish with
     * RESULT_OK as well.
     */
    public static final int REQ_CODE_PREVIEW = 0x1000;
    /**
     * Request code for an external music picker; a RESULT_OK result carries a "material"
     * parcelable that goes to loadMaterial.
     */
    public static final int REQ_SELECT_MUSIC = 0x2000;

    private static final String logTag = OriginalThemeActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.x_engine_view)
    XEngineView mXEngineView;
    @BindView(R.id.progress_root)
    ViewGroup mProgressRoot;
    @BindView(R.id.progress)
    RoundProgressBar mProgress;
    @BindView(R.id.shutter_bar_root)
    LinearLayout mShutterBarRoot;
    @BindView(R.id.menu_next)
    View mMenuNext;
    @BindView(R.id.theme_list)
    RecyclerView mThemeList;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.select_music)
    SimpleDraweeView mMusicDraweeView;
    @BindView(R.id.music_overlay_image)
    ImageView mMusicOverlayImage;
    @BindView(R.id.music_list)
    RecyclerView mMusicList;
    @BindView(R.id.original_sound_switch)
    ImageView mOriginalSoundSwitch;
    @BindView(R.id.filter_list)
    RecyclerView mFilterList;
    @BindView(R.id.filter_toggle)
    ImageView mFilterToggle;
    @BindView(R.id.theme_root)
    ViewGroup mThemeRoot;

    /**
     * Backs ThemeAdapter; selectedEffectIndex indexes into it, and hideEffectsItem removes entries
     * from it in place.
     */
    private List<EffectMaterial> effectMaterials = new ArrayList<>();
    private MusicAdapter musicAdapter;
    /**
     * Cleared in onStop, so an effect's selection report is sent again after the screen has been
     * left and reopened.
     */
    private Set<String> reportedMaterialIds;//存放已经上报过的特效id
    private ThemeAdapter themeAdapter;
    private LinearLayoutManager themeLayoutManager;
    ProgressDialog loadingDialog;
    /**
     * Read from the intent; together with isNotRatio16x9 it picks the local-video or the default
     * material lists in loadThemeMaterials and loadFilters.
     */
    private int materialType;
    /**
     * Id of the last theme chosen in onEffectSelected, or null when that list entry was null;
     * openPreview reports it only when it is non-null.
     */
    String selectedMaterialId;
    /**
     * Position of the chosen theme; any value outside effectMaterials, such as the -1 set by
     * applyEffectAt, makes Next open the preview without rendering.
     */
    int selectedEffectIndex;
    /**
     * While true, buildAudioList adds no music track.
     */
    private boolean musicDisabled = false;
    /**
     * Rebuilt by each buildAudioList: the original sound first when it is on, then the music
     * track, so it never holds more than two paths; mixAudioFiles and mergeAudioAndSave read it
     * during a render.
     */
    private List<String> audioPaths = new ArrayList<>();
    /**
     * Starts with no permits. onAudioMixed releases one when the mixed audio is ready, onError
     * releases one when the render fails, and mergeAudioAndSave takes it before muxing, so the mux
     * never starts before mixedAudioPath is set.
     */
    private Semaphore audioReady = new Semaphore(0);
    /**
     * Written in onRenderPrepared and onError and read on the merge thread; volatile makes a
     * failure set on one thread visible to the other.
     */
    private volatile boolean renderFailed;
    /**
     * Music id chosen from a theme's list or from fallbackMaterialIds; buildAudioList uses it only
     * when no external material is set.
     */
    String selectedMusicId;
    /**
     * Takes precedence over selectedMusicId in buildAudioList.
     */
    MaterialMetaData material;//外链音乐对象

    /**
     * The theme last applied; its music ids feed pickRandomMusic, and its id names the folder that
     * downloaded music is read from.
     */
    private ThemeEffect musicEffect;
    private String videoPath;
    /**
     * Original sound recorded with the video; added to the mix only while originalSoundOn is true.
     */
    private String audioPath;
    /**
     * Set by onAudioMixed; it is muxed into the rendered video and passed to the preview as its
     * audio path.
     */
    private String mixedAudioPath;
    /**
     * Base track built in onCreate from the video and the silent clip; it is always the first
     * argument to setAudioTracks.
     */
    private String processedAudioPath;
    /**
     * A fresh file for each render, set by generateFastRenderAimPath; mergeAudioAndSave and
     * saveToMedia both work on this path.
     */
    private String outputVideoPath;

    private final List<FilterDesc> filters = new ArrayList<>();
    private LinearLayoutManager filterLayoutManager;
    private FilterAdapter filterAdapter;
    /**
     * Width of one filter item in pixels, from 63 dp; selectFilter uses it to center the chosen
     * item.
     */
    private int filterItemWidth;

    /**
     * Index into filters; loadFilters sets it from selectedFilterId, and applyCurrentFilter reads
     * it.
     */
    private int selectedFilterIndex = 0;
    private String selectedFilterId = FilterDesc.defaultInstance.name;
    /**
     * Starts false, so the recorded sound is left out of the mix until the switch is tapped.
     */
    boolean originalSoundOn;
    /**
     * Set only when the preview is opened after a render; onResume then re-applies the theme and
     * filter instead of just playing.
     */
    private boolean returnFromPreview;
    /**
     * True from Next until onRenderFinished, onRenderError or showRenderFailure. While set, back,
     * theme changes, repeated Next taps and auto-play in onResume are all ignored.
     */
    private boolean isRendering;
    private ArrayList<LyricItem> lyricsList;
    private Animation rotateAnimation;
    private Random random;
    /**
     * buildAudioList restarts playback only when this is false, so a track rebuild finishing in
     * the background does not play while the screen is paused.
     */
    private boolean isPaused;
    private boolean isLocalVideo;//resource from local phone
    private boolean isNotRatio16x9;//not 16:9
    /**
     * Cached by getVideoDuration; zero or below means it has not been read yet.
     */
    private long videoDuration;
    /**
     * Only loadMaterial assigns this; onDestroy unsubscribes it so a pending result does not reach
     * released views.
     */
    private Subscription subscription;
    private UnfinishedRecord unfinishedRecord;
    /**
     * Id of the latest music request; responses carrying any other id are ignored.
     */
    private long materialRequestId;
    /**
     * Report type used as the first argument of every ReportInfo in this screen: 21 for recorded
     * video, 27 for local video.
     */
    int reportId;

    /**
     * Attached to the engine only in debuggable builds.
     */
    private PlayerListener playerListener = new DebugPlayerListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_theme);
        // Must run before any bound view field is used; the calls below depend on it.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mMenuNext.setOnClickListener(this);
        // Registers this activity as the fast-render listener, so the engine's onProgress,
        // onCompleted and onError calls arrive here.
        mXEngineView.setFastRenderCallback(this);

        // debug mode: show the player state
        if (DebugFlags.isDebuggable(App.get())) {
            mProgressbar.setVisibility(View.VISIBLE);
            mXEngineView.setPlayerListener(playerListener);
        }
        mOriginalSoundSwitch.setOnClickListener(this);
        mMusicDraweeView.setOnClickListener(this);

        // Assumes the intent has extras. The keys must match the ones the caller writes, spelled
        // exactly as here.
        videoPath = getIntent().getExtras().getString("whole_video_path", null);
        audioPath = getIntent().getExtras().getString("whole_audeo_path", null);
        isLocalVideo = getIntent().getExtras().getBoolean("VIDEO_FROM_USER_LOCAL_PHONE", false);
        selectedFilterId = getIntent().getExtras().getString("filter_flag_id", FilterDesc.defaultInstance.name);
        materialType = getIntent().getExtras().getInt("material_type");
        // A missing extra defaults to true, which means the video is treated as not 16:9.
        isNotRatio16x9 = getIntent().getExtras().getBoolean("VIDEO_FROM_USER_LOCAL_PHONE_RATIO_NOT_16_9", true);
        // Runs before the existence check because a saved draft can replace videoPath and
        // audioPath.
        restoreUnfinishedRecord();
        reportedMaterialIds = new HashSet<>();

        // A missing or empty video path ends the screen at once; nothing after this point is set
        // up.
        if (TextUtils.isEmpty(videoPath) || !FileUtils.exists(videoPath)) {
            Logger.error(logTag, "video or audio not exist!!!!");
            finish();
            return;
        }
        mXEngineView.setFitParentWhenHor(isLocalVideo);

        //process audio
        processedAudioPath = FileManager.createVideoFile().getAbsolutePath();
        String path = FileManager.getAssetCopyDir() + File.separator + "silent.m4a";
        File silent = new File(path);
        if (!silent.exists()) {
            FileUtils.copyAssets("silent.m4a", path);
        }
        Mp4Util.speedMusicShowAudioMerge(videoPath, path, processedAudioPath, 1f);

        loadFilters();
        setupLayoutListener();
        loadThemeMaterials();
        setupMusicList();
        // Starts from an empty ThemeEffect, so the engine has an effect before any theme is
        // chosen.
        mXEngineView.setEffect(new ThemeEffect(), new EffectReadyCallback(this));
        setupUserVariables();
        // Decoding the watermark bitmap runs on the event bus executor, not on the main thread.
        EventBusHelper.getExecutor().execute(this::applyWatermark);

        showCameraGuide();
        reportId = 21;
        if (isLocalVideo) {
            reportId = 27;
        }
        DataReporter.getInstance().submit(ReportInfo.create(reportId, 15));

        // Registered on both buses so the onEvent handlers below are called; both registrations
        // are undone in onDestroy.
        EventBusHelper.getDefaultBus().register(this);
        EventBusHelper.getBackgroundBus().register(this);
    }

    /**
     * Decodes the watermark drawable and hands the bitmap to the engine; onCreate runs it on the
     * event bus executor.
     */
    final void applyWatermark() {
        mXEngineView.setWaterMarkerBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.video_watermark_version_3));
    }

    /**
     * 从草稿箱获取已取消发布的视频信息
     */
    private void restoreUnfinishedRecord() {
        // Three cases. With no stored record, a new one is saved with the intent's paths. A record
        // without an unpublished video is overwritten with the intent's paths. A record with one
        // keeps its non-empty paths and its local flag, which win over the intent, and is saved
        // back.
        unfinishedRecord = UnfinishedRecordStore.load(this);
        if (unfinishedRecord == null) {
            unfinishedRecord = new UnfinishedRecord();
            saveUnfinishedRecord();
        } else {
            if (!unfinishedRecord.hasUnpublishedVideo) {
                saveUnfinishedRecord();
            } else {
                unfinishedRecord.hasUnpublishedVideo = true;
                if ((unfinishedRecord.unpublishedVideoPath != null)
                        && !unfinishedRecord.unpublishedVideoPath.isEmpty()) {
                    videoPath = unfinishedRecord.unpublishedVideoPath;
                }
                if ((unfinishedRecord.unpublishedAudioPath != null)
                        && !unfinishedRecord.unpublishedAudioPath.isEmpty()) {
                    audioPath = unfinishedRecord.unpublishedAudioPath;
                }
                isLocalVideo = unfinishedRecord.unpublishedIsLocal;
                saveUnfinishedRecord();
            }
        }
    }

    /**
     * Always marks the record as holding an unpublished video and stores the current paths.
     * materialType is set to the default type even when isLocalVideo is true.
     */
    private void saveUnfinishedRecord() {
        unfinishedRecord.hasUnpublishedVideo = true;
        unfinishedRecord.unpublishedVideoPath = videoPath;
        unfinishedRecord.unpublishedAudioPath = audioPath;
        unfinishedRecord.unpublishedIsLocal = isLocalVideo;
        unfinishedRecord.materialType = MaterialTypes.getDefaultType();
        UnfinishedRecordStore.save(this, unfinishedRecord);
    }

    private void showCameraGuide() {
        // The guide is attached to the activity's root view; dismissing it is handled by
        // CameraGuideCallback.
        CameraGuideHelper helper = new CameraGuideHelper(this,
                (ViewGroup) findViewById(R.id.effects_activity_root_view));
        helper.show(new CameraGuideCallback(this, helper));
    }

    private void setupUserVariables() {
        // User variables are set only for a signed-in user with a non-empty nick; recorded_time is
        // set in every case.
        User currentUser = LifePlayApplication.getCurrUser();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.nick)) {
            mXEngineView.setVariable("user_name", currentUser.nick);
            mXEngineView.setVariable("user_status", currentUser.status);

            // A sex value of 0 maps to the female string and any other value to the male string.
            String sex = currentUser.sex == 0 ? getString(R.string.female) : getString(R.string.male);
            mXEngineView.setVariable("user_sex", sex);

            mXEngineView.setVariable("user_age", currentUser.age);
        }

        mXEngineView.setVariable("recorded_time", System.currentTimeMillis());
        SessionTracker.getInstance().refresh();
    }

    /**
     * LBS info can arrive at any time after registration; each call overwrites the engine
     * variables it carries.
     */
    public void onEventMainThread(LbsInfoEvent event) {
        if (event != null) {
            applyLbsInfo(event.lbsInfo);
        }
    }

    private void applyLbsInfo(stGetLBSInfoRsp lbsInfo) {
        // Each group is set only when present, so a reply without weather, geo or GPS leaves the
        // earlier values of that group in the engine.
        if (lbsInfo != null && lbsInfo.lbs != null) {
            if (lbsInfo.lbs.weather != null) {
                mXEngineView.setVariable("temperature", lbsInfo.lbs.weather.temperature);
                mXEngineView.setVariable("weather_name", lbsInfo.lbs.weather.weatherName);
            }

            stMetaGeoInfo geo = lbsInfo.lbs.geo;
            if (geo != null) {
                mXEngineView.setVariable("country", geo.country);
                mXEngineView.setVariable("province", geo.province);
                mXEngineView.setVariable("city", geo.city);
            }

            stMetaGPSInfo gps = lbsInfo.lbs.gps;
            if (gps != null) {
                mXEngineView.setVariable("gps_latitude", gps.latitude);
                mXEngineView.setVariable("gps_longitude", gps.longitude);
                mXEngineView.setVariable("gps_altitude", gps.altitude);
            }

            if (lbsInfo.lbs.extraInfo != null) {
                mXEngineView.setVariable("extraInfo", lbsInfo.lbs.extraInfo);
            }
        }
    }

    private void setupLayoutListener() {
        mShutterBarRoot.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    /**
     * Reloads the filters if the list is empty and then reads selectedFilterIndex, so after the
     * reload the list must hold that index. The filter spans 0 to Long.MAX_VALUE to cover the
     * whole video, and the engine receives the params and a separate copy.
     */
    final void applyCurrentFilter() {
        if (filters.isEmpty()) {
            loadFilters();
        }
        FilterDesc filter = filters.get(selectedFilterIndex);
        FilterEffectParam params = new FilterEffectParam(filter);
        params.startTime = 0L;
        params.endTime = Long.MAX_VALUE;
        mXEngineView.setFilter(params, (FilterEffectParam) params.copy());
    }

    /**
     * The local-video list is used only when the material type is local video and the video is not
     * 16:9. For example, a local 16:9 video gets the default themes. Each entry's download status
     * is refreshed before the adapter is built.
     */
    protected void loadThemeMaterials() {
        effectMaterials.clear();
        if (MaterialTypes.getLocalVideoType() == materialType && isNotRatio16x9) {
            effectMaterials.addAll(MaterialManager.getInstance().getEffects(MaterialTypes.getLocalVideoType()));
        } else {
            effectMaterials.addAll(MaterialManager.getInstance().getEffects(MaterialTypes.getDefaultType()));
        }

        for (EffectMaterial material : effectMaterials) {
            FilterDownloadHelper.updateEffectStatus(material);
        }

        Logger.info(logTag, "mThemeMaterials.size: " + effectMaterials.size());
        themeAdapter = new ThemeAdapter(this, effectMaterials, this);
        themeLayoutManager = new LinearLayoutManager(this);
        themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mThemeList.setLayoutManager(themeLayoutManager);
        mThemeList.setAdapter(themeAdapter);
    }

    /**
     * Uses the same list rule as loadThemeMaterials. When several filters share selectedFilterId,
     * the last match sets selectedFilterIndex; with no match, the index keeps its earlier value,
     * which starts at 0.
     */
    private void loadFilters() {
        filters.clear();
        if (MaterialTypes.getLocalVideoType() == materialType && isNotRatio16x9) {
            filters.addAll(MaterialManager.getInstance().getFilters(MaterialTypes.getLocalVideoType()));
        } else {
            filters.addAll(MaterialManager.getInstance().getFilters(MaterialTypes.getDefaultType()));
        }
        for (FilterDesc filterDesc : filters) {
            FilterDownloadHelper.updateFilterStatus(filterDesc);
        }
        if (!TextUtils.isEmpty(selectedFilterId)) {
            for (int i = 0; i < filters.size(); i++) {
                FilterDesc filterDesc = filters.get(i);
                if (selectedFilterId.equals(filterDesc.name)) {
                    selectedFilterIndex = i;
                }
            }
        }

        // Converts 63 dp to pixels; at a density of 3 this gives 189.
        filterItemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63, getResources().getDisplayMetrics());

        this.filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFilterList.setLayoutManager(filterLayoutManager);
        this.filterAdapter = new FilterAdapter(this, filters, selectedFilterIndex);
        mFilterList.setAdapter(filterAdapter);
        // A tap on a filter applies it through selectFilter.
        filterAdapter.setOnItemClickListener(this::selectFilter);
    }

    private void selectFilter(int position) {
        // Scrolls so the chosen item is centered. Example: a 1080 px list, 189 px items and no
        // padding give (1080 - 189) / 2 = 445 px.
        int offset = ((filterLayoutManager.getWidth() - filterItemWidth) / 2) - mFilterList.getPaddingLeft();
        filterLayoutManager.scrollToPositionWithOffset(position, offset);
        FilterDesc filter = filters.get(position);
        FilterEffectParam param = new FilterEffectParam(filter);
        param.startTime = 0L;
        param.endTime = Long.MAX_VALUE;
        mXEngineView.setFilter(param, (FilterEffectParam) param.copy());
        // Remembered by name so a later loadFilters finds the same filter even if positions
        // change.
        selectedFilterId = filter.name;
    }

    private void setupMusicList() {
        musicAdapter = new MusicAdapter(this);
        LinearLayoutManager linearManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mMusicList.setLayoutManager(linearManager);
        mMusicList.setAdapter(musicAdapter);
        // MusicSelectListener receives picks from this list.
        musicAdapter.setOnMusicSelectListener(new MusicSelectListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button goes through the same exit confirmation as the back key.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * release transform配置，从asset中取视频/音频等输入
     */
    public void setUpDebugEnvironment() {
        File audioInput2 = new File(getCacheDir(), "debug/mOriginalM4aAudioPath.m4a");
        FileUtils.copyAssets("debug/mOriginalM4aAudioPath.m4a", audioInput2.getAbsolutePath());
        audioPath = audioInput2.getAbsolutePath();

        File videoInput = new File(getCacheDir(), "debug/mOriginalVideoPath.mp4");
        FileUtils.copyAssets("debug/mOriginalVideoPath.mp4", videoInput.getAbsolutePath());
        videoPath = videoInput.getAbsolutePath();

        File outputVideo = new File(Environment.getExternalStorageDirectory(), "a.mp4");
        outputVideoPath = outputVideo.getAbsolutePath();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        mXEngineView.resumeEngine();
        if (returnFromPreview) {
            returnFromPreview = false;
            applyEffectAt(themeAdapter.getSelectedIndex());
            selectFilter(filterAdapter.getSelectedIndex());
        } else {
            if (!isRendering) {
                mXEngineView.play();
            }
        }
        // The screen stays on while this activity is visible; onPause clears the flag.
        keepScreenOn(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event
                .getAction() == MotionEvent.ACTION_DOWN && mFilterList != null && mFilterList.getVisibility() == View.VISIBLE && mFilterToggle
                .isSelected()) {
            Rect rect = new Rect();
            mFilterList.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                mFilterToggle.performClick();
                return true;
            }
        }

        if (event
                .getAction() == MotionEvent.ACTION_DOWN
                && mMusicList != null
                && mMusicList.getVisibility() == View.VISIBLE
                && mFilterToggle.isSelected()) {
            Rect rect = new Rect();
            mMusicList.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                mFilterToggle.performClick();
                return true;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @OnClick(R.id.filter_toggle)
    public void onFilterSwitchClick() {
        boolean selected = mFilterToggle.isSelected();
        if (selected) {
            mFilterList.setVisibility(View.GONE);
            mMusicList.setVisibility(View.GONE);
            mThemeRoot.setVisibility(View.VISIBLE);
            mFilterToggle.setSelected(false);
        } else {
            mThemeRoot.setVisibility(View.GONE);
            mMusicList.setVisibility(View.GONE);
            mFilterList.setVisibility(View.VISIBLE);
            mFilterToggle.setSelected(true);
            DataReporter.getInstance().submit(ReportInfo.create(reportId, 17).setMaterialid(selectedFilterId));
        }
    }

    /**
     * true adds FLAG_KEEP_SCREEN_ON, false clears it.
     */
    public void keepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void applyEffectAt(int index) {
        // -1 makes onEffectSelected treat index as a new choice; a repeat of the same index would
        // toggle play or pick new music instead.
        selectedEffectIndex = -1;
        RecyclerView.ViewHolder holder = mThemeList.findViewHolderForAdapterPosition(index);
        // A visible item is clicked so the adapter's own click path runs. Otherwise the adapter
        // selection is moved by hand and both changed rows are redrawn before onEffectSelected is
        // called.
        if (holder != null) {
            holder.itemView.performClick();
        } else {
            int lastIndex = themeAdapter.getSelectedIndex();
            themeAdapter.setSelectedIndex(index);
            themeAdapter.notifyItemChanged(index);
            themeAdapter.notifyItemChanged(lastIndex);
            onEffectSelected(index);
        }
    }

    public void hideEffectsItem(EffectMaterial mEffectMaterial) {
        // Indexes after the removed entry shift down by one. Removing the entry named by the
        // effects_name_keai string also stores a preference to hide that effect.
        effectMaterials.remove(mEffectMaterial);
        themeAdapter.notifyDataSetChanged();
        if (mEffectMaterial.getName().equals(getResources().getString(R.string.effects_name_keai))) {
            PreferenceHelper.hideKeAiEffects();
        }
    }

    /**
     * Creates a new video file on each call and stores its path, so the merge and gallery-save
     * steps work on the file the engine renders into.
     */
    public String generateFastRenderAimPath() {
        outputVideoPath = FileManager.createVideoFile().getAbsolutePath();
        return outputVideoPath;
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        switch (vid) {
            case R.id.x_engine_view:
                // Tapping the video toggles playback only when the engine supports pausing.
                if (EngineCapability.isPauseEnabled()) {
                    mXEngineView.togglePlay();
                }
                break;
            case R.id.menu_next:
                // With no theme in range, the preview opens straight away with the intent's own
                // video and whatever mixedAudioPath holds.
                if (ListUtils.isOutOfRange(effectMaterials, selectedEffectIndex)) {
                    openPreview(false);
                } else {
                    // Further Next taps are ignored until the current render ends.
                    if (isRendering) {
                        break;
                    }
                    mXEngineView.stop();
                    mProgress.setProgress(0);
                    mProgressRoot.setVisibility(View.VISIBLE);
                    isRendering = true;
                    // Render setup runs on the effect executor, off the main thread.
                    Observable.just(0).observeOn(Schedulers.from(EffectExecutors.getExecutor()))
                            .subscribe(this::onRenderPrepared);
                }
                DataReporter.getInstance().submit(ReportInfo.create(reportId, 8));
                break;
            case R.id.select_music:
                ArrayList<String> tagIds = new ArrayList<>();
                tagIds.add("tuijian");
                // The response is matched to this id in onEventMainThread(CategoryListResponse), and
                // older responses are ignored.
                materialRequestId = ListUtils.generateRequestId();
                LifePlayApplication.getMaterialBusiness()
                        .requestMaterialsByCategory(materialRequestId, tagIds, 2, false);
                // Opens the music panel. Selecting the toggle lets a toggle tap or an outside
                // touch close it.
                mThemeRoot.setVisibility(View.GONE);
                mFilterList.setVisibility(View.GONE);
                mMusicList.setVisibility(View.VISIBLE);
                mFilterToggle.setSelected(true);
                DataReporter.getInstance().submit(ReportInfo.create(reportId, 9));
                DataReporter.getInstance().submit(ReportInfo.create(reportId, 21));
                break;
            case R.id.original_sound_switch:
                // Each tap flips the setting, and refreshMusic then rebuilds the audio tracks with
                // or without the recorded sound.
                originalSoundOn = !originalSoundOn;
                if (originalSoundOn) {
                    Toaster.show(this, R.string.theme_original_sound_on);
                    mOriginalSoundSwitch.setImageResource(R.drawable.btn_original_sound_on);
                } else {
                    Toaster.show(this, R.string.theme_original_sound_off);
                    mOriginalSoundSwitch.setImageResource(R.drawable.btn_original_sound_off);
                }
                refreshMusic();
                DataReporter.getInstance().submit(ReportInfo.create(reportId, 11));
                break;
        }
    }

    /**
     * renderFailed is cleared first so an earlier failure does not stop this render. The output
     * path is set before the engine starts, and the merge thread is started last; it then waits on
     * audioReady.
     */
    private void onRenderPrepared(Integer ignored) {
        renderFailed = false;
        mXEngineView.setFastRenderAim(generateFastRenderAimPath());
        mXEngineView.startFastRender();
        startFastRender();
    }

    /**
     * Created lazily and reused. show is called only when the dialog is not already showing, so
     * repeated calls do not stack dialogs.
     */
    public void showLoadingBar() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // 点击背景不消失
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingBar() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While rendering, back is ignored completely. Otherwise a confirmation dialog appears,
        // and its cancel button does nothing.
        if (!isRendering) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.effects_delete_video_tip)
                    .setPositiveButton(R.string.confirm, this::onExitConfirmed)
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Leaves the screen and then deletes the draft record, so the draft survives unless the user
     * confirms.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        super.onBackPressed();
        UnfinishedRecordStore.clear(this, unfinishedRecord);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause first, so a background track rebuild does not restart playback.
        isPaused = true;
        mXEngineView.pauseEngine();
        mXEngineView.pause();
        keepScreenOn(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets each effect's selection be reported again in the next visible session.
        if (reportedMaterialIds != null) {
            reportedMaterialIds.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Bus handlers are removed before the engine is released so no event reaches a released
        // view.
        EventBusHelper.getDefaultBus().unregister(this);
        EventBusHelper.getBackgroundBus().unregister(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        mXEngineView.release();
        super.onDestroy();
    }

    /**
     * Starts from a copy of the incoming intent and overrides the audio path, material name, id
     * and type, plus a flag. Only a fast render replaces whole_video_path with the rendered file
     * and marks returnFromPreview; otherwise the intent's original video path is passed on. The
     * report uses 27 or 21 depending on materialType.
     */
    protected void openPreview(boolean fastRender) {
        Intent previewView = new Intent(getIntent());
        previewView.putExtra("whole_audeo_path", mixedAudioPath);
        previewView.setClass(this, MsPreviewActivity.class);
        previewView
                .putExtra("material_name", getResources().getString(R.string.default_original_material_name));
        previewView.putExtra("material_id", "shankayuanchuang");
        if (isLocalVideo) {
            previewView.putExtra("material_type", MaterialTypes.getLocalVideoType());
        } else {
            previewView.putExtra("material_type", MaterialTypes.getDefaultType());
        }
        previewView.putExtra("IS_FROM_ORIGINAL_SHOW", true);
        if (fastRender) {
            previewView.putExtra("whole_video_path", outputVideoPath);
            returnFromPreview = true;
        }
        startActivityForResult(previewView, REQ_CODE_PREVIEW);
        if (selectedMaterialId != null) {
            int reportType = MaterialTypes.isLocalVideoType(materialType) ? 27 : 21;
            DataReporter.getInstance()
                    .submit(ReportInfo.create(reportType, 7).setMaterialid(selectedMaterialId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A confirmed preview finishes this screen too, passing RESULT_OK back.
        if (requestCode == REQ_CODE_PREVIEW && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQ_SELECT_MUSIC && resultCode == RESULT_OK) {
            // Missing data becomes a null material, which loadMaterial treats as clearing the
            // music.
            MaterialMetaData meta = data == null ? null : (MaterialMetaData) data
                    .getParcelableExtra("material");
            loadMaterial(meta, true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null meta is reported and then flows through the same pipeline, so it clears the music.
     * The archive is unpacked on the IO scheduler; the loading bar is hidden and the music applied
     * on the main thread. Each call replaces subscription, so onDestroy cancels only the latest.
     */
    void loadMaterial(MaterialMetaData meta, final boolean needApply) {
        if (meta == null) {
            DataReporter.getInstance().submit(ReportInfo.create(reportId, 10));
        }
        subscription = Observable.just(meta)
                .subscribeOn(Schedulers.io())
                .map(OriginalThemeActivity::cacheMaterial)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> hideLoadingBar())
                .subscribe(data -> setMusicMaterial(needApply, data));
    }

    /**
     * On a successful unzip, path points at materialDir/id and the version is saved next to it. On
     * failure, or with null input, meta is returned unchanged.
     */
    private static MaterialMetaData cacheMaterial(MaterialMetaData meta) {
        if (meta != null && ZipUtils.unzipFile(MaterialDownloader
                .getMaterialFile(meta), FileManager.getMaterialDir().getAbsolutePath())) {
            meta.path = FileManager.getMaterialDir().getAbsolutePath() + File.separator + meta.id;
            MaterialDownloader
                    .saveVersion(FileManager.getMaterialDir().getAbsolutePath() + File.separator + meta.id, meta.version);
        }
        return meta;
    }

    /**
     * 选择外链音乐
     */
    private void setMusicMaterial(boolean applyRightNow, MaterialMetaData meta) {
        String musicCoverPath = "";
        if (meta == null) {
            material = null;
            this.selectedMusicId = null;
            musicDisabled = false;
        } else {
            musicDisabled = false;
            material = meta;
            musicCoverPath = material.path + File.separator + material.id + ".jpg";
        }
        postCoverImage(musicCoverPath);
        if (applyRightNow) {
            musicAdapter.setSelectedMaterial(material);
            // 切换音乐后，自动关闭配乐列表
            mFilterToggle.performClick();
        }
        /**更新MDFilter特效的时间轴信息，为了切换音乐和无音乐时，歌词时间轴也能及时更新*/
        post(this::refreshMusic);
    }

    private void postCoverImage(String musicCoverPath) {
        // Cover updates are posted to the UI thread because buildAudioList calls this off the main
        // thread.
        runOnUiThread(() -> showMusicCover(musicCoverPath));
    }

    private void showMusicCover(String musicCoverPath) {
        if (TextUtils.isEmpty(musicCoverPath)) {
            mMusicDraweeView.setImageURI("");
            mMusicDraweeView.clearAnimation();
            mMusicOverlayImage.clearAnimation();
            mMusicOverlayImage.setVisibility(View.INVISIBLE);
        } else {
            if (musicCoverPath.startsWith("/")) {
                mMusicDraweeView.setImageURI("file://" + musicCoverPath);
            } else {
                mMusicDraweeView.setImageURI(ImageUtils.toUri(musicCoverPath));
            }

            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.infinite_rotate);
            } else {
                rotateAnimation.reset();
            }
            mMusicDraweeView.startAnimation(rotateAnimation);
            mMusicOverlayImage.startAnimation(rotateAnimation);
            mMusicOverlayImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 随机选择一首音乐：优先使用当前特效提供的音乐列表，否则使用内置列表
     */
    final void pickRandomMusic() {
        // Random is created on first use. When fallbackMaterialIds is also empty, selectedMusicId
        // keeps its old value. An id listed twice in fallbackMaterialIds is twice as likely to be
        // picked.
        if (random == null) {
            random = new Random();
        }

        if ((musicEffect != null) && (musicEffect.getMusicIds() != null) && !musicEffect.getMusicIds().isEmpty()) {
            int musicIndex = random.nextInt(musicEffect.getMusicIds().size());
            selectedMusicId = musicEffect.getMusicIds().get(musicIndex);
        } else {
            if (!fallbackMaterialIds.isEmpty()) {
                int musicIndex = random.nextInt(fallbackMaterialIds.size());
                selectedMusicId = fallbackMaterialIds.get(musicIndex);
            }
        }
    }

    @Override
    public void onEffectSelected(int index) {
        if (!isRendering) {
            if (selectedEffectIndex == index) {
                // same effect clicked again
                if (selectedEffectIndex == 0) {
                    mXEngineView.togglePlay();
                } else {
                    pickRandomMusic();
                    refreshMusic();
                }
            } else {
                selectedEffectIndex = index;
                // pause the video before loading the style.
                mXEngineView.pause();

                if (!ListUtils.isOutOfRange(effectMaterials, selectedEffectIndex)) {
                    showLoadingBar();

                    EffectMaterial material = effectMaterials.get(selectedEffectIndex);
                    if (material != null) {
                        if (reportedMaterialIds != null && !reportedMaterialIds.contains(material.getId())) {
                            DataReporter.getInstance().submit(ReportInfo.create(reportId, 6)
                                    .setMaterialid(material.getId()));
                            reportedMaterialIds.add(material.getId());
                        }
                        Observable.just(material).subscribeOn(Schedulers.from(EffectExecutors.getExecutor()))
                                .map(OriginalThemeActivity::parseEffect)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(effect -> applyEffect(material, effect));
                        selectedMaterialId = material.getId();
                    } else {
                        selectedMaterialId = null;
                    }
                }
            }
        }
    }

    /**
     * Runs on the effect executor because parsing a material can be slow.
     */
    private static ThemeEffect parseEffect(EffectMaterial material) {
        Logger.info(logTag, "EffectsParser parse material => " + material.getName());
        return EffectParser.parse(material);
    }

    /**
     * A null parse result is replaced by an empty ThemeEffect so the engine always gets an effect.
     * It is stored for later music lookups, and what follows is left to ApplyEffectCallback.
     */
    private void applyEffect(EffectMaterial material, ThemeEffect musicEffect) {
        if (musicEffect == null) {
            musicEffect = new ThemeEffect();
        }
        this.musicEffect = musicEffect;
        mXEngineView.setEffect(musicEffect, new ApplyEffectCallback(this, material));
    }

    /**
     * Downloaded music lives at path/id.m4a; null in, null out.
     */
    private String getMaterialAudioPath(MaterialMetaData material) {
        return material == null ? null : (material.path + File.separator + material.id + ".m4a");
    }

    /**
     * Local music is copied once from assets music/id/id.m4a to theme/id.m4a under the asset copy
     * dir. Otherwise the path is built from the music material dir, the effect id and the music
     * id. The second branch reads musicEffect, which isLocalMusic guarantees is non-null there.
     */
    private String getMusicPath() {
        String musicPath;
        if (selectedMusicId == null) {
            musicPath = null;
        } else {
            if (isLocalMusic()) {
                musicPath = FileManager.getAssetCopyDir() + "/theme/" + selectedMusicId + ".m4a";
                File file = new File(musicPath);
                if (!file.exists()) {
                    FileUtils.copyAssets("music/" + selectedMusicId + "/" + selectedMusicId + ".m4a", musicPath);
                }
            } else {
                musicPath = FileManager.getMusicMaterialDir() + File.separator + musicEffect.getId() + File.separator + selectedMusicId + File.separator + selectedMusicId + ".m4a";
            }
        }
        return musicPath;
    }

    /**
     * true whenever there is no theme, the theme lists no music, or its music is bundled.
     */
    private boolean isLocalMusic() {
        return musicEffect == null ||
                musicEffect.getMusicIds() == null ||
                musicEffect.getMusicIds().isEmpty() ||
                musicEffect.isAssetMusic();
    }

    /**
     * A parse exception is printed and treated as no style. Seconds become milliseconds: a line
     * beginning at 1.5 starts at 1500. showEndTime is the next line's start minus 100, or the
     * line's own end for the last line, but never earlier than endTime. For example, an end of 2.0
     * and a next start of 2.5 give 2400, while a next start of 2.05 gives 1950, which is raised to
     * 2000.
     */
    private long loadLyricsAndDuration(String musicPath, String lyricsPath) {
        lyricsList = new ArrayList<>();
        MaterialStyle musicStyle = null;
        try {
            musicStyle = MaterialStyleParser.parse(musicPath, lyricsPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (musicStyle != null && !ListUtils.isEmpty(musicStyle.wordings)) {
            for (int i = 0; i < musicStyle.wordings.size(); i++) {
                LyricItem lyricItem = new LyricItem();
                MaterialStyle.Wording wording = musicStyle.wordings.get(i);
                lyricItem.character = wording.character;
                lyricItem.startTime = (int) (wording.begin * 1000);
                lyricItem.endTime = (int) (wording.end * 1000);
                lyricItem.content = wording.content;
                lyricItem.contentPy = wording.content_py;
                lyricItem.foreign = musicStyle.foreign;
                if (!ListUtils.isOutOfRange(musicStyle.wordings, i + 1)) {
                    lyricItem.showEndTime = (int) (musicStyle.wordings.get(i + 1).begin * 1000 - 100);//交给渲染引擎过滤，阻止闪的效果
                } else {
                    lyricItem.showEndTime = (int) (musicStyle.wordings.get(i).end * 1000);
                }
                lyricItem.showEndTime = Math.max(lyricItem.showEndTime, lyricItem.endTime);
                lyricsList.add(lyricItem);
            }
        }
        // The lyric list is always set, even when empty, and the song variables fall back to 0 and
        // empty strings, so nothing from the previous song remains.
        mXEngineView.setVariable("lyrics", lyricsList);
        if(musicStyle != null) {
            mXEngineView.setVariable("song_duration", (long)(musicStyle.duration * 1000.0));
            mXEngineView.setVariable("song_name", musicStyle.title);
            mXEngineView.setVariable("song_name_py", musicStyle.titlePy);
        } else {
            mXEngineView.setVariable("song_duration", 0L);
            mXEngineView.setVariable("song_name", "");
            mXEngineView.setVariable("song_name_py", "");
        }
        return musicStyle == null ? 0L : ((long) (musicStyle.duration * 1000.0));
    }

    /**
     * Loop audio if current audio duration less than video duration, and return
     * the new audio path.
     */
    private String loopAudioToDuration(String audioPath, long audioDuration, long videoDuration) {
        String finalPath = audioPath;

        if (audioDuration > 0 && videoDuration > 0 && audioDuration < videoDuration) {
            int loopCount = (int) (((double) videoDuration / (double) audioDuration) + 1);

            if (loopCount > 1) {
                List<String> audioList = new ArrayList<>();
                for (int i = 0; i < loopCount; i++) {
                    audioList.add(audioPath);
                }

                File outputFile = FileManager.createTempFile(".m4a");
                int ret = Mp4MergeUtil.merge(audioList, outputFile.getAbsolutePath(), null);
                if (ret == 0) {
                    finalPath = outputFile.getAbsolutePath();
                } else {
                    FileUtils.delete(outputFile);
                }
            }
        }

        return finalPath;
    }

    /**
     * 获取视频时长
     */
    private long getVideoDuration() {
        if (videoDuration <= 0) {
            Mp4Decoder reader = null;
            try {
                reader = new Mp4Decoder(videoPath);
                videoDuration = (long) reader.getDuration();
            } finally {
                if (reader != null) {
                    reader.release();
                }
            }
        }
        return videoDuration;
    }

    /**
     * Playback pauses at once. The rebuild runs off the main thread after 500 ms, and
     * MixSubscriber gets the result on the main thread. Each call starts its own chain.
     */
    final void refreshMusic() {
        mXEngineView.pause();
        Observable.just(0).subscribeOn(Schedulers.io())
                .delay(500, TimeUnit.MILLISECONDS).map(this::buildAudioList)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MixSubscriber(this));
    }

    /**
     * 构造混音输入源
     */
    private Integer buildAudioList(Integer ignored) {
        String musicPath;
        long musicDuration = 0;
        if (!musicDisabled) {
            if (material != null) {
                musicPath = getMaterialAudioPath(material);
                musicDuration = loadLyricsAndDuration(material.path, material.id);
            } else if (selectedMusicId != null) {
                musicPath = getMusicPath();
                if (isLocalMusic()) {
                    musicDuration = loadLyricsAndDuration("assets://music/" + selectedMusicId, selectedMusicId);
                    postCoverImage("assets://music/" + selectedMusicId + File.separator + selectedMusicId + ".jpg");
                } else {
                    musicDuration = loadLyricsAndDuration(FileManager.getMusicMaterialDir()
                            .getAbsolutePath() + File.separator + musicEffect.getId() + File.separator + selectedMusicId, selectedMusicId);
                    postCoverImage(FileManager.getMusicMaterialDir()
                            .getAbsolutePath() + File.separator + musicEffect.getId() + File.separator + selectedMusicId + File.separator + selectedMusicId + ".jpg");
                }
            } else {
                musicPath = null;
                lyricsList = null;
            }
        } else {
            musicPath = null;
        }

        audioPaths.clear();
        if (originalSoundOn && !TextUtils.isEmpty(audioPath)) {
            audioPaths.add(audioPath);
        }
        if (musicPath != null) {
            audioPaths.add(loopAudioToDuration(musicPath, musicDuration, getVideoDuration()));
        } else {
            mXEngineView.setVariable("lyrics", null);
            postCoverImage("");
        }
        /**通过底层渲染引擎，来设置音乐列表信息，实现对音乐文件的获取和切换*/
        mXEngineView.setAudioTracks(processedAudioPath, audioPaths, getVideoDuration());
        // Playback restarts only when the screen is not paused.
        if (!isPaused) {
            mXEngineView.play();
        }
        return 0;
    }

    /**
     * Called by the engine and by the merge thread (99 and 100), so the UI update is posted to the
     * main thread.
     */
    @Override
    public void onProgress(final int progress) {
        post(() -> setRenderProgress(progress));
    }

    private void setRenderProgress(int progress) {
        mProgress.setProgress(progress);
    }

    /**
     * A separate thread is needed because mergeAudioAndSave blocks on audioReady until the render
     * completes or fails.
     */
    private void startFastRender() {
        new Thread(this::mergeAudioAndSave).start();
    }

    /**
     * mixedAudioPath is written before release, so the thread that acquires the permit sees the
     * new path.
     */
    final void onAudioMixed() {
        mixedAudioPath = mixAudioFiles(audioPaths);
        audioReady.release();
    }

    /**
     * Empty or null input gives null, and a single track is used as is without a copy. With two or
     * more tracks, only the first two are mixed into a new temp m4a; buildAudioList never adds
     * more than two.
     */
    private String mixAudioFiles(List<String> audioList) {
        Logger.info(logTag, "getFinalAudio: begin mix and fade audio");
        long time = System.currentTimeMillis();

        String outputPath = null;

        if (audioList != null && !audioList.isEmpty()) {
            if (audioList.size() == 1) {
                outputPath = audioList.get(0);
            } else {
                String resultFile = FileManager.createTempFile(".m4a").getAbsolutePath();
                long mixTime = System.currentTimeMillis();
                FFmpegUtils.mixTwoM4a(audioList.get(0), audioList.get(1), resultFile, 0);
                Logger.error(logTag, "FFmpegUtils.mixTowM4a: cost: " + (System.currentTimeMillis() - mixTime));
                outputPath = resultFile;
            }
        }

        Logger.info(logTag, "getFinalAudio: mix and fade audio done, cost: " + (System.currentTimeMillis() - time));
        return outputPath;
    }

    /**
     * Mixing runs on the IO scheduler. On the main thread, completion opens the preview and a
     * failure in onAudioMixed takes the error path. The empty handlers in subscribe keep the error
     * from being rethrown.
     */
    @Override
    public void onCompleted() {
        Observable.just(0).subscribeOn(Schedulers.io())
                .doOnNext(ignored -> onAudioMixed()).observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(this::onRenderFinished).doOnError(this::onRenderError)
                .subscribe(ignored -> { }, error -> { });
    }

    /**
     * Progress shows 99 before waiting. After the permit, a failed render returns at once. With no
     * audio tracks, nothing is muxed or saved and progress stays at 99. The mux writes to a .bak
     * file that is renamed over the output only on success; on failure the rendered video keeps
     * its own audio. The gallery copy then runs on another thread.
     */
    final void mergeAudioAndSave() {
        onProgress(99);
        try {
            // wait until the mixed audio is ready
            audioReady.acquire();
        } catch (InterruptedException e) {
            // no-op
        }
        if (renderFailed) {
            return;
        }
        if (!audioPaths.isEmpty()) {
            Logger.error(logTag, "merge audio begin");
            final String outputPluginVideoPath = this.outputVideoPath;
            final String outputPluginVideoPathTmp = outputPluginVideoPath + ".bak";
            int ret = Mp4Util.speedMusicShowAudioMerge(outputPluginVideoPath,
                    mixedAudioPath, outputPluginVideoPathTmp, 1);
            if (ret == 0) {
                File tmpFile = new File(outputPluginVideoPathTmp);
                File targetFile = new File(outputPluginVideoPath);
                tmpFile.renameTo(targetFile);
            } else {
                if (DebugFlags.checkAppDebuggable(App.get())) {
                    Toaster.show(this, "Merge error!");
                }
            }
            Logger.debug(logTag, "merge audio end, start saveToMedia");
            onProgress(100);
            new Thread(new SaveToMediaTask(this)).start();
            Logger.debug(logTag, "saveToMedia end");
        }
    }

    /**
     * Runs on the main thread after mixing. It does not wait for the merge thread, which may still
     * be writing the output file.
     */
    final void onRenderFinished() {
        Logger.error(logTag, "onCompleted()");
        mProgressRoot.setVisibility(View.GONE);
        openPreview(true);
        isRendering = false;
    }

    /**
     * Resumes playback so the user can retry; the same failure tip as onError is shown.
     */
    private void onRenderError(Throwable ignored) {
        mProgressRoot.setVisibility(View.GONE);
        mXEngineView.play();
        Toaster.show(this, R.string.effects_fast_render_fail_tip);
        isRendering = false;
    }

    /**
     * The flag is set before the permit is released, so the waiting merge thread sees the failure
     * and returns without muxing; the UI work is posted to the main thread.
     */
    @Override
    public void onError() {
        renderFailed = true;
        audioReady.release();
        post(this::showRenderFailure);
    }

    /**
     * Ends rendering and falls back to the first theme through applyEffectAt.
     */
    final void showRenderFailure() {
        mProgressRoot.setVisibility(View.GONE);
        Toaster.show(this, R.string.effects_fast_render_fail_tip);
        isRendering = false;
        applyEffectAt(0);
    }

    @NonNull
    public void onEventBackgroundThread(FilterDownloadEvent event) {
        Logger.info(logTag, "MaterialDownloadEvent, id: " + event.id + ", type: " + event.type + ", status: " + event.status + ", progress: " + event.progress);

        if (event != null && event.id != null) {
            if (event.type == 1) {
                int index = themeAdapter.indexOf(event.id);
                FilterDownloadHelper.onEffectDownload(event, index, themeAdapter.getItem(index),
                        themeLayoutManager.findViewByPosition(index),
                        event.status == DownloadStatus.ENUM_COMPLETE.ordinal() && index >= 0 && index == themeAdapter.getSelectedIndex(), this);
            } else if (event.type == 2) {
                int index = filterAdapter.indexOf(event.id);

                FilterDownloadHelper.onFilterDownload(event, index, filterAdapter.getItem(index),
                        filterLayoutManager.findViewByPosition(index),
                        event.status == DownloadStatus.ENUM_COMPLETE
                                .ordinal() && index >= 0 && index == filterAdapter.getCurrentIndex(), this);
                Logger.info(logTag, "processFilterDownloadEvent, id: " + event.id + ", status: " + event.status + ", progress: " + event.progress);
            } else if (event.type == 3) {
                List<EffectMaterial> materials = themeAdapter.getData();
                if (materials != null) {
                    for (int i = 0; i < materials.size(); i++) {
                        EffectMaterial material = materials.get(i);
                        boolean update = false;
                        if (material.status == MaterialStatus.eDownloading.ordinal() && material.filterIds != null) {
                            for (int j = 0; j < material.filterIds.size(); j++) {
                                if (material.filterIds.get(j).equals(event.id)) {
                                    update = true;
                                    break;
                                }
                            }
                        }

                        if (update) {
                            FilterDownloadHelper.onLutDownload(event, i, material,
                                    themeLayoutManager.findViewByPosition(i),
                                    event.status == DownloadStatus.ENUM_COMPLETE.ordinal() && i >= 0 && i == themeAdapter.getSelectedIndex(),
                                    this);
                        }
                    }

                }
            }
        }
    }

    /**
     * Stale or failed responses are ignored. Otherwise the first category's materials fill the
     * music list and the current music is highlighted. A selected built-in id that is not in the
     * list starts a single-material request with a new request id; it is answered by
     * MaterialCheckEvent, and later answers to the old category request are dropped.
     */
    public void onEventMainThread(CategoryListResponse event) {
        Logger.info(logTag, "CategoryListResponse received");
        if (event.requestId == materialRequestId && event.isSuccess) {
            if (!ListUtils.isEmpty(event.response) && event
                    .response.get(0) != null && event.response.get(0).materials != null) {
                musicAdapter.setMaterials(event.response.get(0).materials);
            }
            if (material == null && selectedMusicId != null) {
                MaterialMetaData data = musicAdapter.findMaterial(selectedMusicId);
                if (data == null) {
                    materialRequestId = ListUtils.generateRequestId();
                    LifePlayApplication.getMaterialBusiness().requestMaterial(materialRequestId, selectedMusicId, 3);
                }
                else {
                    musicAdapter.setSelectedMaterial(data);
                }
            } else {
                musicAdapter.setSelectedMaterial(material);
            }
        }
    }

    /**
     * Answers only the latest request, which is the single-material lookup started above.
     */
    public void onEventMainThread(MaterialCheckEvent event) {
        Logger.info(logTag, "CheckMaterialEvent received");
        if (materialRequestId == event.requestId && event.succeed) {
            musicAdapter.setSelectedMaterial(event.data);
        }
    }

    /**
     * 保存视频到媒体目录/文档目录。用户拍摄的视频。
     *
     * @return 该目录下的视频文路径
     */
    public String saveToMedia() {
        File mediaDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera/shanka");
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }

        String videoSrcPath = outputVideoPath;
        String materialName = getResources().getString(R.string.default_original_material_name);

        // write tag to the video
        Mp4TagUtil.writeTag(videoSrcPath, Mp4TagUtil.getDefaultTag());

        // name the video
        File videoFile = new File(mediaDir, materialName
                .replace(" ", "") + "_" + Long.toHexString(System.currentTimeMillis() / (24 * 3600 * 1000)) + "_" + Integer
                .toHexString(videoSrcPath.hashCode()) + ".mp4");

        boolean saveSuccess = videoFile.length() > 0;
        if (!saveSuccess) {
            saveSuccess = FileUtils.copyFile(videoSrcPath, videoFile.getPath());
            if (saveSuccess) {
                insertIntoMediaStore(videoFile, videoSrcPath, materialName);
            }
        }

        return saveSuccess ? videoFile.getAbsolutePath() : null;

    }

    /**
     * DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in milliseconds, all taken
     * from the source file's modified time. Resolution, width and height are fixed at 480x640
     * whatever the real size, and width and height are set only on API 16 and above. Only
     * IllegalArgumentException is caught; the broadcast carries the inserted Uri.
     */
    private void insertIntoMediaStore(File videoFile, String videoSrcPath, String materialName) {
        long dataTaken = new File(videoSrcPath).lastModified();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, materialName);
        values.put(MediaStore.Video.Media.TITLE, materialName);
        values.put(MediaStore.Video.Media.DATE_ADDED, dataTaken / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dataTaken / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dataTaken);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DURATION, getVideoDuration());
        values.put(MediaStore.Video.Media.ARTIST, "shanka");
        values.put(MediaStore.Video.Media.RESOLUTION, "480x640");

        if (Build.VERSION.SDK_INT >= 16) {
            values.put(MediaStore.Video.Media.WIDTH, 480);
            values.put(MediaStore.Video.Media.HEIGHT, 640);
        }

        String action = "android.hardware.action.NEW_VIDEO";
        try {
            // insert视频到内容库可能抛出异常
            Uri contentUri = super.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            Intent newVideo = new Intent(action, contentUri);
            super.sendBroadcast(newVideo);
        } catch (IllegalArgumentException e) {
            EffectLogger.error(logTag, "content url compatibility error", e);
        }
    }

    @Override
    public void onEffectAutoSelect(int position) {
        applyEffectAt(position);
    }

    @Override
    public void onFilterAutoSelect(int position) {
        selectFilter(position);
        filterAdapter.setSelectedIndex(position);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Built-in music ids used by pickRandomMusic when the theme supplies none. The instance
     * initializer below fills the list during construction, before onCreate, so it is already full
     * when first read.
     */
    private final List<String> fallbackMaterialIds = new ArrayList<>();

    {
        fallbackMaterialIds.add("cf44f4601456846095");
        fallbackMaterialIds.add("f91e3a1a1456479762");
        fallbackMaterialIds.add("3cde15711463969928");
        fallbackMaterialIds.add("7b012d941456843005");
        fallbackMaterialIds.add("154229e81456844085");
        fallbackMaterialIds.add("754209bc1459218035");
        fallbackMaterialIds.add("a68790751456914432");
        fallbackMaterialIds.add("337319861457874596");
        fallbackMaterialIds.add("b40f566f1456916150");
        fallbackMaterialIds.add("70d934c71456843692");
        fallbackMaterialIds.add("0cf61c361456887829");
        fallbackMaterialIds.add("7b012d941456843005");
        fallbackMaterialIds.add("a636409e1456832695");
        fallbackMaterialIds.add("346825b61456846535");
        fallbackMaterialIds.add("c76325471456922734");
        fallbackMaterialIds.add("2685a9951456841107");
        fallbackMaterialIds.add("346825b61456846535");
        fallbackMaterialIds.add("fe52b0621456846821");
        fallbackMaterialIds.add("20a245801456832352");
        fallbackMaterialIds.add("1bc81a811456925982");
    }
}
