/*
 * Shows one feed, named by the "feed_id" intent extra, in a vertical RecyclerViewPager and drives
 * the shared VideoPlayerManager for it. Loading starts on the first resume or on pull-to-refresh,
 * which sends a detail request. The matching GetFeedDetailResponse from the event bus replaces the
 * list, deactivates the old page and activates the new one. Activation waits 750 ms, then picks
 * the top visible page, wires its touch and surface listeners and starts playback, fetching the
 * URL in the background when none is known. Pause tears the active page down and resume sets it up
 * again; activeViewHolder, currentItem and the playback flags are shared by these steps. Like,
 * comment, follow and delete results also arrive as bus events, which patch the in-memory feed and
 * the visible rows.
 */
package com.tencent.oscar.module.feed.detail;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaPerson;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.media.PlayerListener;
import com.tencent.oscar.media.VideoPlayerManager;
import com.tencent.oscar.model.User;
import com.tencent.oscar.model.Video;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.module.comment.CommentActivity;
import com.tencent.oscar.module.main.feed.FeedLikeUsersActivity;
import com.tencent.oscar.module.main.feed.NewFeedPageAdapter;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.settings.ReportIllegalActivity;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.FeedUtils;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.VideoFetchUtils;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedCommentResponse;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedResponse;
import com.tencent.oscar.utils.executor.response.feed.GetFeedDetailResponse;
import com.tencent.oscar.utils.executor.response.feed.PostFeedCommentResponse;
import com.tencent.oscar.utils.executor.response.feed.PostFeedDingResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.dialog.ActionSheet;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing OnRefreshListener routes the swipe-refresh gesture to onRefresh, which sends a new
 * detail request.
 */
public class NewFeedDetailActivity extends BaseActivity implements OnRefreshListener {
    static final String TAG = NewFeedDetailActivity.class.getSimpleName();

    /**
     * Bound by ButterKnife.bind in onCreate; onCreate also reassigns mToolbar with findViewById.
     */
    @BindView(R.id.feedlist)
    RecyclerViewPager mFeedsViewPager;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private NewFeedPageAdapter feedAdapter;
    /**
     * Backing list for the adapter. Adapter positions index straight into it and every entry is
     * cast to stMetaFeed. The detail handler only ever clears it and adds the one returned feed.
     */
    private List<Serializable> feeds = new ArrayList();
    private AnimationDrawable likeAnimation;
    /**
     * Pending video URL fetch from startPlayback; cancelled when a new playback starts, on
     * deactivation and in releaseSubscriptions.
     */
    Subscription playSubscription;
    private ShareDialog shareDialog;
    /**
     * Fed by the active page's player root through onPlayerTouch or onPlayerTouchEvent.
     */
    private GestureDetector gestureDetector;
    private String feedId;
    /**
     * Last feed from a successful detail response; it is stored even when that feed then turns out
     * to be removed.
     */
    private stMetaFeed feedDetail;

    /**
     * Ids returned by FeedRequests. A detail response with any other id is ignored, and a failed
     * delete with any other id shows no toast.
     */
    private long detailRequestId;
    private long deleteRequestId;

    // 赞过记录
    private HashMap<Long, WeakReference<View>> likeViews = new HashMap();
    // 回调
    private TextureView.SurfaceTextureListener surfaceListener;

    /**
     * Lets onResume send the first detail request only once, and only while the adapter is still
     * empty.
     */
    private boolean firstResume = true;

    PlayerListener playerListener;
    /**
     * Feed shown by activeViewHolder; set and cleared together with it.
     */
    Serializable currentItem;

    /**
     * Written together with activeSavedPosition by savePlaybackState.
     */
    String activeUrl;
    /**
     * Starts true, so nothing can activate before the first onResume; isActivated and
     * shouldActivate both read it.
     */
    boolean paused = true;

