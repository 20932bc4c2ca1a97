/*
 * Shows a vertical, one-page-at-a-time pager of video feeds and plays the video of whichever page
 * is in view. The first feeds, start index, list id and type, and report values come from a sticky
 * FeedPageData event and the intent extras. Later pages are requested through FeedRequests, and
 * their responses come back as event-bus callbacks matched by request id. Activation (tryActivate,
 * then onActivateTimeout) makes the visible ViewHolder the activeHolder, and startPlayback drives
 * the shared VideoPlayerManager, whose callbacks arrive through playerListener; tryActivate does
 * nothing while a holder is active, so deactivateHolder clears it first. Like, comment, delete and
 * follow results edit the shared feedList in place and then redraw the attached pages, and on back
 * the list and position are posted as a sticky FeedPageData.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaPerson;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.ToastUtils;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.PlayerListener;
import com.tencent.oscar.media.VKeyRetryLogic;
import com.tencent.oscar.media.VideoPlayerManager;
import com.tencent.oscar.model.User;
import com.tencent.oscar.model.Video;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.comment.CommentActivity;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.settings.ReportIllegalActivity;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.FeedUtils;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.VideoFetchUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedCommentResponse;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedResponse;
import com.tencent.oscar.utils.executor.response.feed.GetFeedListResponse;
import com.tencent.oscar.utils.executor.response.feed.PostFeedCommentResponse;
import com.tencent.oscar.utils.executor.response.feed.PostFeedDingResponse;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.dialog.ActionSheet;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewFeedListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener
{
    static final String logTag = NewFeedListActivity.class.getSimpleName();

    /**
     * Holds the feeds in page order and is handed to the adapter by setItems; adapter positions
     * index straight into it, so removals and appends here are paired with the matching adapter
     * change and notify call.
     */
    ArrayList<Serializable> feedList = new ArrayList<>();
    private NewFeedPageAdapter feedAdapter;

    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.swipe_refresh_view)
    SwipeRefreshLayout mSwipeRefreshView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerViewPager mFeedsViewPager;
    @BindView(R.id.loading_view)
    ImageView mLoadingView;
    @BindView(R.id.debug_info)
    TextView mDebugPanel;

    /**
     * Copy of the feeds from the sticky FeedPageData, or null when there was none; the first
     * onResume reads it only when the adapter already has items, and those can only have come from
     * it in setupViewPager.
     */
    private List<stMetaFeed> restoredFeeds;
    private Map<String, Integer> restoredExtras;
    private String clickSource;
    /**
     * Refer value for reports and the share dialog; replaced by the feed_share_ref extra, which
     * defaults to "3", whenever the intent carries extras.
     */
    private String shareRef = "1";
    private int playRef;
    private boolean isFinished;
    /**
     * Page that the first onResume scrolls to when restored feeds are shown.
     */
    private int feedIndex;

    /**
     * Together with feedsListType, this picks the request made in loadFeedsList; onCreate finishes
     * unless this id is non-empty or the type is 0.
     */
    private String feedsListId;
    private int feedsListType;
    /**
     * Paging cursor from the last list response; only load-more requests send it, while a refresh
     * sends an empty cursor.
     */
    private String attachInfo;
    private String topicId = "";

    private ShareDialog shareDialog;
    private ActionSheet confirmDialog;

    boolean connectionError;
    /**
     * Ids of the pending refresh and load-more requests; a GetFeedListResponse is handled only
     * when its id matches one of them, and each id is reset to 0 once its response is handled.
     */
    private long refreshRequestSeq;
    private long loadMoreRequestSeq;
    /**
     * Blocks a second load-more request until the first response has arrived, whether it succeeded
     * or failed.
     */
    private boolean isLoadingMore;
    /**
     * Id of the last delete sent from this screen; only a failed response carrying this id shows a
     * toast.
     */
    private long deleteRequestSeq;

    /**
     * Makes the initial refresh or restore scroll in onResume happen only once.
     */
    private boolean isFirstResume = true;
    /**
     * True until the first onActivateTimeout runs; while it is true, activation waits 750 ms and
     * tryActivate skips its network check.
     */
    private boolean delayFirstActivate = true;
    /**
     * Starts true and is cleared in onResume; tryActivate and the delayed activation filters both
     * do nothing while it is set.
     */
    boolean isInBackground = true;

    private Video pendingVideo = new Video();
    /**
     * Player position kept when playback is paused, left or switched to another spec; -1 means
     * none, and tryActivate restores the progress bar only when it is not -1.
     */
    int savedPlayerState = -1;

    String currentUrl;
    StringBuffer debugText = new StringBuffer();
    private long lastSampleTime = 0;
    private long lastDownloadedBytes = 0;
    private long lastDownloadedTime = 0;
    private StringBuilder debugBuilder = new StringBuilder();
    /**
     * Buffering bookkeeping read by checkSpecDowngrade; bufferingStartTime 0 means no buffering
     * stretch is open, and deactivateHolder resets the count and the total.
     */
    int bufferingCount = 0;
    /**
     * Set after a spec downgrade restarts playback; preloadNextVideo does nothing while it is set,
     * and deactivateHolder clears it.
     */
    private boolean specSwitching = false;
    long bufferingStartTime = 0;
    long totalBufferingTime = 0;
    /**
     * URL of the next page's preload, read by the debug panel to show preload status;
     * deactivateHolder clears it.
     */
    private String preloadUrl;
    boolean downloadFinished;
    boolean isVideoReady = false;
    boolean isPendingPlay = false;

    /**
     * The page currently bound to the player, or null; currentItem is its feedList element, and
     * the two are set and cleared together.
     */
    NewFeedPageAdapter.ViewHolder activeHolder;
    Serializable currentItem;
    /**
     * Reused for every play call; startPlayback and checkSpecDowngrade overwrite its fields
     * instead of creating a new Video.
     */
    Video currentVideo = new Video();

    Animation rotateAnimation;

    Subscription httpSubscription;

    Animation fadeOutAnimation;
    /**
     * Set when the user pauses through togglePlayback; while true, tryActivate binds the visible
     * page with its play button showing instead of starting playback.
     */
    boolean autoPlayPaused;
    private int savedProgress = 0;
    /**
     * Time-based tag of the newest scheduled activation; onActivateTimeout ignores any emission
     * whose tag differs, and 0 means nothing is pending.
     */
    private long activateSeq;
    private Subscription activateSubscription;
    private GestureDetector gestureDetector;
    private TextureView.SurfaceTextureListener surfaceListener;
    PlayerListener playerListener;
    /**
     * Maps like-request ids to the button that sent them, held weakly so a destroyed view is not
     * kept alive; applyDingResponse removes the entry when the response arrives, except after a
     * failure with no network.
     */
    private HashMap<Long, WeakReference<View>> likeViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed_list);
        // Fills the @BindView fields, so it has to run after setContentView has inflated the
        // layout.
        ButterKnife.bind(this);
        // The feeds from the sticky event are copied into a new list, so later edits here leave
        // the event's own list unchanged.
        FeedPageData data = ThreadPoolManager.getSecondaryEventBus().getStickyEvent(FeedPageData.class);
        if (data != null)
        {
            this.restoredFeeds = new ArrayList<>();
            this.restoredFeeds.addAll(data.feeds);
            this.restoredExtras = new HashMap<>();
            if (data.feedIndexMap != null) {
                this.restoredExtras.putAll(data.feedIndexMap);
            }
        }
        // Without extras the fields keep their defaults; feedsListType then stays 0, so the screen
        // goes on to load the main feed list rather than finishing.
        if ((getIntent() != null) && (getIntent().getExtras() != null))
        {
            this.feedIndex = getIntent().getExtras().getInt("feed_index", 0);
            this.feedsListId = getIntent().getExtras().getString("feeds_list_id", "");
            this.feedsListType = getIntent().getExtras().getInt("feeds_list_type", -1);
            this.attachInfo = getIntent().getExtras().getString("feeds_attach_info", "");
            this.clickSource = (getIntent().getExtras().getInt("feed_click_source", 0) + "");
            this.playRef = getIntent().getExtras().getInt("feed_play_ref", 0);
            this.shareRef = getIntent().getExtras().getString("feed_share_ref", "3");
            this.isFinished = getIntent().getExtras().getBoolean("feed_is_finished", false);
            this.topicId = getIntent().getExtras().getString("feed_topic_id");
        }
        // Goes on only when there is a list to load, meaning a non-empty list id or type 0; any
        // other combination, such as the extras' defaults of "" and -1, finishes at once.
        if ((!TextUtils.isEmpty(this.feedsListId)) || (this.feedsListType == 0))
        {
            // Paired with the unregister calls in onDestroy; the onEventMainThread and
            // onEventBackgroundThread methods below receive their responses through these buses.
            ThreadPoolManager.getDefaultEventBus().register(this);
            ThreadPoolManager.getTertiaryEventBus().register(this);
            this.mToolbar = ((Toolbar)findViewById(R.id.toolbar));
            setSupportActionBar(this.mToolbar);
            this.mToolbar.setNavigationIcon(R.drawable.action_bar_back_light);
            this.mToolbar.setNavigationOnClickListener(this::onNavigationClick);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(null);
            }
            initListeners();
            initAnimations();
            initGestureDetector();
            setupViewPager();
            // The debug panel is hidden in non-debuggable builds; in debuggable builds a long
            // press copies its text.
            if (!DebugFlags.isDebuggable(App.get())) {
                this.mDebugPanel.setVisibility(View.GONE);
            } else {
                this.mDebugPanel.setOnLongClickListener(this::copyDebugInfo);
            }
            DataReporter.getInstance().submit(ReportInfo.create(9, 1).setRefer(this.shareRef));
            return;
        }
        finish();
    }

    void onNavigationClick(View view)
    {
        onBackPressed();
    }

    /**
     * Puts the current video URL and the panel text on the clipboard and shows a toast; returning
     * false leaves the long click unconsumed.
     */
    boolean copyDebugInfo(View view)
    {
        ((ClipboardManager) getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText("label", this.currentVideo.mUrl + "\n" + this.mDebugPanel.getText()));
        ToastUtils.show(this, "调试信息已复制");
        return false;
    }

    private void initGestureDetector()
    {
        FeedGestureListener listener = new FeedGestureListener(this);
        this.gestureDetector = new GestureDetector(this, listener);
    }

    /**
     * Handles a tap on the active page according to the player state. Playing pauses it and keeps
     * the position; completed replays from 0 and reports a new play; prepared resumes and hides
     * the cover and button. Any other state starts the feed from scratch, unless the player is
     * still preparing, in which case nothing happens. Both flags are cleared first, so only the
     * pause branch leaves autoPlayPaused set.
     */
    final void togglePlayback()
    {
        if (this.activeHolder == null) {
            return;
        }
        stMetaFeed feed = (stMetaFeed)this.currentItem;
        this.autoPlayPaused = false;
        this.isPendingPlay = false;
        if (VideoPlayerManager.getInstance().isPlaying())
        {
            // Must run before pause, because savePlayState records the position only while
            // isPlaying is true.
            savePlayState();
            // Keeps tryActivate from auto-playing this page again when it is reactivated.
            this.autoPlayPaused = true;
            this.activeHolder.mPlayButton.setVisibility(View.VISIBLE);
            this.activeHolder.mMaterialIcon.clearAnimation();
            VideoPlayerManager.getInstance().pause();
            DataReporter.getInstance().submit(ReportInfo.create(9, 2).setRefer(this.shareRef));
        }
        else if (VideoPlayerManager.getInstance().isCompleted())
        {
            reportFeedPlay(feed.id, feed.type);
            VideoPlayerManager.getInstance().seekTo(0);
            VideoPlayerManager.getInstance().resume();
        }
        else if ((VideoPlayerManager.getInstance().isPrepared()) && (!VideoPlayerManager.getInstance().isPreparing()))
        {
            this.activeHolder.mPlayButton.setVisibility(View.GONE);
            this.activeHolder.mPlayerMask.setVisibility(View.GONE);
            stopLoadingAnim();
            VideoPlayerManager.getInstance().resume();
        }
        else if (!VideoPlayerManager.getInstance().isPreparing())
        {
            startPlayback(feed);
        }
    }

    private void initAnimations()
    {
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        this.fadeOutAnimation.setAnimationListener(new PlayerMaskAnimationListener(this));

        this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.infinite_rotate);
    }

    private void initListeners()
    {
        initSurfaceListener();
        initPlayerListener();
    }

    private void initSurfaceListener()
    {
        this.surfaceListener = new FeedSurfaceTextureListener(this);
    }

    /**
     * Sizes the texture view so it covers the player area at the video's aspect ratio: it fills
     * the width when the scaled height exceeds the area, and otherwise fills the height. With a
     * 1080x1920 area, a 1000x2000 video gives ratio 2.0, and 2160 > 1920 gives 1080x2160. A
     * 1920x1080 video gives ratio 0.5625 and 607.5 < 1920, so the height is 1920 and the width
     * 1920 / 0.5625 = 3413. It needs activeHolder to be set.
     */
    void adjustTextureSize(int videoWidth, int videoHeight)
    {
        Logger.i(logTag, "video size: " + videoWidth + ", " + videoHeight);
        int playerHeight = this.activeHolder.mPlayerRoot.getMeasuredHeight();
        int maxWidth = this.activeHolder.mPlayerRoot.getMeasuredWidth();
        float ratio = (float) videoHeight / videoWidth;
        ViewGroup.LayoutParams lp = this.activeHolder.mTextureView.getLayoutParams();
        if (maxWidth * ratio > playerHeight)
        {
            lp.width = maxWidth;
            lp.height = ((int)(maxWidth * ratio));
        }
        else
        {
            lp.height = playerHeight;
            lp.width = ((int)(playerHeight / ratio));
        }
        this.activeHolder.mTextureView.setLayoutParams(lp);
    }

    private void initPlayerListener()
    {
        this.playerListener = new VideoPlayerListener(this);
    }
    /**
     * DeviceUtils network levels 0 and 5 get the no-network toast, and any other level gets the
     * generic playback-failed toast.
     */
    final void showPlayError() {
        int networkLevel = DeviceUtils.getNetworkLevel();
        if ((networkLevel == 0) || (networkLevel == 5)) {
            ToastUtils.show(this, "当前无网络，请联网后重试");
        } else {
            ToastUtils.show(this, "播放失败");
        }
    }

    /**
     * Prefetches the covers of the next two pages into Fresco's bitmap cache. With 10 items and
     * the active page at 7 it fetches 8 and 9, at 8 only 9, and at 9 or at an unbound position of
     * -1 nothing. The second cover is tried only when the first next item is a stMetaFeed.
     */
    final void preloadCovers()
    {
        if (this.activeHolder == null) {
            return;
        }
        int position = this.activeHolder.getAdapterPosition();
        if ((position < 0) || (position >= this.feedList.size() - 1)) {
            return;
        }
        Serializable item = this.feedList.get(position + 1);
        if ((item instanceof stMetaFeed))
        {
            Log.d(logTag, "load next cover");

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
                    Uri.parse(FeedUtils.getCoverUrl(item)))
                    .build();

            Fresco.getImagePipeline().prefetchToBitmapCache(request, App.get());
            if (position < this.feedList.size() - 2)
            {
                item = this.feedList.get(position + 2);
                if ((item instanceof stMetaFeed))
                {
                    Log.d(logTag, "load next next cover");

                    ImageRequest nextRequest = ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(FeedUtils.getCoverUrl(item)))
                            .build();
                    Fresco.getImagePipeline().prefetchToBitmapCache(nextRequest, App.get());
                }
            }
        }
    }

    // Falls back to a lower spec once buffering adds up to five seconds.
    final boolean checkSpecDowngrade()
    {
        if ((this.currentItem == null) || ((this.currentItem instanceof FeedPostTask))) {
            return false;
        }
        stMetaFeed feed = (stMetaFeed)this.currentItem;
        long now = System.currentTimeMillis();
        // Adds the open stretch to the earlier total: with 3000 ms banked and a stretch that began
        // 2500 ms ago, 5500 >= 5000 triggers, while bufferingStartTime 0 never does.
        if ((this.bufferingStartTime != 0) && (now - this.bufferingStartTime + this.totalBufferingTime >= 5000))
        {
            // The open stretch is added to the total before the spec checks, so the total keeps it
            // even when no switch follows.
            this.totalBufferingTime += now - this.bufferingStartTime;


            // Downgrade order: spec 0 goes to 2 and 2 goes to 1, while 1 or any other value maps
            // to itself, which returns false with no switch.
            int targetSpec = 0;
            if (this.currentVideo.mSpec != 0) {
                if (this.currentVideo.mSpec == 2) {
                    targetSpec = 1;
                } else {
                    targetSpec = this.currentVideo.mSpec;
                }
            } else {
                targetSpec = 2;
            }
            if (targetSpec == this.currentVideo.mSpec) {
                return false;
            }
            // A switch needs a URL for the target spec in video_spec_urls; without one, playback
            // carries on unchanged and false is returned.
            if (feed.video_spec_urls.containsKey(targetSpec))
            {
                Logger.i(logTag, "too much buffering(" + this.bufferingCount + ", " + this.totalBufferingTime + "), downgrade spec " + this.currentVideo.mSpec + " -> " + targetSpec);
                this.bufferingCount = 0;
                this.totalBufferingTime = 0;
                this.bufferingStartTime = 0;

                this.currentVideo.mSpec = targetSpec;
                this.currentVideo.mUrl = feed.video_spec_urls.get(targetSpec).url;
                this.currentVideo.fileId = feed.video.file_id;
                this.currentUrl = this.currentVideo.mUrl;
                // Keeps the position, ends the current segment and restarts the player on the new
                // URL; specSwitching then holds off preloadNextVideo.
                this.savedPlayerState = VideoPlayerManager.getInstance().getCurrentPosition();
                VideoPlayerManager.getInstance().finishPlaybackSegment();
                VideoPlayerManager.getInstance().stop();
                VideoPlayerManager.getInstance().play(this.currentVideo, false, false);

                this.specSwitching = true;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Rebuilds the debug text at most once a second. Average speed is buffered bytes divided by
     * playback duration in seconds, shifted right by 10 to give KB/s, and instant speed uses the
     * change since the last sample. For example, 2,097,152 more bytes over 2000 more ms gives
     * 1,048,576 B/s, and >> 10 gives 1024 KB/s.
     */
    final void updateDebugPanel()
    {
        long now = System.currentTimeMillis();
        if (now - this.lastSampleTime < 1000) {
            return;
        }
        this.lastSampleTime = now;

        long downloadTime = VideoPlayerManager.getInstance().getBufferedBytes();
        long playTime = VideoPlayerManager.getInstance().getPlaybackDuration();
        int prevSpeed = (int)((downloadTime - this.lastDownloadedBytes) / ((playTime - this.lastDownloadedTime) / 1000.0F)) >> 10;

        this.lastDownloadedBytes = downloadTime;
        this.lastDownloadedTime = playTime;

        this.debugBuilder.delete(0, this.debugBuilder.length());
        this.debugBuilder.append("平均速度: ").append((int)(downloadTime / (playTime / 1000.0F)) >> 10).append("KB/s\n");
        this.debugBuilder.append("即时速度: ").append(prevSpeed).append("KB/s\n");
        // Spec labels: 0 shows as f0, 2 as f20, and any other value as f10; startPlayback logs the
        // same mapping.
        String spec = "f0";
        if (this.currentVideo.mSpec == 0) {
            spec = "f0";
        } else if (this.currentVideo.mSpec == 2) {
            spec = "f20";
        } else {
            spec = "f10";
        }
        this.debugBuilder.append("当前档位: ").append(spec);
        if (this.downloadFinished) {
            this.debugBuilder.append("下载完毕！");
        }
        if (this.connectionError) {
            this.debugBuilder.append("\n连接异常！");
        }
        if (!TextUtils.isEmpty(this.preloadUrl))
        {
            // Preload counts as done once 1 MiB (1048576 bytes) from the start is cached, the same
            // size preloadNextVideo asks for, or once the whole URL is cached.
            if ((VideoManager.getInstance().getCachedBytesFromStart(this.preloadUrl) >= 1048576L) ||
                    (VideoManager.getInstance().isCached(this.preloadUrl))) {
                this.debugBuilder.append("\n预加载完毕！");
            } else if (VideoManager.getInstance().isPreloading(this.preloadUrl)) {
                this.debugBuilder.append("\n正在预加载...");
            }
        }
        this.mDebugPanel.setText(this.debugText.toString() + "\n\n" + this.debugBuilder.toString());
    }

    /**
     * Smooth-scrolls one page down over 1200 ms. It does nothing when no page is active or its
     * position is -1, when the share or delete dialog is showing, on the last page, or while the
     * pager is moving or auto-scrolling.
     */
    final void scrollToNextFeed()
    {
        if ((this.activeHolder == null) || ((this.shareDialog != null) && (this.shareDialog.isShowing())) || ((this.confirmDialog != null) && (this.confirmDialog.isShowing()))) {
            return;
        }
        int position = this.activeHolder.getAdapterPosition();
        if (position == -1) {
            return;
        }
        if ((position < this.feedList.size() - 1) && (this.mFeedsViewPager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) && (!this.mFeedsViewPager.isAutoScrolling())) {
            this.mFeedsViewPager.smoothScrollToPosition(position + 1, 1200);
        }
    }

    /**
     * Preloads the first 1 MiB of the next page's video. It skips while a spec switch is in
     * progress, while buffering has been counted, and on the last page. The URL is chosen the same
     * way as in startPlayback: the speed-based URL first, then video_url, then urlCache by file
     * id.
     */
    final void preloadNextVideo() {
        if ((this.activeHolder == null) || (this.specSwitching) || (this.bufferingCount > 0)) {
            return;
        }
        int position = this.activeHolder.getAdapterPosition();
        if ((position >= this.feedList.size() - 1) || (position < 0)) {
            return;
        }
        stMetaFeed feed = (stMetaFeed)this.feedList.get(position + 1);
        String url = FeedUtils.getVideoUrlByEnv(feed, VideoPlayerManager.getInstance().getAverageSpeed());
        int specId = -1;
        if (TextUtils.isEmpty(url)) {
            url = feed.video_url;
        } else {
            specId = FeedUtils.findSpecIdByUrl(feed, url);
        }
        if (TextUtils.isEmpty(url)) {
            url = FeedUtils.urlCache.get(feed.video.file_id);
        }
        // preloadUrl keeps the result so updateDebugPanel can report on this preload and a later
        // call can see it is already preloading.
        this.preloadUrl = VideoPlayerManager.getInstance().getPlayUrl(url, true);
        if ((!TextUtils.isEmpty(this.preloadUrl)) && (!VideoManager.getInstance().isPreloading(this.preloadUrl)))
        {
            Logger.i(logTag, "preload " + this.preloadUrl);
            // Retry logic keyed by file id and spec is added only when the URL matched a known
            // spec; the video_url and cache fallbacks get none.
            if (specId != -1) {
                VideoManager.getInstance().addHttpRetryLogic(this.preloadUrl, new VKeyRetryLogic(feed.video.file_id, specId));
            }
            VideoManager.getInstance().preload(this.preloadUrl, 1048576L);
        }
    }

    public void setupViewPager()
    {
        this.mSwipeRefreshView.setOnRefreshListener(this);

        // Restored feeds become the first pages; the adapter is then given feedList itself through
        // setItems.
        if (!ListUtils.isEmpty(this.restoredFeeds)) {
            this.feedList.addAll(this.restoredFeeds);
        }
        this.feedAdapter = new NewFeedPageAdapter(3);
        this.feedAdapter.setItemListener(new FeedPageCallbackImpl(this));

        // Vertical orientation (1) and not reversed, so pages stack top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        this.mFeedsViewPager.setTriggerOffset(0.5F);
        this.mFeedsViewPager.setFlingFactor(0.45F);
        this.mFeedsViewPager.setLayoutManager(layoutManager);
        this.mFeedsViewPager.setHasFixedSize(true);
        this.mFeedsViewPager.setLongClickable(true);
        // Single-page fling keeps one fling from skipping past the next page.
        this.mFeedsViewPager.setSinglePageFling(true);
        this.mFeedsViewPager.setItemViewCacheSize(3);
        this.mFeedsViewPager.setAdapter(this.feedAdapter);
        // Recycling the active page's view tears down playback through onViewRecycled.
        this.mFeedsViewPager.setRecyclerListener(this::onViewRecycled);

        this.feedAdapter.setItems(this.feedList);
        this.mFeedsViewPager.addOnScrollListener(new FeedScrollListener(this));
    }

    /**
     * When the view being recycled is the active page, playback is stopped and the active state is
     * cleared before the view is rebound. The like animation is hidden on every recycled page, so
     * it cannot appear on the next feed bound to that view.
     */
    void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        Log.d(logTag, "recycle.");
        if (holder == this.activeHolder) {
            deactivateHolder();
        }
        ((NewFeedPageAdapter.ViewHolder)holder).mLikeAnim.setVisibility(View.INVISIBLE);
    }

    /**
     * Reports the tap even when userId is empty, but opens the profile only for a non-empty id.
     */
    private void openProfile(String userId) {
        DataReporter.getInstance().submit(ReportInfo.create(9, 9).setRefer("1"));
        if (!TextUtils.isEmpty(userId))
            startActivity(new Intent(this, ProfileActivity.class)
                    .putExtra("person_id", userId));
    }


    /**
     * Dispatches taps on the active page's controls by view id; most branches cast currentItem to
     * stMetaFeed, so they rely on a page being active.
     */
    void onItemAction(int id, NewFeedPageAdapter.ViewHolder holder)
    {
        switch (id)
        {
            case R.id.material_type:
            case R.id.movie:
            case R.id.material_icon:
                // The material type, movie and material icon views all open the material detail of
                // the current feed.
                startActivity(new Intent(this, MaterialDetailActivity.class).putExtra("material_id", ((stMetaFeed)this.currentItem).material_id));
                DataReporter.getInstance().submit(ReportInfo.create(9, 8).setRefer(this.shareRef));
                break;
            case R.id.rich_flag:
            case R.id.poster:
            case R.id.post_time:
            case R.id.avatar:
                // The rich flag, poster name, post time and avatar all open the poster's profile.
                openProfile(((stMetaFeed)this.currentItem).poster_id);
                break;
            case R.id.debug_info:
                if (this.mDebugPanel.getVisibility() == View.VISIBLE)
                {
                    this.mDebugPanel.setVisibility(View.GONE);
                }
                else
                {
                    this.mDebugPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_play_together:
                openActorShow(((stMetaFeed)this.currentItem).id);
                break;
            case R.id.feed_like_count:
            {
                stMetaFeed feed = (stMetaFeed)this.currentItem;
                String coverUrl = null;
                // Opens the list of users who liked the feed, passing its id, like count and, when
                // it has images, the first image's URL and size.
                Intent likeIntent = new Intent(this, FeedLikeUsersActivity.class);
                if ((feed.images != null) && (!feed.images.isEmpty())) {
                    coverUrl = feed.images.get(0).url;
                    likeIntent.putExtra("cover_width", feed.images.get(0).width)
                            .putExtra("cover_height", feed.images.get(0).height);
                }
                // Cover size is passed only when feed.images holds at least one entry.
                startActivity(likeIntent
                        .putExtra("cover_url", coverUrl)
                        .putExtra("feed_id", feed.id)
                        .putExtra("feed_like_count", feed.ding_count));
                DataReporter.getInstance().submit(ReportInfo.create(9, 10).setRefer(this.shareRef));
            }
                break;
            case R.id.feed_like_status:
            {
                stMetaFeed feed = (stMetaFeed)this.currentItem;
                // The animation branch reads is_ding before the response flips it. A value of 0
                // (not yet liked) plays the like animation, and any other value hides it.
                postLike(this.activeHolder.mLikeStatus, feed);
                if (feed.is_ding == 0)
                {
                    this.activeHolder.mLikeAnim.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable)this.activeHolder.mLikeAnim.getBackground();
                    // Stopping first makes repeated taps restart the frame animation from its
                    // first frame, since start does nothing while it is running.
                    animationDrawable.stop();
                    animationDrawable.start();
                }
                else
                {
                    this.activeHolder.mLikeAnim.setVisibility(View.INVISIBLE);
                    ((AnimationDrawable)this.activeHolder.mLikeAnim.getBackground()).stop();
                }
                if (feed.is_ding == 0) {
                }
            }
                break;
            case R.id.btn_comment:
                openComments((stMetaFeed)this.currentItem);
                break;
            case R.id.btn_more:
            {
                stMetaFeed feed = (stMetaFeed)this.currentItem;
                // The share dialog is shown first, then given its extra operation: delete when the
                // logged-in user posted the feed, and a complaint otherwise.
                showShareDialog(feed);
                // feed owner
                User user = LifePlayApplication.getCurrUser();
                if ((user != null) && (user.id.equals(feed.poster_id)))
                {
                    this.shareDialog.setOperateText(getResources().getString(R.string.delete));
                    this.shareDialog.setOperateListener(view -> onDeleteOptionClick(feed, view));
                }
                else
                {
                    this.shareDialog.setOperateText(getResources().getString(R.string.title_complain));
                    this.shareDialog.setOperateListener(view -> reportFeed(feed, view));
                }
            }
                break;
            case R.id.actor:
            {
                stMetaPerson meta = FeedUtils.getCoUploader((stMetaFeed)this.currentItem);
                // Opens the co-uploader's profile when FeedUtils finds one, and the poster's
                // profile otherwise.
                String userId = meta != null ? meta.id : ((stMetaFeed)this.currentItem).poster_id;
                openProfile(userId);
            }
                break;
            case R.id.follow_flag:
            {
                stMetaFeed feed = (stMetaFeed)this.currentItem;
                // Follows when the poster is not followed (status other than 1) and is not the
                // active account. Otherwise, a followed poster whose flag is visible is
                // unfollowed, and any other case opens the profile. For example, status 1 with the
                // flag hidden opens the profile, and the user's own feed with status 0 opens the
                // profile too.
                if ((feed.poster.followStatus != 1) && (!feed.poster_id.equals(LifePlayApplication.getAccountManager().getActiveAccountId()))) {
                    UserApi.follow(feed.poster_id);
                } else {
                    if ((!holder.mFollowFlag.isShown()) || (feed.poster.followStatus != 1)) {
                        openProfile(feed.poster_id);
                    } else {
                        UserApi.unfollow(feed.poster_id);
                    }
                }
                DataReporter.getInstance().submit(ReportInfo.create(9, 3).setRefer(this.shareRef));
            }
                break;
        }
    }

    /**
     * Swaps the share dialog for the delete confirmation sheet.
     */
    final void onDeleteOptionClick(stMetaFeed feed, View view)
    {
        showDeleteConfirm(feed);
        this.shareDialog.dismiss();
    }

    /**
     * Opens the report screen for this feed with report_type 0 and closes the share dialog.
     */
    void reportFeed(stMetaFeed feed, View view)
    {
        Intent intent = new Intent(this, ReportIllegalActivity.class);
        intent.putExtra("reported_id", feed.id);
        intent.putExtra("report_type", 0);
        startActivity(intent);
        this.shareDialog.dismiss();
    }

    /**
     * Creates the share dialog once and reuses it for later feeds, updating its share info, type
     * and source type; the topic id and click source are set on every call.
     */
    private void showShareDialog(stMetaFeed feed)
    {
        if (this.shareDialog == null) {
            this.shareDialog = new ShareDialog(this, feed.share_info, ShareType.SHARE_FEED, this.shareRef, feed.type);
        } else {
            this.shareDialog.setShareInfo(feed.share_info);
            this.shareDialog.setShareType(ShareType.SHARE_FEED);
            this.shareDialog.setSourceType(feed.type);
        }
        this.shareDialog.setReportStr1(this.topicId);
        this.shareDialog.setReportSource(this.clickSource);
        this.shareDialog.show();
    }

    /**
     * Stores the sending button under the returned request id so applyDingResponse can tell this
     * screen's responses from others.
     */
    private void postLike(ImageView view, stMetaFeed feed)
    {
        long requestId = FeedRequests.postFeedDing(
                feed.id, shareRef, clickSource, topicId);

        likeViews.put(requestId, new WeakReference<>(view));
    }

    /**
     * Opens the comment screen for the feed. comment_mode 2 is passed only when the feed has no
     * comments yet, and the cover details only when the feed has at least one image.
     */
    private void openComments(stMetaFeed feed)
    {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("feed_id", feed.id);
        intent.putExtra("feed_click_source", this.clickSource);
        intent.putExtra("feed_topic_id", this.topicId);
        if (feed.total_comment_num == 0) {
            intent.putExtra("comment_mode", 2);
        }
        // The cover is passed only when feed.images holds at least one entry.
        if ((feed.images != null) && (!feed.images.isEmpty())) {
            intent.putExtra("cover_url", feed.images.get(0).url);
            intent.putExtra("cover_width", feed.images.get(0).width);
            intent.putExtra("cover_height", feed.images.get(0).height);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    /**
     * With no active page, clears the saved position to -1 and the URL. While playing, records the
     * position, the progress bar value and the URL. In any other state, such as paused, the
     * earlier values stay.
     */
    private void savePlayState()
    {
        if (this.activeHolder == null)
        {
            this.savedPlayerState = -1;
            this.currentUrl = null;
        }
        else if (VideoPlayerManager.getInstance().isPlaying())
        {
            this.savedPlayerState = VideoPlayerManager.getInstance().getCurrentPosition();
            this.savedProgress = this.activeHolder.mPlayProgress.getProgress();
            this.currentUrl = this.currentVideo.mUrl;
        }
    }

    private void openActorShow(String feedId)
    {
        ActorShowActivity.performStartActivity(this, 1, feedId);
        DataReporter.getInstance().submit(ReportInfo.create(10, 1).setRet(4));
    }

    /**
     * Cancels a pending delayed activation and any running video URL lookup; activateSeq goes back
     * to 0 only when an activation was pending.
     */
    final void releaseSubscriptions()
    {
        if (this.activateSubscription != null)
        {
            this.activateSubscription.unsubscribe();
            this.activateSubscription = null;
            this.activateSeq = 0;
        }
        if (this.httpSubscription != null)
        {
            this.httpSubscription.unsubscribe();
            this.httpSubscription = null;
        }
    }
    /**
     * Unbinds the active page and stops the player, returning at once when no page is active. The
     * page's views are first reset to their idle look: progress 0, cover shown, play button
     * hidden. Its surface and touch listeners are then removed. After that the fields and
     * buffering counters are cleared and any URL lookup is cancelled. Finally the player listener
     * is detached before the manager reports speed samples, ends the segment, starts a new session
     * and stops.
     */
    final void deactivateHolder() {
        if (this.activeHolder == null) {
            return;
        }
        Logger.i(logTag, "deactivate#" + this.activeHolder.getAdapterPosition());

        this.activeHolder.mMaterialIcon.clearAnimation();
        this.activeHolder.mPlayProgress.setProgress(0);
        this.activeHolder.mPlayerMask.clearAnimation();
        this.activeHolder.mPlayerMask.setVisibility(View.VISIBLE);
        this.activeHolder.mPlayButton.setVisibility(View.GONE);
        // With both listeners removed, a page that is no longer active gets no surface callbacks
        // and no gestures.
        this.activeHolder.mTextureView.setSurfaceTextureListener(null);
        this.activeHolder.mPlayerRoot.setOnTouchListener(null);

        this.activeHolder.mLikeAnim.setVisibility(View.INVISIBLE);

        this.activeHolder = null;
        this.currentItem = null;

        this.bufferingCount = 0;
        this.totalBufferingTime = 0;
        this.specSwitching = false;
        this.preloadUrl = null;

        if (this.httpSubscription != null)
        {
            this.httpSubscription.unsubscribe();
            this.httpSubscription = null;
        }
        VideoPlayerManager.getInstance().setPlayerListener((PlayerListener)null);
        VideoPlayerManager.getInstance().reportSpeedSamples();
        VideoPlayerManager.getInstance().finishPlaybackSegment();
        VideoPlayerManager.getInstance().startNewSession(false, 2);
        VideoPlayerManager.getInstance().stop();
        resetDebugState();
    }

    /**
     * Clears the speed samples and flags so the next page's debug figures start from zero.
     */
    private void resetDebugState()
    {
        this.mDebugPanel.setText("");
        this.lastDownloadedBytes = 0;
        this.lastDownloadedTime = 0;
        this.lastSampleTime = 0;
        this.debugBuilder.delete(0, this.debugBuilder.length());
        this.downloadFinished = false;
        this.connectionError = false;
    }

    /**
     * Serves both the swipe gesture and the first load; the returned id becomes refreshRequestSeq,
     * so only the matching response replaces the list.
     */
    @Override
    public void onRefresh()
    {
        this.mSwipeRefreshView.setRefreshing(true);
        this.refreshRequestSeq = loadFeedsList(false);
    }

    /**
     * Asks for more pages when the first attached page is within 5 of the end: with 20 items,
     * position 15 gives 15 + 5 >= 20 and loads, while 14 does not. Nothing is sent while a
     * load-more is pending or after the server has reported the list finished.
     */
    public void checkLoadFeedsMore() {
        if (this.mFeedsViewPager.getChildCount() == 0) {
            return;
        }

        int pos = this.mFeedsViewPager.getChildViewHolder(this.mFeedsViewPager.getChildAt(0)).getAdapterPosition();
        if ((pos + 5 >= this.feedAdapter.getItemCount()) && (!this.isLoadingMore) && (!this.isFinished))
        {
            this.loadMoreRequestSeq = loadFeedsList(true);
            this.isLoadingMore = true;
        }
    }

    /**
     * Maps feedsListType to its FeedRequests call, sending an empty cursor for a refresh and
     * attachInfo for more. A type with no case sends nothing and returns -1.
     */
    public long loadFeedsList(boolean more)
    {
        Logger.i(logTag, "load feed list, " + more);
        long requestId = -1;
        String cursor = more ? this.attachInfo : "";
        switch (this.feedsListType)
        {
            case 700:
            case 900:
                requestId = FeedRequests.requestFeedListType1(this.feedsListId, cursor);
                break;
            case 800:
            case 1000:
                requestId = FeedRequests.requestFeedListType7(this.feedsListId, cursor);
                break;
            case 300:
                requestId = FeedRequests.requestFeedListType4(this.feedsListId, cursor);
                break;
            case 600:
                requestId = FeedRequests.requestFeedListType5(this.feedsListId, cursor);
                break;
            case 200:
                requestId = FeedRequests.requestFeedListType8(this.feedsListId, cursor);
                break;
            case 0:
                requestId = FeedRequests.requestFeedList(cursor);
                break;
            case 400:
                requestId = FeedRequests.requestFeedListType3(this.feedsListId, cursor);
                break;
            case 100:
                requestId = FeedRequests.requestFeedListType10(this.feedsListId, cursor);
                break;
            case 500:
                requestId = FeedRequests.requestFeedListType6(this.feedsListId, cursor);
        }
        return requestId;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Runs before deactivateHolder stops the player, because savePlayState records the
        // position only while it is still playing.
        savePlayState();
        // Makes delayed activations that are still pending drop out at their isNotInBackground
        // filter.
        this.isInBackground = true;
        VideoPlayerManager.getInstance().bindActivity((Activity)null);
        deactivateHolder();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.isFirstResume)
        {
            // On the first resume, an empty adapter starts a refresh, while restored feeds jump to
            // feedIndex and may start a load-more right away.
            if (this.feedAdapter.getItemCount() == 0) {
                onRefresh();
            } else if (!this.restoredFeeds.isEmpty()) {
                this.mFeedsViewPager.scrollToPosition(this.feedIndex);
                checkLoadFeedsMore();
            }
            this.isFirstResume = false;
        }
        this.isInBackground = false;
        // The player is bound to this screen again before tryActivate picks the visible page.
        VideoPlayerManager.getInstance().bindActivity(this);
        tryActivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register calls in onCreate; the player surface is then cleared and its
        // texture released.
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        VideoPlayerManager.getInstance().setSurface(null, 0, 0, true);
        VideoPlayerManager.getInstance().destroySurfaceTexture((SurfaceTexture)null);
    }

    @Override
    public void onBackPressed() {
        // Passes the current list, cursor and page position back through a sticky FeedPageData
        // before leaving. totalCount carries the current page index, not a count, and every item
        // is cast to stMetaFeed.
        FeedPageData data = new FeedPageData();
        data.feeds = new ArrayList<>();
        for (Serializable serializable : this.feedList) {
            data.feeds.add((stMetaFeed)serializable);
        }
        data.cursor = this.attachInfo;
        // The list screens that opened this one read hasMore as its finished flag.
        data.hasMore = this.isFinished;
        data.totalCount = this.mFeedsViewPager.getCurrentPosition();
        ThreadPoolManager.getSecondaryEventBus().postSticky(data);
        super.onBackPressed();
    }

    /**
     * Returns the holder of the first attached child that is in view in either of two ways, or
     * null if none is. The first way is a top at or above the pager's top edge with a bottom
     * inside the pager. The second is a top inside the pager with a bottom below it. With a height
     * of 1920, a child at -200..1720 qualifies, and so does one exactly at 0..1920.
     */
    final NewFeedPageAdapter.ViewHolder findVisibleHolder()
    {
        NewFeedPageAdapter.ViewHolder visibleHolder = null;
        int count = this.mFeedsViewPager.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = this.mFeedsViewPager.getChildAt(i);
            int top = child.getTop();
            int bottom = child.getBottom();
            if ((((top > 0) || (bottom <= 0) || (bottom > this.mFeedsViewPager.getMeasuredHeight())) && ((top <= 0) ||
                            (top >= this.mFeedsViewPager.getMeasuredHeight()) ||
                            (bottom <= this.mFeedsViewPager.getMeasuredHeight())))) {
                continue;
            }
            visibleHolder = (NewFeedPageAdapter.ViewHolder)this.mFeedsViewPager.getChildViewHolder(child);
            break;
        }
        return visibleHolder;
    }

    /**
     * Starts a URL prefetch for the feed on the io scheduler and discards its result, then submits
     * the play report, where type 5 uses subtype 8 instead of 1. A second report goes out only
     * when playRef is non-zero.
     */
    protected void reportFeedPlay(String feedId, int type)
    {
        Observable.just(feedId).map(NewFeedListActivity::prefetchUrl).subscribeOn(Schedulers.io()).subscribe();

        DataReporter.getInstance().submit(ReportInfo.create(3, type == 5 ? 8 : 1).setRefer(this.shareRef).setSource(this.clickSource).setStr1(this.topicId));
        if (this.playRef != 0) {
            DataReporter.getInstance().submit(ReportInfo.create(17, this.playRef));
        }
    }

    /**
     * Calls fetchVideoUrls with an empty file-id list, the feed id and quality 1, then returns
     * null; the caller ignores the returned value.
     */
    static String prefetchUrl(String target) {
        ArrayList<String> list = new ArrayList<>();
        VideoFetchUtils.fetchVideoUrls(list, target, 1);
        return null;
    }

    /**
     * Fetches the feed's play URL for one file id at the given quality in the calling thread; it
     * returns null when the fetch gives no map or the map has no entry for that id.
     */
    String getVideoUrl(stMetaFeed feed, int quality)
    {
        Logger.i(logTag, "getting video url...");
        ArrayList<String> list = new ArrayList<>();
        list.add(feed.video.file_id);
        ArrayMap<String, String> result = VideoFetchUtils.fetchVideoUrls(list, feed.id, quality);
        String url = null;
        if (result != null)
        {
            url = result.get(feed.video.file_id);
            Logger.i(logTag, "targetUrl: " + url);
        }
        else
        {
            Logger.i(logTag, "get url error");
        }
        return url;
    }

    /**
     * Starts playing a feed. The URL is the speed-based one, then video_url, then urlCache by file
     * id. With a URL it plays at once; without one it looks the URL up on a background thread.
     */
    private void startPlayback(stMetaFeed feed)
    {
        Logger.i(logTag, "startWithFeed " + feed.id);
        if (feed == null) {
            return;
        }
        // A lookup still in progress is cancelled so its late result cannot start the previous
        // feed.
        if (this.httpSubscription != null) {
            this.httpSubscription.unsubscribe();
        }
        this.currentVideo.fileId = feed.video.file_id;
        this.currentVideo.mFeedId = feed.id;
        String videoUrl = FeedUtils.getVideoUrlByEnv(feed, VideoPlayerManager.getInstance().getAverageSpeed());
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = feed.video_url;
        } else {
            // mSpec changes only when the speed-based URL is used; on either fallback it keeps the
            // value from the previous video.
            this.currentVideo.mSpec = FeedUtils.getSpecLevelFromUrl(videoUrl);
        }
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = FeedUtils.urlCache.get(feed.video.file_id);
        }
        Logger.i(logTag, "startWithFeed httpUrl: " + videoUrl);
        String spec = "f0";
        if (this.currentVideo.mSpec == 0) {
            spec = "f0";
        } else if (this.currentVideo.mSpec == 2) {
            spec = "f20";
        } else {
            spec = "f10";
        }
        Log.d(logTag, "select spec " + spec);

        if (!TextUtils.isEmpty(videoUrl))
        {
            this.currentVideo.mUrl = videoUrl;
            // The listener is attached, and the player released and its user-play state reset,
            // before the new play call.
            VideoPlayerManager.getInstance().setPlayerListener(this.playerListener);
            VideoPlayerManager.getInstance().release();
            VideoPlayerManager.getInstance().resetUserPlay();
            VideoPlayerManager.getInstance().play(this.currentVideo, false, true);
            reportFeedPlay(feed.id, feed.type);
        }
        else
        {
            // The result is delivered on the main thread only while a page is active and the
            // screen is in front. The subscription is kept so deactivateHolder or the next
            // startPlayback can cancel it.
            this.httpSubscription = Observable.create(new VideoUrlObservable(this, feed)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(this::isActivePlaying).subscribe(new VideoUrlSubscriber(this, feed));
        }
    }

    /**
     * The feed id argument is not compared; any active page in the foreground passes.
     */
    final Boolean isActivePlaying(String feedId) {
        return (this.activeHolder != null) && (!this.isInBackground);
    }

    /**
     * Binds the visible page to the player. When auto-play is off (the user paused, or there is no
     * network after the first activation), it binds the page with the play button showing but does
     * not play. With a page already active it does nothing. Otherwise it schedules
     * onActivateTimeout, 750 ms later on the first call and immediately afterwards, tagged with
     * the current time so only the newest schedule acts.
     */
    final void tryActivate()
    {
        if (this.isInBackground) {
            return;
        }
        // On the very first activation the network check is skipped, so the first page still tries
        // to play.
        if ((!this.delayFirstActivate && !FeedUtils.isNetworkConnected()) || (this.autoPlayPaused))
        {
            Logger.i(logTag, "auto play disabled");
            NewFeedPageAdapter.ViewHolder holder = findVisibleHolder();
            if (holder != null)
            {
                // Position -1 means the holder is not bound yet; a position past the end means the
                // list changed under it. Both leave the screen without an active page.
                if ((holder.getAdapterPosition() == -1) || (holder.getAdapterPosition() >= this.feedList.size()))
                {
                    Logger.d(logTag, "top item out of range!!!");
                    return;
                }
                this.activeHolder = holder;
                this.currentItem = this.feedList.get(holder.getAdapterPosition());

                this.activeHolder.mPlayButton.setVisibility(View.VISIBLE);

                this.activeHolder.mPlayerRoot.setOnTouchListener(this::onHolderTouch);
                this.activeHolder.mTextureView.setSurfaceTextureListener(this.surfaceListener);
                // The progress bar is restored from the saved value only when a saved position
                // exists.
                if (this.savedPlayerState != -1) {
                    this.activeHolder.mPlayProgress.setProgress(this.savedProgress);
                }
            }
        }
        else if (this.activeHolder != null)
        {
            Logger.i(logTag, this.activeHolder.getAdapterPosition() + " already activated");
        }
        else
        {
            // Unsubscribing drops the older schedule; the new tag also makes any emission already
            // on its way fail the seq check.
            if (this.activateSubscription != null)
            {
                this.activateSubscription.unsubscribe();
                this.activateSeq = 0;
            }
            this.activateSeq = System.currentTimeMillis();
            this.activateSubscription = Observable.just(Long.valueOf(this.activateSeq)).delay(this.delayFirstActivate ? 750L : 0L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(this::isNotInBackground).subscribe(this::onActivateTimeout);
        }
    }

    private boolean onHolderTouch(View view, MotionEvent event)
    {
        return this.gestureDetector.onTouchEvent(event);
    }

    Boolean isNotInBackground(Long seq) {
        return !this.isInBackground;
    }

    /**
     * Runs the delayed activation. It clears delayFirstActivate even when the tag is stale. Then,
     * if the pager has pages, it starts the loading animation, makes the visible page active and
     * starts its playback. A page that is already active is only logged and then replaced by the
     * visible one.
     */
    void onActivateTimeout(Long seq)
    {
        this.delayFirstActivate = false;
        if (seq.longValue() != this.activateSeq)
        {
            Logger.i(logTag, "seq not match");
            return;
        }
        if (this.mFeedsViewPager.getChildCount() == 0)
        {
            Logger.i(logTag, "(*) nothing to activated");
            return;
        }
        if (this.activeHolder != null) {
            Logger.i(logTag, this.activeHolder.getAdapterPosition() + "already activated");
        }
        startLoadingAnim();
        NewFeedPageAdapter.ViewHolder holder = findVisibleHolder();
        if (holder != null)
        {
            if ((holder.getAdapterPosition() == -1) || (holder.getAdapterPosition() >= this.feedList.size()))
            {
                Logger.d(logTag, "(*) top item out of range!!!");
                return;
            }
            this.activeHolder = holder;
            this.currentItem = this.feedList.get(this.activeHolder.getAdapterPosition());

            Logger.i(logTag, "activate#" + this.activeHolder.getAdapterPosition());
            this.activeHolder.mPlayerRoot.setOnTouchListener(this::onPlayerTouch);
            this.activeHolder.mTextureView.setSurfaceTextureListener(this.surfaceListener);

            startPlayback((stMetaFeed)this.currentItem);
        }
    }

    boolean onPlayerTouch(View view, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * On success, finds the deleted feed, removes it from feedList and the adapter, and finishes
     * the screen if nothing is left. If it was the current page, playback is torn down. 300 ms
     * later, and only if the pager is idle, tryActivate picks the page now in view. A failure
     * shows a toast only for this screen's own delete request.
     */
    @NonNull
    public void onEventMainThread(DeleteFeedResponse event) {
        if (event.isSuccess)
        {
            boolean currentFeedDeleted = false;
            int i = 0;
            for (int j = this.feedList.size(); i < j; i++)
            {
                Serializable feedItem = this.feedList.get(i);
                if (((feedItem instanceof stMetaFeed)) && (((stMetaFeed)feedItem).id.equals(event.feedId)))
                {
                    this.feedList.remove(i);
                    if (this.feedList.isEmpty()) {
                        finish();
                    }
                    if (this.currentItem == ((stMetaFeed)feedItem))
                    {
                        deactivateHolder();
                        this.savedPlayerState = -1;
                        currentFeedDeleted = true;
                    }
                    // The removal is announced to the pager only when the adapter reports that it
                    // removed the item.
                    if (this.feedAdapter.removeItem(i)) {
                        this.feedAdapter.notifyItemRemoved(i);
                    }
                    if (!currentFeedDeleted) {
                        break;
                    }
                    Observable.just(Integer.valueOf(0)).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(this::isNotScrolling).subscribe(this::onScrollIdle);

                    break;
                }
            }
            // A removal brings the end of the list closer, so the load-more threshold is checked
            // again.
            checkLoadFeedsMore();
            return;
        } else if (event.requestId == this.deleteRequestSeq) {
            if (!DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            } else {
                ToastUtils.show(this, R.string.data_error);
            }
        }
    }

    Boolean isNotScrolling(Integer unused)
    {
        return this.mFeedsViewPager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    void onScrollIdle(Integer value)
    {
        tryActivate();
    }

    @NonNull
    public void onEventMainThread(GetFeedListResponse event) {
        Logger.i(logTag, "load feed return, success=" + event.isSuccess + ", loadMore=" + (event.requestId == this.loadMoreRequestSeq));
        if (event.requestId == this.refreshRequestSeq)
        {
            if ((event.isSuccess) && (event.response != null) && (event.response.feeds != null))
            {
                // A refresh replaces the list and cursor as a whole, tears down the active page
                // since every position may change, and retries activation 300 ms later.
                this.isFinished = event.response.is_finished;
                this.attachInfo = event.response.attach_info;
                this.feedList.clear();
                this.feedList.addAll(event.response.feeds);

                deactivateHolder();
                this.feedAdapter.setItems(this.feedList);
                this.feedAdapter.notifyDataSetChanged();
                this.savedPlayerState = -1;
                Observable.just(Integer.valueOf(0)).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStartupDelayed);
                if (TextUtils.equals(this.shareRef, "2")) {
                    User user = LifePlayApplication.getCurrUser();
                    if (user != null) {
                        String selfInfoChid = user.id + "_cp";
                        LifePlayApplication.getMessageBusiness().resetUnreadMsgNum(selfInfoChid);
                    }
                }
            }
            else
            {
                Logger.e(logTag, "feeds load failed");
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
            // The spinner stops and the id is cleared whether or not the refresh succeeded.
            this.mSwipeRefreshView.setRefreshing(false);
            this.refreshRequestSeq = 0;
        }
        else if (event.requestId == this.loadMoreRequestSeq)
        {
            if ((event.isSuccess) && (event.response != null) && (event.response.feeds != null))
            {
                this.isFinished = event.response.is_finished;
                this.attachInfo = event.response.attach_info;
                if (!ListUtils.isEmpty(event.response.feeds))
                {
                    this.feedList.addAll(event.response.feeds);
                    // Read before addItems so the insert notice starts at the first new position:
                    // with 10 items and 5 new ones, it reports 5 inserted at 10.
                    int nextIdx = this.feedAdapter.getItemCount();

                    this.feedAdapter.addItems(event.response.feeds);
                    this.feedAdapter.notifyItemRangeInserted(nextIdx, event.response.feeds.size());

                    Observable.just(Integer.valueOf(0)).delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onIdleActivate);
                }
            }
            else
            {
                Logger.e(logTag, "feeds load more failed");
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
            // Cleared after success and failure alike, so a later scroll can ask again.
            this.isLoadingMore = false;
            this.loadMoreRequestSeq = 0;
        }
        // Runs after every list response, including ones this screen did not request.
        if (this.feedList.isEmpty()) {
            this.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    void onStartupDelayed(Integer unused)
    {
        tryActivate();
    }

    void onIdleActivate(Integer unused)
    {
        tryActivate();
    }

    /**
     * For a posted comment, event.content is compared with the feed id. The first matching feed's
     * count goes up by one and the attached pages showing it are redrawn.
     */
    @NonNull
    public void onEventMainThread(PostFeedCommentResponse event)
    {
        if ((event.isSuccess) && (event.response != null))
        {
            for (Serializable serializable : this.feedList)
            {
                if (((serializable instanceof stMetaFeed)) && (((stMetaFeed)serializable).id.equals(event.content)))
                {
                    ((stMetaFeed)serializable).total_comment_num += 1;
                    refreshCommentCount(((stMetaFeed)serializable).id);
                    return;
                }
            }
        }
    }

    /**
     * Lowers the first matching feed's count by one; refreshCommentCount shows any negative count
     * as 0.
     */
    @NonNull
    public void onEventMainThread(DeleteFeedCommentResponse event)
    {
        if ((event.isSuccess) && (event.response != null))
        {
            for (Serializable serializable : this.feedList)
            {
                if (((serializable instanceof stMetaFeed)) && (((stMetaFeed)serializable).id.equals(event.feedId)))
                {
                    ((stMetaFeed)serializable).total_comment_num -= 1;
                    refreshCommentCount(((stMetaFeed)serializable).id);
                    return;
                }
            }
        }
    }

    /**
     * Delivered on a background thread; the handling is posted to the main thread.
     */
    @NonNull
    public void onEventBackgroundThread(PostFeedDingResponse event)
    {
        Observable.just(event).observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyDingResponse);
    }

    /**
     * For a request sent from this screen, a failure with no network shows a toast and keeps the
     * map entry; in every other case the entry is dropped. A successful response then sets is_ding
     * on the first matching feed and moves ding_count by one: is_ding 1 adds one and any other
     * value subtracts one. The attached pages are then redrawn. Successful responses to requests
     * not sent from this screen update the counts too.
     */
    private void applyDingResponse(PostFeedDingResponse event)
    {
        Set<Long> keys = this.likeViews.keySet();
        if (keys.contains(Long.valueOf(event.requestId)))
        {
            if ((!event.isSuccess) && (!DeviceUtils.isNetworkAvailable(this))) {
                ToastUtils.show(this, R.string.network_error);
                return;
            }
            this.likeViews.remove(Long.valueOf(event.requestId));
        }
        if ((!event.isSuccess) || (this.feedList == null) || (this.feedList.isEmpty())) {
            return;
        }
        for (int i = 0; i < this.feedList.size(); i++)
        {
            Serializable serializable = this.feedList.get(i);
            if (!(serializable instanceof stMetaFeed) || (!((stMetaFeed)serializable).id.equals(event.feedId))) {
                continue;
            }
            ((stMetaFeed)serializable).is_ding = event.response.is_ding;
            if (((stMetaFeed)serializable).is_ding == 1)
            {
                ((stMetaFeed)serializable).ding_count += 1;
            }
            else
            {
                ((stMetaFeed)serializable).ding_count -= 1;
            }
            Observable.just(((stMetaFeed)serializable).id).observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshLikeState);
            return;
        }
    }

    /**
     * Updates every attached page that shows the feed, indexing feedList by each page's adapter
     * position, and shows a negative like count as 0.
     */
    void refreshLikeState(String feedId)
    {
        int count = this.mFeedsViewPager.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = this.mFeedsViewPager.getChildAt(i);
            NewFeedPageAdapter.ViewHolder holder = (NewFeedPageAdapter.ViewHolder)this.mFeedsViewPager.getChildViewHolder(child);
            stMetaFeed feed = (stMetaFeed)this.feedList.get(holder.getAdapterPosition());
            if (feed.id.equals(feedId))
            {
                holder.mLikeStatus.setSelected(feed.is_ding == 1);
                long likeNum = feed.ding_count < 0 ? 0 : feed.ding_count;
                holder.mLikeCount.setText(NumberFormatter.formatCount(likeNum));
            }
        }
    }

    /**
     * Same walk as refreshLikeState, but for the comment count, which is also clamped at 0.
     */
    private void refreshCommentCount(String feedId)
    {
        int count = this.mFeedsViewPager.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = this.mFeedsViewPager.getChildAt(i);
            NewFeedPageAdapter.ViewHolder holder = (NewFeedPageAdapter.ViewHolder)this.mFeedsViewPager.getChildViewHolder(child);
            stMetaFeed feed = (stMetaFeed)this.feedList.get(holder.getAdapterPosition());
            if (feed.id.equals(feedId))
            {
                long comment_num = feed.total_comment_num < 0 ? 0 : feed.total_comment_num;
                holder.mCommentCount.setText(NumberFormatter.formatCount(comment_num));
            }
        }
    }

    /**
     * Changes the follow status on the first attached page whose poster matches, then stops. A
     * poster who is not followed and is not the active account gets the add image, made visible.
     * Any other case gets the selected image with its visibility left as it was.
     */
    private void updateFollowState(String userId, int followStatus)
    {
        int count = this.mFeedsViewPager.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = this.mFeedsViewPager.getChildAt(i);
            NewFeedPageAdapter.ViewHolder holder = (NewFeedPageAdapter.ViewHolder)this.mFeedsViewPager.getChildViewHolder(child);
            stMetaFeed feed = (stMetaFeed)this.feedList.get(holder.getAdapterPosition());
            if (!feed.poster_id.equals(userId)) {
                continue;
            }
            feed.poster.followStatus = followStatus;
            if ((followStatus != 1) && (!feed.poster_id.equals(LifePlayApplication.getAccountManager().getActiveAccountId())))
            {
                holder.mFollowFlag.setImageResource(R.drawable.btn_feed_add);
                holder.mFollowFlag.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mFollowFlag.setImageResource(R.drawable.btn_feed_add_selected);
            }
            break;
        }
    }

    @NonNull
    public void onEventBackgroundThread(FollowResponse request)
    {
        // The response tag is used as the user id, and the response's integer value as the new
        // follow status; failed responses change nothing.
        if (request.isSuccess) {
            Observable.just(request.tag).observeOn(AndroidSchedulers.mainThread()).subscribe(userId -> applyFollowState(request, userId));
        }
    }

    void applyFollowState(FollowResponse request, String userId)
    {
        updateFollowState(userId, request.response.intValue());
    }

    /**
     * Scans ugc_videos from the end and returns the user of the last entry not posted by the
     * feed's poster; with entries by the poster, B and the poster, it returns B's user. When every
     * entry is by the poster, it returns the first entry's user only if there are exactly two, and
     * null otherwise, as it does for a null feed or list.
     */
    public static stMetaPerson getPartner(stMetaFeed feed)
    {
        if ((feed == null) || (feed.ugc_videos == null)) {
            return null;
        }
        for (int i = feed.ugc_videos.size() - 1; i >= 0; i--) {
            if (!feed.poster_id.equals(feed.ugc_videos.get(i).user_id)) {
                return feed.ugc_videos.get(i).user;
            }
        }
        if (feed.ugc_videos.size() == 2) {
            return feed.ugc_videos.get(0).user;
        }
        return null;
    }

    /**
     * Builds a new action sheet on each call. Its confirm button sends the delete and stores the
     * request id in deleteRequestSeq, so only that request's failure shows a toast.
     */
    public void showDeleteConfirm(stMetaFeed feed)
    {
        this.confirmDialog = new ActionSheet(this, true);
        this.confirmDialog.addButton(getResources().getString(R.string.confirm_del), 1, view -> onDeleteConfirmed(feed, view));
        this.confirmDialog.show();
    }

    private void onDeleteConfirmed(stMetaFeed feed, View view) {
        this.deleteRequestSeq = FeedRequests.deleteFeed(feed.id);
        this.confirmDialog.dismiss();
    }

    /**
     * Restarts the loading frames from the first frame and makes them loop.
     */
    final void startLoadingAnim()
    {
        AnimationDrawable ld = ((AnimationDrawable) this.mLoadingView.getDrawable());
        if (ld != null)
        {
            if (ld.isRunning()) {
                ld.stop();
            }
            ld.setOneShot(false);
            ld.start();
        }
    }

    /**
     * Does not stop the frames outright: once switched to one-shot, the animation ends after its
     * current pass.
     */
    final void stopLoadingAnim() {
        AnimationDrawable ld = (AnimationDrawable)this.mLoadingView.getDrawable();
        if (ld != null) {
            ld.setOneShot(true);
        }
    }
}
