/*
 * Shows a recorded video for review before publishing, lets the user pick a cover frame and a
 * partner, and sends the result to drafts, the device gallery or the publish flow. onCreate reads
 * the recording from intent extras and, for a fresh recording, starts a background job that
 * extracts up to 20 cover frames and posts each one on the event bus so onEventMainThread can
 * refresh the cover view. Publishing runs publishInBackground off the main thread; it waits on
 * coverSemaphore until that job calls releaseCoverWait, checks the files, deletes any related
 * draft and moves the chosen cover into the cache root. The merge helpers concatenate segments,
 * add audio and swap wholeVideoPath, while merging and pausedDuringMerge coordinate playback with
 * onPause and onResume.
 */
package com.tencent.oscar.module.preview;

import CALNEBEX.stMetaPerson;
import CALNEBEX.stMetaUgcVideo;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.common.Mp4Decoder;
import com.tencent.common.Mp4Util;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.Draft;
import com.tencent.oscar.model.User;
import com.tencent.oscar.model.VideoFileEntry;
import com.tencent.oscar.module.library.callback.PlaySeqComparator;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.main.profile.DraftsActivity;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.label.LabelHolder;
import com.tencent.oscar.utils.media.FFmpegCommands;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.VideoPlayer;
import com.tencent.oscar.widget.VideoPlayerListener;
import com.tencent.oscar.widget.dialog.GuidePagesDialog;
import com.tencent.oscar.widget.dialog.LoadingDialog;
import com.tencent.vtool.Mp4TagUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Semaphore;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, VideoPlayerListener {
    /**
     * Request code for SetCoverActivity, matched in onActivityResult to pick up the chosen cover
     * path.
     */
    public static final int REQ_CODE_SET_COVER = 1001;
    private static final String logTag = PreviewActivity.class.getSimpleName();
    /**
     * Set when the activity pauses while merging is true, so onResume reloads the merged video
     * through showSelectedPartner instead of just resuming playback.
     */
    private boolean pausedDuringMerge;
    /**
     * Time points from the intent; concatVideo passes a clone of them to the native merge.
     */
    private int[] timePoints;

    /**
     * Play sequence numbers of the own segments, built once by mergeVideos so incoming entries
     * with the same sequence are not merged twice.
     */
    private HashSet<Integer> existingPlaySeqs;

    private ArrayList<stMetaUgcVideo> partners;
    private ArrayList<String> coverPaths;
    private String coverPath;
    private String wholeVideoPath;
    private String audioFilePath;
    private String materialName;

    /**
     * Selects the partner and tip layout in setupTipsView (cases 0 to 3).
     */
    private int videoSource;
    /**
     * Initial selection passed to PartnerListAdapter when there is a partner list.
     */
    private int partnerIndex;
    private String source;
    private String topicId;
    private LoadingDialog loadingBar;

    @BindView(R.id.mSaveToDraftsGuide) TextView mSaveToDraftsGuide;
    @BindView(R.id.publish) TextView mPublishView;
    @BindView(R.id.root) View mPublishRoot;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.videoView) VideoPlayer mVideoView;
    @BindView(R.id.play_btn) ImageView mPlayBtn;
    @BindView(R.id.cover_image) SimpleDraweeView mCoverView;
    @BindView(R.id.partners_grid) RecyclerView mPartnersGridView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.primary_layout) RelativeLayout mPrimaryLayout;
    @BindView(R.id.btn_save_to_media) View mBtnSave2Media;
    @BindView(R.id.progressbar_save_to_media) ProgressBar mProgressbarSave2Media;
    @BindView(R.id.text_save_to_media) TextView mTextSave2Media;

    private GuidePagesDialog mergeDialog;
    private MenuItem deleteDraftMenuItem;
    private PartnerListAdapter partnerAdapter;
    MenuItem saveToDraftsMenuItem;
    MenuItem exitRecorderMenuItem;

    public int mLastSelectedIndex;

    public stMetaPerson mSelectedPartner;
    /**
     * Greater than zero when the screen was opened from a saved draft (the value is that draft's
     * id); negative for a fresh recording, which drives cover generation, menu visibility and
     * draft deletion on publish.
     */
    private long activityFrom;

    /**
     * Stays -1 until a draft is saved from this screen; while it is not positive, onBack deletes
     * the cover directory and mergeVideo may delete the old whole video.
     */
    long draftId = -1L;
    private boolean merging;
    private boolean prepared;

    private Subscription coverSubscription;
    /**
     * Starts with zero permits; publishInBackground blocks on it until releaseCoverWait adds
     * permits.
     */
    Semaphore coverSemaphore;
    /**
     * Set once cover extraction finishes, so later publishes skip the semaphore wait.
     */
    boolean coverGenerated;
    /**
     * Directory holding the generated cover files, removed by onBack when no draft was saved.
     */
    private File coverDir;

    /**
     * Own recorded segments; together with previousSegmentedVideoPaths they are stored in drafts,
     * checked before publish and deleted on failure.
     */
    private ArrayList<VideoFileEntry> segmentedVideoPaths;
    private ArrayList<VideoFileEntry> previousSegmentedVideoPaths;
    View currentPartnerView;
    View changeView;
    TextView selfTextView;
    AvatarView avatarView;
    TextView nameView;
    private SimpleDraweeView springCoverView;

    public PreviewActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        DataReporter.getInstance().submit(ReportInfo.create(10, 17));

        Bundle bundle = super.getIntent().getExtras();
        // A missing extra yields -1, which is treated as a fresh recording.
        this.activityFrom = bundle.getLong("activity_from", -1L);
        this.segmentedVideoPaths = (ArrayList) bundle.getSerializable("segmented_video_path_array");
        this.previousSegmentedVideoPaths = (ArrayList) bundle.getSerializable("previous_segmented_video_path_array");
        this.partners = (ArrayList) bundle.getSerializable("parterners");
        this.wholeVideoPath = bundle.getString("whole_video_path");
        this.audioFilePath = bundle.getString("audio_file_path");
        this.materialName = bundle.getString("material_name");
        this.timePoints = bundle.getIntArray("time_points");
        this.videoSource = bundle.getInt("video_source");
        this.partnerIndex = bundle.getInt("partner_index");
        this.source = bundle.getString("SOURCE", "");
        this.topicId = bundle.getString("topic_id", "");
        // Registered so onEventMainThread receives the per-frame LabelHolder posts; onDestroy
        // unregisters.
        ThreadPoolManager.getTertiaryEventBus().register(this);
        // Binding must happen before the views below are used.
        ButterKnife.bind(this);
        // A draft already has its captured covers; only a fresh recording needs frames extracted
        // from the video.
        if (this.activityFrom > 0L) {
            this.coverPaths = bundle.getStringArrayList("captured_image_path_array");
        } else {
            this.generateCover();
        }

        // The second path is the default cover. For a fresh recording the paths are 0.jpg to
        // 19.jpg, so the default is 1.jpg, which may not exist yet; onEventMainThread shows it
        // once that frame is written.
        if (this.coverPaths != null && this.coverPaths.size() >= 2) {
            this.coverPath = this.coverPaths.get(1);
        }

        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.action_bar_back_light);
        }

        // The guide is shown until dispatchTouchEvent stores this flag after the first touch.
        final boolean hasSaveToDraftGuide = PreferenceHelper.getPrefs().getBoolean("preview_save_to_draft_has_guide", false);
        if (hasSaveToDraftGuide) {
            mSaveToDraftsGuide.setVisibility(View.GONE);
        } else {
            mSaveToDraftsGuide.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.videoControl).setOnClickListener(this);
        // Width -1 matches the parent and the height equals the screen width, giving a square
        // player.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, DeviceUtils.getScreenWidth(this));
        mVideoView.setLayoutParams(params);
        mVideoView.setVideoPath(this.wholeVideoPath);
        mVideoView.setLooping(true);
        mVideoView.setVideoPlayerListener(this);
        mProgressBar.setMax(100);

        currentPartnerView = mPrimaryLayout.findViewById(R.id.current);
        changeView = mPrimaryLayout.findViewById(R.id.change);
        changeView.setOnClickListener(this);
        avatarView = (AvatarView) currentPartnerView.findViewById(R.id.portrait);
        nameView = (TextView) currentPartnerView.findViewById(R.id.name);
        findViewById(R.id.partner_btn_confirm).setOnClickListener(this);
        findViewById(R.id.partner_btn_cancel).setOnClickListener(this);
        mPublishView.setOnClickListener(this);

        // Runs before showSelectedPartner because it sets mSelectedPartner for cases 0, 1 and 2.
        this.setupTipsView();

        // Stays null for case 3, for case 0 with no partners, and for case 1 with no current user,
        // so no partner is shown then.
        if (this.mSelectedPartner != null) {
            showSelectedPartner();
        }

        mCoverView.setOnClickListener(this);
        // coverPath is empty here when fewer than two cover paths exist.
        if (mCoverView != null && !TextUtils.isEmpty(coverPath)) {
            mCoverView.setImageURI(Uri.parse("file://" + coverPath));
        }
    }

    /**
     * Chooses the partner area from videoSource: case 0 uses the first partner's user, case 1
     * builds a person from the current user's avatar and nick, case 2 shows either a self button
     * (no partners) or a four-column selectable grid, and case 3 swaps in a different container
     * with its own cover view. The "change" button is only made visible in case 2 with partners,
     * which is also the only case that creates partnerAdapter.
     */
    public void setupTipsView() {
        TextView tipTextView = null;
        int tipTextId = 0;
        switch (videoSource) {
            case 0:
                tipTextView = (TextView) findViewById(R.id.tip);
                tipTextView.setVisibility(View.VISIBLE);
                if (!ListUtils.isEmpty(this.partners)) {
                    this.mSelectedPartner = this.partners.get(0).user;
                }
                changeView.setVisibility(View.GONE);
                tipTextId = R.string.preview_known_partner;
                break;
            case 1:
                tipTextView = (TextView) findViewById(R.id.tip);
                tipTextView.setVisibility(View.VISIBLE);
                User user = LifePlayApplication.getCurrUser();
                if (user != null) {
                    this.mSelectedPartner = new stMetaPerson();
                    this.mSelectedPartner.avatar = user.avatar;
                    this.mSelectedPartner.nick = user.nick;
                }
                changeView.setVisibility(View.GONE);
                tipTextId = R.string.preview_known_partner;
                break;
            case 2:
                if (ListUtils.isEmpty(this.partners)) {
                    findViewById(R.id.tip).setVisibility(View.GONE);
                    currentPartnerView.setVisibility(View.GONE);
                    changeView.setVisibility(View.GONE);
                    tipTextView = (TextView) findViewById(R.id.tip2);
                    tipTextView.setVisibility(View.VISIBLE);
                    selfTextView = (TextView) findViewById(R.id.self2);
                    selfTextView.setVisibility(View.VISIBLE);
                    selfTextView.setOnClickListener(this);
                    tipTextId = R.string.preview_no_partner;
                } else {
                    tipTextView = (TextView) findViewById(R.id.tip);
                    tipTextView.setVisibility(View.VISIBLE);
                    changeView.setVisibility(View.VISIBLE);

                    partnerAdapter = new PartnerListAdapter(this, this.partners, this.partnerIndex);
                    mPartnersGridView.setLayoutManager(new GridLayoutManager(this, 4));
                    mPartnersGridView.addItemDecoration(new GridSpacingDecoration(this));
                    mPartnersGridView.setAdapter(partnerAdapter);

                    // The adapter was created with partnerIndex, so this is the initially selected
                    // partner.
                    this.mSelectedPartner = partnerAdapter.getCurrentUser();

                    tipTextId = R.string.preview_your_unknown_partner;
                }
                break;
            case 3:
                findViewById(R.id.partner_container_normal).setVisibility(View.GONE);
                findViewById(R.id.partner_container_spring_festival).setVisibility(View.VISIBLE);

                springCoverView = (SimpleDraweeView) findViewById(R.id.cover_image_spring_festival);
                springCoverView.setOnClickListener(this);
                if (springCoverView != null && !TextUtils.isEmpty(coverPath)) {
                    springCoverView.setImageURI(Uri.parse("file://" + coverPath));
                }
        }

        // Case 3 leaves tipTextView null, so the unused tipTextId of 0 is never looked up.
        if (tipTextView != null) {
            tipTextView.setText(this.getText(tipTextId));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_preview, menu);
        this.saveToDraftsMenuItem = menu.findItem(R.id.menu_save_to_drafts);
        this.exitRecorderMenuItem = menu.findItem(R.id.menu_exit_recorder);
        this.deleteDraftMenuItem = menu.findItem(R.id.menu_delete_draft);
        // Deleting applies only to a screen opened from a draft, and saving only to a fresh
        // recording (activityFrom below zero).
        this.deleteDraftMenuItem.setVisible(this.activityFrom > 0L);
        this.saveToDraftsMenuItem.setVisible(this.activityFrom < 0L);
        this.exitRecorderMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.menu_save_to_drafts:
                // Disabled to block repeated saves while the save runs on an io thread; the item
                // is handed to SaveDraftSubscriber, which receives the result on the main thread.
                item.setEnabled(false);
                Observable.create(new PreviewSaveDraftOnSubscribe(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SaveDraftSubscriber(this, item));
                break;
            case R.id.menu_delete_draft:
                checkToDeleteDraft();
                break;
            case R.id.menu_exit_recorder:
                this.setResult(1);
                finish();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    /**
     * Builds size file paths named 0.jpg to size-1.jpg inside a new cache directory whose name
     * combines the current time and a token, so each call gets a separate folder; only the
     * directory is created, not the files.
     */
    public ArrayList<String> generateCoverPath(int size) {
        ArrayList<String> paths = new ArrayList();
        coverDir = new File(CacheDirs.getBaseDir(), System.currentTimeMillis() + "_" + ListUtils.generateToken());
        if (!coverDir.exists()) {
            coverDir.mkdirs();
        }

        for (int i = 0; i < size; i++) {
            File cover = new File(coverDir, i + ".jpg");
            paths.add(cover.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Creates the semaphore before subscribing so a publish started during extraction can block on
     * it; the frame work runs on a new thread, and releaseCoverWait runs after generateCoverFrames
     * returns.
     */
    public void generateCover() {
        coverSemaphore = new Semaphore(0);
        coverPaths = generateCoverPath(20);

        coverSubscription = Observable.just(0)
                .observeOn(Schedulers.newThread())
                .map(this::generateCoverFrames)
                .doOnNext(ReleaseCoverWaitAction.create(this))
                .subscribe();
    }

    /**
     * With one segment, or videoSource 1, frames come from the whole video; otherwise the segments
     * are joined into a temporary merged file, falling back to the first segment if the native
     * merge returns non-zero. The duration is split into 20 equal steps: a duration of 10000 gives
     * steps of 500 and frames at 0, 500, ..., 9500. Each frame is written to the matching cover
     * path and announced with a LabelHolder. A duration of 0 or less extracts nothing. The
     * temporary merged file is deleted at the end.
     */
    Void generateCoverFrames(Integer integer) {
        Logger.error(logTag, "generateCover()");

        File merged = null;
        String videoPath;
        if (videoSource == 1 || segmentedVideoPaths.size() <= 1) {
            videoPath = wholeVideoPath;
        } else {
            List<String> paths = new ArrayList<>();
            for (VideoFileEntry entry : segmentedVideoPaths) {
                paths.add(entry.filePath);
            }

            merged = CacheDirs.getMergedFile();
            // Clears any stale merged file before the native merge writes a new one.
            FileUtils2.deleteRecursively(merged);

            int result = Mp4Util.nativeMerge(TextUtils.join(" ", paths), merged.getAbsolutePath(), null);
            videoPath = result == 0 ? merged.getAbsolutePath() : paths.get(0);
        }

        Mp4Decoder decoder = new Mp4Decoder(videoPath);
        final int totalDuration = decoder.getDuration();
        if (totalDuration > 0) {
            // Integer division; a duration under 20 gives steps of 0, so every frame comes from
            // the start.
            final int eachDuration = totalDuration / 20;
            int duration = 0;
            for (int i = 0; i < 20; i++) {
                FFmpegCommands.runFrameCommand(videoPath, duration, coverPaths.get(i));
                duration += eachDuration;
                ThreadPoolManager.getTertiaryEventBus().post(new LabelHolder(coverPaths.get(i)));
            }
        }

        decoder.release();

        FileUtils2.deleteRecursively(merged);
        return null;
    }

    /**
     * Two permits let up to two blocked acquires proceed, and the flag lets later publishes skip
     * waiting entirely.
     */
    final void releaseCoverWait() {
        coverSemaphore.release(2);
        coverGenerated = true;
    }

    @NonNull
    public void onEventMainThread(LabelHolder obj) {
        // Each extracted frame is announced, but only the frame that is the current cover
        // refreshes the views.
        if (mCoverView != null && obj.label.equals(coverPath)) {
            mCoverView.setImageURI(Uri.parse("file://" + coverPath));
        }

        if (springCoverView != null && obj.label.equals(coverPath)) {
            springCoverView.setImageURI(Uri.parse("file://" + coverPath));
        }
    }

    /**
     * 确认删除草稿
     *
     * @see #deleteDraft
     */
    public void checkToDeleteDraft() {
        (new AlertDialog.Builder(this)).setMessage(R.string.preview_delete_draft_dialog_tip).setPositiveButton(R.string.confirm, this::deleteDraft).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Does nothing if the draft no longer exists; otherwise removes its files and record and
     * closes the screen.
     */
    void deleteDraft(DialogInterface dialogInterface, int i) {
        Draft draft = Draft.findById(Draft.class, this.activityFrom);
        if (draft != null) {
            DraftsActivity.tryRemoveDraftFiles(draft);
            draft.deleteWithNotify();
            finish();
        }
    }

    @OnClick(R.id.btn_save_to_media)
    public void onSave2MediaClick() {
        // The button view only seeds the stream; saveToMedia runs on a computation thread and its
        // path, or null, reaches PreviewSaveMediaSubscriber on the main thread.
        Observable.just(mBtnSave2Media).subscribeOn(Schedulers.computation())
            .map(this::saveToMediaFromView)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PreviewSaveMediaSubscriber(this));
    }

    String saveToMediaFromView(View view) {
        return saveToMedia();
    }

    /**
     * Stores the covers as JSON, the selected cover, the material and character info from the
     * intent, both segment lists, the whole video path and the currently selected partner video,
     * then returns the value from saveWithNotify.
     */
    public long saveToDrafts() {
        Draft draft = new Draft();
        draft.accountId = LifePlayApplication.getAccountManager().getActiveAccountId();
        draft.createTime = System.currentTimeMillis();
        if (this.coverPaths != null) {
            draft.coversJson = JsonUtils.toJson(this.coverPaths);
        }

        draft.selectedCover = this.coverPath;
        draft.materialName = this.materialName;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            draft.materialType = this.getIntent().getExtras().getInt("material_type", 1);
            draft.materialId = this.getIntent().getExtras().getString("material_id");
            draft.characterA = this.getIntent().getExtras().getString("character_id", null);
            draft.characterB = this.getIntent().getExtras().getString("previous_character_id", null);
            if (this.segmentedVideoPaths != null) {
                draft.segmentedVideoPathsAJson = JsonUtils.toJson(this.segmentedVideoPaths);
            }

            if (this.previousSegmentedVideoPaths != null) {
                draft.segmentedVideoPathsBJson = JsonUtils.toJson(this.previousSegmentedVideoPaths);
            }
        }

        draft.wholeVideoPath = this.wholeVideoPath;
        // Uses the adapter's current choice when the grid exists, otherwise the first partner.
        final stMetaUgcVideo selectedPartner = ListUtils.isEmpty(this.partners) ? null : this.partners.get(this.partnerAdapter == null ? 0 : this.partnerAdapter.getCurrentIndex());
        if (selectedPartner != null) {
            draft.onlineUgcVideosJson = JsonUtils.toJson(selectedPartner);
        }

        return draft.saveWithNotify();
    }

    /**
     * Copies the whole video into a DCIM subfolder under a name built from the material name
     * without spaces, the day count in hex and the path hash in hex, after writing a tag into the
     * source file's metadata. Because the name depends only on the day and the path, saving the
     * same video again on the same day finds a non-empty file and skips both the copy and the
     * media store insert. Returns the absolute path, or null if the copy failed.
     */
    public String saveToMedia() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera" + "/shanka");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        //向视频文件元数据写入shanka标记
        String shankaBytes = Mp4TagUtil.buildTag();
        Mp4TagUtil.writeTag(wholeVideoPath, shankaBytes);

        final long timeMillis = System.currentTimeMillis();
        // Whole days since the epoch; 86400000 is the number of milliseconds in a day, so a day
        // count of 255 appears in the name as ff.
        long day = timeMillis / 86400000L;
        int hash = wholeVideoPath.hashCode();
        File file = new File(dir, materialName.replace(" ", "") + "_" + Long.toHexString(day) + "_" + Integer.toHexString(hash) + ".mp4");
        boolean success = file.length() > 0;
        if (!success) {
            success = FileUtils2.copyFile(this.wholeVideoPath, file.getPath());
            // Registered with the media store even when the copy reported failure.
            this.insertIntoMediaStore(file, materialName);
        }

        DataReporter.getInstance().submit(ReportInfo.create(10, 18));

        return success ? file.getAbsolutePath() : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consume = true;

        // While the guide is visible, the touch is swallowed: it only hides the guide and records
        // that it was seen, so the guide never returns.
        if (mSaveToDraftsGuide.isShown()) {
            mSaveToDraftsGuide.setVisibility(View.GONE);
            PreferenceHelper.getPrefs().edit().putBoolean("preview_save_to_draft_has_guide", true).apply();

        } else {
            consume = super.dispatchTouchEvent(ev);
        }

        return consume;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        // Marks that a merge was in progress so onResume reloads the merged video instead of
        // resuming the old one.
        if (merging) {
            pausedDuringMerge = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first because showSelectedPartner only reloads and starts the video
        // when it is false.
        if (pausedDuringMerge) {
            pausedDuringMerge = false;
            showSelectedPartner();
        } else {
            mVideoView.start();
        }
        mPlayBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(logTag, "[onActivityResult] requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        switch (requestCode) {
        case REQ_CODE_SET_COVER:
            switch (resultCode) {
            case RESULT_OK:
                // Cover and draft screens both show the new cover; a cancel or other result leaves
                // the current cover.
                this.coverPath = data.getStringExtra("selected_image_path");
                Logger.info(logTag, "[onActivityResult] mImagePath = " + this.coverPath);
                if (mCoverView != null && !TextUtils.isEmpty(this.coverPath)) {
                    mCoverView.setImageURI(Uri.parse("file://" + this.coverPath));
                }

                if (springCoverView != null && !TextUtils.isEmpty(coverPath)) {
                    springCoverView.setImageURI(Uri.parse("file://" + this.coverPath));
                }
            case RESULT_CANCELED:
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a cover extraction that is still running once the screen is gone.
        if (coverSubscription != null && !coverSubscription.isUnsubscribed()) {
            coverSubscription.unsubscribe();
            coverSubscription = null;
        }
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
    }

    /**
     * Without a saved draft nothing will reference the generated covers, so extraction is stopped
     * and the cover directory deleted.
     */
    public void onBack() {
        if (draftId <= 0) {
            if (coverSubscription != null && !coverSubscription.isUnsubscribed()) {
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

    @Override
    public void onClick(View view) {
        ReportInfo reportInfo = null;
        switch (view.getId()) {
        case R.id.videoControl: {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mPlayBtn.setVisibility(View.VISIBLE);
            } else {
                mVideoView.start();
                mPlayBtn.setVisibility(View.GONE);
            }
            break;
        }
        case R.id.cover_image_spring_festival:
        case R.id.cover_image:
            Intent intent = new Intent();
            // Passes all candidate covers and the current one; the choice comes back through
            // REQ_CODE_SET_COVER.
            intent.putExtra("captured_image_path_array", this.coverPaths);
            intent.putExtra("video_aspect_ratio", 1.0F);
            intent.putExtra("selected_image_path", this.coverPath);
            intent.setClass(this, SetCoverActivity.class);
            this.startActivityForResult(intent, REQ_CODE_SET_COVER);

            reportInfo = ReportInfo.create(10, 16);
            break;
        case R.id.publish: {
            publish();

            reportInfo = ReportInfo.create(10, 13);
            reportInfo.setSource(this.source);
            reportInfo.setStr1(this.topicId);
            break;
        }
        case R.id.change: {
            // Remembers the current selection so cancel can restore it, then hides the main and
            // publish areas to expose the partner picker.
            mLastSelectedIndex = partnerAdapter.getCurrentIndex();
            mPrimaryLayout.setVisibility(View.GONE);
            mPublishRoot.setVisibility(View.GONE);
            break;
        }
        case R.id.self2:
            onSelfClick();
            break;
        case R.id.partner_btn_cancel: {
            // Reverts the grid to the selection held when the picker was opened.
            partnerAdapter.selectPartner(mLastSelectedIndex);
            mPrimaryLayout.setVisibility(View.VISIBLE);
            mPublishRoot.setVisibility(View.VISIBLE);
            break;
        }
        case R.id.partner_btn_confirm: {
            mPrimaryLayout.setVisibility(View.VISIBLE);
            mPublishRoot.setVisibility(View.VISIBLE);
            break;
        }
        case R.id.exit:
            finish();
            break;
        }

        if (reportInfo != null) {
            DataReporter.getInstance().submit(reportInfo);
        }
    }

    /**
     * Returns to the caller with activity_from 3 and the original material, segments and character
     * so recording can continue, instead of publishing.
     */
    public void onSelfClick() {
        Intent intent = new Intent();
        intent.putExtra("activity_from", 3);
        intent.putExtra("material_id", this.getIntent().getExtras().getString("material_id"));
        intent.putExtra("file_entries", this.getIntent().getExtras().getSerializable("segmented_video_path_array"));
        intent.putExtra("character_id", this.getIntent().getExtras().getString("character_id"));
        this.setResult(-1, intent);
        this.finish();

        DataReporter.getInstance().submit(ReportInfo.create(10, 12));
    }

    private void publish() {
        // Disabled to stop repeated publishes; the work runs on a new thread and its result
        // reaches PreviewPublishSubscriber on the main thread.
        mPublishView.setEnabled(false);
        Observable.just(0)
                .subscribeOn(Schedulers.newThread())
                .map(this::publishInBackground)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreviewPublishSubscriber(this));
    }

    Void publishInBackground(Integer integer) {
        //需要等封面图片生成好
        if (this.activityFrom < 0L && !coverGenerated) {
            try {
                // Only fresh recordings generate covers, so only they wait; publishing then uses a
                // finished cover file.
                coverSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A missing cover, video or segment aborts publishing: the temporary files are removed and
        // the thrown exception reaches the subscriber's error path.
        if (!checkFilesExist()) {
            ToastUtils.show(this, R.string.preview_publish_error_file_missing);
            deleteTempFiles();
            throw new RuntimeException("some file has lost");
        }

        // The draft the screen came from, or one saved here, is removed because its content is now
        // being published.
        if (activityFrom > 0L) {
            Draft draft = Draft.findById(Draft.class, activityFrom);
            if (draft != null) {
                draft.deleteWithNotify();
            }
        } else if (this.draftId > 0L) {
            Draft draft = Draft.findById(Draft.class, draftId);
            if (draft != null) {
                draft.deleteWithNotify();
            }
        }

        //将封面复制到缓存根目录，并删除原封面所在目录
        File oldCover = new File(coverPath);
        // The name gets the current time appended, for example 1.jpg becomes 1.jpg followed by the
        // milliseconds, so it does not clash with earlier copies in the cache root.
        File newCover = new File(CacheDirs.getBaseDir(), oldCover.getName() + System.currentTimeMillis());
        FileUtils2.copyFile(coverPath, newCover.getAbsolutePath());
        // Removes the whole directory of candidate covers, which is why the chosen one is copied
        // out first.
        FileUtils2.deleteRecursively(oldCover.getParentFile());
        coverPath = newCover.getAbsolutePath();
        return null;
    }

    /**
     * Reopens MainActivity with the incoming intent's extras plus the selected partner video, the
     * cover and the video path; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance
     * on the stack.
     */
    final void startMainActivity() {
        //向视频文件元数据写入shanka标记
        String shankaBytes = Mp4TagUtil.buildTag();
        Mp4TagUtil.writeTag(wholeVideoPath, shankaBytes);

        startActivity(
                new Intent(getIntent())
                    .setClass(this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("online_segmented_video", (Serializable) (ListUtils.isEmpty(partners) ? null
                        : partners.get(partnerAdapter == null ? 0 : partnerAdapter.getCurrentIndex())))
                    .putExtra("selected_image_path", coverPath)
                    .putExtra("whole_video_path", wholeVideoPath)
        );
    }

    /**
     * Fails when the cover or whole video path is empty or missing, or when any non-null segment
     * entry in either list has a null or missing file; null entries are skipped.
     */
    private boolean checkFilesExist() {
        boolean ret = true;
        if (TextUtils.isEmpty(coverPath)
                || TextUtils.isEmpty(wholeVideoPath)) {
            ret = false;
        } else if (!new File(coverPath).exists()) {
            ret = false;
        } else if (!new File(wholeVideoPath).exists()) {
            ret = false;
        } else {
            do {
                if (!ListUtils.isEmpty(segmentedVideoPaths)) {
                    for (VideoFileEntry entry : segmentedVideoPaths) {
                        if (entry != null
                                && (entry.filePath == null
                                || !new File(entry.filePath).exists())) {
                            ret = false;
                            // Leaves only the for loop; ret is already false.
                            break;
                        }
                    }
                }
            } while (false);

            do {
                if (!ListUtils.isEmpty(previousSegmentedVideoPaths)) {
                    for (VideoFileEntry entry : previousSegmentedVideoPaths) {
                        if (entry != null
                                && (entry.filePath == null
                                || !new File(entry.filePath).exists())) {
                            ret = false;
                            break;
                        }
                    }
                }
            } while (false);
        }

        return ret;
    }

    /**
     * Deletes the whole cover directory along with the whole video and every segment file of both
     * lists.
     */
    private void deleteTempFiles() {
        if (this.coverPath != null) {
            File coverFile = new File(this.coverPath);
            if (coverFile.exists()) {
                FileUtils2.deleteRecursively(coverFile.getParentFile());
            }
        }

        FileUtils2.deleteFilePath(this.wholeVideoPath);
        if (!ListUtils.isEmpty(this.segmentedVideoPaths)) {
            for (VideoFileEntry entry : this.segmentedVideoPaths) {
                if (entry != null) {
                    FileUtils2.deleteFilePath(entry.filePath);
                }
            }
        }

        if (!ListUtils.isEmpty(this.previousSegmentedVideoPaths)) {
            for (VideoFileEntry entry : this.previousSegmentedVideoPaths) {
                if (entry != null) {
                    FileUtils2.deleteFilePath(entry.filePath);
                }
            }
        }
    }

    /**
     * Sets merging so onPause can record an interrupted merge; the dialog is created once, cannot
     * be cancelled and is reused, and its animation starts when the image is an AnimationDrawable.
     */
    void showMergeDialog() {
        merging = true;
        mVideoView.pause();
        if (mergeDialog == null) {
            mergeDialog = new GuidePagesDialog(this, R.style.FullScreenDialog);
            mergeDialog.setContentView(super.getLayoutInflater().inflate(
                    R.layout.camera_player_merge_dialog, null),
                    new FrameLayout.LayoutParams(-1, -1));
            mergeDialog.setCancelable(false);
        }

        if (!mergeDialog.isShowing()) {
            mergeDialog.show();
            ImageView mergeView = (ImageView) mergeDialog.findViewById(R.id.player_merge_view);
            if (mergeView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mergeView.getDrawable()).start();
            }
        }
    }

    /**
     * Relies on showMergeDialog having created mergeDialog first.
     */
    void hideMergeDialog() {
        if (mergeDialog.isShowing()) {
            ImageView mergeView = (ImageView) mergeDialog.findViewById(R.id.player_merge_view);
            if (mergeView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mergeView.getDrawable()).stop();
            }
            mergeDialog.dismiss();
        }
    }

    /**
     * Combines the own segments with incoming entries whose play sequence is not already present,
     * sorts them with PlaySeqComparator and merges them into one file. Example: own sequences {1,
     * 3} and entries {2, 3} give a list of 1, 3 and 2 before sorting, with the incoming 3 dropped.
     * Does nothing when there are no own segments.
     */
    void mergeVideos(@NonNull List<VideoFileEntry> entries) {
        if (!ListUtils.isEmpty(segmentedVideoPaths)) {
            // Built only once; later calls reuse the same set even if the segments change.
            if (ListUtils.isEmpty(existingPlaySeqs)) {
                existingPlaySeqs = new HashSet<>();
                for (VideoFileEntry entry : segmentedVideoPaths) {
                    existingPlaySeqs.add(entry.playSeq);
                }
            }

            List<VideoFileEntry> mergeList = new ArrayList<>();
            mergeList.addAll(segmentedVideoPaths);
            for (VideoFileEntry entry : entries) {
                if (!existingPlaySeqs.contains(entry.playSeq)) {
                    mergeList.add(entry);
                }
            }

            Collections.sort(mergeList, new PlaySeqComparator());
            String toMerge = "";
            for (VideoFileEntry entry : mergeList) {
                // Leaves a trailing space, which concatVideo trims before the native call.
                toMerge += entry.filePath + " ";
            }

            mergeVideo(toMerge);
        }
    }

    /**
     * Concatenates the listed files; if audioFilePath names an existing .m4a file, the audio is
     * muxed into a separate file that replaces the merged output on success, while on a non-zero
     * result the video without audio is kept. When a merge succeeds and gives a new path, the old
     * whole video is deleted only if no draft refers to it, wholeVideoPath is switched, and
     * showSelectedPartner runs on the UI thread.
     */
    private void mergeVideo(String toMerge) {
        Logger.info(logTag, "mergeVideo: " + toMerge);
        File merged = CacheDirs.getMergedFile();
        FileUtils2.deleteRecursively(merged);

        boolean success = merged.isFile() && merged.length() > 0;
        if (!success) {
            File video = concatVideo(toMerge);
            if (video != null) {
                if (!TextUtils.isEmpty(audioFilePath) && audioFilePath.toLowerCase().endsWith(".m4a") && (new File(audioFilePath)).isFile()) {
                    File withAudio = new File(merged.getParentFile(), "audio_" + merged.getName());
                    FileUtils2.deleteRecursively(withAudio);
                    int result = Mp4Util.nativeAudioMerge(video + " " + audioFilePath, withAudio.getPath());
                    Logger.info(logTag, "mergeVideo: Mp4Util.nativeAudioMerge result: " + result);
                    if (result != 0) {
                        FileUtils2.deleteRecursively(withAudio);
                    } else {
                        FileUtils2.deleteRecursively(video);
                        withAudio.renameTo(merged);
                        video = merged;
                    }
                } else {
                    video = merged;
                }
                success = true;
            } else {
                // With concatenation failed, success stays false, so wholeVideoPath is left
                // unchanged below.
                video = merged;
            }

            merged = video;
        }

        if (success && !wholeVideoPath.equals(merged.getPath())) {
            if (this.draftId < 0L) {
                FileUtils2.deleteFilePath(this.wholeVideoPath);
            }

            this.wholeVideoPath = merged.getPath();
            runOnUiThread(ShowSelectedPartnerTask.create(this));
        }
    }

    /**
     * Reuses an existing non-empty merged file; otherwise deletes any leftover and runs the native
     * merge with a copy of timePoints. Returns the merged file on success, otherwise null.
     */
    private File concatVideo(String toMerge) {
        Logger.info(logTag, "concatVideo begin");
        File merged = CacheDirs.getMergedFile();
        boolean res = merged.isFile() && merged.length() > 0;
        if (!res) {
            if (merged.exists()) {
                merged.delete();
            }

            int[] newtimepoints = timePoints.clone();
            if (Mp4Util.nativeMerge(toMerge.trim(), merged.getPath(), newtimepoints) == 0) {
                res = true;
            }
        }

        Logger.info(logTag, "concatVideo end: " + res);
        return res ? merged : null;
    }

    /**
     * Reloads and starts the video unless the activity is paused mid-merge (onResume calls again
     * later), shows the selected partner's avatar and name, and clears merging.
     */
    void showSelectedPartner() {
        if (!pausedDuringMerge) {
            mVideoView.setVideoPath(this.wholeVideoPath);
            mVideoView.start();
            mPlayBtn.setVisibility(View.GONE);
        }

        if (this.exitRecorderMenuItem != null && this.saveToDraftsMenuItem != null) {
            this.saveToDraftsMenuItem.setVisible(true);
            this.exitRecorderMenuItem.setVisible(false);
        }

        avatarView.setAvatar(Uri.parse(mSelectedPartner.avatar), mSelectedPartner.rich_flag);
        nameView.setText(mSelectedPartner.nick);
        merging = false;
    }

    /**
     * Timestamps come from the whole video's last modified time: date_added and date_modified are
     * in seconds and datetaken in milliseconds, so 5000 ms is stored as 5 and 5000. Width and
     * height are added only on API 16 and above; the broadcast announces the new video's URI.
     */
    private void insertIntoMediaStore(File file, String name) {
        ContentValues values = new ContentValues();
        long now = new File(this.wholeVideoPath).lastModified();
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("_display_name", name);
        values.put("title", name);
        values.put("date_added", now / 1000L);
        values.put("date_modified", now / 1000L);
        values.put("datetaken", now);
        values.put("mime_type", "video/mp4");
        values.put("duration", mVideoView.getDuration());
        values.put("artist", "shanka");
        values.put("resolution", "480x480");
        if (Build.VERSION.SDK_INT >= 16) {
            values.put("width", 480);
            values.put("height", 480);
        }

        Uri uri = super.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent("android.hardware.action.NEW_VIDEO", uri);
        super.sendBroadcast(intent);
    }

    /**
     * Created lazily, not cancelable, and reused on later calls.
     */
    public void showLoadingBar() {
        if (this.loadingBar == null) {
            this.loadingBar = new LoadingDialog(this);
            this.loadingBar.setCancelable(false);
        }

        if (!this.loadingBar.isShowing()) {
            this.loadingBar.show();
        }
    }

    public void hideLoadingBar() {
        if (this.loadingBar != null && this.loadingBar.isShowing()) {
            this.loadingBar.dismiss();
        }
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPrepared() {
        // Records only that the player has prepared at least once.
        if (!prepared) {
            prepared = true;
        }
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused(boolean manual) {

    }

    @Override
    public void onProgress(int currentTime, int duration, boolean inLooping, int percent) {
        // The maximum follows each tick's duration, replacing the 100 set in onCreate, so progress
        // is shown in the player's own time units.
        mProgressBar.setMax(duration);
        mProgressBar.setProgress(currentTime);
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
}
