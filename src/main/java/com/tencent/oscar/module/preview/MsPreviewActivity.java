/*
 * Preview screen for a finished recording: it loops the video, prepares cover frames, and lets the
 * user pick a cover, save to the gallery, save or delete a draft, or publish. The sign of
 * activityFrom sets the mode: a positive value is the id of the draft being reopened, whose covers
 * come from the intent, while a negative value means a fresh recording, whose 20 covers are
 * extracted on a background thread that releases coverSemaphore when done. Publishing waits on
 * that semaphore, validates and relocates the chosen cover, then hands off to PublishSubscriber.
 * startFeedPost either queues a FeedPostTask and shows its progress inline through the
 * FeedPostCallback methods, which hop to the main thread, or forwards the intent to MainActivity.
 */
package com.tencent.oscar.module.preview;

import CALNEBEX.stMetaFeed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.common.Mp4Decoder;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.Draft;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.main.feed.FeedPostCallback;
import com.tencent.oscar.module.main.feed.FeedPostManager;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.module.main.profile.DraftsActivity;
import com.tencent.oscar.module.share.ShareChannel;
import com.tencent.oscar.module.share.ShareController;
import com.tencent.oscar.module.share.ShareDestination;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.label.LabelHolder;
import com.tencent.oscar.utils.media.FFmpegCommands;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.RoundProgressBar;
import com.tencent.oscar.widget.VideoPlayer;
import com.tencent.oscar.widget.VideoPlayerListener;
import com.tencent.oscar.widget.dialog.ActionSheet;
import com.tencent.oscar.widget.dialog.LoadingDialog;
import com.tencent.vtool.Mp4TagUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsPreviewActivity extends BaseActivity
        implements View.OnClickListener, FeedPostCallback, VideoPlayerListener {
    /**
     * Id of the draft saved from this screen; it stays at or below zero until a save succeeds, and
     * onBack and preparePublishFiles both read it.
     */
    private final String TAG = MsPreviewActivity.class.getSimpleName();
    public static final int REQ_CODE_SET_COVER = 1001;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.videoView)
    VideoPlayer mVideoView;
    @BindView(R.id.playBtn)
    ImageView mPlayBtn;
    @BindView(R.id.image_publish)
    View mBtnPublish;
    @BindView(R.id.btn_save2_media)
    View mBtnSave2Media;
    @BindView(R.id.text_save2_media)
    TextView mTextSave2Media;
    @BindView(R.id.image_set_cover)
    SimpleDraweeView mCoverView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.video_root)
    View mVideoRoot;
    @BindView(R.id.draft_guide)
    TextView mSaveToDraftsGuide;
    @BindView(R.id.loading_save2_media)
    ProgressBar mProgressbarSave2Media;
    /**
     * Id of the draft saved from this screen; it stays at or below zero until a save succeeds, and
     * onBack and preparePublishFiles both read it.
     */
    long savedDraftId = -1;
    private String wholeVideoPath;
    private String selectedCoverPath;
    private String materialName;
    private float videoSpeed;
    private long activityFrom;
    MenuItem saveToDraftsItem, exitRecorderItem;
    private MenuItem deleteDraftItem;
    String effectsId;
    private String competitionId;
    private File coverDir;
    private ViewStub competitionViewStub;
    private View postStubView;
    private View postProgressRoot;
    private RoundProgressBar postProgressBar;
    private View postFailRoot;
    private View postSuccessRoot;
    private int schemaPlat;
    private Serializable postTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms_preview);
        final Bundle bundle = getIntent().getExtras();
        // Defaults to -1 when absent, which selects the fresh-recording mode; a value of 0
        // generates covers but shows neither draft menu item.
        activityFrom = bundle.getLong("activity_from", -1);
        wholeVideoPath = bundle.getString("whole_video_path", "");
        materialName = bundle.getString("material_name");
        videoSpeed = bundle.getFloat("video_speed");
        effectsId = bundle.getString("effects_id", null);
        competitionId = bundle.getString("competition_id", "");
        schemaPlat = bundle.getInt("SCHEMA_PLAT", 0);
        ThreadPoolManager.getTertiaryEventBus().register(this);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.action_bar_back_light);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }

        final SharedPreferences prefs = PreferenceHelper.getPrefs();

        // The guide shows until dispatchTouchEvent stores this flag on the first touch that
        // dismisses it.
        if (prefs.getBoolean("preview_save_to_draft_has_guide", false)) {
            mSaveToDraftsGuide.setVisibility(View.GONE);
        } else {
            mSaveToDraftsGuide.setVisibility(View.VISIBLE);
        }

        mProgressBar.setMax(100);

        mCoverView.setOnClickListener(this);

        // A reopened draft already has its cover files; otherwise paths are assigned now and
        // filled in asynchronously by generateCover.
        if (activityFrom > 0) {
            coverPaths = bundle.getStringArrayList("captured_image_path_array");
        } else {
            generateCover();
        }

        // Generated paths exist immediately even though their files may not be written yet;
        // onEventMainThread refreshes the view once frame 0 lands.
        if (coverPaths != null && coverPaths.size() >= 2) {
            //设置默认选中第一帧图片
            selectedCoverPath = coverPaths.get(0);
            mCoverView.setImageURI(Uri.parse("file://" + selectedCoverPath));
        }

        mBtnPublish.setOnClickListener(this);
        mVideoRoot.setOnClickListener(this);

        mVideoView.setClickable(true);
        mVideoView.setOnClickListener(this);
        mVideoView.setVideoPlayerListener(this);
        mVideoView.initPlayer();
        mVideoView.setLooping(true);
        mVideoView.setVideoPath(wholeVideoPath);

        competitionViewStub = (ViewStub) findViewById(R.id.competition_post_view_stub);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_preview, menu);

        saveToDraftsItem = menu.findItem(R.id.menu_save_to_drafts);
        exitRecorderItem = menu.findItem(R.id.menu_exit_recorder);
        deleteDraftItem = menu.findItem(R.id.menu_delete_draft);

        // A positive activityFrom shows delete and a negative one shows save, so at most one draft
        // action is offered.
        deleteDraftItem.setVisible(activityFrom > 0);
        saveToDraftsItem.setVisible(activityFrom < 0);
        exitRecorderItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_save_to_drafts: //仅仅保存模板草稿
                // A draft already saved from this screen is not saved twice; the item is disabled
                // until the async save reports back to PublishDraftSubscriber.
                if (savedDraftId > 0) {
                    ToastUtils.show(this, R.string.preview_draft_saved);
                } else {
                    item.setEnabled(false);
                    // The save runs on the io scheduler and its result is delivered on the main
                    // thread, so the subscriber may touch the menu item.
                    Observable.create(new SaveDraftOnSubscribe(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PublishDraftSubscriber(this, item));
                }
                break;
            case R.id.menu_delete_draft:
                checkToDeleteDraft();
                break;
            case R.id.menu_exit_recorder:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private ArrayList<String> coverPaths;         //视频封面保存路径
    private Subscription coverSubscription;

    private final static int COVER_COUNT = 20;
    Semaphore coverSemaphore;

    /**
     * Creates a new directory under the cache dir, named by the current time plus a generated id,
     * and returns count absolute paths inside it, e.g. count 3 gives 0.jpg, 1.jpg and 2.jpg; no
     * image files are created here.
     */
    public ArrayList<String> generateCoverPath(int count) {
        ArrayList<String> result = new ArrayList<>();
        coverDir = new File(CacheDirs.getCacheDir(), System.currentTimeMillis()
                + "_" + ListUtils.generateId());
        if (!coverDir.exists()) {
            coverDir.mkdirs();
        }
        for (int i = 0; i < count; ++i) {
            File cover = new File(coverDir, i + ".jpg");
            result.add(cover.getAbsolutePath());
        }
        return result;
    }

    public void generateCover() {
        // Starts with zero permits so preparePublishFiles blocks until frame extraction has
        // finished.
        coverSemaphore = new Semaphore(0);
        coverPaths = generateCoverPath(COVER_COUNT);
        // The subscription is kept so that onBack can stop extraction when the user leaves without
        // a draft.
        coverSubscription = Observable.just(0).observeOn(Schedulers.newThread()).map(
                new Func1<Integer, Void>() {
                    @Override
                    public Void call(Integer integer) {
                        return extractCoverFrames(integer);
                    }
                }).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                releaseCoverPermits();
            }
        }).subscribe();
    }

    /**
     * Skips the first 2*1000 of the decoder's duration and spreads 20 frames evenly over the rest.
     * For example, a duration of 12000 leaves 10000, giving an offset of 500 and frames at 2000,
     * 2500, …, 11500. When the duration is 2000 or less, no frames are written, but the method
     * still returns normally, so the permits are still released.
     */
    final Void extractCoverFrames(Integer integer) {
        Logger.e(TAG, "generateCover()");
        Mp4Decoder decoder = new Mp4Decoder(wholeVideoPath);
        int duration = decoder.getDuration() - 2 * 1000;
        if (duration > 0) {
            int offset = duration / COVER_COUNT;
            int from = 2 * 1000;
            for (Integer i = 0; i < COVER_COUNT; ++i) {
                FFmpegCommands.runFrameCommand(wholeVideoPath, from, coverPaths.get(i));
                from = from + offset;
                // Announces each finished frame on the event bus so that onEventMainThread can
                // refresh the cover if this is the selected one.
                ThreadPoolManager.getTertiaryEventBus().post(new LabelHolder(coverPaths.get(i)));
            }
        }
        decoder.release();
        return null;
    }

    /**
     * Two permits are released, so up to two acquire calls can pass after extraction completes.
     */
    final void releaseCoverPermits() {
        coverSemaphore.release(2);
    }

    public void checkToDeleteDraft() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.preview_delete_draft_dialog_tip)
                .setPositiveButton(R.string.confirm, this::deleteDraftAndExit)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Removes the draft's files and its record, then closes the screen; if no draft matches
     * activityFrom, the dialog closes and the screen stays open.
     */
    void deleteDraftAndExit(DialogInterface dialog, int which) {
        final Draft draft = Draft.findById(Draft.class, activityFrom);
        if (draft != null) {
            DraftsActivity.tryRemoveDraftFiles(draft);
            draft.deleteWithNotify();
            finish();
        }
    }

    /**
     * Writes the tag into the source video, then copies it to a DCIM subfolder under a name built
     * from the material name without spaces, the days since the epoch in hex, and the hex hash of
     * the source path. For example, "My Song" on day 17000 gives MySong_4268_<hash>.mp4. Because
     * of this naming, saving the same video twice on one day finds the existing non-empty file and
     * returns success without copying it again or adding a second MediaStore entry. Returns the
     * saved path, or null if the copy fails.
     */
    public String saveToMedia() {
        final File saveToMediaDirectory =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM + "/Camera/shanka");
        if (!saveToMediaDirectory.exists()) {
            saveToMediaDirectory.mkdirs();
        }

        Mp4TagUtil.writeTag(wholeVideoPath, Mp4TagUtil.getTag());
        final File saveToMediaFile = new File(saveToMediaDirectory,
                materialName.replace(" ", "")
                        + "_" + Long.toHexString(System.currentTimeMillis() / 86400000L) + "_" + Integer.toHexString(
                        wholeVideoPath.hashCode()) + ".mp4");
        final boolean exist = saveToMediaFile.length() > 0;
        boolean result = exist || FileUtils2.copyFile(wholeVideoPath, saveToMediaFile.getPath());
        if (!exist && result) {
            insertIntoMediaStore(saveToMediaFile, materialName);
        }

        DataReporter.getInstance().submit(ReportInfo.create(10, 32));
        return result ? saveToMediaFile.getAbsolutePath() : null;
    }

    /**
     * Timestamps come from the source file's last-modified time: DATE_ADDED and DATE_MODIFIED are
     * in seconds, while DATE_TAKEN stays in milliseconds. The resolution is fixed at 480x640, and
     * width and height are set only on API 16 and above.
     */
    private void insertIntoMediaStore(File saveToMediaFile, String name) {
        final long lastModified = new File(wholeVideoPath).lastModified();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, saveToMediaFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, saveToMediaFile.length());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, name);
        values.put(MediaStore.Video.Media.DATE_ADDED, lastModified / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, lastModified / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, lastModified);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DURATION, mVideoView.getDuration());
        values.put(MediaStore.Video.Media.ARTIST, "shanka");
        values.put(MediaStore.Video.Media.RESOLUTION, "480x640");
        if (Build.VERSION.SDK_INT >= 16) {
            values.put(MediaStore.Video.Media.WIDTH, 480);
            values.put(MediaStore.Video.Media.HEIGHT, 640);
        }
        Uri uri = super.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Broadcasts the inserted content URI so that listening apps can pick up the new video.
        Intent intent = new Intent("android.hardware.action.NEW_VIDEO", uri);
        super.sendBroadcast(intent);
    }

    /**
     * Builds a material-type-5 draft from the current video, speed, cover list and selected cover,
     * explicitly clearing the segmented and per-character fields. It returns the id that
     * saveWithNotify gives back.
     */
    public long saveToDrafts() {
        Draft draft = new Draft();
        draft.accountId = LifePlayApplication.getAccountManager().getActiveAccountId();
        draft.createTime = System.currentTimeMillis();
        draft.videoSpeed = videoSpeed;
        if (coverPaths != null) {
            draft.coversJson = JsonUtils.toJson(coverPaths);
        }
        draft.selectedCover = selectedCoverPath;
        draft.materialType = 5;
        draft.materialName = materialName;
        if (getIntent() != null) {
            draft.materialId = getIntent().getStringExtra("material_id");
        }
        draft.wholeVideoPath = wholeVideoPath;
        draft.onlineUgcVideos = null;
        draft.characterA = null;
        draft.characterB = null;
        draft.segmentedVideoPathsA = null;
        draft.segmentedVideoPathsB = null;
        return draft.saveWithNotify();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the guide is showing, the first touch is consumed only to hide it and store the
        // flag, so the touch never reaches the views beneath.
        boolean done = mSaveToDraftsGuide.isShown();
        if (done) {
            mSaveToDraftsGuide.setVisibility(View.GONE);
            PreferenceHelper.getPrefs().edit().putBoolean("preview_save_to_draft_has_guide", true).apply();
        } else {
            done = super.dispatchTouchEvent(event);
        }
        return done;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The play button is shown whenever playback is paused, matching the toggle in onClick.
        mVideoView.pause();
        mPlayBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
        mPlayBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
    }

    /**
     * Delivered on the main thread for each extracted frame; the cover view reloads only when the
     * frame just written is the selected path.
     */
    public void onEventMainThread(LabelHolder holder) {
        if (holder.label.equals(selectedCoverPath)) {
            mCoverView.setImageURI(Uri.parse("file://" + selectedCoverPath));
        }
    }

    public void onBack() {
        // Cover files are kept once a draft has been saved, because the draft's coversJson refers
        // to them; otherwise extraction is stopped and the directory removed.
        if (savedDraftId <= 0) {
            if (coverSubscription != null
                    && !coverSubscription.isUnsubscribed()) {
                coverSubscription.unsubscribe();
                coverSubscription = null;
            }
            FileUtils2.deleteRecursively(coverDir);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
        super.onBackPressed();
    }

    @OnClick //保存Save to media
    public void onSave2MediaClick() {
        // saveToMedia does file I/O, so it runs on the computation scheduler, and
        // SaveMediaSubscriber receives the path, or null, on the main thread.
        Observable.just(mBtnSave2Media)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<View, String>() {
                    @Override
                    public String call(View view) {
                        return saveToMedia();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveMediaSubscriber(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_root: //视频区域，点击之后会播放或暂停
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPlayBtn.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.start();
                    mPlayBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.image_publish: //发布
                // The report action defaults to 34, becomes 35 for speed 1.65 and 36 for speed
                // 2.0, and stays 34 for any other speed, because the comparisons are exact.
                int action = 34;
                startPublish();

                if (Float.compare(videoSpeed, 1.0F) != 0) {
                    if (Float.compare(videoSpeed, 1.65F) == 0) {
                        action = 35;
                    } else if (Float.compare(videoSpeed, 2.0F) == 0) {
                        action = 36;
                    }
                }
                Bundle bundle = this.getIntent().getExtras();
                String source = bundle.getString("SOURCE", "");
                String topicId = bundle.getString("topic_id", "");
                DataReporter.getInstance().submit(ReportInfo.create(10, action).setSource(source).setStr1(topicId));

                if (effectsId != null) {
                    ReportInfo reportInfo = ReportInfo.create(16, 2);
                    reportInfo.setMaterialid(effectsId);
                    DataReporter.getInstance().submit(reportInfo);
                }
                break;
            case R.id.image_set_cover:
                Intent intent = new Intent();
                // SetCoverActivity receives the full path list, a 0.75 aspect ratio and the
                // current selection; its choice comes back in onActivityResult.
                intent.putExtra("captured_image_path_array", coverPaths);
                intent.putExtra("video_aspect_ratio", 0.75f);//9:16 = 0.5625 ; 3:4 = 0.75; 1:1 = 1;
                intent.putExtra("selected_image_path", selectedCoverPath);
                intent.setClass(this, SetCoverActivity.class);
                startActivityForResult(intent, REQ_CODE_SET_COVER);
                DataReporter.getInstance().submit(ReportInfo.create(10, 33));
                break;
            case R.id.btn_retry:
                // Only a FeedPostTask can be retried; the fail panel is hidden even when there is
                // nothing to retry.
                if (postTask != null && (postTask instanceof FeedPostTask)) {
                    FeedPostManager.getInstance().retryTask((FeedPostTask) postTask);
                    postProgressRoot.setVisibility(View.VISIBLE);
                }
                postFailRoot.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                ActionSheet actionSheet = new ActionSheet(this, true);
                actionSheet.addButton(getResources().getString(R.string.delete), 1,
                        view -> cancelPostTask(actionSheet, view));
                actionSheet.show();
                break;
        }
    }

    /**
     * Cancels the queued post if there is one, and always dismisses the sheet.
     */
    void cancelPostTask(ActionSheet actionSheet, View view) {
        if (postTask != null && (postTask instanceof FeedPostTask)) {
            FeedPostManager.getInstance().cancelTask((FeedPostTask) postTask);
        }
        actionSheet.dismiss();
    }

    void startPublish() {
        // Disabling the button blocks a second publish. The preparation runs on a new thread
        // because it may block on the semaphore and copy files, and its result or exception
        // reaches PublishSubscriber on the main thread.
        mBtnPublish.setEnabled(false);
        Observable.just(0).subscribeOn(Schedulers.newThread()).map(this::preparePublishFiles)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PublishSubscriber(this));
    }

    Void preparePublishFiles(Integer integer) {
        // Only fresh recordings wait for extraction; a reopened draft, or an activityFrom of 0,
        // continues without acquiring a permit.
        if (activityFrom < 0) try {
            coverSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When files are missing, the cover directory and the video are deleted and the exception
        // is thrown so that the subscriber receives an error instead of a result.
        if (!hasValidFiles()) {
            ToastUtils.show(this, R.string.preview_publish_error_file_missing);
            deleteLocalFiles();
            throw new RuntimeException("some file has lost");
        }
        // Publishing replaces the draft, so the reopened draft or the one saved here is deleted.
        if (activityFrom > 0) {
            Draft draft = Draft.findById(Draft.class, activityFrom);
            if (draft != null) {
                draft.deleteWithNotify();
            }
        } else if (savedDraftId > 0) {
            Draft draft = Draft.findById(Draft.class, savedDraftId);
            if (draft != null) {
                draft.deleteWithNotify();
            }
        }
        // The chosen cover is copied into the cache dir under its file name followed by the
        // current millis, and then the whole cover directory is deleted. selectedCoverPath is
        // pointed at the copy, while coverPaths still lists the deleted files.
        File coverFile = new File(selectedCoverPath);
        File publishCover = new File(CacheDirs.getCacheDir(), coverFile.getName() + System.currentTimeMillis());
        FileUtils2.copyFile(selectedCoverPath, publishCover.getAbsolutePath());
        FileUtils2.deleteRecursively(coverFile.getParentFile());
        selectedCoverPath = publishCover.getAbsolutePath();
        return null;
    }

    final void startFeedPost() {
        Mp4TagUtil.writeTag(wholeVideoPath, Mp4TagUtil.getTag());
        final ArrayList<String> segmentedVideoPaths = new ArrayList<>();
        // Starts from a copy of the launching intent so that its extras, such as topic and source,
        // travel with the post, then overrides the material, cover and video fields.
        final Intent intent = new Intent(getIntent());
        intent.putExtra("material_type", 5);
        intent.putExtra("character_id", "musicshow");
        intent.putExtra("online_segmented_video", (ArrayList) null);
        intent.putExtra("selected_image_path", selectedCoverPath);
        intent.putExtra("whole_video_path", wholeVideoPath);
        intent.putExtra("segmented_video_path_array", segmentedVideoPaths);

        // The inline post path is used only when a competition id is present and schemaPlat is not
        // ShareChannel.Oscar; in every other case the intent goes to MainActivity.
        if (competitionId != null && !competitionId.isEmpty()
                && schemaPlat != ShareChannel.Oscar.ordinal()) {
            Logger.i(TAG, "Qzone competition:" + competitionId);
            FeedPostTask postTask = new FeedPostTask(intent);
            this.postTask = postTask;
            FeedPostManager.getInstance().addTask(postTask);
            // The stub can be inflated only once, so its views are looked up and cached on the
            // first post; on retries the existing panels are reused.
            if (postStubView == null) {
                postStubView = competitionViewStub.inflate();
                postProgressRoot = postStubView.findViewById(R.id.post_progress_root);
                postProgressBar = (RoundProgressBar) postStubView.findViewById(R.id.post_progress);
                postFailRoot = postStubView.findViewById(R.id.post_fail_root);
                postSuccessRoot = postStubView.findViewById(R.id.post_success_root);
                // A task whose state is 2 starts with the fail panel showing; any other state
                // starts with the progress panel.
                if (postTask.getState() == 2) {
                    postProgressRoot.setVisibility(View.GONE);
                    postFailRoot.setVisibility(View.VISIBLE);
                } else {
                    postProgressRoot.setVisibility(View.VISIBLE);
                    postFailRoot.setVisibility(View.GONE);
                }
            }
            postTask.setFeedPostListener(this);
        } else {
            Logger.i(TAG, "gotoMainAndPublish");
            intent.setClass(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and hands it this
            // intent, rather than stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private boolean hasValidFiles() {
        // The checks short-circuit in this order, so a File is never built from a null or empty
        // path.
        boolean valid = !TextUtils.isEmpty(selectedCoverPath);
        valid = valid && !TextUtils.isEmpty(wholeVideoPath);
        valid = valid && new File(selectedCoverPath).exists();
        valid = valid && new File(wholeVideoPath).exists();
        return valid;
    }

    /**
     * Removes the cover's entire parent directory, not just the one image, along with the video
     * file.
     */
    private void deleteLocalFiles() {
        if (selectedCoverPath != null) {
            File cover = new File(selectedCoverPath);
            if (cover.exists()) {
                FileUtils2.deleteRecursively(cover.getParentFile());
            }
        }
        FileUtils2.deleteFilePath(wholeVideoPath);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "[onActivityResult] requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);

        switch (requestCode) {
            case REQ_CODE_SET_COVER:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The path is stored even when it is empty, but the view is updated only
                        // for a non-empty path.
                        selectedCoverPath = data.getStringExtra("selected_image_path");
                        Logger.i(TAG, "[onActivityResult] mImagePath = " + selectedCoverPath);
                        if (mCoverView != null && !TextUtils.isEmpty(selectedCoverPath)) {
                            mCoverView.setImageURI(Uri.parse("file://" + selectedCoverPath));
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    private LoadingDialog loadingBar;

    /**
     * Created lazily as a non-cancelable dialog; repeated calls do not show it twice.
     */
    public void showLoadingBar() {

        if (loadingBar == null) {
            loadingBar = new LoadingDialog(this);
            loadingBar.setCancelable(false);
        }

        if (!loadingBar.isShowing()) {
            loadingBar.show();
        }
    }

    public void hideLoadingBar() {
        if (loadingBar != null && loadingBar.isShowing()) {
            loadingBar.dismiss();
        }
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused(boolean paused) {

    }

    @Override
    public void onProgress(int position, int duration, boolean isPreLoadMode, int preLoadPercent) {
        // The long multiplication avoids int overflow on long videos. For example, position 1500
        // of 6000 gives 25, and a duration of 0 gives 0 instead of dividing by zero.
        mProgressBar.setProgress(duration > 0 ? (int) (position * 100L / duration) : 0);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onStarted(FeedPostTask task) {
        Logger.i(TAG, "onStarted");
        // Post callbacks hop to the main thread through Observable.just(...).observeOn, so the
        // view changes run there whatever thread reports them.
        Observable.just(task)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPostProgress);
    }

    void showPostProgress(FeedPostTask task) {
        postProgressRoot.setVisibility(View.VISIBLE);
        postFailRoot.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(FeedPostTask task, int progress) {
        Logger.i(TAG, "onProgress:" + progress);
        Observable.just(progress).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::updatePostProgress);
    }

    void updatePostProgress(Integer progress) {
        postProgressBar.setProgress(progress);
    }

    @Override
    public void onCanceled(FeedPostTask task) {
        Logger.i(TAG, "onCanceled");
    }

    @Override
    public void onFailed(FeedPostTask task) {
        Logger.i(TAG, "onFailed");
        Observable.just(task).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showPostFailed);
    }

    void showPostFailed(FeedPostTask task) {
        postProgressRoot.setVisibility(View.GONE);
        postSuccessRoot.setVisibility(View.GONE);
        postFailRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(FeedPostTask task, stMetaFeed feed) {
        Logger.i(TAG, "onCompleted");
        Observable.just(task).observeOn(AndroidSchedulers.mainThread())
                .subscribe(postedTask -> handlePostSuccess(feed, postedTask));
    }

    /**
     * Hides all post panels, and then acts only in competition mode. Without a QQ login, it opens
     * the share controller for the feed's share_info. With one, it launches the package that
     * matches schemaPlat. In both cases it then returns to MainActivity targeting the new feed id.
     */
    void handlePostSuccess(stMetaFeed feed, FeedPostTask task) {
        postProgressRoot.setVisibility(View.GONE);
        postSuccessRoot.setVisibility(View.GONE);
        postFailRoot.setVisibility(View.GONE);

        if (competitionId != null && !competitionId.isEmpty()) {
            Logger.i(TAG, "share Qzone:" + competitionId + ",Login type:" + LifePlayApplication.getLoginManager().getLoginType());
            if (!LifePlayApplication.getLoginManager().isQQLogin()) {
                Logger.i(TAG, "not qq login, need user share");
                ShareController shareController =
                        new ShareController(this, ShareDestination.QZone, ShareType.SHARE_FEED, feed.share_info);
                shareController.share();
            } else if (LifePlayApplication.getLoginManager().isQQLogin()) {
                if (schemaPlat == ShareChannel.QQ.ordinal()) {
                    launchAppByPackage("com.tencent.mobileqq");
                } else if (schemaPlat == ShareChannel.Qzone.ordinal()) {
                    launchAppByPackage("com.qzone");
                }
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("key_target_feed_id", feed.id);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onError(FeedPostTask task) {
        Logger.i(TAG, "onError");
    }

    /**
     * Resolves the package's first launcher activity and starts it in a new task. A package that
     * is not installed, or one with no launcher activity, raises an exception that the catch logs,
     * so nothing is launched.
     */
    private void launchAppByPackage(String packageName) {
        try {
            Logger.i(TAG, "open:" + packageName);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);

            List<ResolveInfo> resolveinfoList = getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            ResolveInfo resolveInfo = resolveinfoList.iterator().next();
            if (resolveInfo != null) {
                String mPackageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(mPackageName, className);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                startActivity(intent);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e.toString());
        }
    }

}
