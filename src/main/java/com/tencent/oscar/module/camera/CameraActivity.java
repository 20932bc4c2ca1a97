/*
 * Runs a recording screen in which the user performs one character's lines from a material: the
 * audio plays through MusicPlayer, and Mp4Saver recorders are switched on and off as the playback
 * position crosses the timeline segments of the chosen character. The other character's segments
 * come from a feed partner's downloaded videos, from the user's own earlier take, or from
 * placeholder frames. Most control passes through event bus posts. A material request ends in
 * MaterialPrepareEvent, LocalMovieInfoEvent or FeedMovieInfoEvent; starting goes
 * StartCountDownEvent, then PrepareRecordEvent, then RecordReadyEvent; after playback
 * MergeVideoEvent merges on a background thread and MergeDoneEvent opens PreviewActivity.
 * movieStyle, saverList, currentSaver and the recording flags are shared by UI, async and player
 * callbacks, and a one-permit semaphore makes the merge wait for partner downloads.
 */
package com.tencent.oscar.module.camera;

import DALNELOR.stGetFeedDetailRsp;

import CALNEBEX.stMetaUgcVideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.tencent.oscar.base.common.SafeList;
import com.tencent.oscar.base.common.storage.StorageDirs;
import com.tencent.oscar.base.utils.BitmapUtils;
import com.tencent.oscar.base.utils.CommonUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.NetworkUtils;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.media.PlayerCallback;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.module.camera.config.CameraUtils;
import com.tencent.oscar.module.camera.view.CountDownView;
import com.tencent.oscar.module.camera.view.LyricLine;
import com.tencent.oscar.module.camera.view.OnSizeChangedListener;
import com.tencent.oscar.module.camera.view.PlayerChooseDialog;
import com.tencent.oscar.module.camera.view.PlayerLyricsView;
import com.tencent.oscar.module.camera.view.PlayerProgressView;
import com.tencent.oscar.module.feed.business.FeedBusiness;
import com.tencent.oscar.module.library.event.LibraryMaterialsEvent;
import com.tencent.oscar.module.library.model.FileEntry;
import com.tencent.oscar.module.preview.PreviewActivity;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.MaterialUtils;
import com.tencent.oscar.utils.Mp4SaverUtil;
import com.tencent.oscar.utils.VideoSegmentUtils;
import com.tencent.oscar.utils.eventbus.EventBusManager;
import com.tencent.oscar.utils.eventbus.events.MaterialPrepareEvent;
import com.tencent.oscar.utils.eventbus.events.MergeVideoEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDetailRspEvent;
import com.tencent.oscar.utils.eventbus.events.material.FeedMovieInfoEvent;
import com.tencent.oscar.utils.eventbus.events.material.LocalMovieInfoEvent;
import com.tencent.oscar.utils.executor.response.meta.MaterialCheckEvent;
import com.tencent.oscar.utils.executor.response.meta.ParseMaterialEvent;
import com.tencent.oscar.utils.eventbus.events.material.MaterialListEvent;
import com.tencent.oscar.utils.eventbus.events.material.MovieInfoEvent;
import com.tencent.oscar.utils.eventbus.events.material.PartnerVideosEvent;
import com.tencent.oscar.utils.eventbus.events.material.SegmentsReadyEvent;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.dialog.BaseDialog;
import com.tencent.oscar.widget.dialog.LoadingDialog;
import com.tencent.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Listens to the material list adapter and to its own views, and receives event bus callbacks
 * through the onEventMainThread and onEventAsync methods.
 */
@SuppressWarnings("ALL")
public class CameraActivity extends BaseCameraActivity implements View.OnClickListener, OnMaterialSelectListener {

    private static final String LOG_TAG = CameraActivity.class.getSimpleName();
    // constants
    public static final int VIDEO_STATE_DISABLE = 8001;
    /**
     * Values of videoState. setVideoState maps each one to the shutter's text, enabled flag and
     * background, and the shutter branch of onClick moves between them: CAN_START leads to
     * ACTOR_PREPARING, and STARTED and PAUSE toggle with each press.
     */
    public static final int VIDEO_STATE_CAN_START = 8002;
    public static final int VIDEO_STATE_ACTOR_PREPARING = 8003;
    public static final int VIDEO_STATE_START_PREPARING = 8004;
    public static final int VIDEO_STATE_STARTED = 8005;
    public static final int VIDEO_STATE_PAUSE = 8006;
    public static final int VIDEO_STATE_FINISHED = 8007;
    public static final int VIDEO_STATE_CANCELED = 8008;
    public static final int VIDEO_STATE_BEGIN_COUNTDOWN = 8009;
    /**
     * Compared with the tags that showPlayerNames puts on the two player containers (0 on the
     * first, 1 on the second); handleIntentExtras also stores PLAY_WITH_SELF in activityFrom for
     * an unknown source.
     */
    public static final int PLAY_WITH_SELF = 0;
    public static final int PLAY_WITH_OTHER = 1;
    static final Object frameLock = new Object();
    static final Object saverLock = new Object();
    /**
     * Makes the check and the setting of RecordHelper.mergeRequested in sendMergeRequest one
     * atomic step, so at most one MergeVideoEvent is posted per recording.
     */
    private static final Object sendLock = new Object();
    /**
     * One permit. Whoever starts a partner segment download holds it until
     * onEventAsync(SegmentsReadyEvent) gives it back, and the merge waits on it.
     */
    private static Semaphore mergeSemaphore = new Semaphore(1);
    public static final int SELECT_MATERIAL = 2;

    // top bar
    private RelativeLayout topBar;
    // left button
    private ImageView closeButton;
    // right button
    private ImageView switchButton;
    // normal layout
    private RelativeLayout bottomBar;
    private LinearLayout materialContainer;
    private TextView shutterButton;
    private LinearLayout replayContainer;
    private ImageView replayButton;
    private RecyclerView materialsList;
    private MaterialAdapter materialAdapter;
    /**
     * Backing list of materialAdapter. Slot 0 may hold the most recently used material, managed by
     * recordMaterialSelection and firstMaterialPending.
     */
    private List<MaterialMetaData> materials;
    /**
     * The last batch appended by MaterialListEvent, kept so the next batch can take its place
     * without touching slot 0.
     */
    private List<MaterialMetaData> materialsTemp;
    private View libraryButton;


    // players
    private LinearLayout bottomPlayerContainer;
    private LinearLayout playerOneContainer;
    private LinearLayout playerTwoContainer;
    public static final int CHECK_MATERIAL = 3;

    // player one meta
    private AvatarView playerOneAvatar;
    private AvatarView playerTwoAvatar;
    private TextView playerOneTitle;
    private TextView playerTwoTitle;

    // change layout
    private Button confirmButton;

    /**
     * Placeholder frame built by prepareBitmaps only when there is no partner video; overlayBytes
     * holds its raw pixels for Mp4SaverUtil.saveAsync.
     */
    private Bitmap overlayBitmap;
    private byte[] overlayBytes;
    /**
     * Blank 480x480 bitmap that stopRecord sets as the movie view overlay after each segment.
     */
    private Bitmap canvasBitmap;

    /**
     * Request id returned by FeedBusiness.getFeedDetail; FeedDetailRspEvent answers with any other
     * uniqueId are ignored.
     */
    private long feedRequestId;

    boolean needsPlaceholder;
    /**
     * Character id the user played in the previous take, read from the PreviewActivity result.
     * When it is non-empty the next recording is a second take, which changes how playerIndex is
     * picked and which extras are passed to the preview.
     */
    private String previousCharacterId;

    private View changePlayerContainer;
    private ImageView changePlayerButton;
    private View bottomNormalContainer;
    private View changePlayerButtonContainer;

    private CountDownView countDownView;

    MovieStyle movieStyle;
    Mp4Saver currentSaver = null;
    /**
     * Recorders for the current take, one per recorded range. onEventAsync(PrepareRecordEvent)
     * replaces the list, and stopSavers stops and empties it.
     */
    SafeList<Mp4Saver> saverList = new SafeList<Mp4Saver>();
    SurfaceTexture previewSurfaceTexture;
    /**
     * Ranges of the form "begin_end" in milliseconds, built from saverList and consumed by
     * sendFrameToWorker.
     */
    private ArrayList<String> segmentRanges = new ArrayList<>();
    /**
     * Set only through setVideoState, so the shutter's look always matches the value kept here.
     */
    private int videoState = VIDEO_STATE_DISABLE;
    ImageView playButton;
    private RelativeLayout previewOverlay;
    private View previewLyricsMask;
    private View beginPreviewLyricsMask;
    boolean isPlaying = false;
    /**
     * True while a saver is open for the current position. updatePlaybackPosition uses it to
     * choose between searching for a saver and checking the current saver's end.
     */
    private boolean isRecording = false;
    /**
     * Entry source: 1 feed, 2 material, 6 topic (from the start extras), 3 after PreviewActivity
     * returns OK for a second take, 0 otherwise.
     */
    int activityFrom = 0;
    private ImageView previewMaskImage;
    private RelativeLayout playerMaskLayer;
    private ImageView noPlayerMaskImage;
    private RelativeLayout playerMaskImageLayer;
    private SimpleDraweeView avatarPlayer;
    private PlayerLyricsView lyricView;
    private PlayerProgressView progressView;
    private TextView playerMaskText;
    /**
     * Wall-clock time playback started. resumePlay moves it forward by the paused time so elapsed
     * time leaves out pauses.
     */
    long playStartTime = -1;
    private long pauseTime = -1;

    /**
     * Whether frames should actually go to the recorder. A placeholder saver keeps this false even
     * while isRecording is true.
     */
    boolean recordingEnabled = false;
    /**
     * True when slot 0 of materials does not yet hold a recent material, so
     * recordMaterialSelection inserts there instead of replacing it.
     */
    private boolean firstMaterialPending = true;