    /**
     * One Video object reused for every playback. startPlayback overwrites its fields, and
     * deactivateCurrent compares its mUrl with the player's source to decide whether to stop the
     * player.
     */
    Video currentVideo = new Video();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed_list);

        ButterKnife.bind(this);

        // Without a feed_id there is nothing to load, so the activity finishes before registering
        // for events or building views.
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.feedId = getIntent().getExtras().getString("feed_id", null);
        }

        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }

        // Both buses deliver to the onEvent handlers below; onDestroy unregisters from the same
        // two.
        ThreadPoolManager.getDefaultEventBus().register(NewFeedDetailActivity.this);
        ThreadPoolManager.getTertiaryEventBus().register(NewFeedDetailActivity.this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.action_bar_back_light);

        // The toolbar keeps only the back icon, with no title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        // Listeners, animations and the gesture detector are built before the pager, so they exist
        // when activation later hands them to a page.
        initListeners();
        initAnimations();
        initGestureDetector();
        setupViewPager();
    }

    /**
     * The listener is given this activity.
     */
    private void initGestureDetector() {
        FeedDetailGestureListener listener = new FeedDetailGestureListener(NewFeedDetailActivity.this);
        gestureDetector = new GestureDetector(NewFeedDetailActivity.this, listener);
    }

    //暂停/播放画面
    final void toggleVideoPlayback() {
        // Picks one action from the player state. Playing pauses and locks auto-play; completed
        // replays from 0 and reports a play; prepared and idle resumes; not yet preparing starts
        // playback from scratch. A player still preparing is left alone. Both flags are cleared
        // first, so only the pause branch leaves playbackLocked true.
        if (activeViewHolder == null)
            return;
        stMetaFeed feed = (stMetaFeed) currentItem;
        playbackLocked = false;
        playbackInterrupted = false;
        if (VideoPlayerManager.getInstance().isPlaying()) {
            // The position is saved before pausing, because savePlaybackState records only while
            // isPlaying is still true.
            savePlaybackState();
            playbackLocked = true;
            activeViewHolder.mPlayButton.setVisibility(View.VISIBLE);
            activeViewHolder.mMaterialIcon.clearAnimation();
            VideoPlayerManager.getInstance().pause();
        } else if (playbackCompleted) {
            reportFeedPlay(feed.id, feed.type);
            playbackCompleted = false;
            VideoPlayerManager.getInstance().seekTo(0);
            VideoPlayerManager.getInstance().resume();
        } else if (VideoPlayerManager.getInstance().isPrepared() && !VideoPlayerManager.getInstance()
                .isPreparing()) {
            activeViewHolder.mPlayButton.setVisibility(View.GONE);
            activeViewHolder.mPlayerMask.setVisibility(View.GONE);
            stopLoadingAnimation();
            VideoPlayerManager.getInstance().resume();
        } else if (!VideoPlayerManager.getInstance().isPreparing()) {
            startPlayback(feed);
        }
    }

    /**
     * Loaded in initAnimations; the fade-out's listener receives this activity.
     */
    Animation fadeOutAnimation;
    Animation rotateAnimation;

    private void initAnimations() {
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new PlayMaskAnimationListener(this));
        this.rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.infinite_rotate);
        // One frame animation shared across like taps on any page.
        likeAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.feed_like_anim_drawable);
    }

    private void initListeners() {
        initSurfaceListener();
        initPlayerListener();
    }

    private void initSurfaceListener() {
        this.surfaceListener = new FeedDetailSurfaceListener(this);
    }

    /**
     * Sizes the texture view to cover the player root at the video's aspect ratio, so one side
     * overflows rather than leaving bars. It needs activeViewHolder set and its root already
     * measured. Example in a 1080x1920 root: a 720x1280 video has ratio 1.78, 1.78*1080=1920 is
     * not above 1920, so height=1920 and width=1920/1.78=1080; a 1280x720 video has ratio 0.5625,
     * 0.5625*1080=607, so height=1920 and width=1920/0.5625=3413.
     */
    void adjustVideoSize(int width, int height) {
        Logger.info(TAG, "video size: " + width + ", " + height);

        int containerHeight = activeViewHolder.mPlayerRoot.getMeasuredHeight();
        int containerWidth = activeViewHolder.mPlayerRoot.getMeasuredWidth();

        float ratio = (float) height / width;

        ViewGroup.LayoutParams params = activeViewHolder.mTextureView
                .getLayoutParams();
        // Fit to the width when that already covers the container height; otherwise fit to the
        // height and let the width overflow.
        if (ratio * containerWidth > containerHeight) {
            params.width = containerWidth;
            params.height = (int) (containerWidth * ratio);
        } else {
            params.height = containerHeight;
            params.width = (int) (containerHeight / ratio);
        }

        activeViewHolder.mTextureView.setLayoutParams(params);
    }

    private void initPlayerListener() {
        this.playerListener = new FeedDetailPlayerCallback(this);
    }

    /**
     * 初始化recyclerView
     */
    public void setupViewPager() {
        this.mSwipeRefreshView.setOnRefreshListener(this);
        this.feedAdapter = new NewFeedPageAdapter(3);
        this.feedAdapter.setItemListener(new FeedDetailPageCallback(this));
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        // A half-page trigger offset and single-page flings make the list page one feed at a time.
        this.mFeedsViewPager.setTriggerOffset(0.5f);
        this.mFeedsViewPager.setFlingFactor(0.45f);
        this.mFeedsViewPager.setLayoutManager(manager);
        this.mFeedsViewPager.setHasFixedSize(true);
        this.mFeedsViewPager.setLongClickable(true);
        this.mFeedsViewPager.setSinglePageFling(true);
        this.mFeedsViewPager.setAdapter(this.feedAdapter);
        // The detail handler calls setItems with feeds again after each successful response.
        this.feedAdapter.setItems(this.feeds);
        this.mFeedsViewPager.addOnScrollListener(new FeedDetailScrollListener(NewFeedDetailActivity.this));
    }

    /***
     * 打开用户所有的page页面
     */
    private void openProfile(String userId) {
        // Empty ids open nothing, so no profile starts without a person_id.
        if (!TextUtils.isEmpty(userId)) {
            this.startActivity(new Intent(this, ProfileActivity.class).putExtra("person_id", userId));
        }
    }

    //Item点击事件监听
    void handleItemClick(int viewId, NewFeedPageAdapter.ViewHolder holder) {
        // Handles a tap on a page child by its view id. Every branch reads the feed from
        // currentItem, so a page must be active.
        switch (viewId) {
            case R.id.avatar:
            case R.id.poster:
            case R.id.post_time:
            case R.id.rich_flag:
                // Saves the playback position before leaving for another screen.
                savePlaybackState();
                openProfile(((stMetaFeed)
                        currentItem).poster_id);
                break;
            case R.id.movie:
            case R.id.material_icon:
            case R.id.material_type:
                startActivity(new Intent(this, MaterialDetailActivity.class)
                        .putExtra("material_id", ((stMetaFeed)
                                currentItem).material_id));
                break;
            case R.id.actor:
                // Opens the co-uploader when FeedUtils finds one, otherwise the poster.
                stMetaPerson actor = FeedUtils.getCoUploader((stMetaFeed)
                        currentItem);
                openProfile(
                        actor != null ? actor.id : ((stMetaFeed)
                                currentItem).poster_id);
                break;
            case R.id.follow_flag:
                stMetaFeed feed = (stMetaFeed)
                        currentItem;
                // Three cases. A followStatus other than 1 on someone else's feed sends a follow.
                // A visible flag with status 1 sends an unfollow. Otherwise, as on the user's own
                // feed, it opens the poster's profile. Results come back as FollowResponse events.
                if (feed.poster.followStatus != 1 && !feed.poster_id
                        .equals(LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    UserApi.follow(feed.poster_id);
                } else if (holder.mFollowFlag.isShown() && feed.poster.followStatus == 1) {
                    UserApi.unfollow(feed.poster_id);
                } else {
                    savePlaybackState();
                    openProfile(feed.poster_id);
                }
                break;
            case R.id.feed_like_status:
                // 喜欢
                feed = (stMetaFeed) currentItem;
                // postLike keys the request in likeViews. The animation plays only while the
                // feed's is_ding is still 0, before the response updates it.
                postLike(this.activeViewHolder.mLikeStatus, feed);
                if (feed.is_ding == 0 && this.likeAnimation != null) {
                    // 播放动画
                    this.activeViewHolder.mLikeAnim.setBackgroundDrawable(this.likeAnimation);
                    // A running AnimationDrawable ignores start, so it is stopped first to replay
                    // from the first frame on repeated taps.
                    if (this.likeAnimation.isRunning()) {
                        this.likeAnimation.stop();
                    }
                    this.likeAnimation.start();
                }
                if (feed.is_ding == 0) {
                }
                break;
            case R.id.feed_like_count:
                // 点击like的人列表
                feed = (stMetaFeed) currentItem;
                // Cover extras come from the first image; with no image the url is null and the
                // width and height extras are 0.
                String img_url = feed.images != null && !feed.images.isEmpty() ? feed.images.get(0).url : null;
                savePlaybackState();
                startActivity(new Intent(this, FeedLikeUsersActivity.class)
                        .putExtra("cover_url", img_url)
                        .putExtra("cover_width", img_url != null ? feed.images.get(0).width : 0)
                        .putExtra("cover_height", img_url != null ? feed.images.get(0).height : 0)
                        .putExtra("feed_id", feed.id)
                        .putExtra("feed_like_count", feed.ding_count));
                DataReporter.getInstance().submit(ReportInfo.create(9, 10));
                break;
            case R.id.btn_comment:
                // 打开评论
                openComment((stMetaFeed) currentItem);
                break;
            case R.id.btn_more:
                // 打开分享界面
                feed = (stMetaFeed) currentItem;
                // feed is reassigned in several cases, so it is not effectively final; targetFeed
                // gives the lambdas a reference they can capture.
                final stMetaFeed targetFeed = feed;
                showShareDialog(feed);
                // The dialog's extra action depends on ownership: the poster gets Delete and
                // anyone else gets the complaint entry. The shared dialog is reconfigured on every
                // open.
                User user = LifePlayApplication.getCurrUser();
                if (user != null && user.id.equals(feed.poster_id)) {
                    shareDialog.setOperateText(getResources().getString(R.string.delete));
                    shareDialog.setOperateListener(view -> onDeleteOptionClick(targetFeed, view));
                } else {
                    shareDialog.setOperateText(getResources().getString(R.string.title_complain));
                    shareDialog.setOperateListener(view -> onReportClick(targetFeed, view));
                }
                break;
            case R.id.btn_play_together:
                openActorShow(((stMetaFeed) currentItem).id);
                break;
            case R.id.debug_info:
                // Shows the player metadata; mDuration is divided by 1000 and labelled in seconds.
                if (!VideoPlayerManager.getInstance().isPrepared()) {
                    ToastUtils.show(this, "video not prepared!");
                    return;
                }

                Video.Meta meta = VideoPlayerManager.getInstance().getMeta();
                ToastUtils.show(this, "total bytes: " + meta.mTotalBytes + "\n" +
                        "bit rate: " + meta.mBitRate + "\n" +
                        "fps: " + meta.mFPS + "\n" +
                        "resolution: " + meta.mWidth + ", " + meta.mHeight + "\n" +
                        "duration: " + ((float) meta.mDuration / 1000f) + "s\n" +
                        "format: " + meta.mFormat);
                break;
            default:
        }
    }

    /**
     * 删除Feed
     */
    void onDeleteOptionClick(final stMetaFeed feed, View v) {
        // Delete only asks for confirmation here; the request is sent from onDeleteConfirmed.
        showDeleteConfirm(feed);
        shareDialog.dismiss();
    }

    /**
     * 举报Feed
     */
    void onReportClick(final stMetaFeed feed, View v) {
        Intent intent = new Intent(NewFeedDetailActivity.this, ReportIllegalActivity.class);
        intent.putExtra("reported_id", feed.id);
        intent.putExtra("report_type", 0);
        startActivity(intent);
        shareDialog.dismiss();
    }

    /**
     * 显示分享Dialog
     */
    private void showShareDialog(stMetaFeed feed) {
        // One ShareDialog is created on first use and reused. Later opens swap only the share info
        // and type, so the "3" and feed.type constructor arguments come from the first feed
        // shared.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(NewFeedDetailActivity.this, feed.share_info,
                    ShareType.SHARE_FEED, "3", feed.type);
        } else {
            shareDialog.setShareInfo(feed.share_info);
            shareDialog.setShareType(ShareType.SHARE_FEED);
        }
        shareDialog.show();
    }

    /**
     * 赞Feed
     */
    private void postLike(ImageView likeStatus, stMetaFeed feed) {
        // The returned request id maps to a weak reference to the like icon, so the map does not
        // hold the view. handleDingResponse checks and removes the id.
        long l = FeedRequests.postFeedDing(feed.id, "3", "9", "");
        this.likeViews.put(l, new WeakReference(likeStatus));
    }

    /***
     * 打开评论页面
     */
    private void openComment(stMetaFeed feed) {
        Intent commentIntent = new Intent(this, CommentActivity.class);

        commentIntent.putExtra("feed_id", feed.id);
        // A feed with no comments opens CommentActivity with comment_mode 2.
        if (feed.total_comment_num == 0) {
            commentIntent.putExtra("comment_mode", 2);
        }
        savePlaybackState();

        // The cover is passed only when feed.images holds at least one entry.
        if (feed.images != null && !feed.images.isEmpty()) {
            commentIntent.putExtra("cover_url", feed.images.get(0).url);
            commentIntent.putExtra("cover_width", feed.images.get(0).width);
            commentIntent.putExtra("cover_height", feed.images.get(0).height);
        }
        startActivity(commentIntent);
        // The comment screen slides in from the bottom while this one stays still.
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    /**
     * -1 means no saved position.
     */
    int activeSavedPosition = -1;
    /**
     * Set by a user pause in toggleVideoPlayback. While true, activateCurrent wires the page
     * without starting it, until the next toggle clears it.
     */
    boolean playbackLocked = false;
    boolean playbackInterrupted;
    /**
     * Set when the active video played to its end, so the next tap replays it from the start.
     */
    boolean playbackCompleted;

    //保存当前播放的url与seek的位置
    private void savePlaybackState() {
        // With no active page the saved state is cleared. With one, it is overwritten only while
        // the player is playing, so a paused video keeps the last recorded position.
        if (activeViewHolder == null) {
            activeSavedPosition = -1;
            activeUrl = null;
        } else {
            if (VideoPlayerManager.getInstance().isPlaying()) {
                activeSavedPosition = VideoPlayerManager.getInstance().getCurrentPosition();
                activeUrl = currentVideo.mUrl;
            }
        }
    }

    /***
     * 打开演员
     */
    private void openActorShow(String feedId) {
        ActorShowActivity.performStartActivity(this, 1, feedId);
        DataReporter.getInstance().submit(ReportInfo.create(10, 1).setRet(5));
    }

    /***
     * 删除订阅
     */
    final void releaseSubscriptions() {
        // Cancels a pending delayed activation and any URL fetch. activationSeq returns to 0,
        // which matches no tick, since ticks carry a timestamp.
        if (activationSubscription != null) {
            activationSubscription.unsubscribe();
            activationSubscription = null;
            activationSeq = 0;
        }
        if (playSubscription != null) {
            playSubscription.unsubscribe();
            playSubscription = null;
        }
    }

    /***
     * 停降当前的播放的视频
     */
    final void deactivateCurrent() {
        // Returns the active page to its idle look (mask shown, progress 0, animations cleared),
        // detaches its surface and touch listeners and forgets it, then cancels any URL fetch. The
        // shared player is stopped only while its source is still this page's URL; if the source
        // changed, the player is left alone.
        if (activeViewHolder == null)
            return;

        Logger.info(TAG, "deactivate#" + activeViewHolder.getAdapterPosition());

        this.activeViewHolder.mMaterialIcon.clearAnimation();
        this.activeViewHolder.mPlayProgress.setProgress(0);
        this.activeViewHolder.mPlayerMask.clearAnimation();
        this.activeViewHolder.mPlayerMask.setVisibility(View.VISIBLE);
        this.activeViewHolder.mTextureView.setSurfaceTextureListener(null);
        this.activeViewHolder.mPlayerRoot.setOnTouchListener(null);
        this.activeViewHolder = null;
        this.currentItem = null;
        if (playSubscription != null) {
            this.playSubscription.unsubscribe();
            this.playSubscription = null;
        }

        if (TextUtils.equals(VideoPlayerManager.getInstance().getSourceUrl(), this.currentVideo.mUrl)) {
            VideoPlayerManager.getInstance().setPlayerListener((PlayerListener) null);
            VideoPlayerManager.getInstance().finishPlaybackSegment();
            VideoPlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onRefresh() {
        // Only the newest request id is kept, so an older detail response that arrives later is
        // ignored.
        this.mSwipeRefreshView.setRefreshing(true);
        this.detailRequestId = FeedRequests.getFeedDetail(this.feedId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused is set before the teardown, so a pending activation tick or URL result that
        // arrives later is filtered out.
        this.paused = true;
        VideoPlayerManager.getInstance().bindActivity((Activity) null);
        // The player drops its activity and surface while this screen is in the background.
        VideoPlayerManager.getInstance().setSurface((SurfaceTexture) null, 0, 0, false);
        this.deactivateCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume loads the feed unless the adapter already has items.
        if (this.firstResume) {
            if (this.feedAdapter.getItemCount() == 0)
                this.onRefresh();
            this.firstResume = false;
        }

        // activateCurrent runs before paused is cleared, but its 750 ms delay means the
        // shouldActivate filter sees paused as false when the tick fires.
        VideoPlayerManager.getInstance().bindActivity(this);
        this.activateCurrent();
        this.paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two registrations in onCreate.
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        VideoPlayerManager.getInstance().setSurface((SurfaceTexture) null, 0, 0, false);
    }

    /**
     * Page currently wired to the player, or null. toggleVideoPlayback and deactivateCurrent
     * return early when it is null.
     */
    NewFeedPageAdapter.ViewHolder activeViewHolder;

    //recyclerView 定位到当前页
    private NewFeedPageAdapter.ViewHolder findCenterViewHolder() {
        // Find the ViewHolder
        int count = this.mFeedsViewPager.getChildCount();
        // Returns the first attached child whose top edge is at or below the pager's top, which is
        // the page aligned to the top. Returns null when no child qualifies, as with an empty
        // pager.
        for (int i = 0; i < count; ++i) {
            View view = this.mFeedsViewPager.getChildAt(i);
            if (view.getTop() >= 0) {
                return (NewFeedPageAdapter.ViewHolder) this.mFeedsViewPager.getChildViewHolder(view);
            }
        }
        return null;
    }

    //上报视频播放数量
    protected void reportFeedPlay(final String feedId, int feed_type) {
        // Runs a URL fetch for the feed on an io thread, dropping the result, and submits the play
        // report on the calling thread. The report code depends on whether feed_type is 5.
        Observable.just(feedId)
                .map(NewFeedDetailActivity::prefetchVideo)
                .subscribeOn(Schedulers.io())
                .subscribe();
        DataReporter.getInstance().submit(ReportInfo.create(3, feed_type == 5 ? 8 : 1).setRefer("3"));
    }

    static String prefetchVideo(String feed_id) {
        // The fetch result is dropped; the null return only satisfies map.
        VideoFetchUtils.fetchVideoUrls(new ArrayList(), feed_id, 1);
        return null;
    }

    //获取视频的url
    String getVideoUrl(stMetaFeed feed, int spec) {
        // Calls fetchVideoUrls synchronously for the feed's single file id at the given spec. It
        // returns the URL mapped to that id, or null when no map comes back or the map lacks the
        // id.
        Logger.info(TAG, "getting video url...");
        ArrayList<String> fileIds = new ArrayList();
        String base64_fileId = feed.video.file_id;
        fileIds.add(base64_fileId);

        ArrayMap<String, String> urls = VideoFetchUtils.fetchVideoUrls(fileIds,
                feed.id, spec);

        String targetUrl;
        if (urls != null) {
            targetUrl = urls.get(base64_fileId);
            Logger.info(TAG, "targetUrl: " + targetUrl);
        } else {
            Logger.info(TAG, "get url error");
            targetUrl = null;
        }
        return targetUrl;
    }

    //开始播放视频
    private void startPlayback(stMetaFeed feed) {
        // URLs are tried in order: the environment URL from FeedUtils (which also sets mSpec),
        // then feed.video_url, then FeedUtils.urlCache by file id. With a URL, playback starts at
        // once. Without one, VideoUrlObservable runs on an io thread and VideoUrlSubscriber gets
        // the result on the main thread, unless isActivated drops it.
        Logger.info(TAG, "startWithFeed " + feed);
        if (feed != null) {
            // Cancels an earlier URL fetch so only the newest feed's result can reach playback.
            if (playSubscription != null) {
                playSubscription.unsubscribe();
            }

            // 找到对应的播放url
            String httpUrl;
            currentVideo.fileId = feed.video.file_id;
            currentVideo.mFeedId = feed.id;
            httpUrl = FeedUtils.getVideoUrlByEnv(feed, 0);
            if (TextUtils.isEmpty(httpUrl)) {
                httpUrl = feed.video_url;
            } else {
                // mSpec changes only when the environment URL is used; otherwise it keeps its last
                // value.
                currentVideo.mSpec = FeedUtils.getSpecLevelFromUrl(httpUrl);
            }
            if (TextUtils.isEmpty(httpUrl)) {
                httpUrl = FeedUtils.urlCache.get(feed.video.file_id);
            }
            Logger.info(TAG, "startWithFeed httpUrl: " + httpUrl);
            if (!TextUtils.isEmpty(httpUrl)) {
                currentVideo.mUrl = httpUrl;
                VideoPlayerManager.getInstance().setPlayerListener(playerListener);
                // Cleared so that toggleVideoPlayback does not treat this fresh play as a finished
                // one.
                playbackCompleted = false;
                VideoPlayerManager.getInstance().play(currentVideo, false, true);
                // Every start that has a URL also reports a play.
                reportFeedPlay(feed.id, feed.type);
            } else {
                this.playSubscription = Observable.create(new VideoUrlObservable(this, feed))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(this::isActivated)
                        .subscribe(new VideoUrlSubscriber(this, feed));
            }
        }
    }

    /**
     * Filter for URL results. It ignores the feed id and only checks that a page is active and the
     * activity is not paused.
     */
    final Boolean isActivated(String feedId) {
        return this.activeViewHolder != null && !this.paused;
    }

    private Subscription activationSubscription;
    /**
     * Timestamp of the latest scheduled activation; onActivateTick drops ticks that carry any
     * other value.
     */
    private long activationSeq;
    private boolean activationPending;

    final void activateCurrent() {
        // With auto-play off or playback locked by a user pause, the top page is wired at once
        // (play button shown, touch and surface listeners set) but nothing plays. A tap then goes
        // through the gesture detector.
        if (!PreferenceHelper.isAutoPlayEnabled() || playbackLocked) {
            Logger.info(TAG, "auto play disabled");
            NewFeedPageAdapter.ViewHolder viewHolder = findCenterViewHolder();
            if (viewHolder != null) {
                activeViewHolder = viewHolder;
                currentItem = feeds.get(viewHolder.getAdapterPosition());
                activeViewHolder.mPlayButton.setVisibility(View.VISIBLE);
                activeViewHolder.mPlayerRoot.setOnTouchListener(this::onPlayerTouch);
                activeViewHolder.mTextureView.setSurfaceTextureListener(surfaceListener);
            }
            return;
        }
        // Switching pages needs deactivateCurrent first, or this returns here.
        if (activeViewHolder != null) {
            Logger.info(TAG, activeViewHolder.getAdapterPosition() + " already activated");
            return;
        }
        // Shows the loading animation and schedules activation 750 ms later, replacing any pending
        // one. Example: two calls 200 ms apart leave only the second timestamp in activationSeq,
        // so only that tick can pass the seq check.
        startLoadingAnimation();
        if (activationSubscription != null) {
            activationSubscription.unsubscribe();
            activationSeq = 0;
        }
        activationPending = false;
        activationSeq = System.currentTimeMillis();

        this.activationSubscription = Observable
                .just(Long.valueOf(activationSeq))
                .delay(750, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::shouldActivate)
                .subscribe(this::onActivateTick);
    }

    boolean onPlayerTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Drops the tick if the activity paused during the delay; onActivateTick checks the seq.
     */
    Boolean shouldActivate(Long seq) {
        return !paused;
    }

    void onActivateTick(Long seq) {
        // A tick from a replaced schedule is ignored.
        if (seq != this.activationSeq) {
            Logger.info(TAG, "seq not match");
            return;
        }
        // The next two checks only log. Activation goes on and overwrites activeViewHolder with
        // the current top page.
        if (this.mFeedsViewPager.getChildCount() == 0) {
            Logger.info(TAG, "(*) nothing to activated");
        }
        if (activeViewHolder != null) {
            Logger.info(TAG, activeViewHolder.getAdapterPosition() + "already activated");
        }
        NewFeedPageAdapter.ViewHolder viewHolder = findCenterViewHolder();
        if (viewHolder != null) {
            activeViewHolder = viewHolder;
            // The adapter position indexes feeds directly, so the list and the adapter must stay
            // in step.
            currentItem = feeds.get(activeViewHolder.getAdapterPosition());
            Logger.info(TAG, "activate#" + activeViewHolder.getAdapterPosition());
            // 设置Player的触摸监听事件
            activeViewHolder.mPlayerRoot.setOnTouchListener(this::onPlayerTouchEvent);
            activeViewHolder.mTextureView.setSurfaceTextureListener(surfaceListener);
            // 播放当前Feed视频
            startPlayback((stMetaFeed)
                    currentItem);
        }
    }

    boolean onPlayerTouchEvent(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @NonNull
    public void onEventMainThread(DeleteFeedResponse response) {
        // A successful delete of this screen's feed closes it, whichever request sent it. A
        // failure toasts only for this screen's own delete, as a network error when offline and as
        // a data error otherwise.
        if (response.isSuccess) {
            if (response.feedId.equals(feedId)) {
                finish();
            }
        } else if (response.requestId == deleteRequestId) {
            if (!DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            } else {
                ToastUtils.show(this, R.string.data_error);
            }
        }
    }

    @NonNull
    public void onEventMainThread(GetFeedDetailResponse response) {
        // Responses to other or older requests are ignored, and the refresh spinner is not stopped
        // for them.
        if (response.requestId == detailRequestId) {
            this.mSwipeRefreshView.setRefreshing(false);
            if (response.isSuccess && response.response != null && response.response.feed != null) {
                feedDetail = response.response.feed;
                //检查Feed错误
                if (FeedFlags.isMaskBit0Set(feedDetail)) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.feed_removed_tip)
                            .setPositiveButton(R.string.confirm, NewFeedDetailActivity::onFeedRemovedConfirm)
                            .setOnDismissListener(this::onFeedRemovedDismiss)
                            .setCancelable(false)
                            .show();
                    return;
                }
                // The old page is unbound from the player before the data swap and the new one is
                // activated after it.
                feeds.clear();
                feeds.add(response.response.feed);
                deactivateCurrent();
                this.feedAdapter.setItems(feeds);
                this.feedAdapter.notifyDataSetChanged();
                activateCurrent();
                ArrayList userIds = new ArrayList();
                userIds.add(feedDetail.poster_id);
            } else if (!DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            } else {
                ToastUtils.show(this, R.string.data_error);
            }
        }
    }

    /**
     * The button needs no action of its own: closing the dialog calls onFeedRemovedDismiss, which
     * finishes.
     */
    static void onFeedRemovedConfirm(DialogInterface dialog, int which) {
    }

    void onFeedRemovedDismiss(DialogInterface dialog) {
        finish();
    }

    @NonNull
    public void onEventMainThread(PostFeedCommentResponse response) {
        // The feed whose id equals response.content gains one comment, and any visible rows for it
        // are redrawn.
        if (response.isSuccess && response.response != null) {
            Iterator iterator = this.feeds.iterator();
            while (iterator.hasNext()) {
                Serializable serializable = (Serializable) iterator.next();
                if ((serializable instanceof stMetaFeed)) {
                    stMetaFeed feed = (stMetaFeed) serializable;
                    if (feed.id.equals(response.content)) {
                        feed.total_comment_num += 1;
                        refreshCommentCount(feed.id);
                        break;
                    }
                }
            }
        }
    }

    @NonNull
    public void onEventMainThread(DeleteFeedCommentResponse response) {
        // Same matching as the post handler, but the count drops by one; refreshCommentCount shows
        // a negative count as 0.
        if (response.isSuccess && response.response != null) {
            Iterator iterator = this.feeds.iterator();
            while (iterator.hasNext()) {
                Serializable serializable = (Serializable) iterator.next();
                if ((serializable instanceof stMetaFeed)) {
                    stMetaFeed feed = (stMetaFeed) serializable;
                    if (feed.id.equals(response.feedId)) {
                        feed.total_comment_num -= 1;
                        refreshCommentCount(feed.id);
                        break;
                    }
                }
            }
        }
    }

    @NonNull
    public void onEventBackgroundThread(PostFeedDingResponse response) {
        Observable.just(response).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleDingResponse);
    }

    private void handleDingResponse(PostFeedDingResponse response) {
        // For this screen's own like requests, a failure while offline toasts and keeps the id;
        // otherwise the id is removed. Responses from other requests still update the matching
        // feed below.
        if (this.likeViews.keySet().contains(response.requestId)) {
            if (!response.isSuccess && !DeviceUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
                return;
            }
            this.likeViews.remove(response.requestId);
        }
        if (response.isSuccess && this.feeds != null && !this.feeds.isEmpty()) {
            for (int i = 0; i < this.feeds.size(); ++i) {
                Serializable serializable = this.feeds.get(i);
                if ((serializable instanceof stMetaFeed)) {
                    stMetaFeed feed = (stMetaFeed) serializable;
                    if (feed.id.equals(response.feedId)) {
                        // is_ding comes from the server, and the count moves by one locally: 10
                        // becomes 11 when is_ding is 1 and 9 otherwise.
                        feed.is_ding = response.response.is_ding;

                        if (feed.is_ding == 1) {
                            feed.ding_count += 1;
                        } else {
                            feed.ding_count -= 1;
                        }
                        Observable.just(feed.id).observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshLikeState);
                        break;
                    }
                }
            }
        }
    }

    //刷新当前feed的赞数
    final void refreshLikeState(String feedId) {
        // Updates every attached page that shows the feed: the selected state follows is_ding ==
        // 1.
        int count = this.mFeedsViewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = this.mFeedsViewPager.getChildAt(i);
            NewFeedPageAdapter.ViewHolder viewHolder = (NewFeedPageAdapter.ViewHolder)
                    this.mFeedsViewPager.getChildViewHolder(view);
            stMetaFeed feed = (stMetaFeed) this.feeds.get(viewHolder.getAdapterPosition());
            if (feed.id.equals(feedId)) {
                if (feed.is_ding == 1) {
                    viewHolder.mLikeStatus.setSelected(true);
                } else {
                    viewHolder.mLikeStatus.setSelected(false);
                }

                // A negative count displays as 0, so a ding_count of -1 shows 0.
                long count2 = feed.ding_count < 0 ? 0 : feed.ding_count;
                viewHolder.mLikeCount.setText(NumberFormatter.formatCount(count2));
            }
        }
    }

    //刷新当前feed的评论数
    private void refreshCommentCount(String feedId) {
        // Redraws the comment count on every attached page showing the feed.
        int count = this.mFeedsViewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = this.mFeedsViewPager.getChildAt(i);
            NewFeedPageAdapter.ViewHolder viewHolder = (NewFeedPageAdapter.ViewHolder)
                    this.mFeedsViewPager.getChildViewHolder(view);
            stMetaFeed feed = (stMetaFeed) this.feeds.get(viewHolder.getAdapterPosition());
            if (feed.id.equals(feedId)) {
                // A negative comment count displays as 0.
                long commentCount = feed.total_comment_num < 0 ? 0 : feed.total_comment_num;
                viewHolder.mCommentCount.setText(NumberFormatter.formatCount(commentCount));
            }
        }
    }

    //刷新关注的状态
    private void refreshFollowFlag(String userId, int followStatus) {
        // For pages by that user, a status other than 1 on someone else's feed shows the add icon
        // and makes the flag visible. Otherwise the selected icon is shown and visibility is left
        // as it was.
        int count = this.mFeedsViewPager.getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = this.mFeedsViewPager.getChildAt(i);
            NewFeedPageAdapter.ViewHolder viewHolder = (NewFeedPageAdapter.ViewHolder)
                    this.mFeedsViewPager.getChildViewHolder(view);
            stMetaFeed feed = (stMetaFeed) this.feeds.get(viewHolder.getAdapterPosition());
            if (feed.poster_id.equals(userId)) {
                if (followStatus != 1 && !feed.poster_id
                        .equals(LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    viewHolder.mFollowFlag.setImageResource(R.drawable.btn_feed_add);
                    viewHolder.mFollowFlag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mFollowFlag.setImageResource(R.drawable.btn_feed_add_selected);
                }
            }
        }
    }

    //关注与取消关注的事件监听
    @NonNull
    public void onEventBackgroundThread(FollowResponse request) {
        // Only successful changes reach the UI. request.tag is matched against poster ids and the
        // response value is the new status, applied on the main thread.
        if (request.isSuccess) {
            Observable.just(request.tag).observeOn(AndroidSchedulers.mainThread()).subscribe(id -> handleFollowChange(request, id));
        }
    }

    void handleFollowChange(FollowResponse request, String id) {
        refreshFollowFlag(id, request.response.intValue());
    }

    //获取feed的合作者
    public static stMetaPerson getPartner(stMetaFeed feed) {
        // Scans ugc_videos from the end and returns the user of the last entry whose user_id
        // differs from the poster. If none does, it returns the first entry's user only when there
        // are exactly two entries, else null. Example: user ids [P, X, P] with poster P give X.
        if (feed == null || feed.ugc_videos == null)
            return null;

        for (int i = feed.ugc_videos.size() - 1; i >= 0; --i) {
            if (!feed.poster_id.equals(feed.ugc_videos.get(i).user_id)) {
                return feed.ugc_videos.get(i).user;
            }
        }

        return feed.ugc_videos.size() == 2 ? feed.ugc_videos.get(0).user : null;
    }

    public void showDeleteConfirm(final stMetaFeed feed) {
        ActionSheet actionSheet = new ActionSheet(this, true);
        // A single confirm button; the delete request is sent only when it is tapped.
        actionSheet.addButton(getResources().getString(R.string.confirm_del), 1, v -> onDeleteConfirmed(feed, actionSheet, v));
        actionSheet.show();
    }

    final void onDeleteConfirmed(final stMetaFeed feed, ActionSheet actionSheet, View v) {
        //删除Feed
        this.deleteRequestId = FeedRequests.deleteFeed(feed.id);
        actionSheet.dismiss();
    }

    final void startLoadingAnimation() {
        // The loading view's drawable is cast to AnimationDrawable. Stopping first is needed
        // because start does nothing while running; looping is turned back on in case
        // stopLoadingAnimation left it one-shot.
        AnimationDrawable animation = (AnimationDrawable) mLoadingView.getDrawable();
        if (animation != null) {
            if (animation.isRunning())
                animation.stop();
            animation.setOneShot(false);
            animation.start();
        }
    }

    final void stopLoadingAnimation() {
        // Switching to one-shot instead of stopping lets the current pass run on to its last
        // frame.
        AnimationDrawable animation = (AnimationDrawable) mLoadingView.getDrawable();
        if (animation != null) {
            animation.setOneShot(true);
        }
    }

    /**
     * Both loading helpers read this view's drawable.
     */
    @BindView(R.id.loading)
    ImageView mLoadingView;
}
