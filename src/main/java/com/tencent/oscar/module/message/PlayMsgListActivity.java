/*
 * Shows the feeds of one list, named by the "feed_list_id" extra, as a vertical pager with
 * pull-to-refresh, and keeps those feeds in step with app-wide events. onCreate builds the views,
 * hands the feeds list and the followInfo map to a FeedPagerAdapter, and starts a first refresh.
 * List responses arrive as FeedListEvent and are told apart by comparing their uniqueId with
 * feedListRequestId or moreFeedsRequestId. The other event handlers patch the cached stMetaFeed
 * objects in place for deletes, comments, likes and follow changes. Taps in the pager come back
 * through the FeedActionListener callbacks, which report clicks, open other screens or show
 * dialogs.
 */
package com.tencent.oscar.module.message;

import DALNELOR.stGetFeedListRsp;
import DALNELOR.stPostFeedDingRsp;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaPerson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.base.utils.NetworkUtils;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.business.feed.FeedKeys;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.comment.CommentActivity;
import com.tencent.oscar.module.main.feed.FeedActionListener;
import com.tencent.oscar.module.main.feed.FeedPagerAdapter;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.ShareHelper;
import com.tencent.oscar.module.share.ShareInfo;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.eventbus.EventBusManager;
import com.tencent.oscar.utils.eventbus.events.feed.CommentAddEvent;
import com.tencent.oscar.utils.eventbus.events.feed.CommentDeleteEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDeleteEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDingEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedListEvent;
import com.tencent.oscar.utils.eventbus.events.user.FollowChangedEvent;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.dialog.ConfirmDialog;
import com.tencent.oscar.widget.VerticalPagerSwipeLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayMsgListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        FeedActionListener {

    private static final String TAG = PlayMsgListActivity.class.getSimpleName();
    private Toolbar toolbar;
    private VerticalViewPager viewPager;
    private View emptyView;
    private FeedPagerAdapter pagerAdapter;
    /**
     * Feeds shown by the pager. The same list object is given to the adapter in onCreate, so it is
     * changed in place and then followed by a notify call rather than replaced. It stays
     * package-visible, like several fields below, for the helper classes that receive this
     * activity.
     */
    List<Serializable> feeds = new ArrayList<>();
    /**
     * Follow state per person id. A refresh replaces it wholly, a load-more merges into it, and
     * FollowChangedEvent only updates ids already present.
     */
    private Map<String, Integer> followInfo = new HashMap<>();//key:personId,value:is_followed
    VerticalPagerSwipeLayout swipeRefreshLayout;
    String feedListId;
    /**
     * Paging cursor, copied together with isFinished from the latest non-empty refresh or from any
     * successful load-more response.
     */
    String attachInfo;
    /**
     * Cleared when the load-more response for moreFeedsRequestId arrives, whether it succeeded or
     * failed.
     */
    boolean loadingMore;
    boolean isFinished;

    /**
     * Ids of the requests this screen waits on. List events matching neither list id are ignored,
     * and the delete failure toast only fires for deleteRequestId.
     */
    long feedListRequestId;
    long moreFeedsRequestId;
    long deleteRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_msg_list);
        //获取赞的feed列表
        feedListId = getIntent().getStringExtra("feed_list_id");
        // Without a list id there is nothing to load, so the activity closes before the event bus
        // registration and before pagerAdapter exists. This is why onPause and onResume check
        // pagerAdapter for null.
        if (TextUtils.isEmpty(feedListId)) {
            finish();
            return;
        }
        EventBusManager.getNormalEventBus().register(this);
        //初始化toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.action_bar_back_light);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        //初始化列表视图
        emptyView = findViewById(R.id.tv_no_plays);
        swipeRefreshLayout = (VerticalPagerSwipeLayout) findViewById(R.id.feeds_swipe_refresh);
        viewPager = (VerticalViewPager) findViewById(R.id.feeds_view_pager);
        // setTarget ties the swipe gesture to the pager, and the listener routes each pull to
        // onRefresh.
        swipeRefreshLayout.setTarget(viewPager);
        swipeRefreshLayout.setOnRefreshListener(this);
        pagerAdapter = new FeedPagerAdapter(this, feeds, followInfo, getSupportFragmentManager(), this, 2, null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new FeedPageChangeListener(this));
        // The first load goes through the same path as a manual pull-down, including its report.
        onRefresh();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        //数据采集：点击“赞列表”
        DataReporter.getInstance().submit(ReportInfo.create(4, 6).setRefer("2"));

        // The refresh work is posted as a runnable that is given this activity, rather than run
        // inline.
        post(new RefreshFeedsRunnable(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover an activity that finished in onCreate before the adapter was
        // built, and a pager with no current feed list adapter.
        if(pagerAdapter != null && pagerAdapter.getCurrentFeedListAdapter() != null){
            //暂停播放
            pagerAdapter.getCurrentFeedListAdapter().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(pagerAdapter != null && pagerAdapter.getCurrentFeedListAdapter() != null){
            //恢复播放
            pagerAdapter.getCurrentFeedListAdapter().onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the bus stops calling this activity's handlers
        // once it is destroyed.
        EventBusManager.getNormalEventBus().unregister(this);
    }

    /**
     * Handles both the full refresh and the load-more response. Each branch acts only when the
     * event's uniqueId equals the id saved for that request.
     */
    public void onEventMainThread(FeedListEvent event) {
        if (event.uniqueId == feedListRequestId) {
            if (event.succeed && event.data != null && ((stGetFeedListRsp) event.data).feeds != null) {
                User user = LifePlayApplication.getCurrUser();
                if (user != null) {
                    //清除消息计数
                    LifePlayApplication.getMessageBusiness().resetUnreadMsgNum(user.id + "_cp");
                }
                // A successful but empty refresh shows the empty view, hides the pager and uses
                // the dark back icon. In that case feeds, followInfo and the paging fields keep
                // their old values.
                toolbar.setNavigationIcon(((stGetFeedListRsp) event.data).feeds.isEmpty()
                        ? R.drawable.action_bar_back_dark : R.drawable.action_bar_back_light);
                if (((stGetFeedListRsp) event.data).feeds.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    isFinished = ((stGetFeedListRsp) event.data).is_finished;
                    attachInfo = ((stGetFeedListRsp) event.data).attach_info;
                    // Clearing and then adding keeps the same list object that the adapter was
                    // given.
                    feeds.clear();
                    feeds.addAll(((stGetFeedListRsp) event.data).feeds);
                    followInfo.clear();
                    followInfo.putAll(((stGetFeedListRsp) event.data).followinfo);
                    pagerAdapter.notifyDataSetChanged();
                }
            } else {
                AppLogger.e(TAG, "feeds load failed");
                // A failure picks its toast by connectivity: network_error when offline, otherwise
                // data_error.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
            // The refresh spinner is stopped on success and failure alike.
            swipeRefreshLayout.setRefreshing(false);
        } else if (event.uniqueId == moreFeedsRequestId) {
            if (event.succeed && event.data != null && ((stGetFeedListRsp) event.data).feeds != null) {
                isFinished = ((stGetFeedListRsp) event.data).is_finished;
                attachInfo = ((stGetFeedListRsp) event.data).attach_info;
                followInfo.putAll(((stGetFeedListRsp) event.data).followinfo);
                // An empty page still updates isFinished, attachInfo and followInfo, but the
                // adapter is not notified. Otherwise notifyDataAppended is used instead of a full
                // reset, so the pages already shown are kept.
                if (!CollectionUtils.isEmpty(((stGetFeedListRsp) event.data).feeds)) {
                    feeds.addAll(((stGetFeedListRsp) event.data).feeds);
                    pagerAdapter.notifyDataAppended();
                }
            } else {
                AppLogger.e(TAG, "feeds load more failed");
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
            loadingMore = false;
        }
    }

    @NonNull
    public void onEventMainThread(FeedDeleteEvent event) {
        // A successful delete is applied whatever its uniqueId, so deletes made from other screens
        // also drop the feed here. Only the first match is removed, and the method returns at
        // once, so the index loop never continues past a removal.
        if (event.succeed) {
            for (int i = 0; i < feeds.size(); i++) {
                Serializable stMeta = feeds.get(i);
                if (stMeta instanceof stMetaFeed && ((stMetaFeed) stMeta).id.equals(event.feedId)) {
                    feeds.remove(i);
                    pagerAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (event.uniqueId == deleteRequestId) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
            } else {
                ToastUtils.show(this, R.string.data_error);
            }
        }
    }

    @NonNull
    public void onEventMainThread(CommentAddEvent event) {
        if (event.succeed && event.data != null) {
            // Only the first feed with a matching id is bumped, and no adapter notify follows; the
            // change lives in the shared stMetaFeed object.
            for (Serializable stMeta : feeds) {
                if (stMeta instanceof stMetaFeed && ((stMetaFeed) stMeta).id.equals(event.feedId)) {
                    ((stMetaFeed) stMeta).total_comment_num = ((stMetaFeed) stMeta).total_comment_num + 1;
                    return;
                }
            }
        }
    }

    @NonNull
    public void onEventMainThread(CommentDeleteEvent event) {
        if (event.succeed && event.data != null) {
            // Mirrors the add handler: the first matching feed's count drops by one, with no
            // notify.
            for (Serializable stMeta : feeds) {
                if (stMeta instanceof stMetaFeed && ((stMetaFeed) stMeta).id.equals(event.feedId)) {
                    ((stMetaFeed) stMeta).total_comment_num = ((stMetaFeed) stMeta).total_comment_num - 1;
                    return;
                }
            }
        }
    }

    /**
     * Maps pending like requests to their tapped views. Each key is
     * FeedKeys.postFeedDing(feed.id), the value FeedDingEvent.uniqueId is looked up with. Weak
     * references keep the map from holding views strongly.
     */
    private HashMap<Long, WeakReference<View>> likeViews = new HashMap<>();

    @NonNull
    public void onEventMainThread(FeedDingEvent event) {
        // A tracked failure while offline shows a toast and returns, leaving its entry in the map.
        // Any other tracked result removes its entry.
        if (likeViews.keySet().contains(event.uniqueId)) {
            if (!event.succeed && !NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
                return;
            }
            likeViews.remove(event.uniqueId);
        }
        // Successful likes from any screen update the cached feed. is_ding is taken from the
        // response and ding_count moves by one: a feed at 5 goes to 6 when the response has
        // is_ding 1, and to 4 with any other value.
        if (event.succeed && feeds != null && !feeds.isEmpty()) {
            for (int i = 0; i < feeds.size(); i++) {
                Serializable obj = feeds.get(i);
                if (obj instanceof stMetaFeed && ((stMetaFeed) obj).id.equals(event.feedId)) {
                    ((stMetaFeed) obj).is_ding = ((stPostFeedDingRsp) event.data).is_ding;
                    if (((stMetaFeed) obj).is_ding == 1) {
                        ((stMetaFeed) obj).ding_count++;
                    } else {
                        ((stMetaFeed) obj).ding_count--;
                    }
                    return;
                }
            }
        }
    }

    @NonNull
    public void onEventMainThread(FollowChangedEvent event) {
        // Only persons already known from a list response are updated, so follows made elsewhere
        // never add keys.
        if (event.succeed && followInfo.containsKey(event.personId)) {
            followInfo.put(event.personId, event.data);
        }
    }

    @Override
    public void onFeedActTogetherClick(stMetaFeed feed) {
        ActorShowActivity.performStartActivity(this, 1, feed.id);  //进入feed秀
        //数据采集：赞列表-点击一起演
        ReportInfo reportInfo = ReportInfo.create(10, 1);
        reportInfo.setRet(4);
        DataReporter.getInstance().submit(reportInfo);
    }

    @Override
    public void onFeedPosterClick(stMetaFeed feed) {
        //数据采集：点击某个动态的“头像”
        DataReporter.getInstance().submit(ReportInfo.create(4, 5).setRefer("1"));
        // The click is reported first, but nothing opens when the feed or its poster id is
        // missing.
        if (feed != null && !TextUtils.isEmpty(feed.poster_id)) {
            startActivity(new Intent(this, ProfileActivity.class)
                    .putExtra("person_id", feed.poster_id));
        }
    }

    /**
     * Scans ugc_videos from last to first and returns the user of the first video whose user_id
     * differs from poster_id. With poster "a" and videos by [a, b], b's user is returned. With [a,
     * a] none differs, and because there are exactly two, the first video's user is returned. One
     * or three videos all by "a", a null feed, or null ugc_videos give null.
     */
    public static stMetaPerson getPartner(stMetaFeed stFed) {
        if (stFed != null && stFed.ugc_videos != null) {
            for (int i = stFed.ugc_videos.size() - 1; i >= 0; i--) {
                if (!stFed.poster_id.equals(stFed.ugc_videos.get(i).user_id)) {
                    return stFed.ugc_videos.get(i).user;
                }
            }
            if (stFed.ugc_videos.size() == 2) {
                return stFed.ugc_videos.get(0).user;
            }
        }
        return null;
    }

    @Override
    public void onFeedOtherActorClick(stMetaFeed feed) {
        //数据采集：点击某个动态的“头像”
        DataReporter.getInstance().submit(ReportInfo.create(4, 5).setRefer("1"));
        // Falls back to the poster's own profile when getPartner finds nobody.
        stMetaPerson personPartner = getPartner(feed);
        if (personPartner != null) {
            startActivity(new Intent(this, ProfileActivity.class)
                    .putExtra("person_id", personPartner.id));
        } else {
            startActivity(new Intent(this, ProfileActivity.class)
                    .putExtra("person_id", feed.poster_id));
        }
    }

    @Override
    public void onFeedMovieClick(stMetaFeed feed) {
        if (feed != null) {
            startActivity(new Intent(this, MaterialDetailActivity.class)
                    .putExtra("material_id", feed.material_id));
        }
    }

    @Override
    public void onFeedCommentClick(stMetaFeed feed) {
        //数据采集：点击某个动态的评论按钮
        DataReporter.getInstance().submit(ReportInfo.create(3, 3).setRefer("1"));
        Intent openCommentIntent = new Intent(this, CommentActivity.class);
        openCommentIntent.putExtra("feed_id", feed.id);
        // A feed with no comments opens the comment screen with comment_mode 2; otherwise the
        // extra is left out.
        if (feed.total_comment_num == 0) {
            openCommentIntent.putExtra("comment_mode", 2);
        }
        // Requires feed.images to hold at least one entry, since the first image's url is read
        // without a check.
        openCommentIntent.putExtra("cover_url", feed.images.get(0).url);
        startActivity(openCommentIntent);
        // Must follow startActivity so that the new screen slides in from the bottom while this
        // one stays still.
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    public void onFeedShareClick(stMetaFeed feed) {
        ShareInfo shareInfo = ShareHelper.createShareInfo(this, feed, false);
        new ShareDialog(this, shareInfo, ShareType.SHARE_FEED)
                .show();
    }

    @Override
    public void onFeedLikeClick(View v, stMetaFeed feed) {
        // Records the tapped view under the key that FeedDingEvent will carry, so its handler can
        // tell this screen's like requests apart. No request is sent here.
        likeViews.put(FeedKeys.postFeedDing(feed.id), new WeakReference<>(v));
        // is_ding still holds the state before the tap, so 0 reports a like and any other value
        // reports an unlike.
        if (feed.is_ding == 0) {
            //数据采集：点赞
            DataReporter.getInstance().submit(ReportInfo.create(3, 2).setRefer("1"));
        } else {
            //数据采集：取消点赞
            DataReporter.getInstance().submit(ReportInfo.create(3, 6).setRefer("1"));
        }
    }

    @Override
    public void onFeedDelete(stMetaFeed feed) {
        // The confirmation has a single button. The deletion itself is left to
        // DeleteFeedClickListener, which receives this activity, the feed and the dialog.
        ConfirmDialog dialog = new ConfirmDialog(this, false);
        dialog.addButton(getResources().getString(R.string.confirm_del),
                1, new DeleteFeedClickListener(this, feed, dialog));
        dialog.show();
    }
}