    private LoadingDialog progressDialog;
    private BaseDialog mergeDialog;
    PlayerChooseDialog chooseDialog;

    /**
     * Builds the start intent and puts the parameter under a key chosen by the source: 1 feed_id,
     * 2 material_id, 6 topic_id; other sources carry only activity_from. CLEAR_TOP with SINGLE_TOP
     * hands an existing instance the intent through onNewIntent instead of creating another.
     */
    public static void performStartActivity(Context context, int from, String param) {
        Intent intent = new Intent(context, CameraActivity.class);
        switch (from) {
            case 1:
                intent.putExtra("feed_id", param);
                break;
            case 2:
                intent.putExtra("material_id", param);
                // Only the material entry submits a report at launch time.
                ReportInfo info = ReportInfo.create(10, 1).setRet(2);
                DataReporter.getInstance().submit(info);
                break;
            case 6:
                intent.putExtra("topic_id", param);
                break;
            default:
                break;
        }
        intent.putExtra("activity_from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onMaterialSelect(MaterialMetaData material) {
        MusicPlayer.getInstance().stop();
        playButton.setVisibility(View.GONE);
        startLyricsDisplay();
        setVideoState(VIDEO_STATE_DISABLE);
        LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, material.id, 3);

        ReportInfo info = ReportInfo.create(10, 2);
        info.setMaterialid(material.id);
        DataReporter.getInstance().submit(info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保证activity首先注册在刚调用onCreate的时候
        EventBusManager.getEventBus().register(this);
        EventBusManager.getHttpEventBus().register(this);
        handleIntentExtras();
        workerThread = new HandlerThread("CameraWorkerThread");
        workerThread.setPriority(Thread.MAX_PRIORITY);
        workerThread.start();
        workerHandler = new CameraWorkerHandler(this, workerThread.getLooper());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Starts the requests for the entry source. Material entry loads recommendations plus the
     * given material; feed entry hides the player views and asks for the feed detail; topic entry
     * hides the library button and loads that topic's materials. Without extras only
     * recommendations are requested; an unknown source falls back to PLAY_WITH_SELF.
     */
    private void handleIntentExtras() {
        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getInt("activity_from");
            switch (activityFrom) {
                case 2:
                    LifePlayApplication.getMaterialBusiness().requestRecommendMaterials(mUniqueId, null, 0);
                    String materialId = getIntent().getExtras().getString("material_id");
                    LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 2);
                    break;
                case 1:
                    hidePlayerViews();
                    String feedId = getIntent().getExtras().getString("feed_id");
                    feedRequestId = FeedBusiness.getFeedDetail(feedId);
                    break;
                case 6:
                    libraryButton.setVisibility(View.GONE);
                    String topicId = getIntent().getExtras().getString("topic_id");
                    LifePlayApplication.getMaterialBusiness().requestMaterialsByTopic(mUniqueId, topicId);
                    break;
                default:
                    activityFrom = PLAY_WITH_SELF;
                    break;
            }
        } else {
            LifePlayApplication.getMaterialBusiness().requestRecommendMaterials(mUniqueId, null, 0);
        }
    }

    @Override
    protected View createTopBar() {
        topBar = (RelativeLayout) inflater.inflate(R.layout.camera_top_bar, topBarContainer, false);
        closeButton = (ImageView) topBar.findViewById(R.id.btn_close);
        switchButton = (ImageView) topBar.findViewById(R.id.btn_switch);

        if (CameraUtils.getCameraCount() >= 2) {
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(new SwitchCameraClickListener(this));
        }
        closeButton.setOnClickListener(new CloseClickListener(this));
        return topBar;
    }

