/*
 * Shows one page of the feed pager. The page holds either a published feed (stMetaFeed) or an
 * upload still in progress (FeedPostTask, the "fake feed"). A published feed gets its cover,
 * poster, material, like, comment and share controls and an auto-playing video. An upload gets
 * progress, retry, cancel and share-after-success views. newInstance packs the arguments and
 * onCreate reads them; onViewCreated binds the views and onResume fills them once. After that the
 * FeedPagerAdapter drives playback through onShowToUser and onHideToUser. Playback goes through
 * the shared PlayerManager singleton, so a page compares the player's current URL with its own
 * before stopping it. Delayed play and preload run as RxJava subscriptions that are cancelled when
 * the page changes or its view is destroyed. Event-bus callbacks refresh the like and comment
 * counts, the follow state and the material icons.
 */
package com.tencent.oscar.module.main.feed;

import DALNELOR.stGetMaterialRsp;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaMaterial;
import CALNEBEX.stMetaPerson;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.component.app.AppStateManager;
import com.tencent.component.debug.DebugConfig;
import com.tencent.component.utils.ToastUtils;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.base.utils.NetworkUtils;
import com.tencent.oscar.base.utils.TimeFormatUtils;
import com.tencent.oscar.config.RemoteConfig;
import com.tencent.oscar.media.PlayerListener;
import com.tencent.oscar.media.PlayerManager;
import com.tencent.oscar.model.User;
import com.tencent.oscar.model.Video;
import com.tencent.oscar.module.business.service.FollowService;
import com.tencent.oscar.module.business.service.material.MaterialService;
import com.tencent.oscar.module.share.PlatformType;
import com.tencent.oscar.module.share.ShareAction;
import com.tencent.oscar.module.share.ShareHelper;
import com.tencent.oscar.module.share.ShareInfo;
import com.tencent.oscar.module.share.ShareMaterialType;
import com.tencent.oscar.module.share.ShareOwnerType;
import com.tencent.oscar.module.share.SharePlatform;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.SilentShareHelper;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.FeedFlags;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.VideoFetchUtils;
import com.tencent.oscar.utils.cache.LimitedMap;
import com.tencent.oscar.utils.eventbus.EventBusHolder;
import com.tencent.oscar.utils.eventbus.events.GetMaterialEvent;
import com.tencent.oscar.utils.eventbus.events.ShareCompletedEvent;
import com.tencent.oscar.utils.eventbus.events.feed.CommentAddEvent;
import com.tencent.oscar.utils.eventbus.events.feed.CommentDeleteEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDingEvent;
import com.tencent.oscar.utils.eventbus.events.user.FollowChangedEvent;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.RoundProgressBar;
import com.tencent.oscar.widget.dialog.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedPageFragment extends BaseFragment implements View.OnClickListener, FeedPostListener {
    /**
     * Material metadata keyed by material id. It is static, so every page shares it, and it is
     * built with a limit of 3. GetMaterialEvent fills it, and both bind methods read it before
     * they ask MaterialService for a material.
     */
    private static LimitedMap<String, stMetaMaterial> materialCache = new LimitedMap<>(3);
    static final String logTag = FeedPageFragment.class.getSimpleName();

    /**
     * Holds an stMetaFeed, or a FeedPostTask when isFakeFeed is true; the casts below choose the
     * type from isFakeFeed.
     */
    Serializable feedItem;
    /**
     * Comes from the is_fake_feed argument, which newInstance writes only for FeedPostTask items.
     */
    boolean isFakeFeed;
    /**
     * Source of the feed list. Value 1 changes the follow-flag rules and value 3 adds a bottom
     * margin; getFeedFromRefer turns the value into a report refer string.
     */
    int feedFrom;
    /**
     * Position of this page in the pager. It is compared with feedSelector.getCurrentIndex() to
     * decide whether to play, preload or ignore events, and it is -1 when the argument is missing.
     */
    int feedIndex;
    /**
     * Fades the cover mask once the player is prepared; it is created in onViewCreated, so it is
     * null until the view exists.
     */
    Animation fadeOutAnimation;
    Animation enterAnimation;
    /**
     * Receives taps on the poster, like, comment, material and actor views; each call site checks
     * it for null first.
     */
    FeedActionListener feedActionListener;
    /**
     * Frame animation set from outside; it is shown on mLikeAnimImage when an unliked feed is
     * tapped and reset when the page is hidden.
     */
    private AnimationDrawable likeAnimDrawable;
    /**
     * Pager adapter that reports the current index and follow state and takes page-change
     * notifications. It may be null: onShowToUser and the share toast then treat this page as
     * current, while bindFeedInfo and lazyPlay skip playback.
     */
    FeedPagerAdapter feedSelector;
    /**
     * Built once in onCreate and installed on the PlayerManager singleton each time this page
     * starts playback.
     */
    PlayerListener playerListener;
    /**
     * Reused across taps; showShareDialog updates its content rather than building a new dialog.
     */
    ShareDialog shareDialog;
    /**
     * Playback descriptor handed to PlayerManager. Its mUrl also serves as the key for checking
     * whether the player is currently playing this page.
     */
    Video video = new Video();
    /**
     * Resolved play URLs keyed by video file id and shared by all pages, with a limit of 5, so a
     * URL fetched for a preload is reused when the video plays.
     */
    static LimitedMap<String, String> videoUrlCache = new LimitedMap<>(5);
    /**
     * Non-null only between onViewCreated and onDestroyView, so it doubles as the flag that views
     * are bound.
     */
    Unbinder unbinder;
    /**
     * Set by onHideToUser and cleared by onShowToUser. The prepare and fade callbacks check it so
     * that late async work does not act on a page the user has left.
     */
    boolean isHiddenToUser = false;

    /**
     * Runs when this page becomes visible. A fake feed only notifies the adapter. A real feed
     * shows the cover mask and schedules delayed playback when it is the current page or no
     * adapter is set.
     */
    public void onShowToUser() {
        AppLogger.info(logTag, "onShowToUser: " + feedItem);
        // Returns before views are bound, because the steps below touch bound views.
        if (unbinder == null) {
            AppLogger.info(logTag, "Knife not init yet, return");
            return;
        }
        isHiddenToUser = false;
        if (isFakeFeed && feedSelector != null) {
            AppLogger.info(logTag, "onShowToUser notifyCurrentChanged");
            feedSelector.notifyCurrentChanged();
        }
        if (!isFakeFeed) {
            if (feedSelector == null || feedSelector.getCurrentIndex() == feedIndex) {
                mVideoPlayerMask.setVisibility(View.VISIBLE);
                stMetaFeed feed = (stMetaFeed) feedItem;
                lazyPlay();
            }
        }
    }

    /**
     * Resolves a play URL and prepares the shared player. The URL comes first from the spec URL
     * for the current network, then feed.video_url, then videoUrlCache. If all three are empty,
     * the URL is fetched on an io thread and playback starts on the main thread when it arrives.
     */
    final void startPlayback(stMetaFeed feed) {
        AppLogger.info(logTag, "startWithFeed " + feed);
        if (feed != null) {
            // Set before playback so that stopPlayback and onHideToUser can compare these ids and
            // URL against the player's.
            video.videoId = feed.video.file_id;
            video.mFeedId = feed.id;
            String httpUrl = pickSpecUrl(feed);
            if (TextUtils.isEmpty(httpUrl)) {
                httpUrl = feed.video_url;
            }
            if (TextUtils.isEmpty(httpUrl)) {
                httpUrl = videoUrlCache.get(feed.video.file_id);
            }
            AppLogger.info(logTag, "startWithFeed httpUrl: " + httpUrl);
            if (!TextUtils.isEmpty(httpUrl)) {
                video.mUrl = httpUrl;
                // The listener is installed before reset and prepare so that the callbacks from
                // this prepare reach this page's playerListener.
                PlayerManager.getInstance().setListener(playerListener);
                PlayerManager.getInstance().reset();
                PlayerManager.getInstance().clearState();
                PlayerManager.getInstance().prepare(video, 0, false, true);
                // prefetchUrl runs on an io thread after prepare and does not hold up playback.
                prefetchUrl(feed.id);
            } else {
                // Kept so that cancelPendingPlay can drop a fetch that finishes after the user has
                // moved on. Reason 1 is passed here; the preload path passes 0.
                urlLoadSubscription = Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        String targetUrl = fetchVideoUrl(feed, 1);
                        if (!TextUtils.isEmpty(targetUrl)) {
                            subscriber.onNext(targetUrl);
                        } else {
                            // An empty result is raised as an error so the error handler logs it
                            // instead of preparing an empty URL.
                            subscriber.onError(new IllegalStateException("feed#" + feed.id + " video url is null!"));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String httpUrl) {
                                // Cached by file id so that later preloads and plays of the same
                                // video skip the fetch.
                                videoUrlCache.put(feed.video.file_id, httpUrl);
                                video.mUrl = httpUrl;
                                PlayerManager.getInstance().setListener(playerListener);
                                PlayerManager.getInstance().reset();
                                PlayerManager.getInstance().prepare(video, 0, false, true);
                                prefetchUrl(feed.id);
                            }
                        }, throwable -> AppLogger.info(logTag, "startWithFeed url error: " + throwable.getMessage()));
            }
        }
    }

    /**
     * Cancels any pending delayed play or URL fetch. It then stops the shared player only if the
     * player holds this page's URL, so a page going away never stops another page's video.
     */
    protected void stopPlayback() {
        AppLogger.debug(logTag, "stopPlay");
        cancelPendingPlay();
        if (TextUtils.equals(PlayerManager.getInstance().getCurrentUrl(), video.mUrl)) {
            PlayerManager.getInstance().stop();
        }
    }


    /**
     * Asks VideoFetchUtils for URLs with an empty file-id list, the given id and reason 1. It
     * always returns null, so the caller gets nothing back from the fetch.
     */
    private static String fetchVideoUrlByFileId(String v) {
        VideoFetchUtils.fetchVideoUrls(new ArrayList<String>(), v, 1);
        return null;
    }

    /**
     * Starts that fetch on an io thread with no callbacks; the Subscription is not kept, so
     * nothing cancels it.
     */
    protected void prefetchUrl(String feedId) {
        Observable.just(feedId).map(FeedPageFragment::fetchVideoUrlByFileId).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns the URL for the quality spec configured for the current network. Network types 1 to
     * 4 read the EnvWifi, Env2G, Env3G or Env4G key of the RemoteConfig OscarVideoQuality group,
     * defaulting to spec 0, and any other type uses spec 0. The result is null when the feed has
     * no spec map or lacks that spec; for example, spec 2 is configured but only specs 0 and 1 are
     * present.
     */
    private String pickSpecUrl(stMetaFeed feed) {
        String specUrl = null;
        if (feed.video_spec_urls != null && !feed.video_spec_urls.isEmpty()) {
            int spec = 0;
            int netWorkState = NetworkUtils.getNetworkType();
            switch (netWorkState) {
                case 1:
                    spec = RemoteConfig.getInt("OscarVideoQuality", "EnvWifi", 0);
                    break;
                case 2:
                    spec = RemoteConfig.getInt("OscarVideoQuality", "Env2G", 0);
                    break;
                case 3:
                    spec = RemoteConfig.getInt("OscarVideoQuality", "Env3G", 0);
                    break;
                case 4:
                    spec = RemoteConfig.getInt("OscarVideoQuality", "Env4G", 0);
                    break;
                default:
                    break;
            }
            specUrl = feed.video_spec_urls.containsKey(spec) ? feed.video_spec_urls.get(spec).url : null;
        }
        return specUrl;
    }

    /**
     * Preloads the start of this feed's video without playing it, using the same URL order as
     * startPlayback. When no URL is known, it fetches one asynchronously with reason 0 and keeps
     * that Subscription in prepareSubscription.
     */
    private void prepareWithFeed(stMetaFeed feed) {
        AppLogger.info(logTag, "prepareWithFeed " + feed);
        if (feed != null) {
            String httpUrl = pickSpecUrl(feed);
            if (TextUtils.isEmpty(httpUrl)) {
                httpUrl = feed.video_url;
            }
            if (TextUtils.isEmpty(httpUrl)) {
                httpUrl = videoUrlCache.get(feed.video.file_id);
            }
            AppLogger.info(logTag, "prepareWithFeed httpUrl: " + httpUrl);
            if (!TextUtils.isEmpty(httpUrl)) {
                // preLoadSize is 1024 * 1024 = 1048576, the same value used in the async branch
                // below.
                int preLoadSize = 1024 * 1024;
                VideoManager.getInstance().preload(httpUrl, preLoadSize);
            } else {
                prepareSubscription = Observable.create((Observable.OnSubscribe<String>) subscriber -> emitVideoUrl(feed, subscriber))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String httpUrl) {
                                videoUrlCache.put(feed.video.file_id, httpUrl);
                                int preLoadSize = 1024 * 1024;
                                VideoManager.getInstance().preload(httpUrl, preLoadSize);
                            }
                        }, throwable -> AppLogger.info(logTag, "prepareWithFeed url error: " + throwable.getMessage()));
            }
        }
    }

    /**
     * Bridges fetchVideoUrl into the preload Rx stream: it emits the URL, or an
     * IllegalArgumentException when the URL is empty.
     */
    private void emitVideoUrl(stMetaFeed feed, Subscriber<? super String> subscriber) {
        String targetUrl = fetchVideoUrl(feed, 0);
        if (!TextUtils.isEmpty(targetUrl)) {
            subscriber.onNext(targetUrl);
        } else {
            subscriber.onError(new IllegalArgumentException("feed#" + feed.id + " video url is null!"));
        }
    }

    /**
     * Blocking lookup that runs on an io thread. It asks VideoFetchUtils about this feed's one
     * file id and returns that id's entry from the map, or null when the map is null or has no
     * entry.
     */
    private String fetchVideoUrl(stMetaFeed feed, int reason) {
        AppLogger.info(logTag, "getting video url...");
        ArrayList<String> list = new ArrayList<>();
        list.add(feed.video.file_id);
        ArrayMap<String, String> map = VideoFetchUtils.fetchVideoUrls(list, feed.id, reason);
        String targetUrl = null;
        if (map != null) {
            targetUrl = map.get(feed.video.file_id);
            AppLogger.info(logTag, "targetUrl: " + targetUrl);
        } else {
            AppLogger.info(logTag, "get url error");
        }
        return targetUrl;
    }

    /**
     * Fills the views for a published feed. Then, if the adapter is set and the app is in the
     * foreground, it either schedules a preload (for another page) or plays (for the current
     * page). onResume calls it once after onViewCreated sets pendingResumeStart.
     */
    public void bindFeedInfo() {
        stMetaFeed feed = (stMetaFeed) feedItem;
        // Removes any foreground overlay; bindPostingInfo uses one to dim an uploading video.
        mVideoRoot.setForeground(null);
        mVideoPlayerMask.setVisibility(View.VISIBLE);
        // A cover image loads only when the feed has at least one image.
        if (feed.images != null && !feed.images.isEmpty()) {
            loadCoverImage(mVideoPlayerMask);
        }
        RelativeLayout.LayoutParams videoRootLayoutParams =
                (RelativeLayout.LayoutParams) mVideoRoot.getLayoutParams();
        FrameLayout.LayoutParams videoLayoutParams =
                (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        // Type 5 feeds fill the screen height with the video centred. Other feeds get an area as
        // tall as the screen width, placed above info_root with the video aligned to the bottom.
        // addRule with anchor 0 clears the ABOVE rule.
        if (feed.type == 5) { // 音乐动态
            videoRootLayoutParams.height = NetworkUtils.getScreenHeight(getContext());
            videoRootLayoutParams.addRule(RelativeLayout.ABOVE, 0);
            videoLayoutParams.gravity = Gravity.CENTER;
        } else {
            videoRootLayoutParams.height = NetworkUtils.getScreenWidth(getContext());
            videoRootLayoutParams.addRule(RelativeLayout.ABOVE, R.id.info_root);
            videoLayoutParams.gravity = Gravity.BOTTOM;
        }
        // rich_flag 1 shows the v_star_big badge and 2 shows v_talent_big; any other value hides
        // the badge.
        mAvatar.setAvatar(Uri.parse(feed.poster.avatar), 0);
        mPoster.setText(feed.poster.nick);
        if (feed.poster.rich_flag == 1) {
            mRickFlag.setVisibility(View.VISIBLE);
            mRickFlag.setImageResource(R.drawable.v_star_big);
        } else if (feed.poster.rich_flag == 2) {
            mRickFlag.setVisibility(View.VISIBLE);
            mRickFlag.setImageResource(R.drawable.v_talent_big);
        } else {
            mRickFlag.setVisibility(View.GONE);
        }

        // false hides the flag for a poster who is already followed; the event refresh passes true
        // to show the selected icon instead.
        updateFollowFlag(false);
        mAvatar.setOnClickListener(this);
        mPoster.setOnClickListener(this);
        mFollowFlag.setOnClickListener(this);
        mRickFlag.setOnClickListener(this);
        mPostTime.setOnClickListener(this);

        // FeedFlags.isRichFlagBit0Set controls the recommend badge and, when feedFrom is 1, also
        // gates the follow flag.
        if (FeedFlags.isRichFlagBit0Set(feed)) {
            mRecommend.setVisibility(View.VISIBLE);
        } else {
            mRecommend.setVisibility(View.GONE);
        }

        // The 1000L literal makes the multiply a long operation; in int arithmetic, 3000000 * 1000
        // = 3000000000 would exceed 2147483647.
        mPostTime.setText(TimeFormatUtils.format(feed.createtime * 1000L));

        // When FeedInfoUtils.getPartner finds someone, the partner row shows them, or the "me"
        // string if they are the logged-in account. Otherwise the row is made INVISIBLE, which
        // keeps its space in the layout.
        stMetaPerson person = FeedInfoUtils.getPartner(feed);
        if (person != null) {
            mAnd.setVisibility(View.VISIBLE);
            mActor.setVisibility(View.VISIBLE);
            mShowed.setText(R.string.feed_item_act_with_other);
            if (person.id.equals(LifePlayApplication.getAccountManager().getActiveAccountId())) {
                mActor.setText(R.string.me);
            } else {
                mActor.setText(person.nick);
            }
        } else {
            mPartnerInfo.setVisibility(View.INVISIBLE);
        }
        mActor.setOnClickListener(this);

        // Type 5 hides the play-together button and shows the music icon; every other type shows
        // the button with the costar icon.
        if (feed.type == 5) {
            mBtnPlayTogether.setVisibility(View.GONE);
            mMaterialType.setImageResource(R.drawable.icon_feed_music);
        } else {
            if (feed.type == 3) {
                mBtnPlayTogether.setVisibility(View.VISIBLE);
            } else {
                mBtnPlayTogether.setVisibility(View.VISIBLE);
            }
            mMaterialType.setImageResource(R.drawable.icon_feed_costar);
        }
        mMovie.setText(feed.material_desc);
        mMovie.setOnClickListener(this);
        mMaterialType.setOnClickListener(this);

        mMaterialIcon.setOnClickListener(this);
        mBtnPlayTogether.setOnClickListener(this);

        // is_ding == 1 selects the liked state; both counters go through
        // NumberFormatter.formatCount.
        mLikeStatus.setSelected(feed.is_ding == 1);
        mLikeCount.setText(NumberFormatter.formatCount(feed.ding_count));
        mLikeStatus.setOnClickListener(this);
        mLikeCount.setOnClickListener(this);

        mBtnComment.setOnClickListener(this);
        mCommentCount.setText(NumberFormatter.formatCount(feed.total_comment_num));

        mBtnMore.setOnClickListener(this);

        // The material thumb comes from the shared cache. On a miss the request id is stored so
        // that the GetMaterialEvent handler accepts only the matching reply.
        stMetaMaterial material = materialCache.get(feed.material_id);
        if (material != null) {
            mMaterialIcon.setImageURI(Uri.parse(material.thumbUrl));
        } else {
            materialRequestId = MaterialService.requestMaterial(feed.material_id);
        }

        // postStatusView exists only after a posting bind has inflated it, so it is null-checked
        // here.
        mPlayProgress.setProgress(0);
        if (postStatusView != null) {
            postStatusView.setVisibility(View.GONE);
        }

        // Runs only while the app is in the foreground and an adapter is set. Pages other than the
        // current one go to schedulePreload, which acts only on pages after the current index, and
        // the current page plays.
        if (feedSelector != null && AppStateManager.getInstance().isForeground()) {
            if (feedSelector.getCurrentIndex() != feedIndex) {
                schedulePreload();
            } else if (feedSelector.getCurrentIndex() == feedIndex) {
                lazyPlay();
            }
        }
    }

    /**
     * Fills the page for an upload in progress. Except for type 5, it shows the local cover under
     * a black_alpha_50 foreground. It shows the logged-in user as poster, the current time as post
     * time and hides the interaction controls. It inflates a status overlay from the ViewStub on
     * first use. Finally it registers this fragment as the task's FeedPostListener so that upload
     * callbacks update the overlay.
     */
    public void bindPostingInfo() {
        FeedPostTask task = (FeedPostTask) feedItem;
        mVideoPreparing.setVisibility(View.INVISIBLE);
        mVideoPlayButton.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams videoRootLayoutParams =
                (RelativeLayout.LayoutParams) mVideoRoot.getLayoutParams();
        if (task.getMaterialType() == 5) {
            videoRootLayoutParams.height = NetworkUtils.getScreenHeight(getContext());
            videoRootLayoutParams.addRule(RelativeLayout.ABOVE, 0);
        } else {
            videoRootLayoutParams.height = NetworkUtils.getScreenWidth(getContext());
            videoRootLayoutParams.addRule(RelativeLayout.ABOVE, R.id.info_root);
        }
        if (task.getMaterialType() != 5) {
            loadCoverImage(mVideoPlayerMask);
            mVideoRoot.setForeground(new ColorDrawable(getResources().getColor(R.color.black_alpha_50)));
        } else {
            mVideoPlayerMask.setVisibility(View.INVISIBLE);
            mVideoRoot.setForeground(null);
        }

        // The poster fields are left unchanged when no user is logged in.
        User currUser = LifePlayApplication.getCurrUser();
        if (currUser != null) {
            mAvatar.setAvatar(Uri.parse(currUser.avatar), 0);
            mPoster.setText(currUser.nick);
            if (currUser.rich_flag == 1) {
                mRickFlag.setVisibility(View.VISIBLE);
                mRickFlag.setImageResource(R.drawable.v_star_big);
            } else if (currUser.rich_flag == 2) {
                mRickFlag.setVisibility(View.VISIBLE);
                mRickFlag.setImageResource(R.drawable.v_talent_big);
            } else {
                mRickFlag.setVisibility(View.GONE);
            }
        }

        mRecommend.setVisibility(View.GONE);
        mPostTime.setText(TimeFormatUtils.format(System.currentTimeMillis()));
        mPartnerInfo.setVisibility(View.INVISIBLE);

        if (task.getMaterialType() == 5) {
            mMaterialType.setImageResource(R.drawable.ic_feed_item_material_type_music_tip);
        } else {
            mMaterialType.setImageResource(R.drawable.ic_feed_item_material_type_movie_tip);
        }
        mMovie.setText(task.getMaterialName());

        mBtnPlayTogether.setVisibility(View.GONE);
        mInteractivePanel.setVisibility(View.GONE);
        mBtnMore.setVisibility(View.GONE);

        stMetaMaterial material = materialCache.get(task.getMaterialId());
        if (material != null) {
            mMaterialIcon.setImageURI(Uri.parse(material.thumbUrl));
        } else {
            materialRequestId = MaterialService.requestMaterial(task.getMaterialId());
        }

        mPlayProgress.setProgress(0);

        // A ViewStub can be inflated only once, so the overlay and its children are kept in fields
        // and reused on later binds. onDestroyView nulls postStatusView so that the next view
        // inflates its own stub.
        if (postStatusView == null) {
            postStatusView = mFeedPostRootStub.inflate();
            postProgressView = postStatusView.findViewById(R.id.post_progress_root);
            postProgressBar = (RoundProgressBar) postStatusView.findViewById(R.id.post_progress);
            postFailView = postStatusView.findViewById(R.id.post_fail_root);
            retryButton = (ImageView) postStatusView.findViewById(R.id.btn_retry);
            cancelButton = (ImageView) postStatusView.findViewById(R.id.btn_cancel);
            retryButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            postSuccessView = postStatusView.findViewById(R.id.post_success_root);
            postSuccessTip = (ImageView) postStatusView.findViewById(R.id.post_success_tip);
            postSuccessShareView = postStatusView.findViewById(R.id.post_success_share_root);
            shareToQqButton = (ImageView) postStatusView.findViewById(R.id.share_to_qq);
            shareToQzoneButton = (ImageView) postStatusView.findViewById(R.id.share_to_qzone);
            shareToWechatButton = (ImageView) postStatusView.findViewById(R.id.share_to_wechat);
            shareToMomentsButton = (ImageView) postStatusView.findViewById(R.id.share_to_moments);
            shareToWeiboButton = (ImageView) postStatusView.findViewById(R.id.share_to_weibo);
            closeButton = (ImageView) postStatusView.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(this);
        }

        // A failed task shows the retry and cancel panel. Otherwise progress is uploaded * 100 /
        // total; for example, 512 of 2048 gives 25.
        if (task.getState() == FeedPostTask.STATE_FAILED) {
            postProgressView.setVisibility(View.GONE);
            postFailView.setVisibility(View.VISIBLE);
        } else {
            postProgressView.setVisibility(View.VISIBLE);
            postProgressBar.setProgress((int) (task.mUploadedSize * 100.0F / task.mTotalSize));
            postFailView.setVisibility(View.GONE);
        }
        task.setFeedPostListener(this);
    }

    /**
     * Delay started by lazyPlay and cleared by cancelPendingPlay.
     */
    Subscription playDelaySubscription;
    /**
     * One-second delay before a preload; cancelPendingPreload unsubscribes it.
     */
    Subscription preloadSubscription;
    /**
     * URL fetch started by startPlayback when no URL is known; cleared by cancelPendingPlay.
     */
    Subscription urlLoadSubscription;

    /**
     * Preloads this page's video one second after it is bound. This happens only for a real feed
     * whose index is greater than the current index and only while canAutoPlay holds; for example,
     * with current index 4, page 5 preloads and page 3 does nothing. Earlier requests are
     * cancelled first so repeated binds do not stack.
     */
    protected void schedulePreload() {
        cancelPendingPreload();
        if (!isFakeFeed && feedSelector != null && feedSelector.getCurrentIndex() < feedIndex) {
            if (canAutoPlay()) {
                stMetaFeed feed = (stMetaFeed) feedItem;
                AppLogger.info(logTag, "lazyPreLoad: " + feed.id);
                preloadSubscription = Observable.just(0).delay(1000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                // Reads feedItem when the delay fires rather than capturing it at
                                // scheduling time.
                                prepareWithFeed((stMetaFeed) feedItem);
                            }
                        });
            }
        }
    }

    /**
     * Both auto play and preload require Wi-Fi and the user's auto-play preference to be on.
     */
    public static boolean canAutoPlay() {
        return NetworkUtils.isWifi(App.get())
                && (PreferenceHelper.isAutoPlayEnabled());
    }

    /**
     * Async URL fetch started by prepareWithFeed.
     */
    Subscription prepareSubscription;

    /**
     * Stops the preload delay and any URL fetch that a preload started.
     */
    private void cancelPendingPreload() {
        if (preloadSubscription != null) {
            preloadSubscription.unsubscribe();
        }
        if (prepareSubscription != null) {
            prepareSubscription.unsubscribe();
            prepareSubscription = null;
        }
    }

    /**
     * Plays this page after a 500 ms delay when it is the current real feed and auto play is
     * allowed; otherwise it shows the play button so the user can start playback. It does nothing
     * while the parent fragment is hidden. It cancels pending preloads and plays first, so only
     * the latest request survives a fast swipe.
     */
    protected void lazyPlay() {
        if (getParentFragment() != null && getParentFragment().isHidden()) {
            AppLogger.info(logTag, "lazyPlay jump out");
            return;
        }
        AppLogger.info(logTag, "lazyPlay");
        cancelPendingPreload();
        cancelPendingPlay();
        boolean canAutoPlay = canAutoPlay();
        if (!isFakeFeed && feedSelector != null && feedSelector.getCurrentIndex() == feedIndex && canAutoPlay) {
            final stMetaFeed feed = (stMetaFeed) feedItem;
            AppLogger.info(logTag, "lazyPlay: " + feed.id);
            mVideoPlayButton.setVisibility(View.GONE);
            // During the delay, cancelPendingPlay from a quick page change can drop the play
            // before the player is touched.
            playDelaySubscription = Observable.just(feedIndex).delay(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer feedIndex1) {
                    startPlayback(feed);
                }
            });
        } else {
            mVideoPlayButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Detaches the like animation and stops it if it is still running.
     */
    protected void resetLikeAnim() {
        if (mLikeAnimImage != null) {
            mLikeAnimImage.setBackgroundDrawable(null);
        }
        if (likeAnimDrawable != null && likeAnimDrawable.isRunning()) {
            likeAnimDrawable.stop();
        }
    }

    /**
     * Marks the page hidden first, so in-flight prepare and fade callbacks bail out. It resets
     * view state only if views are bound, and it releases the player only when the player holds
     * this page's URL.
     */
    public void onHideToUser() {
        AppLogger.info(logTag, "onHideToUser: " + feedItem);
        isHiddenToUser = true;
        resetLikeAnim();
        if (unbinder != null) {
            mPlayProgress.setProgress(0);
            mMaterialIcon.clearAnimation();
            mVideoPlayerMask.clearAnimation();
            fadeOutAnimation.cancel();
            mVideoPlayerMask.setVisibility(View.VISIBLE);
            mVideoPreparing.setVisibility(View.GONE);
        }
        cancelPendingPlay();
        if (TextUtils.equals(PlayerManager.getInstance().getCurrentUrl(), video.mUrl)) {
            // The listener and callbacks are detached before stopPlayback, so later player events
            // are not delivered to this page.
            PlayerManager.getInstance().setListener((PlayerListener) null);
            PlayerManager.getInstance().cancelUpdate();
            PlayerManager.getInstance().clearCallbacks();
            PlayerManager.getInstance().setPlayState(false, 2);
            stopPlayback();
        }
    }

    /**
     * Switches the overlay back to the progress panel when an upload starts.
     */
    private void showPostingState(FeedPostTask task) {
        postProgressView.setVisibility(View.VISIBLE);
        postFailView.setVisibility(View.GONE);
    }

    public void setFeedSelector(FeedPagerAdapter feedSelector) {
        this.feedSelector = feedSelector;
    }

    /**
     * Packs the item, index and source into arguments so they survive fragment re-creation.
     * is_fake_feed is written only for FeedPostTask items and reads back as false otherwise.
     */
    public static FeedPageFragment newInstance(Serializable feedItem, int index, int feedFrom) {
        FeedPageFragment fragment = new FeedPageFragment();
        Bundle bundle = new Bundle();
        if (feedItem instanceof FeedPostTask) {
            bundle.putBoolean("is_fake_feed", true);
        }
        bundle.putSerializable("feed_item", feedItem);
        bundle.putInt("feed_index", index);
        bundle.putInt("feed_from", feedFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers with both event buses, reads the arguments (index defaults to -1, source to 1) and
     * builds the gesture detector and listeners. All of this happens before any view exists,
     * because onViewCreated installs the listeners.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHolder.getDefault().register(this);
        EventBusHolder.getTertiary().register(this, -1);

        // An empty URL means no match in the TextUtils.equals checks against a null player URL
        // before this page plays.
        video.mUrl = "";
        feedItem = getArguments().getSerializable("feed_item");
        isFakeFeed = getArguments().getBoolean("is_fake_feed", false);
        feedIndex = getArguments().getInt("feed_index", -1);
        feedFrom = getArguments().getInt("feed_from", 0x00000001);
        FeedGestureListener gestureListener = new FeedGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        initListeners();
    }

    /**
     * Receives the touches passed in by onVideoTouch; FeedGestureListener is given this fragment.
     */
    private GestureDetector gestureDetector;

    public void setFeedActionListener(FeedActionListener feedActionListener) {
        this.feedActionListener = feedActionListener;
    }

    public void setEnterAnimation(Animation animation) {
        enterAnimation = animation;
    }

    public void setLikeAnimDrawable(AnimationDrawable animDrawable) {
        likeAnimDrawable = animDrawable;
    }

    /**
     * Id of the last MaterialService request, matched against GetMaterialEvent.requestId.
     */
    private long materialRequestId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info(logTag, "onCreateView");
        return inflater.inflate(R.layout.fragment_feed_page, container, false);
    }

    @BindView(R.id.origin_bg)
    SimpleDraweeView mOriginBg;


    @BindView(R.id.video_root)
    FrameLayout mVideoRoot;

    @BindView(R.id.feed_post_root_stub)
    ViewStub mFeedPostRootStub;

    @BindView(R.id.video_player_mask)
    SimpleDraweeView mVideoPlayerMask;

    @BindView(R.id.like_anim_image)
    ImageView mLikeAnimImage;

    @BindView(R.id.video_player_progress)
    ProgressBar mVideoPreparing;

    @BindView(R.id.video_play_button)
    ImageView mVideoPlayButton;

    @BindView(R.id.ed_play_progress)
    RoundProgressBar mPlayProgress;

    @BindView(R.id.avatar)
    AvatarView mAvatar;

    @BindView(R.id.poster)
    TextView mPoster;

    @BindView(R.id.rich_flag)
    ImageView mRickFlag;

    @BindView(R.id.follow_flag)
    ImageView mFollowFlag;

    @BindView(R.id.recommend)
    ImageView mRecommend;

    @BindView(R.id.post_time)
    TextView mPostTime;

    @BindView(R.id.info_root)
    LinearLayout mInfoRoot;

    @BindView(R.id.right_panel)
    LinearLayout mRightPanel;

    @BindView(R.id.partner_info)
    ViewGroup mPartnerInfo;

    @BindView(R.id.actor)
    TextView mActor;

    @BindView(R.id.and)
    TextView mAnd;

    @BindView(R.id.showed)
    TextView mShowed;

    @BindView(R.id.material_type)
    ImageView mMaterialType;

    @BindView(R.id.movie)
    TextView mMovie;

    @BindView(R.id.material_icon)
    SimpleDraweeView mMaterialIcon;

    @BindView(R.id.interactive_panel)
    View mInteractivePanel;

    @BindView(R.id.btn_play_together)
    View mBtnPlayTogether;

    @BindView(R.id.feed_like_status)
    ImageView mLikeStatus;

    @BindView(R.id.feed_like_count)
    TextView mLikeCount;

    @BindView(R.id.btn_like)
    View mBtnLike;

    @BindView(R.id.btn_comment)
    View mBtnComment;

    @BindView(R.id.comment_count)
    TextView mCommentCount;

    @BindView(R.id.btn_more)
    View mBtnMore;

    @BindView(R.id.video_texture)
    TextureView mTextureView;

    @BindView(R.id.btn_debug_info)
    Button mDebugInfoBtn;

    /**
     * One listener instance is reused for every prepare this page starts.
     */
    private void initPlayerListener() {
        playerListener = new PlayerListener() {
            @Override
            public void onPrepared() {
                AppLogger.info(logTag, "onPrepared");
                // A prepare that finishes after the page was hidden tears the player down instead
                // of showing the video.
                if (isHiddenToUser) {
                    PlayerManager.getInstance().setListener((PlayerListener) null);
                    AppLogger.info(logTag, "isHiddenToUser onPrepared stop");
                    PlayerManager.getInstance().cancelUpdate();
                    PlayerManager.getInstance().setPlayState(false, 2);
                    stopPlayback();
                    return;
                }
                mVideoPreparing.setVisibility(View.GONE);
                mVideoPlayButton.setVisibility(View.GONE);
                // The fade's end listener hides the mask unless the page was hidden in the
                // meantime.
                mVideoPlayerMask.startAnimation(fadeOutAnimation);

                // Sizes the texture from the dimensions that PlayerManager.getMeta reports for the
                // prepared video.
                if (mTextureView != null) {
                    int videoWidth = PlayerManager.getInstance().getMeta().mWidth;
                    int videoHeight = PlayerManager.getInstance().getMeta().mHeight;
                    adjustVideoSize(videoWidth, videoHeight);
                }
            }

            @Override
            public void onProgress(int position, int duration) {
                if (mPlayProgress == null) {
                    return;
                }
                // Percent of the whole clip; for example, 15000 of 60000 gives 25.
                mPlayProgress.setProgress((int) (position / ((float) duration) * 100));
                mPlayProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompletion() {
                AppLogger.info(logTag, "playback completed!");
                if (mPlayProgress == null) {
                    return;
                }
                mPlayProgress.setProgress(0);
                PlayerManager.getInstance().seekTo(0);
                PlayerManager.getInstance().start();
            }

            @Override
            public void onError(int what, int extra) {
                AppLogger.info(logTag, "onError: " + what + ", " + extra);
            }

            @Override
            public void onUpdateVideoSize(int width, int height) {
                AppLogger.info(logTag, "onUpdateVideoSize");
                if (mTextureView != null) {
                    adjustVideoSize(width, height);
                }
            }
        };
    }

    /**
     * Scales the texture to fill the video root while keeping the video's aspect ratio. If root
     * width times height/width is greater than the root height, the width matches the root and the
     * height overflows; otherwise the height matches and the width overflows. For example, with a
     * 1080x1080 root, a 720x1280 video gives ratio 1.78 and 1080 * 1.78 = 1920 > 1080, so the
     * texture is 1080 wide by 1920 tall. A 1280x720 video gives ratio 0.5625 and 607.5 <= 1080, so
     * the texture is 1920 wide by 1080 tall.
     */
    private void adjustVideoSize(int videoWidth, int videoHeight) {
        AppLogger.info(logTag, "video size: " + videoWidth + ", " + videoHeight);
        int rootHeight = mVideoRoot.getMeasuredHeight();
        int rootWidth = mVideoRoot.getMeasuredWidth();
        float ratio = 1.0f * videoHeight / videoWidth;
        ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
        if (rootWidth * ratio > rootHeight) {
            layoutParams.width = rootWidth;
            layoutParams.height = (int) (rootWidth * ratio);
        } else {
            layoutParams.height = rootHeight;
            layoutParams.width = (int) (rootHeight / ratio);
        }
        mTextureView.setLayoutParams(layoutParams);
    }

    private TextureView.SurfaceTextureListener surfaceListener;

    /**
     * Both listeners are built in onCreate, before onViewCreated attaches the surface listener to
     * the TextureView.
     */
    private void initListeners() {
        initSurfaceListener();
        initPlayerListener();
    }

    private void initSurfaceListener() {
        surfaceListener = new FeedSurfaceTextureListener(this);
    }

    /**
     * Loads the cover into a Fresco view, decoded at one eighth of each side via >> 3; for
     * example, 1080x1920 becomes 135x240. For an upload the size comes from a bounds-only decode
     * of the local cover file; for a feed it comes from the first image's width and height. The
     * request URI comes from getCoverUrl, which applies the same rules, and nothing loads when
     * there is no cover.
     */
    private void loadCoverImage(SimpleDraweeView maskView) {
        String coverUrl = "";
        int imageWidth = 0;
        int imageHeight = 0;
        if (isFakeFeed) {
            coverUrl = "file://" + ((FeedPostTask) feedItem).getCoverPath();

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(((FeedPostTask) feedItem).getCoverPath(), opt);

            imageWidth = opt.outWidth >> 3;
            imageHeight = opt.outHeight >> 3;
        } else {
            if (((stMetaFeed) feedItem).images != null && !((stMetaFeed) feedItem).images.isEmpty()) {
                coverUrl = ((stMetaFeed) feedItem).images.get(0).url;
                imageWidth = (((stMetaFeed) feedItem).images.get(0).width) >> 3;
                imageHeight = (((stMetaFeed) feedItem).images.get(0).height) >> 3;
            }
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.defaults();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setImageRequest(
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(getCoverUrl()))
                    .setImageDecodeOptions(decodeOptions)
                    .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                    .build()).setOldController(maskView.getController());

            // Passing the view's old controller through setOldController lets Fresco reuse it when
            // the view is bound again.
            maskView.setController(controller.build());
        }
    }

    /**
     * Binds views and wires the touch, surface, fade and layout listeners. It loads the background
     * cover and sets pendingResumeStart so that onResume fills in the data once.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.info(logTag, "onViewCreated");

        unbinder = ButterKnife.bind(this, view);
        // The background keeps the screen's aspect ratio, width over height; for example, 1080 /
        // 1920 = 0.5625.
        mOriginBg.setAspectRatio(NetworkUtils.getScreenWidth(getContext()) * 1f / NetworkUtils.getScreenHeight(getContext()));
        mVideoRoot.setOnTouchListener(this::onVideoTouch);
        mLikeAnimImage.setBackgroundDrawable(null);

        // The debug info button stays visible only when debug mode is on.
        if (!DebugConfig.isDebugEnabled(App.get())) {
            mDebugInfoBtn.setVisibility(View.GONE);
        }

        mTextureView.setSurfaceTextureListener(surfaceListener);

        // The background cover loads for uploads and for feeds whose type is not 5.
        if (isFakeFeed || (feedItem instanceof stMetaFeed && ((stMetaFeed) feedItem).type != 5)) {
            loadCoverImage(mOriginBg);
        }

        pendingResumeStart = true;

        // The margin is 30 converted by display density; for example, density 3 gives 90 px.
        if (feedFrom == 3) { // 底部留出空间
            ((RelativeLayout.LayoutParams)mInfoRoot.getLayoutParams()).bottomMargin = (int) (getResources().getDisplayMetrics().density * 30);
            ((RelativeLayout.LayoutParams)mRightPanel.getLayoutParams()).bottomMargin = (int) (getResources().getDisplayMetrics().density * 30);
        }

        // Created once per view; onHideToUser cancels it and onPrepared starts it on the mask.
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isHiddenToUser) {
                    return;
                }
                mVideoPlayerMask.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // PartnerInfoLayoutListener is called on global layout changes and is given this fragment.
        mPartnerInfo.getViewTreeObserver().addOnGlobalLayoutListener(new PartnerInfoLayoutListener(this));
    }

    /**
     * Every touch on the video root goes to the gesture detector, and its return value decides
     * whether the touch is consumed.
     */
    private boolean onVideoTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Builds the share info on every call, so a reused dialog always shows the current feed.
     */
    private void showShareDialog(stMetaFeed feed) {
        ShareInfo shareInfo = ShareHelper.buildShareInfo(getActivity(), feed, false);
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), shareInfo, ShareType.SHARE_FEED, FeedInfoUtils.getShareParam(feed), FeedInfoUtils.getShareExtra(feed));
        } else {
            shareDialog.setShareInfo(shareInfo);
            shareDialog.setShareType(ShareType.SHARE_FEED);
            shareDialog.setShareParam(FeedInfoUtils.getShareParam(feed));
            shareDialog.setShareExtra(FeedInfoUtils.getShareExtra(feed));
        }
        shareDialog.show();
    }

    /**
     * Returns a file URI for an upload's local cover, the first image URL for a feed, or an empty
     * string when the feed has no images.
     */
    public String getCoverUrl() {
        String coverUrl;
        if (isFakeFeed) {
            coverUrl = "file://" + ((FeedPostTask) feedItem).getCoverPath();
        } else {
            if (((stMetaFeed) feedItem).images != null && !((stMetaFeed) feedItem).images.isEmpty()) {
                coverUrl = ((stMetaFeed) feedItem).images.get(0).url;
            } else {
                coverUrl = "";
            }
        }
        return coverUrl;
    }

    /**
     * Set in onViewCreated and cleared after the first onResume, so data binding runs once per
     * view rather than on every resume.
     */
    private boolean pendingResumeStart;

    @Override
    public void onResume() {
        super.onResume();
        if (pendingResumeStart) {
            if (isFakeFeed) {
                bindPostingInfo();
            } else {
                bindFeedInfo();
            }
            pendingResumeStart = false;
        }
    }

    public void refreshFollowFlag() {
        updateFollowFlag(true);
    }

    /**
     * A poster counts as followed if the adapter says so or the poster is the logged-in account.
     * For a followed poster, sendServer true sets the selected icon and false hides the flag. For
     * anyone else, the add icon is shown. With feedFrom 1 the flag appears only when rich flag bit
     * 0 is set, and uploads are skipped entirely.
     */
    public void updateFollowFlag(boolean sendServer) {
        if (isFakeFeed) {
            return;
        }
        stMetaFeed feed = (stMetaFeed) feedItem;
        if (feedFrom == 1) {
            if (FeedFlags.isRichFlagBit0Set(feed)) {
                if ((feedSelector != null && feedSelector.isFollowed(feed.poster_id)) || feed.poster_id.equals(
                        LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    if (sendServer) {
                        mFollowFlag.setImageResource(R.drawable.btn_feed_add_selected);
                    } else {
                        mFollowFlag.setVisibility(View.GONE);
                    }
                } else {
                    mFollowFlag.setImageResource(R.drawable.btn_feed_add);
                    mFollowFlag.setVisibility(View.VISIBLE);
                }
            } else {
                mFollowFlag.setVisibility(View.GONE);
            }
        } else {
            if ((feedSelector != null && feedSelector.isFollowed(feed.poster_id)) || feed.poster_id.equals(
                    LifePlayApplication.getAccountManager().getActiveAccountId())) {
                if (sendServer) {
                    mFollowFlag.setImageResource(R.drawable.btn_feed_add_selected);
                } else {
                    mFollowFlag.setVisibility(View.GONE);
                }
            } else {
                mFollowFlag.setImageResource(R.drawable.btn_feed_add);
                mFollowFlag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the player metadata in a toast. The duration is divided by 1000f and suffixed with
     * "s"; for example, 15300 becomes 15.3s.
     */
    @OnClick(R.id.btn_debug_info)
    public void onDebugInfoClicked() {
        if (!PlayerManager.getInstance().isPrepared()) {
            ToastUtils.show(App.get(), "video not prepared!");
        } else {
            Video.Meta meta = PlayerManager.getInstance().getMeta();
            String info = "total bytes: " + meta.mTotalBytes
                    + "\nbit rate: " + meta.mBitRate
                    + "\nfps: " + meta.mFPS
                    + "\nresolution: " + meta.mWidth + ", " + meta.mHeight
                    + "\nduration: " + meta.mDuration / 1000f + "s"
                    + "\nformat: " + meta.mFormat;
            ToastUtils.show(App.get(), info);
        }
    }

    /**
     * One click handler for every view wired to this listener, dispatched by view id. Feed-only
     * actions return early for uploads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Poster-related views open the poster, and only for real feeds.
            case R.id.post_time:
            case R.id.avatar:
            case R.id.poster:
            case R.id.rich_flag:
                if (!isFakeFeed && feedActionListener != null) {
                    feedActionListener.onFeedPosterClick((stMetaFeed) feedItem);
                }
                break;
            // Close on the post-success overlay asks the adapter to refresh the current page, but
            // only when this page is current.
            case R.id.btn_close:
                if (feedSelector != null && feedSelector.getCurrentIndex() == feedIndex) {
                    feedSelector.notifyCurrentChanged();
                }
                break;
            // Retry restarts the upload and switches the overlay to progress immediately, ahead of
            // the task's callbacks.
            case R.id.btn_retry:
                FeedPostManager.getInstance().retry((FeedPostTask) feedItem);
                postProgressView.setVisibility(View.VISIBLE);
                postFailView.setVisibility(View.GONE);
                break;
            // Cancel first asks for confirmation; onDeleteConfirmed then removes the task.
            case R.id.btn_cancel:
                ConfirmDialog dialog = new ConfirmDialog(getContext(), true);
                dialog.addButton(getContext().getResources().getString(R.string.delete), 1,
                        view -> onDeleteConfirmed(dialog, view));
                dialog.show();
                break;
            case R.id.btn_play_together:
                if (feedActionListener != null) {
                    feedActionListener.onFeedActTogetherClick((stMetaFeed) feedItem);
                }
                // The report is sent whether or not a listener is set.
                DataReporter.getInstance().submit(ReportInfo.create(3,5).setRefer(getFeedFromRefer(feedFrom)));
                break;
            case R.id.feed_like_status:
                if (isFakeFeed) {
                    return;
                }
                stMetaFeed feed = (stMetaFeed) feedItem;
                if (feedActionListener != null) {
                    feedActionListener.onFeedLikeClick(v, feed);
                }

                // The animation runs only when is_ding is still 0 at this point. Stopping a
                // running animation first makes it restart from its first frame.
                if (feed.is_ding == 0 && likeAnimDrawable != null) {
                    mLikeAnimImage.setBackgroundDrawable(likeAnimDrawable);
                    if (likeAnimDrawable.isRunning()) {
                        likeAnimDrawable.stop();
                    }
                    likeAnimDrawable.start();
                }

                // The report id depends on is_ding and on whether the feed is type 5.
                if (feed.is_ding == 0) {
                    if (feed.type == 5) {// 音乐墙
                        DataReporter.getInstance().submit(ReportInfo.create(3,9).setRefer(getFeedFromRefer(feedFrom)));
                    } else {
                        DataReporter.getInstance().submit(ReportInfo.create(3,2).setRefer(getFeedFromRefer(feedFrom)));
                    }
                } else {
                    if (feed.type == 5) {// 音乐墙
                        DataReporter.getInstance().submit(ReportInfo.create(3,12).setRefer(getFeedFromRefer(feedFrom)));
                    } else {
                        DataReporter.getInstance().submit(ReportInfo.create(3,6).setRefer(getFeedFromRefer(feedFrom)));
                    }
                }

                break;
            // cover_url is null when the feed has no images.
            case R.id.feed_like_count:
                if (isFakeFeed) {
                    return;
                }
                stMetaFeed feed1 = (stMetaFeed) feedItem;
                String coverUrl = null;
                if (feed1.images != null && !feed1.images.isEmpty()) {
                    coverUrl = feed1.images.get(0).url;
                }
                startActivity(new Intent(getContext(), FeedLikeUsersActivity.class)
                        .putExtra("cover_url", coverUrl)
                        .putExtra("feed_id", feed1.id)
                        .putExtra("feed_like_count", feed1.ding_count));
                DataReporter.getInstance().submit(ReportInfo.create(9,10));
                break;
            case R.id.btn_comment:
                if (isFakeFeed) {
                    return;
                }
                stMetaFeed feed2 = (stMetaFeed) feedItem;
                if (feedActionListener != null) {
                    feedActionListener.onFeedCommentClick(feed2);
                }

                if (feed2.type == 5) {// 音乐墙
                    DataReporter.getInstance().submit(ReportInfo.create(3,10).setRefer(getFeedFromRefer(feedFrom)));
                } else {
                    DataReporter.getInstance().submit(ReportInfo.create(3,3).setRefer(getFeedFromRefer(feedFrom)));
                }

                break;
            // Offers delete when the logged-in user posted the feed and complain otherwise.
            // showShareDialog just above has created the dialog, so shareDialog is non-null here.
            case R.id.btn_more:
                if (isFakeFeed) {
                    return;
                }
                stMetaFeed feed3 = (stMetaFeed) feedItem;
                showShareDialog(feed3);

                if (feed3.type == 5) {// 音乐墙
                    DataReporter.getInstance().submit(ReportInfo.create(3,11).setRefer(getFeedFromRefer(feedFrom)));
                } else {
                    DataReporter.getInstance().submit(ReportInfo.create(3,4).setRefer(getFeedFromRefer(feedFrom)));
                }


                User user = LifePlayApplication.getCurrUser();
                if (user != null && user.id.equals(feed3.poster_id)) {
                    shareDialog.setOperateText(getContext().getResources().getString(R.string.delete));
                    shareDialog.setOperationListener(new DeleteFeedListener(this, feed3));
                } else {
                    shareDialog.setOperateText(getContext().getResources().getString(R.string.title_complain));
                    shareDialog.setOperationListener(new ComplainFeedListener(this, feed3));
                }

                break;
            case R.id.material_icon:
            case R.id.movie:
            case R.id.material_type:
                if (feedActionListener != null) {
                    feedActionListener.onFeedMovieClick((stMetaFeed) feedItem);
                }
                break;
            case R.id.actor:
                if (!isFakeFeed && feedActionListener != null) {
                    feedActionListener.onFeedOtherActorClick((stMetaFeed) feedItem);
                }
                break;
            // A followed poster with a visible flag is unfollowed. A followed poster with a hidden
            // flag, or the user's own post, opens the poster. Anyone else is followed.
            case R.id.follow_flag:
                if (isFakeFeed) {
                    return;
                }
                stMetaFeed feed5 = (stMetaFeed) feedItem;
                if ((feedSelector != null && feedSelector.isFollowed(feed5.poster_id)) || feed5.poster_id.equals(
                        LifePlayApplication.getAccountManager().getActiveAccountId())) {
                    if (mFollowFlag.isShown() && feedSelector != null && feedSelector.isFollowed(feed5.poster_id)) {
                        FollowService.unfollow(feed5.poster_id); // 取关
                    } else if (feedActionListener != null) {
                        feedActionListener.onFeedPosterClick((stMetaFeed) feedItem);
                    }
                } else {
                    FollowService.follow(feed5.poster_id); // 关注
                }
                break;
            default:
                break;
        }

    }

    /**
     * Removes the upload task from FeedPostManager and closes the confirm dialog.
     */
    private void onDeleteConfirmed(final ConfirmDialog dialog, View v) {
        FeedPostManager.getInstance().remove((FeedPostTask) feedItem);
        dialog.dismiss();
    }

    /**
     * 将传递过来的参数转为打点刷新的标志位
     *
     * @param feedFrom feedFrom来源
     * @return 打点刷新的标志位
     */
    public static String getFeedFromRefer(int feedFrom){
        // Sources 1 to 3 map to the same digit; any other value falls back to "1", so 7 gives "1".
        String reportRefer = "1";
        switch (feedFrom) {
            case 1:
                reportRefer = "1";
                break;
            case 2:
                reportRefer = "2";
                break;
            case 3:
                reportRefer = "3";
                break;
        }
        return reportRefer;
    }

    /**
     * Cycles playback on a tap. Playing: pause and show the play button. Completed: report, turn
     * on looping and restart from 0. Prepared but idle: hide the overlays and start. Neither
     * prepared nor preparing: report and start a fresh playback. A tap while preparing does
     * nothing.
     */
    public void togglePlay() {
        if (isFakeFeed) {
            return;
        }
        final stMetaFeed feed = (stMetaFeed) feedItem;
        if (PlayerManager.getInstance().isPlaying()) {
            mVideoPlayButton.setVisibility(View.VISIBLE);
            mMaterialIcon.clearAnimation();
            PlayerManager.getInstance().pause();
        } else if (PlayerManager.getInstance().isCompleted()) {
            if (feed.type == 5) {// 音乐墙
                DataReporter.getInstance().submit(ReportInfo.create(3,8).setRefer(getFeedFromRefer(feedFrom)));
            } else {
                DataReporter.getInstance().submit(ReportInfo.create(3,1).setRefer(getFeedFromRefer(feedFrom)));
            }
            PlayerManager.getInstance().setLooping(true);
            PlayerManager.getInstance().seekTo(0);
            PlayerManager.getInstance().start();
        } else if (PlayerManager.getInstance().isPrepared() && !PlayerManager.getInstance().isPreparing()) {
            mVideoPlayButton.setVisibility(View.GONE);
            mVideoPlayerMask.setVisibility(View.GONE);
            mVideoPreparing.setVisibility(View.GONE);
            PlayerManager.getInstance().start();
        } else if (!PlayerManager.getInstance().isPreparing()) {
            if (feed.type == 5) {// 音乐墙
                DataReporter.getInstance().submit(ReportInfo.create(3,8).setRefer(getFeedFromRefer(feedFrom)));
            } else {
                DataReporter.getInstance().submit(ReportInfo.create(3,1).setRefer(getFeedFromRefer(feedFrom)));
            }

            cancelPendingPlay();
            startPlayback(feed);
        }
    }

    /**
     * Unsubscribes and nulls both the delayed play and the URL fetch, so neither callback reaches
     * the player after a page change.
     */
    private void cancelPendingPlay() {
        if (playDelaySubscription != null) {
            playDelaySubscription.unsubscribe();
            playDelaySubscription = null;
        }

        if (urlLoadSubscription != null) {
            urlLoadSubscription.unsubscribe();
            urlLoadSubscription = null;
        }
    }

    /**
     * Refreshes only for a successful event about this feed while views are bound. It shows the
     * feed object's own is_ding and ding_count, and a negative count such as -3 shows as 0.
     */
    @UiThread
    public void onEventMainThread(FeedDingEvent event) {
        if (!event.succeed) {
            return;
        }
        if (isFakeFeed) {
            return;
        }
        stMetaFeed feed = (stMetaFeed) feedItem;
        if (!event.feedId.equals(feed.id)) {
            return;
        }
        if (mLikeCount == null || mLikeStatus == null) {
            return;
        }
        mLikeStatus.setSelected(feed.is_ding == 1);
        mLikeCount.setText(NumberFormatter.formatCount(feed.ding_count < 0 ? 0L : feed.ding_count));
    }

    /**
     * Any successful follow change re-evaluates the flag with sendServer true.
     */
    @UiThread
    public void onEventMainThread(FollowChangedEvent event) {
        if (!event.succeed || mFollowFlag == null) {
            return;
        }
        updateFollowFlag(true);
    }

    /**
     * Redisplays feed.total_comment_num for this feed when the event succeeded and carries data;
     * the delete handler below does the same.
     */
    @NonNull
    public void onEventMainThread(CommentAddEvent event) {
        if (!event.succeed) {
            return;
        }
        if (event.data == null) {
            return;
        }
        if (isFakeFeed) {
            return;
        }
        stMetaFeed feed = (stMetaFeed) feedItem;
        if (!event.feedId.equals(feed.id)) {
            return;
        }
        if (mCommentCount == null) {
            return;
        }
        mCommentCount.setText(NumberFormatter.formatCount(feed.total_comment_num));
    }

    @NonNull
    public void onEventMainThread(CommentDeleteEvent event) {
        if (!event.succeed) {
            return;
        }
        if (event.data == null) {
            return;
        }
        if (isFakeFeed) {
            return;
        }
        stMetaFeed feed = (stMetaFeed) feedItem;
        if (!event.feedId.equals(feed.id)) {
            return;
        }
        if (mCommentCount == null) {
            return;
        }
        mCommentCount.setText(NumberFormatter.formatCount(feed.total_comment_num));
    }

    /**
     * Accepts only the reply to this page's last request. It caches the material by id for other
     * pages and shows its thumb.
     */
    @UiThread
    public void onEventMainThread(GetMaterialEvent event) {
        if (event.requestId == materialRequestId && event.succeed &&
                mMaterialIcon != null && event.data != null && ((stGetMaterialRsp) event.data).material != null) {
            materialCache.put(((stGetMaterialRsp) event.data).material.id, ((stGetMaterialRsp) event.data).material);
            mMaterialIcon.setImageURI(Uri.parse(((stGetMaterialRsp) event.data).material.thumbUrl));
        }
    }

    /**
     * Toasts only on the current page, or when there is no adapter, so a single share does not
     * toast from several pages.
     */
    public void onEventMainThread(ShareCompletedEvent event) {
        AppLogger.info(logTag, "share completed success:" + event.succeed);
        if (!event.succeed || (feedSelector != null && feedSelector.getCurrentIndex() != feedIndex)) {
            return;
        }
        ToastUtils.show(getActivity(), "√ 分享成功");
    }



    /**
     * Drops the player listener and unbinds the views, nulling unbinder so later callbacks can see
     * that the view is gone. It forgets the inflated post overlay and cancels pending preload and
     * play.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PlayerManager.getInstance().removeListener(playerListener);
        unbinder.unbind();
        unbinder = null;
        postStatusView = null;
        cancelPendingPreload();
        cancelPendingPlay();
    }

    /**
     * Detaches from the upload task and from both event buses registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFakeFeed) {
            ((FeedPostTask) feedItem).setFeedPostListener(null);
        }
        EventBusHolder.getDefault().unregister(this);
        EventBusHolder.getTertiary().unregister(this);
    }

    /**
     * Task errors are not shown here; onFailed drives the failure panel.
     */
    @Override
    public void onError(FeedPostTask task) {
    }

    /**
     * Overlay views found in bindPostingInfo once the stub is inflated.
     */
    private View postProgressView;

    private RoundProgressBar postProgressBar;

    private View postFailView;

    private ImageView retryButton;

    private ImageView cancelButton;

    private View postSuccessView;

    private ImageView postSuccessTip;

    private View postSuccessShareView;

    private ImageView shareToQqButton;

    private ImageView shareToQzoneButton;

    private ImageView shareToWechatButton;

    private ImageView shareToMomentsButton;

    private ImageView shareToWeiboButton;

    private ImageView closeButton;
    private View postStatusView;

    /**
     * Each upload callback moves to the main thread via observeOn before it touches views.
     */
    @Override
    public void onStarted(final FeedPostTask task) {
        AppLogger.info(logTag, "onStarted");
        Observable.just(task).observeOn(AndroidSchedulers.mainThread()).forEach(this::showPostingState);
    }

    @Override
    public void onProgress(final FeedPostTask task, final int progress) {
        // The captured progress and the emitted value are the same number; only the emitted value
        // sets the bar.
        Observable.just(progress).observeOn(AndroidSchedulers.mainThread()).forEach(value -> updatePostProgress(progress, value));
    }

    private void updatePostProgress(int progress, Integer value) {
        AppLogger.info(logTag, "onProgress " + progress);
        postProgressBar.setProgress(value);
    }

    @Override
    public void onCanceled(final FeedPostTask task) {
        AppLogger.info(logTag, "onCanceled");
    }

    @Override
    public void onFailed(final FeedPostTask task) {
        AppLogger.info(logTag, "onFailed");
        Observable.just(task).observeOn(AndroidSchedulers.mainThread()).forEach(this::showPostFailed);
    }

    private void showPostFailed(FeedPostTask task) {
        postProgressView.setVisibility(View.GONE);
        postSuccessView.setVisibility(View.GONE);
        postFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(final FeedPostTask task, final stMetaFeed feed) {
        AppLogger.info(logTag, "onCompleted");
        Observable.just(task).observeOn(AndroidSchedulers.mainThread()).forEach(postTask -> showPostSuccess(task, feed, postTask));
    }

    /**
     * A competition post (non-empty competition id on PlatformType.Oscar) hides the overlay and
     * shows a share dialog with the topic's icon and tips. Any other post shows the success panel:
     * the share buttons slide up 40dp over 1200 ms and a frame animation plays on the success tip.
     */
    private void showPostSuccess(FeedPostTask task, final stMetaFeed feed, final FeedPostTask mPostTask) {
        if (mPostTask.getCompetitionId() != null && !mPostTask.getCompetitionId().isEmpty() && mPostTask.getPlat() == PlatformType.Oscar.ordinal()) {  //待发布动态任务中判断是否是挑战赛
            postStatusView.setVisibility(View.GONE);
            final Dialog shareDialog = new Dialog(getActivity(), R.style.CompetitionShareDialog);
            shareDialog.setContentView(R.layout.dialog_competition_share);
            SimpleDraweeView shareIcon = (SimpleDraweeView) shareDialog.findViewById(R.id.competition_share_tips_icon);

            if (null != task.getCompetitionTopicShareIcon() && !task.getCompetitionTopicShareIcon().isEmpty()) {
                AppLogger.info(logTag, "icon:" + task.getCompetitionTopicShareIcon());
                shareIcon.setImageURI(Uri.parse(task.getCompetitionTopicShareIcon()));
            }

            TextView shareText = (TextView) shareDialog.findViewById(R.id.competition_share_tips_text);
            if (null != task.getCompetitionTopicShareTips() && !task.getCompetitionTopicShareTips().isEmpty()) {
                AppLogger.info(logTag, "tips:" + task.getCompetitionTopicShareTips());
                shareText.setText(task.getCompetitionTopicShareTips());
            }
            shareDialog.show();
            TextView shareCancelText = (TextView) shareDialog.findViewById(R.id.competition_share_tips_cancel);
            TextView shareOKText = (TextView) shareDialog.findViewById(R.id.competition_share_tips_share);
            View.OnClickListener clickListener = v -> onCompetitionShareClick(shareDialog, feed, mPostTask, v);
            shareCancelText.setOnClickListener(clickListener);
            shareOKText.setOnClickListener(clickListener);
        } else {
            postProgressView.setVisibility(View.GONE);
            postSuccessView.setVisibility(View.VISIBLE);
            postFailView.setVisibility(View.GONE);
            View.OnClickListener listener = v -> onShareOptionClick(feed, mPostTask, v);
            shareToQqButton.setOnClickListener(listener);
            shareToQzoneButton.setOnClickListener(listener);
            shareToWechatButton.setOnClickListener(listener);
            shareToMomentsButton.setOnClickListener(listener);
            shareToWeiboButton.setOnClickListener(listener);

            Animation anim = new TranslateAnimation(0.0F, 0.0F, NetworkUtils.dp2px(App.get(), 40.0F), 0.0F);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(1200L);
            postSuccessShareView.startAnimation(anim);

            AnimationDrawable frameAnDraw = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.feed_post_succ_tip_anim_drawable);

            if (frameAnDraw != null) {
                postSuccessTip.setBackgroundDrawable(frameAnDraw);
                frameAnDraw.start();
            }
        }
    }

    /**
     * Cancel only dismisses the dialog. Share dismisses it and, when isQQLogin holds, shares
     * silently through SilentShareHelper; otherwise it runs a ShareAction to SharePlatform.QZone,
     * with music material for task type 5 and movie material otherwise. In both cases the adapter
     * is told to refresh when this page is current.
     */
    final void onCompetitionShareClick(final Dialog dialog, final stMetaFeed feed, final FeedPostTask task, final View view) {
        SharePlatform plat = SharePlatform.QZone;
        switch (view.getId()) {
            case R.id.competition_share_tips_cancel:
                dialog.dismiss();
                break;
            case R.id.competition_share_tips_share:
                dialog.dismiss();
                if (LifePlayApplication.getLoginManager().isQQLogin()) {
                    AppLogger.info(logTag, "silence share to Qzone");
                    SilentShareHelper.shareFeed(feed.id);
                } else {
                    ShareInfo shareInfo = ShareHelper.buildShareInfo(getContext(), feed, false);
                    ShareAction shareCase = new ShareAction(plat, ShareType.SHARE_FEED, shareInfo,
                            task.getMaterialType() == 5 ? ShareMaterialType.MUSIC : ShareMaterialType.MOVIE, ShareOwnerType.SELF);
                    shareCase.execute();
                }
                break;
            default:
                break;
        }

        if (feedSelector != null && feedSelector.getCurrentIndex() == feedIndex) {
            feedSelector.notifyCurrentChanged();
        }
    }

    /**
     * Maps the tapped button to a SharePlatform and runs a self-owned feed share, with music
     * material for task type 5 and movie material otherwise.
     */
    private void onShareOptionClick(stMetaFeed feed, FeedPostTask task, View view) {
        SharePlatform plat = null;
        switch (view.getId()) {
            case R.id.share_to_qq:
                plat = SharePlatform.QQ;
                break;
            case R.id.share_to_qzone:
                plat = SharePlatform.QZone;
                break;
            case R.id.share_to_wechat:
                plat = SharePlatform.WeChat;
                break;
            case R.id.share_to_moments:
                plat = SharePlatform.Moments;
                break;
            case R.id.share_to_weibo:
                plat = SharePlatform.Weibo;
                break;
            default:
                break;
        }
        ShareInfo shareInfo = ShareHelper.buildShareInfo(getContext(), feed, false);
        ShareAction shareCase = new ShareAction(plat, ShareType.SHARE_FEED, shareInfo,
                task.getMaterialType() == 5 ? ShareMaterialType.MUSIC : ShareMaterialType.MOVIE, ShareOwnerType.SELF);
        shareCase.execute();
    }
}