    @Override
    protected View createBottomBar() {
        bottomBar = (RelativeLayout) inflater.inflate(R.layout.camera_bottom_bar, bottomBarContainer, false);
        materialContainer = (LinearLayout) bottomBar.findViewById(R.id.bottom_material_container);
        shutterButton = (TextView) bottomBar.findViewById(R.id.shutter_button);
        shutterButton.setOnClickListener(this);
        replayContainer = (LinearLayout) bottomBar.findViewById(R.id.replay_container);
        replayContainer.setVisibility(View.GONE);
        replayButton = (ImageView) bottomBar.findViewById(R.id.replay_button);
        replayButton.setOnClickListener(this);
        materialsList = (RecyclerView) bottomBar.findViewById(R.id.materials_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        materialsList.setLayoutManager(layoutManager);
        materials = new ArrayList<MaterialMetaData>();
        materialsTemp = new ArrayList<MaterialMetaData>();
        MaterialMetaData firstMaterial = JsonUtils.fromJson(RawDataCache.getInstance().getString("first_material"),
                MaterialMetaData.class);
        if (firstMaterial != null) {
            firstMaterialPending = false;
            materials.add(firstMaterial);
        }
        materialAdapter = new MaterialAdapter(materials, this);
        materialsList.setAdapter(materialAdapter);
        libraryButton = bottomBar.findViewById(R.id.btn_library);
        libraryButton.setOnClickListener(new LibraryClickListener(this));
        bottomPlayerContainer = (LinearLayout) bottomBar.findViewById(R.id.bottom_player_container);
        playerOneContainer = (LinearLayout) bottomBar.findViewById(R.id.player_one_container);
        playerTwoContainer = (LinearLayout) bottomBar.findViewById(R.id.player_two_container);
        playerOneAvatar = (AvatarView) bottomBar.findViewById(R.id.player_one_avater);
        playerTwoAvatar = (AvatarView) bottomBar.findViewById(R.id.player_two_avater);
        playerOneTitle = (TextView) bottomBar.findViewById(R.id.player_one_title);
        playerTwoTitle = (TextView) bottomBar.findViewById(R.id.player_two_title);
        bottomNormalContainer = bottomBar.findViewById(R.id.bottom_normal_container);
        changePlayerContainer = bottomBar.findViewById(R.id.change_player_container);
        changePlayerButtonContainer = bottomBar.findViewById(R.id.change_player_button_container);
        changePlayerButton = (ImageView) bottomBar.findViewById(R.id.change_player_button);
        confirmButton = (Button) bottomBar.findViewById(R.id.btn_confirm);
        changePlayerButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return bottomBar;
    }

    @Override
    protected View createPreviewOverlay() {
        initPreviewPlayer();
        previewOverlay = (RelativeLayout) inflater.inflate(R.layout.movie_preview_overlay, overlayContainer, false);
        previewMaskImage = (ImageView) previewOverlay.findViewById(R.id.preview_mask_img);
        playerMaskLayer = (RelativeLayout) previewOverlay.findViewById(R.id.player_mask_layer);
        noPlayerMaskImage = (ImageView) previewOverlay.findViewById(R.id.no_player_mask_img);
        playerMaskImageLayer = (RelativeLayout) previewOverlay.findViewById(R.id.player_mask_img);
        avatarPlayer = (SimpleDraweeView) previewOverlay.findViewById(R.id.avatar_player);
        previewLyricsMask = previewOverlay.findViewById(R.id.preview_lyrics_mask);
        beginPreviewLyricsMask = previewOverlay.findViewById(R.id.begin_preview_lyrics_mask);
        playButton = (ImageView) previewOverlay.findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        progressView = (PlayerProgressView) previewOverlay.findViewById(R.id.progress_view);
        lyricView = (PlayerLyricsView) previewOverlay.findViewById(R.id.lyric_view);
        playerMaskText = (TextView) previewOverlay.findViewById(R.id.player_mask_text);
        bindLyricListener();
        return previewOverlay;
    }

    @Override
    protected boolean usesPreviewOverlay() {
        return true;
    }

    private void bindLyricListener() {
        lyricView.setOnLyricUpdatedListener(new LyricUpdateListener(this));
    }

    private void initPreviewPlayer() {
        // Size changes of the camera preview are forwarded to PreviewSizeChangedListener; the
        // movie view is made visible and its renderer set up once here.
        cameraPreviewView.setOnSizeChangedListener(sizeChangedListener);
        movieView.setVisibility(View.VISIBLE);
        movieView.initRenderer();
        movieView.setListener(new MovieViewListener(this));
    }

    private OnSizeChangedListener sizeChangedListener = new PreviewSizeChangedListener(this);

    /**
     * Walks segmentRanges in order and handles only the first range whose begin is at or before
     * timeStamp. For "1000_3000", a frame at 2000 is copied and posted as message 11 with arg1 =
     * 2000 and arg2 = the range index, while a frame at 3500 is not sent. In both cases that range
     * is removed and the loop stops, so each range yields at most one frame. If the copy cannot be
     * allocated, a GC is requested and the frame is skipped.
     */
    private void sendFrameToWorker(int timeStamp, byte[] frame) {
        int size = segmentRanges.size();
        for (int i = 0; i < size; i++) {
            String range = segmentRanges.get(i);
            int spliter = range.indexOf("_");
            int beginTime = Integer.parseInt(range.substring(0, spliter));
            int endTime = Integer.parseInt(range.substring(spliter + 1, range.length()));

            if (timeStamp < beginTime) {
                continue;
            }
            if (timeStamp <= endTime) {
                byte[] copy = null;
                try {
                    copy = new byte[frame.length];
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
                if (copy != null && workerHandler != null) {
                    System.arraycopy(frame, 0, copy, 0, frame.length);
                    Message frameMsg = workerHandler.obtainMessage(11, copy);
                    frameMsg.arg1 = timeStamp;
                    frameMsg.arg2 = i;
                    workerHandler.sendMessage(frameMsg);
                }
            }

            // remove segmentRange to stop transferring frame
            segmentRanges.remove(i);
            break;
        }
    }

    /**
     * A negative time draws a frame with saver id -1, the same value updatePlaybackPosition passes
     * when no saver is recording, instead of seeking the movie view.
     */
    private void seekPreview(int msec) {
        if (msec >= 0) {
            movieView.seekTo(msec, 480, 480);
        } else {
            movieView.drawFrame(-1, 0, msec, 480, 480);
        }
    }

    /**
     * Called with the music position in milliseconds. While not recording, it looks for the first
     * saver whose range holds the time, with begin inclusive and end exclusive. A live saver
     * starts recording, and a placeholder saver is handed to Mp4SaverUtil instead.
     */
    private void updatePlaybackPosition(int playbackTime) {
        if (!isRecording) {
            for (int i = 0; i < saverList.size(); i++) {
                Mp4Saver saver = saverList.get(i);
                if (playbackTime >= saver.mBeginTime && playbackTime < saver.mEndTime) {
                    if (!saver.mNeedPlaceHolder) {
                        startRecord(saver, 0);
                    } else {
                        cacheSaver(saver);
                    }
                    break;
                }
            }// end for
            // The search above may have just opened a live saver through startRecord. Only then is
            // the frame drawn with that saver's id and an offset into it; for a saver [1000, 3000)
            // at 1500 the offset is 500.
            if (isRecording) {
                int timeOffset = playbackTime - (currentSaver).mBeginTime;
                movieView.drawFrame((currentSaver).mID, timeOffset, playbackTime, 480, 480);
            } else {
                movieView.drawFrame(-1, 0, playbackTime, 480, 480);
            }
            return;
        }

        // While recording, the end check is inclusive: for a saver ending at 3000, a position of
        // 3000 still draws with offset 2000, and 3001 stops it. Only the last saver in saverList
        // is stopped with RecordCompleteListener; the others are stopped with no listener.
        if (currentSaver == null || playbackTime < (currentSaver).mBeginTime) {
            movieView.drawFrame(-1, 0, playbackTime, 480, 480);
        } else if (playbackTime > (currentSaver).mEndTime) {
            if (currentSaver == saverList.get(saverList.size() - 1)) {
                synchronized (this) {
                    stopRecord(currentSaver, new RecordCompleteListener(this));
                }
            } else {
                stopRecord(currentSaver, null);
            }
            movieView.drawFrame(-1, 0, playbackTime, 480, 480);
        } else {
            int timeOffset = playbackTime - (currentSaver).mBeginTime;
            movieView.drawFrame((currentSaver).mID, timeOffset, playbackTime, 480, 480);
        }
    }

    /**
     * Hands a placeholder saver to Mp4SaverUtil with overlayBytes. The isSaving check keeps the
     * same index from being submitted again on every position tick inside its range, and only the
     * last saver gets the completion listener.
     */
    private void cacheSaver(Mp4Saver saver) {
        if (!Mp4SaverUtil.getInstance().isSaving(saver.mIndex)) {
            if (saver == saverList.get(saverList.size() - 1)) {
                Mp4SaverUtil.getInstance().saveAsync(saver, overlayBytes, new RecordCompleteListener(this));
            } else {
                Mp4SaverUtil.getInstance().saveAsync(saver, overlayBytes, null);
            }
        }
    }

    /**
     * Clears the preview mask and gives both player containers full opacity, undoing
     * updatePlayerAlpha.
     */
    private void resetPreviewAlpha() {
        setPreviewMaskVisible(false);
        playerOneContainer.setAlpha(1.0F);
        playerTwoContainer.setAlpha(1.0F);
    }

    /**
     * Type 3 materials never show the mask. Otherwise, a lyric line belonging to the selected
     * character (names compared ignoring case) hides the mask and dims the partner's container to
     * 0.2; another character's line shows the mask and dims the user's container instead. The
     * container tagged PLAY_WITH_SELF is the user's. Lines with an empty character, or a selected
     * character without a name, leave everything as it was.
     */
    private void updatePlayerAlpha(LyricLine line) {
        if (movieStyle.type == 3) {
            setPreviewMaskVisible(false);
        } else if (!TextUtils.isEmpty(movieStyle.characters.get(movieStyle.playerIndex).name)
                && !TextUtils.isEmpty(line.character)) {
            if (movieStyle.characters.get(movieStyle.playerIndex).name.equalsIgnoreCase(line.character)) {
                // it's the selected character
                setPreviewMaskVisible(false);
                if (playerOneContainer != null || playerTwoContainer != null) {
                    if ((Integer) playerOneContainer.getTag() == PLAY_WITH_SELF) {
                        playerOneContainer.setAlpha(1.0F);
                        playerTwoContainer.setAlpha(0.2F);
                    } else {
                        playerOneContainer.setAlpha(0.2F);
                        playerTwoContainer.setAlpha(1.0F);
                    }
                }
            } else {
                // mask it
                setPreviewMaskVisible(true);
                if (playerOneContainer != null || playerTwoContainer != null) {
                    if ((Integer) playerOneContainer.getTag() == PLAY_WITH_SELF) {
                        playerOneContainer.setAlpha(0.2F);
                        playerTwoContainer.setAlpha(1.0F);
                    } else {
                        playerOneContainer.setAlpha(1.0F);
                        playerTwoContainer.setAlpha(0.2F);
                    }
                }
            }
        }
    }

    /**
     * Updates the shutter first and stores the state last. CANCELED only clears the text and keeps
     * the current background; BEGIN_COUNTDOWN also disables the shutter and hides the play button
     * until the countdown ends.
     */
    public void setVideoState(int state) {
        switch (state) {
            case VIDEO_STATE_DISABLE:
                shutterButton.setText(R.string.camera_btn_start);
                shutterButton.setEnabled(false);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                break;
            case VIDEO_STATE_CAN_START:
                shutterButton.setText(R.string.camera_btn_start);
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                break;
            case VIDEO_STATE_ACTOR_PREPARING:
                shutterButton.setText(R.string.camera_btn_start);
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                break;
            case VIDEO_STATE_START_PREPARING:
                shutterButton.setText(R.string.camera_btn_start);
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                break;
            case VIDEO_STATE_STARTED:
                shutterButton.setText(R.string.camera_btn_pause);
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_pause);
                break;
            case VIDEO_STATE_PAUSE:
                shutterButton.setText(R.string.camera_btn_resume);
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_resume);
                break;
            case VIDEO_STATE_FINISHED:
                shutterButton.setText(R.string.camera_btn_start);
                shutterButton.setEnabled(true);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_start);
                break;
            case VIDEO_STATE_CANCELED:
                shutterButton.setText(null);
                shutterButton.setEnabled(true);
                break;
            case VIDEO_STATE_BEGIN_COUNTDOWN:
                shutterButton.setText(R.string.camera_btn_pause);
                shutterButton.setEnabled(false);
                playButton.setVisibility(View.GONE);
                shutterButton.setBackgroundResource(R.drawable.btn_camera_shutter_pause);
                break;
            default:
                break;
        }
        videoState = state;
    }

    @UiThread
    public void onEventMainThread(MaterialCheckEvent event) {
        hideProgressbar();
        if (mUniqueId != event.uniqueId) {
            return;
        }
        if (!event.succeed) {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
            return;
        }
        // offline
        if (!MaterialUtils.isMetaDataAvailable(event.data)) {
            Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
            // version comparison
        } else if (MaterialUtils.requiresNewerMiniSptMeta(event.data)) {
            Toast.makeText(this, getString(R.string.need_update), Toast.LENGTH_SHORT).show();
        } else {
            showProgressbar();
            EventBusManager.getEventBus().post(new ParseMaterialEvent(event.data, null, null, 1));
        }
    }

    /**
     * Handles only the answer to this screen's feed request. A feed with mask bit 0 set gets a
     * blocking dialog. A feed that is not type 3 keeps its valid videos sorted by segments and
     * requests the feed's material; a type 3 feed is treated like a material entry. If the camera
     * failed to open, the activity finishes after the requests are issued.
     */
    public void onEventMainThread(FeedDetailRspEvent event) {
        if (event.uniqueId == feedRequestId) {
            if (event.succeed && event.data != null && ((stGetFeedDetailRsp) event.data).feed != null) {
                stGetFeedDetailRsp rsp = (stGetFeedDetailRsp) event.data;
                // 检测feed是否已删除
                if (FeedFlags.isMaskBit0Set(rsp.feed)) {
                    new AlertDialog.Builder(this).setMessage(R.string.feed_removed_tip)
                            .setPositiveButton(R.string.confirm, new FeedRemovedConfirmListener(this))
                            .setOnDismissListener(new FeedRemovedDismissListener(this))
                            .setCancelable(false)
                            .show();
                } else {
                    showProgressbar();
                    if (rsp.feed.type != 3) {
                        String userId = rsp.feed.poster_id;
                        List<stMetaUgcVideo> videos = VideoSegmentUtils.filterValidVideos(rsp.feed.ugc_videos);
                        VideoSegmentUtils.sortVideosBySegments(videos);
                        // With no valid partner video there is nothing to play against, so the
                        // same blocking dialog is shown with listeners of its own.
                        if (videos.size() < 1) {
                            hideProgressbar();
                            new AlertDialog.Builder(this).setMessage(R.string.feed_removed_tip)
                                    .setPositiveButton(R.string.confirm, new NoVideoConfirmListener(this))
                                    .setOnDismissListener(new NoVideoDismissListener(this))
                                    .setCancelable(false)
                                    .show();
                            return;
                        }
                        LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, rsp.feed.material_id, 1);
                        movieStyle = new MovieStyle();
                        movieStyle.ugcVideos = videos;
                        // partnerIndex points to the first video whose user id matches the feed
                        // poster, ignoring case. For videos by [u1, poster, u3] it becomes 1; if
                        // none matches it keeps the MovieStyle default.
                        for (int i = 0; i < movieStyle.ugcVideos.size(); i++) {
                            if (movieStyle.ugcVideos.get(i).user.id.equalsIgnoreCase(userId)) {
                                movieStyle.partnerIndex = i;
                                break;
                            }
                        }
                    } else {
                        LifePlayApplication.getMaterialBusiness().requestRecommendMaterials(mUniqueId, null, 0);
                        String materialId = rsp.feed.material_id;
                        LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 2);
                    }
                    if (CameraHolder.openFailed) {
                        finish();
                    }
                }
            } else {
                // A failed or empty response gets a network message when no network is available,
                // otherwise a data message.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }

        }
    }

    @UiThread
    public void onEventMainThread(MaterialPrepareEvent event) {
        hideProgressbar();
        if (!event.succeed) {
            switch (event.errorCode) {
                case 1:
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, getString(R.string.storage_error), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else {
            movieStyle = event.movieStyle;
            if (movieStyle == null) {
                return;
            }
            movieStyle.playerIndex = movieStyle.timeline.get(0).character.equals(movieStyle.characters.get(0).name) ?
                    0 : 1;
            updateTimelineViews(movieStyle);
            preparePlayback(CommonUtils.normalizePath(movieStyle.material.path
                    + File.separator + movieStyle.audio), audioReadyHandler);
        }
    }

    /**
     * A missing audio file returns quietly with no AudioReadyEvent. AudioReadyEvent is posted
     * right after prepare() is called, and an IOException is only printed, which also skips the
     * event.
     */
    private void preparePlayback(String path, PlayerCallback audioHandler) {
        try {
            File newFile = new File(path);
            if (newFile == null || !newFile.exists()) {
                return;
            }
            MusicPlayer.getInstance().setDataSource(path);
            MusicPlayer.getInstance().prepare(audioHandler);
            EventBusManager.getEventBus().post(new AudioReadyEvent());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view is updated only when it exists and there is data for it, so an empty lyric list or
     * timeline leaves its view as it was.
     */
    private void updateTimelineViews(MovieStyle movie) {
        ArrayList<LyricLine> lyricLines = RecordHelper.buildLyricLines(movie);
        if (lyricView != null && !lyricLines.isEmpty()) {
            lyricView.setLyrics(movie.duration, lyricLines, movie.characters.size(), movie.playerIndex);
        }
        if (progressView != null && movie.timeline != null &&!movie.timeline.isEmpty()) {
            progressView.setTimeline(movie.duration, movie.timeline, movie.characters.size(), movie.playerIndex);
        }
    }

    @UiThread
    public void onEventMainThread(LocalMovieInfoEvent event) {
        if (!event.succeed) {
            Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
        } else {
            event.movieStyle.fileEntries = movieStyle.fileEntries;
            if (CommonUtils.isEmpty((Collection) event.movieStyle.timeline)) {
                Toast.makeText(this, "无timeline错误", Toast.LENGTH_SHORT).show();
            } else {
                event.movieStyle.playerIndex = event.movieStyle.timeline.get(0).character
                        .equals(RecordHelper.getCharacterName(event.movieStyle, previousCharacterId)) ? 1 : 0;
                movieStyle = event.movieStyle;
                recordMaterialSelection(event.movieStyle.material);
                prepareStandalonePreview();
            }
        }
    }

    @UiThread
    public void onEventMainThread(FeedMovieInfoEvent event) {
        if (!event.succeed) {
            Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
        } else {
            if (CommonUtils.isEmpty((Collection) event.movieStyle.timeline)) {
                Toast.makeText(this, "无timeline错误", Toast.LENGTH_SHORT).show();
            } else {
                if (CommonUtils.isIndexInvalid(movieStyle.ugcVideos, movieStyle.partnerIndex)) {
                    Toast.makeText(this, "合演者CP错误", Toast.LENGTH_SHORT).show();
                } else {
                    String partnerRole = RecordHelper.getCharacterName(event.movieStyle,
                            movieStyle.ugcVideos.get(movieStyle.partnerIndex).character_id);
                    event.movieStyle.playerIndex = event.movieStyle.timeline.get(0).character.equals(partnerRole) ? 1 : 0;
                    event.movieStyle.ugcVideos = movieStyle.ugcVideos;
                    event.movieStyle.partnerIndex = movieStyle.partnerIndex;
                    movieStyle = event.movieStyle;
                    MaterialUtils.swapPlayerSegments(movieStyle, movieStyle.ugcVideos);
                    prepareMergedPreview();
                }
            }
        }
    }


    @UiThread
    public void onEventMainThread(MovieInfoEvent event) {
        if (!event.succeed) {
            Toast.makeText(this, getString(R.string.material_error), Toast.LENGTH_SHORT).show();
        } else {
            int selectedPosition = recordMaterialSelection(event.movieStyle.material);
            materialsList.smoothScrollToPosition(selectedPosition);
            materialAdapter.setSelectedPosition(selectedPosition);
        }
    }

    @UiThread
    public void onEventMainThread(MaterialListEvent event) {
        if (event != null) {
            if (materials != null && materialAdapter != null) {
                materials.removeAll(materialsTemp);
                materialsTemp.clear();
                materialsTemp.addAll((Collection) event.data);
                materials.addAll(materialsTemp);
                materialAdapter.notifyDataSetChanged();
            }
        }
    }

    @UiThread
    public void onEventMainThread(LibraryMaterialsEvent event) {
        if (event != null) {
            if (materials != null && materialAdapter != null) {
                if (!event.succeed) {
                    Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
                    event.data = new ArrayList<>();
                }
                materials.clear();
                firstMaterialPending = true;
                materials.addAll((Collection) event.data);
                materialAdapter.notifyDataSetChanged();
            }
        }
    }

    @NonNull
    public void onEventAsync(PartnerVideosEvent event) {
        if (!event.succeed || CommonUtils.isEmpty((Collection) event.data)) {
            noPartnerVideo = true;
        } else {
            noPartnerVideo = false;
            movieStyle.ugcVideos = (List) event.data;
            movieStyle.partnerIndex = event.partnerIndex;
            try {
                // When a download starts, the permit stays held until onEventAsync(SegmentsReadyEvent)
                // releases it, so the later merge waits for these segments to arrive.
                mergeSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (movieStyle != null && !CommonUtils.isIndexInvalid(movieStyle.ugcVideos, movieStyle.partnerIndex)) {
                movieStyle.ugcVideos.get(movieStyle.partnerIndex).video_seg =
                        VideoSegmentUtils.filterSegmentsByParity(movieStyle.ugcVideos.get(movieStyle.partnerIndex).video_seg,
                                movieStyle.playerIndex);
                LifePlayApplication.getMaterialBusiness().loadSegmentVideos(
                        movieStyle.ugcVideos.get(movieStyle.partnerIndex).video_seg);
            } else {
                noPartnerVideo = true;
                mergeSemaphore.release();
            }
        }
        EventBusManager.getEventBus().post(new StartCountDownEvent(3));
    }

    @UiThread
    public void onEventMainThread(StartCountDownEvent event) {
        startCountDown(event.seconds);
    }

    @UiThread
    @SuppressWarnings("unused")
    public void onEventMainThread(MergeDoneEvent event) {
        // Builds the PreviewActivity extras from the merge result. A playerIndex outside
        // characters stops here with a message and leaves the merge dialog as it is.
        Bundle bundle = new Bundle();
        bundle.putString("material_id", movieStyle.material.id);
        bundle.putString("material_name", movieStyle.material.name);
        if (CommonUtils.isIndexInvalid(movieStyle.characters, movieStyle.playerIndex)) {
            Toast.makeText(this, "timeline错误", Toast.LENGTH_SHORT).show();
        } else {
            bundle.putString("character_id", RecordHelper.getCharacterId(movieStyle,
                    movieStyle.characters.get(movieStyle.playerIndex).name));
            bundle.putString("whole_video_path", event.videoPath);

            // merge segments from video
            ArrayList<FileEntry> fileEntries = new ArrayList<>();
            // For more than one character, each recorded segment is paired with the timeline index
            // of the user's next stamp. With timeline [A, B, A], player A and segments [s0, s1],
            // the entries are (s0, 0) and (s1, 2).
            if (movieStyle.characters.size() != 1) {
                int recordIndex = 0;
                for (int i = 0; i < movieStyle.timeline.size(); i++) {
                    if (event.segmentPaths != null && recordIndex < event.segmentPaths.length
                            && movieStyle.timeline.get(i).character.equals(movieStyle.characters.get(movieStyle.playerIndex).name)) {
                        fileEntries.add(new FileEntry(event.segmentPaths[recordIndex], i));
                        recordIndex++;
                    }
                }
                // From a feed only the chosen partner's video is passed; otherwise the whole
                // ugcVideos list is passed.
                if (activityFrom == 1) {
                    ArrayList<stMetaUgcVideo> partners = new ArrayList<>();
                    partners.add(movieStyle.ugcVideos.get(movieStyle.partnerIndex));
                    bundle.putSerializable("parterners", partners);
                } else {
                    bundle.putSerializable("parterners", (ArrayList<stMetaUgcVideo>) movieStyle.ugcVideos);
                }
            }
            bundle.putInt("partner_index", movieStyle.partnerIndex);

            // captured images
            bundle.putStringArrayList("captured_image_path_array", new ArrayList<String>(capturedImagePaths));
            capturedImagePaths.clear();
            bundle.putSerializable("segmented_video_path_array", fileEntries);

            // Online partner footage is passed only on a first take with partner videos, and the
            // previous take's files only on a second take, so each recording gets one partner
            // source.
            bundle.putSerializable("online_segmented_video",
                    (CommonUtils.isEmpty((Collection) movieStyle.ugcVideos) || !TextUtils.isEmpty(previousCharacterId)) ? null
                            : movieStyle.ugcVideos.get(movieStyle.partnerIndex));
            bundle.putSerializable("previous_segmented_video_path_array", TextUtils.isEmpty(previousCharacterId) ?
                    null : (ArrayList<FileEntry>) movieStyle.fileEntries);
            bundle.putSerializable("previous_character_id", previousCharacterId);
            bundle.putString("audio_file_path", movieStyle.material.path + File.separator + movieStyle.audio);

            // timePoints
            bundle.putIntArray("time_points", event.timePoints);

            // video source
            int videoSource;
            // One character gives 3 no matter the source; otherwise feed entry gives 0, second
            // take gives 1 and any other source gives 2.
            if (movieStyle.characters.size() == 1) {
                videoSource = 3;
            } else {
                switch (activityFrom) {
                    case 1:
                        videoSource = 0;
                        break;
                    case 3:
                        videoSource = 1;
                        break;
                    default:
                        videoSource = 2;
                        break;
                }
            }
            bundle.putInt("video_source", videoSource);

            // material type
            int materialType;
            // One character gives 3, two give 1, and any other count gives 0.
            switch (movieStyle.characters.size()) {
                case 1:
                    materialType = 3;
                    break;
                case 2:
                    materialType = 1;
                    break;
                default:
                    materialType = 0;
                    break;
            }
            bundle.putInt("material_type", materialType);
            // The merge dialog is dismissed before the preview opens; request code 2 sends its
            // result to the second case of onActivityResult.
            showPlayerMergeDialog(false);
            startActivityForResult(new Intent(this, PreviewActivity.class).putExtras(bundle), 2);

            ReportInfo info = ReportInfo.create(10, 17);
            DataReporter.getInstance().submit(info);
        }
    }

    @NonNull
    public void onEventAsync(MergeVideoEvent event) {
        if (CommonUtils.isIndexInvalid(movieStyle.characters, movieStyle.playerIndex)) {
            showPlayerMergeDialog(false);
            return;
        }

        String[] segments = event.segmentPaths.split(" ");
        StringBuilder command = new StringBuilder();
        if (noPartnerVideo) {
            List<String> segmentArray = new ArrayList<>();
            movieStyle.fileEntries = new ArrayList<>();
            for (int i = 0; i < movieStyle.timeline.size(); i++) {
                if (segments != null && i < segments.length) {
                    if (movieStyle.timeline.get(i).character.equals(movieStyle.characters.get(movieStyle.playerIndex).name)) {
                        segmentArray.add(segments[i]);
                    } else {
                        movieStyle.fileEntries.add(new FileEntry(segments[i], i));
                    }
                }
            }
            segments = segmentArray.toArray(new String[segmentArray.size()]);
        }

        try {
            // Waits for the permit taken in onEventAsync(PartnerVideosEvent) or by the confirm
            // button, and handed back by onEventAsync(SegmentsReadyEvent), or at once when no
            // download starts. It is released at once because only the waiting matters; holding it
            // would block the next recording's download.
            mergeSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mergeSemaphore.release();
        int[] timePoints;
        // A single character uses only the first segment, with one time point at the whole
        // duration: 12.0 seconds gives 12000.
        if (movieStyle.characters.size() == 1) {
            timePoints = new int[] { (int) (movieStyle.duration * 1000.0) };
            command.append(segments[0]);
        } else {
            // Own stamps take the next recorded segment and other stamps the next file entry, in
            // timeline order. A stamp with no file left is skipped and its time point stays 0.
            // Stamp ends 2.5 and 5.0 give 2500 and 5000.
            timePoints = new int[movieStyle.timeline.size()];
            int segmentIndex = 0;
            int recordIndex = 0;
            for (int i = 0; i < movieStyle.timeline.size(); i++) {
                MovieStyle.Stamp stamp = movieStyle.timeline.get(i);
                if (stamp.character.equals(movieStyle.characters.get(movieStyle.playerIndex).name)) {
                    if (segmentIndex >= segments.length) {
                        continue;
                    }
                    command.append(segments[segmentIndex] + " ");
                    segmentIndex++;
                } else {
                    if (CommonUtils.isIndexInvalid(movieStyle.fileEntries, recordIndex)) {
                        continue;
                    }
                    command.append(movieStyle.fileEntries.get(recordIndex).path + " ");
                    recordIndex++;
                }
                // seconds to milliseconds
                timePoints[i] = (int) (stamp.end * 1000.0F);
            }
        }

        // Both output names include the current time in milliseconds; any existing file with
        // either name is deleted before writing.
        File mergeTmpFile = new File(StorageDirs.getVideoDir(), StorageDirs.toFileName("" + System
                .currentTimeMillis()));

        String audioMergeFilePath = StorageDirs.toFileName(movieStyle.material.name) + System.currentTimeMillis();
        File audioMergeFile = new File(StorageDirs.getVideoDir(), audioMergeFilePath);
        if (mergeTmpFile.exists()) {
            mergeTmpFile.delete();
        }
        if (audioMergeFile.exists()) {
            audioMergeFile.delete();
        }
        // nativeMerge gets a copy, so the timePoints posted in MergeDoneEvent are exactly those
        // computed here, whatever the native call does with its array.
        int[] tmp = timePoints.clone();
        Mp4Util.nativeMerge(command.toString().trim(), mergeTmpFile
                .getAbsolutePath(), tmp);
        File src = new File(movieStyle.material.path + "/" + movieStyle.audio);
        // Only an .m4a material audio is muxed into the merged video; otherwise the silent merge
        // file itself is reported as the result.
        if (src != null && src.exists() && src.getName().toLowerCase().endsWith(".m4a")) {
            Mp4Util.nativeAudioMerge(mergeTmpFile.getAbsolutePath() + " " + src
                    .getAbsolutePath(), audioMergeFile.getAbsolutePath());
        } else {
            audioMergeFile = mergeTmpFile;
        }

        EventBusManager.getEventBus().post(
                new MergeDoneEvent(audioMergeFile
                        .getAbsolutePath(), segments, timePoints));
    }

    /**
     * Stores the downloaded partner segments as fileEntries and then gives back the permit taken
     * before the download, which lets a waiting merge go on.
     */
    public void onEventAsync(SegmentsReadyEvent event) {
        if (movieStyle != null) {
            movieStyle.fileEntries = event.fileEntries;
        }
        mergeSemaphore.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelCountDown();
        MusicPlayer.getInstance().release();
        stopPlay();
        if (videoState == VIDEO_STATE_STARTED || videoState == VIDEO_STATE_BEGIN_COUNTDOWN
                || videoState == VIDEO_STATE_CAN_START || videoState == VIDEO_STATE_PAUSE) {
            setVideoState(VIDEO_STATE_CAN_START);
            if (replayContainer != null && replayContainer.getVisibility() != View.GONE) {
                replayContainer.setVisibility(View.GONE);
            }
            if (materialContainer != null) {
                materialContainer.setVisibility(View.VISIBLE);
            }
            if (bottomPlayerContainer != null) {
                bottomPlayerContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null) {
            workerThread.quit();
        }
        BitmapUtils.recycle(overlayBitmap);
        BitmapUtils.recycle(canvasBitmap);
        EventBusManager.getEventBus().unregister(this);
        EventBusManager.getHttpEventBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int reportCode = 0;
        String materialId = null;
        switch (id) {
            case R.id.shutter_button:
                // CAN_START moves to ACTOR_PREPARING and opens role selection; the two preparing
                // states ignore presses, and STARTED and PAUSE toggle.
                if (videoState == VIDEO_STATE_CAN_START) {
                    setVideoState(VIDEO_STATE_ACTOR_PREPARING);
                    startCapture();

                    reportCode = 5;
                    materialId = movieStyle.material.id;
                } else if (videoState == VIDEO_STATE_ACTOR_PREPARING) {
                    // nothing to do
                } else if (videoState == VIDEO_STATE_START_PREPARING) {
                    // nothing to do
                } else if (videoState == VIDEO_STATE_STARTED) {
                    setVideoState(VIDEO_STATE_PAUSE);
                    pausePlay();

                    reportCode = 8;
                } else if (videoState == VIDEO_STATE_PAUSE) {
                    setVideoState(VIDEO_STATE_STARTED);
                    resumePlay();
                } else if (videoState == VIDEO_STATE_FINISHED) {
                }
                break;
            case R.id.replay_button:
                // Replay stops playback first. From a feed it replays the feed preview (plain
                // audio for one character, otherwise the merged preview), a second take replays
                // its standalone preview, and any other source returns to the material picker.
                stopPlay();
                if (activityFrom == 1) {
                    if (movieStyle != null) {
                        if (movieStyle.characters.size() == 1) {
                            preparePlayback(CommonUtils.normalizePath(movieStyle.material.path
                                    + File.separator + movieStyle.audio), audioReadyHandler);
                        } else {
                            prepareMergedPreview();
                        }
                    }
                } else if (activityFrom == 3) {
                    prepareStandalonePreview();
                } else {
                    setVideoState(VIDEO_STATE_CAN_START);
                    if (replayContainer != null && replayContainer.getVisibility() != View.GONE) {
                        replayContainer.setVisibility(View.GONE);
                    }
                    if (materialContainer != null) {
                        materialContainer.setVisibility(View.VISIBLE);
                    }
                    if (bottomPlayerContainer != null) {
                        bottomPlayerContainer.setVisibility(View.GONE);
                    }
                }

                reportCode = 9;
                break;
            case R.id.change_player_button:
                // Both indices flip between 0 and 1: partnerIndex 0 and playerIndex 1 become 1 and
                // 0, and pressing again restores them.
                movieStyle.partnerIndex = (movieStyle.partnerIndex + 1) % 2;
                movieStyle.playerIndex = (movieStyle.playerIndex + 1) % 2;

                reportCode = 7;
                refreshPlayerSwitch();
                break;
            case R.id.btn_confirm:
                if (changePlayerContainer != null) {
                    changePlayerContainer.setVisibility(View.GONE);
                }
                if (bottomNormalContainer != null) {
                    bottomNormalContainer.setVisibility(View.VISIBLE);
                }
                // For a feed, the chosen partner's segments are downloaded under the merge permit
                // before the countdown is posted. The permit is taken on a background thread, as a
                // download still running may hold it.
                if (activityFrom == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mergeSemaphore.acquire();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (movieStyle != null) {
                                stMetaUgcVideo ugcVideo = null;
                                if (movieStyle.ugcVideos != null && !movieStyle.ugcVideos.isEmpty()
                                        && movieStyle.partnerIndex >= 0 && movieStyle.partnerIndex < movieStyle.ugcVideos.size()) {
                                    ugcVideo = movieStyle.ugcVideos.get(movieStyle.partnerIndex);
                                }
                                if (ugcVideo != null) {
                                    LifePlayApplication.getMaterialBusiness().loadSegmentVideos(ugcVideo.video_seg);
                                } else {
                                    // No partner video to load, so no SegmentsReadyEvent will
                                    // come; the permit is given back here.
                                    mergeSemaphore.release();
                                }
                            }
                            EventBusManager.getEventBus().post(new StartCountDownEvent(3));
                        }
                    }).start();
                } else {
                    EventBusManager.getEventBus().post(new StartCountDownEvent(3));
                }

                reportCode = 5;
                break;
            case R.id.btn_play:
                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }
                // Re-runs the MaterialPrepareEvent handler with the current style, which prepares
                // the audio preview again; the success flag is whether movieStyle exists.
                EventBusManager.getEventBus().post(
                        new MaterialPrepareEvent(movieStyle, movieStyle != null, movieStyle
                                .material,
                                0));

                reportCode = 2;
                break;
            default:
                break;
        }

        ReportInfo info = ReportInfo.create(10, reportCode);
        if (!TextUtils.isEmpty(materialId)) {
            info.setMaterialid(materialId);
        }
        DataReporter.getInstance().submit(info);
    }


    /**
     * Type 3 materials have no role choice and go straight to the countdown; others open the role
     * chooser.
     */
    private void startCapture() {
        if (movieStyle.type == 3) {
            EventBusManager.getEventBus().post(new StartCountDownEvent(3));
        } else {
            showPlayerChooseDialog();
        }
    }

    /**
     * playerIndex 0 gets the red button and 1 the blue one, the same colours showPlayerNames uses
     * for the user's title.
     */
    private void updatePlayerButton() {
        if (movieStyle.playerIndex == 0) {
            confirmButton.setText("演红色部分");
            confirmButton.setBackgroundResource(R.drawable.btn_red);
        } else {
            confirmButton.setText("演蓝色部分");
            confirmButton.setBackgroundResource(R.drawable.btn_blue);
        }
    }

    /**
     * Each saver is stopped with no completion listener, so nothing follows from these stops;
     * currentSaver is cleared first.
     */
    public void stopSavers() {
        currentSaver = null;
        if (saverList.size() > 0) {
            for (int i = 0; i < saverList.size(); i++) {
                saverList.get(i).stop(null);
            }
            saverList.clear();
        }
    }

    /**
     * The dialog and its buttons are built once and reused. Button texts are set again before each
     * show because the material may have changed. With a single character both buttons carry the
     * first character's name, and the right button gets the single-player listener.
     */
    private void showPlayerChooseDialog() {
        if (chooseDialog == null) {
            chooseDialog = new PlayerChooseDialog(this, R.style.FullScreenDialog);
            if (inflater == null) {
                return;
            }
            @SuppressLint("InflateParams")
            View dialogLayout = inflater.inflate(R.layout.camera_player_choose_dialog, null);
            ImageView backButton = (ImageView) dialogLayout.findViewById(R.id.dialog_close_btn);
            backButton.setOnClickListener(new ChooseDialogCloseListener(this));
            chooseDialog.leftButton = (Button) dialogLayout.findViewById(R.id.dialog_left_btn);
            chooseDialog.leftButton.setText(movieStyle.characters.get(0).name);
            chooseDialog.leftButton.setOnClickListener(new LeftPlayerClickListener(this));
            if (movieStyle.characters.size() >= 2) {
                chooseDialog.rightButton = (Button) dialogLayout.findViewById(R.id.dialog_right_btn);
                chooseDialog.rightButton.setText(movieStyle.characters.get(1).name);
                chooseDialog.rightButton.setOnClickListener(new RightPlayerClickListener(this));
            } else {
                chooseDialog.rightButton = (Button) dialogLayout.findViewById(R.id.dialog_right_btn);
                chooseDialog.rightButton.setText(movieStyle.characters.get(0).name);
                chooseDialog.rightButton.setOnClickListener(new SinglePlayerClickListener(this));
            }
            chooseDialog.setContentView(dialogLayout);
            chooseDialog.setOnDismissListener(new ChooseDialogDismissListener(this));
        }
        if (!chooseDialog.isShowing()) {
            chooseDialog.leftButton.setText(movieStyle.characters.get(0).name);
            if (movieStyle.characters.size() >= 2) {
                chooseDialog.rightButton.setText(movieStyle.characters.get(1).name);
            } else {
                chooseDialog.rightButton.setText(movieStyle.characters.get(0).name);
            }
            chooseDialog.show();
        }
    }

    /**
     * The mask's picture depends on the source: the feed partner's avatar, the user's own avatar
     * for a second take, or a text label otherwise. Nothing happens until the overlay views exist.
     */
    private void setPreviewMaskVisible(boolean visible) {
        if (playerMaskLayer == null || previewMaskImage == null) {
            return;
        }
        if (visible) {
            previewMaskImage.setVisibility(View.VISIBLE);
            playerMaskLayer.setVisibility(View.VISIBLE);
            if (activityFrom == 1) {
                noPlayerMaskImage.setVisibility(View.GONE);
                playerMaskImageLayer.setVisibility(View.VISIBLE);
                avatarPlayer.setImageURI(Uri.parse(movieStyle.ugcVideos.get(movieStyle.partnerIndex).user.avatar));
            } else if (activityFrom == 3) {
                noPlayerMaskImage.setVisibility(View.GONE);
                playerMaskImageLayer.setVisibility(View.VISIBLE);
                avatarPlayer.setImageURI(Uri.parse(LifePlayApplication.getCurrUser().avatar));
            } else {
                noPlayerMaskImage.setVisibility(View.VISIBLE);
                playerMaskImageLayer.setVisibility(View.GONE);
                playerMaskText.setText(getString(R.string.secret_partner_playing));
            }
        } else {
            playerMaskLayer.setVisibility(View.GONE);
            previewMaskImage.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created lazily and only while the activity is not finishing. show and dismiss
     * are called only when its visibility would change.
     */
    public synchronized void showPlayerMergeDialog(boolean isShow) {
        if (!isFinishing()) {
            if (mergeDialog == null) {
                mergeDialog = new PlayerMergeDialog(this);
            }
            if (isShow) {
                if (!mergeDialog.isShowing()) {
                    mergeDialog.show();
                }
            } else {
                if (mergeDialog.isShowing()) {
                    mergeDialog.dismiss();
                }
            }
        }
    }

    /**
     * One non-cancelable dialog is created lazily and reused; it is shown only if not already
     * visible.
     */
    public void showProgressbar() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressbar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each handler decides what follows a preparePlayback or start call: audioReadyHandler for
     * material previews, standaloneHandler for second-take previews, mergedHandler for feed
     * previews, and playbackHandler for playback started by startPlay.
     */
    private final AudioReadyHandler audioReadyHandler = new AudioReadyHandler(this);
    final MergeReadyHandler mergeReadyHandler = new MergeReadyHandler(this);
    private final PlaybackHandler playbackHandler = new PlaybackHandler(this);
    private final StandaloneReadyHandler standaloneHandler = new StandaloneReadyHandler(this);
    private final MergedReadyHandler mergedHandler = new MergedReadyHandler(this);

    /**
     * Used for second takes; shows progress and prepares the audio with standaloneHandler.
     */
    private void prepareStandalonePreview() {
        showProgressbar();
        updateTimelineViews(movieStyle);
        preparePlayback(movieStyle.material.path + File.separator + movieStyle.audio, standaloneHandler);
    }

    /**
     * Used for feed entry; shows progress and prepares the audio with mergedHandler.
     */
    private void prepareMergedPreview() {
        showProgressbar();
        updateTimelineViews(movieStyle);
        preparePlayback(movieStyle.material.path + File.separator + movieStyle.audio, mergedHandler);
    }

    /**
     * With two or more characters partner videos are requested, and
     * onEventAsync(PartnerVideosEvent) posts the countdown when they arrive; a single character
     * starts the countdown at once.
     */
    final void selectPlayer(int index) {
        movieStyle.playerIndex = index;
        if (movieStyle.characters.size() >= 2) {
            showProgressbar();
            LifePlayApplication.getMaterialBusiness().requestUgcVideos(mUniqueId, movieStyle, null);
        } else {
            EventBusManager.getEventBus().post(new StartCountDownEvent(3));
        }
        ReportInfo info = ReportInfo.create(10, 6);
        DataReporter.getInstance().submit(info);
    }

    /**
     * Moves both the lyric and progress views to the given time; either view may be absent.
     */
    final void setLyricsProgress(int time) {
        if (lyricView != null) {
            lyricView.updateTime(time);
        }
        if (progressView != null) {
            progressView.updateTime(time);
        }
    }

    final void stopLyricsDisplay() {
        if (lyricView != null) {
            lyricView.setRunning(false);
        }
        if (progressView != null) {
            progressView.setRunning(false);
        }
    }

    private void startLyricsDisplay() {
        if (lyricView != null) {
            lyricView.setRunning(true);
        }
        if (progressView != null) {
            progressView.setRunning(true);
        }
    }

    /**
     * Shows the first lyric as the movie view overlay only when the first saver is live (not a
     * placeholder), has index 0, and lyrics exist.
     */
    private void showFirstFrameCover() {
        Mp4Saver firstSaver = null;
        if (saverList != null && saverList.size() > 0) {
            firstSaver = saverList.get(0);
        }
        if (firstSaver == null || firstSaver.mIndex != 0 || firstSaver.mNeedPlaceHolder
                || CommonUtils.isEmpty((Collection<?>) lyricView.getLyrics())) {
            return;
        }
        LyricLine line = (LyricLine) lyricView.getLyrics().get(0);
        if (movieView != null) {
            Bitmap bitmap = RecordHelper.createLyricBitmap(line);
            if (bitmap != null) {
                movieView.setOverlayBitmap(bitmap);
            }
        }
    }

    /**
     * Set from the PartnerVideosEvent result and forced false in PrepareRecordEvent for feed and
     * second-take entries. It decides how savers are built, whether the placeholder bitmap is
     * made, and how MergeVideoEvent sorts segments.
     */
    private boolean noPartnerVideo = false;

    /**
     * Runs on a background thread and prepares a take in this order: savers, segment ranges,
     * audio, bitmaps, mask video, preview, starting every saver, then the first-frame cover. A
     * mask-video style gets whole savers with the first one current and recording enabled at once.
     * RecordReadyEvent then carries the countdown length back to the main thread.
     */
    public void onEventAsync(PrepareRecordEvent event) {
        if (activityFrom == 1 || activityFrom == 3) {
            noPartnerVideo = false;
        }
        currentSaver = null;
        if (MaterialUtils.isMaskVideoStyle(movieStyle)) {
            saverList = RecordHelper.createWholeSavers(movieStyle);
            currentSaver = saverList.get(0);
            recordingEnabled = true;
        } else {
            saverList = RecordHelper.createSavers(movieStyle, noPartnerVideo);
        }
        segmentRanges = RecordHelper.getSegmentRanges(saverList);
        preparePlayback(CommonUtils.normalizePath(movieStyle.material.path + File.separator + movieStyle.audio), null);
        prepareBitmaps();
        setMaskVideo();
        if (MaterialUtils.isMaskVideoStyle(movieStyle)) {
            movieView.setPreviewIndex(0);
            movieView.startPreview();
        }
        for (int i = 0; i < saverList.size(); i++) {
            Mp4SaverUtil.startSave(saverList.get(i));
        }

        showFirstFrameCover();
        EventBusManager.getEventBus().post(new RecordReadyEvent(event.seconds));
    }

    /**
     * The mask decoder is set only when the style names a mask video and that file exists under
     * the material path.
     */
    private void setMaskVideo() {
        if (!TextUtils.isEmpty(movieStyle.maskVideo)) {
            String maskVideo = CommonUtils.normalizePath(
                    movieStyle.material.path + File.separator + movieStyle.maskVideo);
            File maskFile = new File(maskVideo);
            if (maskFile.exists()) {
                movieView.setPileMp4Decoder(new PileMp4Decoder(maskVideo));
            }
        }
    }

    @UiThread
    public void onEventMainThread(RecordReadyEvent event) {
        hideProgressbar();
        if (movieStyle.type == 3) {
            hidePlayerViews();
        } else {
            showPlayerNames();
        }

        if (countDownView == null) {
            ViewStub contDownView = (ViewStub) findViewById(R.id.count_down_view_stub);
            contDownView.inflate();
            countDownView = (CountDownView) findViewById(R.id.count_down_to_capture);
        }

        // setup callback
        countDownView.setCountDownFinishedListener(new CountDownFinishListener(this));
        if (replayContainer != null && replayContainer.getVisibility() != View.VISIBLE) {
            replayContainer.setVisibility(View.VISIBLE);
        }
        setVideoState(VIDEO_STATE_BEGIN_COUNTDOWN);
        if (!CommonUtils.isEmpty((Collection<?>) lyricView.getLyrics())) {
            lyricView.setIsRecordMode(true);
            stopLyricsDisplay();
            setLyricsProgress(((LyricLine) lyricView.getLyrics().get(0)).startTime);
            updatePlayerAlpha((LyricLine) lyricView.getLyrics().get(0));
        }
        if (countDownView != null) {
            countDownView.start(event.seconds, true);
        }
    }

    @UiThread
    public void onEventMainThread(AudioReadyEvent event) {
        previewLyricsMask.setVisibility(View.VISIBLE);
        beginPreviewLyricsMask.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows progress and hands preparation to onEventAsync(PrepareRecordEvent); RecordReadyEvent
     * hides the progress again.
     */
    public void startCountDown(int seconds) {
        showProgressbar();
        EventBusManager.getEventBus().post(new PrepareRecordEvent(seconds));
    }

    /**
     * Uses INVISIBLE rather than GONE, so the bottom bar keeps its layout size.
     */
    private void hidePlayerViews() {
        if (bottomPlayerContainer != null) {
            bottomPlayerContainer.setVisibility(View.INVISIBLE);
        }
        if (materialContainer != null) {
            materialContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the role titles: the first container is the user (tag 0) and the second the partner
     * (tag 1). An invalid playerIndex is reset to 0. Playing index 0 colours the user red and the
     * partner blue, otherwise the reverse; with one character the partner's role repeats the
     * user's. Only the character name at the end of each title is coloured.
     */
    private void showPlayerNames() {
        if (bottomPlayerContainer != null) {
            bottomPlayerContainer.setVisibility(View.VISIBLE);
            materialContainer.setVisibility(View.INVISIBLE);
            if (movieStyle == null || movieStyle.characters == null) {
                return;
            }

            playerOneContainer.setTag(0);
            playerTwoContainer.setTag(1);

            if (CommonUtils.isIndexInvalid(movieStyle.characters, movieStyle.playerIndex)) {
                movieStyle.playerIndex = 0;
            }
            String selfCharacter = movieStyle.characters.get(movieStyle.playerIndex).name;
            String opponentCharacter;
            String selfStr;
            String partnerStr;
            int selfTitleColor;
            int opponentTitleColor;
            if (movieStyle.playerIndex == 0) {
                if (movieStyle.characters.size() >= 2) {
                    opponentCharacter = movieStyle.characters.get(1).name;
                } else {
                    opponentCharacter = movieStyle.characters.get(0).name;
                }
                selfTitleColor = R.color.player_red;
                opponentTitleColor = R.color.player_blue;
            } else {
                opponentCharacter = movieStyle.characters.get(0).name;
                selfTitleColor = R.color.player_blue;
                opponentTitleColor = R.color.player_red;
            }
            selfStr = "我 " + "\u9970 " + selfCharacter;


            if (playerOneAvatar != null && LifePlayApplication.getCurrUser() != null) {
                playerOneAvatar.setAvatar(Uri.parse(LifePlayApplication.getCurrUser().avatar),
                        LifePlayApplication.getCurrUser().rich_flag);
            }
            switch (activityFrom) {
                case 1:
                    String partnerNick = movieStyle.ugcVideos.get(movieStyle.partnerIndex).user.nick;
                    // Nicknames longer than 10 characters are cut to the first 10 plus "...": a
                    // 14-character nickname becomes 13 characters.
                    if (partnerNick.length() > 10) {
                        partnerNick = partnerNick.substring(0, 10) + "...";
                    }
                    partnerStr = partnerNick + " \u9970 "
                            + opponentCharacter;
                    if (playerTwoAvatar != null && !CommonUtils.isIndexInvalid(movieStyle.ugcVideos, movieStyle.partnerIndex)) {
                        playerTwoAvatar.setAvatar(Uri
                                        .parse(movieStyle.ugcVideos.get(movieStyle.partnerIndex).user.avatar),
                                movieStyle.ugcVideos.get(movieStyle.partnerIndex).user.rich_flag);
                    }
                    break;
                case 3:
                    // For a second take the partner is the user's own earlier take, so the user's
                    // nickname and avatar are shown; "..." remains when there is no current user.
                    String selfNick = "...";
                    if (LifePlayApplication.getCurrUser() != null) {
                        selfNick = LifePlayApplication.getCurrUser().nick;
                    }
                    if (selfNick.length() > 10) {
                        selfNick = selfNick.substring(0, 10) + "...";
                    }
                    partnerStr = selfNick
                            + " \u9970 " + opponentCharacter;
                    if (playerTwoAvatar != null) {
                        if (LifePlayApplication.getCurrUser() != null) {
                            playerTwoAvatar.setAvatar(Uri.parse(LifePlayApplication.getCurrUser()
                                    .avatar), LifePlayApplication.getCurrUser().rich_flag);
                        }
                    }
                    break;
                default:
                    partnerStr = "神秘拍档 " + "\u9970 " + opponentCharacter;
            }
            SpannableString selfSpannableTitle = new SpannableString(selfStr);
            selfSpannableTitle.setSpan(new ForegroundColorSpan(getResources().getColor(selfTitleColor)),
                    selfStr.length() - selfCharacter.length(), selfStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            playerOneTitle.setText(selfSpannableTitle);
            SpannableString opponentSpannableTitle = new SpannableString(partnerStr);
            opponentSpannableTitle.setSpan(new ForegroundColorSpan(getResources().getColor(opponentTitleColor)),
                    partnerStr.length() - opponentCharacter.length(), partnerStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            playerTwoTitle.setText(opponentSpannableTitle);
        }
    }

    /**
     * Stops every saver without a listener, but only once the countdown view has been inflated.
     */
    public void cancelCountDown() {
        if (countDownView != null) {
            countDownView.cancel();
            for (int i = 0; i < saverList.size(); i++) {
                Mp4Saver saverItem = saverList.get(i);
                stopRecord(saverItem, null);
            }
        }
    }

    /**
     * False until the countdown view has been inflated.
     */
    public boolean isCountingDown() {
        if (countDownView != null) {
            return countDownView.isCounting();
        }
        return false;
    }

    /**
     * Resets RecordHelper's state, starts the audio with playbackHandler and records the start
     * time; Mp4SaverUtil's state is cleared after the start call.
     */
    public void startPlay() {
        RecordHelper.reset();
        previewLyricsMask.setVisibility(View.INVISIBLE);
        beginPreviewLyricsMask.setVisibility(View.VISIBLE);
        MusicPlayer.getInstance().start(playbackHandler);
        playStartTime = System.currentTimeMillis();
        isPlaying = true;
        Mp4SaverUtil.getInstance().clear();
    }

    /**
     * Also closes the recording window, so updatePlaybackPosition searches for a saver again after
     * a resume.
     */
    public void pausePlay() {
        MusicPlayer.getInstance().pause();
        isRecording = false;
        pauseTime = System.currentTimeMillis();
        if (currentSaver != null) {
            pauseRecord(currentSaver);
        }
    }

    /**
     * Moves the start time forward by the paused time: paused at 10000 and resumed at 12500 adds
     * 2500. The current saver resumes at the player's current position.
     */
    public void resumePlay() {
        playStartTime += System.currentTimeMillis() - pauseTime;
        MusicPlayer.getInstance().resume();
        if (currentSaver != null) {
            resumeRecord(currentSaver, MusicPlayer.getInstance().getCurrentPosition());
        }
    }

    /**
     * Stops audio, savers and pending placeholder saves, then puts the preview UI back: masks,
     * opacity, lyric record mode, and for mask-video styles the movie preview.
     */
    public void stopPlay() {
        MusicPlayer.getInstance().stop();
        if (previewLyricsMask != null) {
            previewLyricsMask.setVisibility(View.VISIBLE);
        }
        beginPreviewLyricsMask.setVisibility(View.INVISIBLE);
        Mp4SaverUtil.getInstance().reset();
        stopSavers();
        resetPreviewAlpha();
        isRecording = false;
        isPlaying = false;
        if (lyricView != null) {
            lyricView.setIsRecordMode(false);
        }
        if (MaterialUtils.isMaskVideoStyle(movieStyle)) {
            movieView.stopPreview();
        }
        stopLyricsDisplay();
    }

    /**
     * The placeholder overlay is built only when there is no partner video. The drawable is scaled
     * to 480x480 and turned 180 degrees, and its raw pixels are kept in overlayBytes for
     * Mp4SaverUtil.
     */
    private void prepareBitmaps() {
        if (noPartnerVideo && !BitmapUtils.isValid(overlayBitmap)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            Bitmap tmpOveralyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_player_holder,
                    options);
            if (BitmapUtils.isValid(tmpOveralyBitmap)) {
                Bitmap tmpOveralyBitmap2 = Bitmap.createScaledBitmap(tmpOveralyBitmap, 480, 480, false);
                // createScaledBitmap may return the same object when no scaling is needed, so the
                // original is recycled only when a new bitmap came back.
                if (tmpOveralyBitmap2 != tmpOveralyBitmap) {
                    BitmapUtils.recycle(tmpOveralyBitmap);
                }
                overlayBitmap = BitmapUtils.rotate(tmpOveralyBitmap2, 180, false);
                // The buffer holds one byte count of raw pixels; at 4 bytes per pixel a 480x480
                // bitmap needs 921,600 bytes.
                ByteBuffer dst = ByteBuffer.allocate(overlayBitmap.getByteCount());
                overlayBitmap.copyPixelsToBuffer(dst);
                overlayBytes = dst.array();
            }
            new Canvas(overlayBitmap);
        }

        if (!BitmapUtils.isValid(canvasBitmap)) {
            // ARGB_4444 uses 2 bytes per pixel, 460,800 bytes for the 480x480 blank overlay.
            canvasBitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_4444);
            if (BitmapUtils.isValid(canvasBitmap)) {
                new Canvas(canvasBitmap);
            }
        }
    }

    /**
     * Opens the saver for the current segment. A placeholder saver marks recording as open but
     * keeps recordingEnabled false, so no camera frames go to it.
     */
    public void startRecord(Mp4Saver saver, int lastRecordTimeStamp) {
        currentSaver = saver;
        if (currentSaver.mNeedPlaceHolder) {
            recordingEnabled = false;
        } else {
            recordingEnabled = true;
        }
        isRecording = true;
        currentSaver.mLastRecordTimeStamp = lastRecordTimeStamp;
        Logger.i(LOG_TAG, "[startRecord] mp4Saver = " + saver);
    }

    /**
     * Clears both flags and leaves the saver itself open.
     */
    public void pauseRecord(Mp4Saver saver) {
        isRecording = false;
        recordingEnabled = false;
    }

    /**
     * isRecording is not set here, so the next updatePlaybackPosition tick searches again and
     * calls startRecord for the saver covering the position.
     */
    public void resumeRecord(Mp4Saver saver, int lastRecordTimeStamp) {
        if (saver.mNeedPlaceHolder) {
            recordingEnabled = false;
        } else {
            recordingEnabled = true;
        }
        saver.mLastRecordTimeStamp = lastRecordTimeStamp;
    }

    /**
     * The blank canvas bitmap becomes the movie overlay before the saver stops, and currentSaver
     * is cleared even when saver is null.
     */
    public void stopRecord(Mp4Saver saver, Mp4Saver.OnStopRecordCompleteListener listener) {
        Logger.i(LOG_TAG, "[stopRecord] mp4Saver = " + saver);
        if (BitmapUtils.isValid(canvasBitmap)) {
            movieView.setOverlayBitmap(canvasBitmap);
        }
        isRecording = false;
        recordingEnabled = false;
        if (saver != null) {
            saver.stop(listener);
        }
        currentSaver = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                playButton.setVisibility(View.GONE);
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    MaterialMetaData recentUsed = bundle.getParcelable("material");
                    int selectedIndex = recordMaterialSelection(recentUsed);
                    materialsList.smoothScrollToPosition(selectedIndex);
                    materialAdapter.setSelectedPosition(selectedIndex);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    activityFrom = 3;
                    Bundle bundle = data.getExtras();
                    String materialId = bundle.getString("material_id");
                    previousCharacterId = bundle.getString("character_id");
                    movieStyle = new MovieStyle();
                    movieStyle.fileEntries = (List<FileEntry>) bundle.getSerializable("file_entries");
                    LifePlayApplication.getMaterialBusiness().requestMaterial(mUniqueId, materialId, 0);
                } else if (resultCode == RESULT_CANCELED) {
                    // back from preview
                    replayButton.performClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Slot 0 holds the most recently used material, persisted as "first_material". A new material
     * replaces it, or is only inserted while slot 0 holds no such material (nothing stored yet, or
     * the list was replaced). For example, [M,A,B] with C picked becomes [C,A,B]. A material
     * already in the list keeps its index.
     */
    private int recordMaterialSelection(MaterialMetaData material) {
        int index = indexOfMaterial(material);
        if (index == -1) {
            if (!firstMaterialPending) {
                materials.remove(0);
            }
            materials.add(0, material);
            RawDataCache.getInstance().put("first_material", JsonUtils.toJson(material));
            materialAdapter.notifyDataSetChanged();
            index = 0;
            // From here on slot 0 holds a recent material, so the next new one replaces it.
            firstMaterialPending = false;
        }
        return index;
    }

    /**
     * Materials are matched by id, not by object; -1 means not in the list.
     */
    private int indexOfMaterial(MaterialMetaData targetMaterial) {
        for (int i = 0; i < materials.size(); i++) {
            if (materials.get(i).id.equals(targetMaterial.id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the role titles and the confirm panel in place of the normal bottom bar. The partner
     * switch button appears only for feed entry with more than one partner video.
     */
    final void refreshPlayerSwitch() {
        showPlayerNames();
        changePlayerContainer.setVisibility(View.VISIBLE);
        if (activityFrom == 1 && movieStyle.ugcVideos.size() > 1) {
            changePlayerButtonContainer.setVisibility(View.VISIBLE);
        } else {
            changePlayerButtonContainer.setVisibility(View.GONE);
        }
        bottomNormalContainer.setVisibility(View.GONE);
        updatePlayerButton();
    }

    /**
     * Posts the merge only when both recording and playback have finished and no merge was posted
     * yet; setting mergeRequested under the lock keeps the two completion paths from posting
     * twice.
     */
    private void sendMergeRequest(String segments) {
        synchronized (sendLock) {
            if (RecordHelper.recordFinished && RecordHelper.playFinished && !RecordHelper.mergeRequested) {
                EventBusManager.getEventBus().post(new MergeVideoEvent(segments.toString().trim()));
                RecordHelper.mergeRequested = true;
            }
        }
    }
}
