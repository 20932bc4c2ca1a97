/*
 * Shows a vertically paged list of feeds, seeded from a sticky cache event and then kept current
 * by server page loads and bus events. onCreate reads the list id, list type, start index and
 * paging cursor from the intent. It closes at once when no id is given; otherwise it registers on
 * two event buses and posts a delayed setup task. Request ids returned by the loaders are stored
 * so each FeedListEvent reply can be matched to either a refresh or a load-more. The feeds list
 * and follow map are passed to the pager adapter, which is notified after list changes, and
 * adapter callbacks open profile, comment, material, share and delete screens while submitting
 * report data.
 */
package com.tencent.oscar.module.main.feed;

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
import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.AppLogger;
import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.base.utils.NetworkUtils;
import com.tencent.oscar.media.PlayerManager;
import com.tencent.oscar.module.service.api.FeedKeys;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.comment.CommentActivity;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.share.ShareHelper;
import com.tencent.oscar.module.share.ShareInfo;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.eventbus.EventBusHolder;
import com.tencent.oscar.utils.eventbus.events.feed.CommentAddEvent;
import com.tencent.oscar.utils.eventbus.events.feed.CommentDeleteEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDeleteEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDingEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedListEvent;
import com.tencent.oscar.utils.eventbus.events.user.FollowChangedEvent;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.VerticalPagerSwipeLayout;
import com.tencent.oscar.widget.dialog.ConfirmDialog;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, FeedActionListener {
    private static final String TAG = FeedListActivity.class.getSimpleName();

    /**
     * 所有的feeds
     */
    private List<Serializable> feeds = new ArrayList<>();
    /**
     * 所有feed的关注状态
     */
    private Map<String, Integer> followInfo = new HashMap<>();

    /**
     * Assigned in setupViewPager rather than onCreate, so it is null until the posted setup task
     * has run.
     */
    VerticalPagerSwipeLayout swipeRefreshLayout;
    private VerticalViewPager viewPager;
    private FeedPagerAdapter adapter;

    private Toolbar toolbar;

    /**
     * Comes from the intent and selects the loader in loadFeedsList; the intent default of -1
     * matches no case, so loading returns -1 and sends nothing.
     */
    private int feedsListType;
    private String feedsListId;
    /**
     * Paging cursor taken from the last successful response; it is sent only for load-more, while
     * a refresh sends an empty string.
     */
    private String attachInfo;
    private boolean feedsFinished;
    /**
     * Blocks a second load-more while one is pending; it is cleared when the matching reply
     * arrives, whether it succeeded or failed.
     */
    private boolean loadingMore;
    /**
     * Start page, applied only when cached feeds were available at setup.
     */
    private int feedIndex;

    private long loadMoreRequestId;
    /**
     * Copies of the sticky cache made in onCreate and merged into feeds and followInfo during
     * setup.
     */
    private List<stMetaFeed> initialFeeds;
    private Map<String, Integer> initialFollowInfo;
    /**
     * Compared with event.uniqueId so FeedListEvent and FeedDeleteEvent replies can be told apart
     * from other requests on the bus.
     */
    long refreshRequestId;
    long deleteRequestId;

    /**
     * Keyed by the request id returned from postFeedDing; weak references let the views be
     * collected while a like request is pending.
     */
    private HashMap<Long, WeakReference<View>> likeViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_list);

        // The sticky event is read but not removed; its contents are copied into new collections,
        // so later changes to feeds do not alter the cache's lists.
        FeedsCache feedsCache = EventBusHolder.getSecondaryBus().getStickyEvent(FeedsCache.class);
        if (feedsCache != null) {
            initialFeeds = new ArrayList<>();
            initialFeeds.addAll(feedsCache.feeds);
            initialFollowInfo = new HashMap<>();
            initialFollowInfo.putAll(feedsCache.followInfo);
        }

        // Each extra has a default, so a missing key leaves index 0, a null id, type -1 and an
        // empty cursor.
        if (getIntent() != null && getIntent().getExtras() != null) {
            feedIndex = getIntent().getExtras().getInt("feed_index", 0);
            feedsListId = getIntent().getExtras().getString("feeds_list_id", null);
            feedsListType = getIntent().getExtras().getInt("feeds_list_type", -1);
            attachInfo = getIntent().getExtras().getString("feeds_attach_info", "");
        }

        // Without a list id there is nothing to load, so the activity finishes before registering
        // on any bus.
        if (TextUtils.isEmpty(feedsListId)) {
            finish();
        } else {
            EventBusHolder.getPrimaryBus().register(this);
            EventBusHolder.getTertiaryBus().register(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.action_bar_back_light);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(null);
            }

            // Pager setup is deferred by 50 ms through a posted task instead of running inline
            // here.
            postDelayed(new FeedRefreshTask(this), 50);
        }
    }

    public void setupViewPager() {
        swipeRefreshLayout = (VerticalPagerSwipeLayout) findViewById(R.id.feeds_swipe_refresh);
        viewPager = (VerticalViewPager) findViewById(R.id.feeds_view_pager);

        // Pull gestures on the pager reach the swipe layout, which calls onRefresh.
        swipeRefreshLayout.setTarget(viewPager);
        swipeRefreshLayout.setOnRefreshListener(this);

        viewPager.setOnPageChangeListener(new FeedDeleteConfirmListener(this));

        // Cached follow info is merged only when cached feeds exist; an empty cache leaves both
        // collections empty.
        if (!CollectionUtils.isEmpty(initialFeeds)) {
            feeds.addAll(initialFeeds);
            if (!CollectionUtils.isEmpty(initialFollowInfo)) {
                followInfo.putAll(initialFollowInfo);
            }
        }
        adapter = new FeedPagerAdapter(this, feeds, followInfo, getSupportFragmentManager(), this, 3, null);
        viewPager.setAdapter(adapter);

        // With cached feeds the pager jumps to the start index and may prefetch the next page;
        // without them a full refresh is started.
        if (!CollectionUtils.isEmpty(initialFeeds)) {
            viewPager.setCurrentItem(feedIndex);
            checkLoadFeedsMore();
        } else {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // onRefresh only posts a RefreshTask; the request itself is sent from that task.
        post(new RefreshTask(this));
    }

    /**
     * Triggers when the current page is within the last two. Example: 10 feeds and page 8 gives 8
     * >= 8, so a load-more starts; with an empty list the bound is -2, so it fires whenever the
     * pager exists and no load is pending.
     */
    public void checkLoadFeedsMore() {
        if (viewPager != null
                && viewPager.getCurrentItem() >= feeds.size() - 2
                && !loadingMore
                && !feedsFinished) {
            loadMoreRequestId = loadFeedsList(true);
            loadingMore = true;
        }
    }

    /**
     * Maps the list type to a FeedKeys loader and returns its request id; 700 and 900 share one
     * loader and 800 and 1000 share another, while any other type returns -1 without a request.
     * The local attachInfo shadows the field.
     */
    public long loadFeedsList(boolean isLoadMore) {
        String attachInfo = isLoadMore ? this.attachInfo : "";
        long requestId = -1;
        switch (feedsListType) {
            case 100:
                requestId = FeedKeys.loadFeedsByChronologicalOrder(feedsListId, attachInfo);
                break;
            case 200:
                requestId = FeedKeys.loadFeedsByPersonId(feedsListId, attachInfo);
                break;
            case 300:
                requestId = FeedKeys.loadFeedsByMaterialId(feedsListId, attachInfo);
                break;
            case 400:
                requestId = FeedKeys.loadFeedsByFeedId(feedsListId, attachInfo);
                break;
            case 500:
                requestId = FeedKeys.loadFeedsByHashTag(feedsListId, attachInfo);
                break;
            case 600:
                requestId = FeedKeys.loadFeedsByLocation(feedsListId, attachInfo);
                break;
            case 700:
            case 900:
                requestId = FeedKeys.loadFeedsByFriendsTogetherFeedId(feedsListId, attachInfo);
                break;
            case 800:
            case 1000:
                requestId = FeedKeys.loadFeedsByFriendsTogetherMaterialId(feedsListId, attachInfo);
                break;
            default:
                break;
        }
        return requestId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to whichever page the adapter reports as current.
        if (adapter != null && adapter.getCurrentPage() != null) {
            adapter.getCurrentPage().onPagePause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        if (adapter != null && adapter.getCurrentPage() != null) {
            adapter.getCurrentPage().onPageResume();
        }

        // The player manager is attached to this activity on every resume, not only the first.
        PlayerManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both buses registered in onCreate are unregistered here.
        EventBusHolder.getPrimaryBus().unregister(this);
        EventBusHolder.getTertiaryBus().unregister(this);
    }

    @NonNull
    public void onEventMainThread(FeedDeleteEvent event) {
        // A successful delete removes the first feed with that id whatever screen requested it; a
        // failure is only reported when it belongs to this screen's delete request.
        if (event.succeed) {
            for (int i = 0; i < feeds.size(); i++) {
                Serializable o = feeds.get(i);
                if (o instanceof stMetaFeed) {
                    if (((stMetaFeed) o).id.equals(event.id)) {
                        // Breaking right after remove(i) keeps the loop from reading shifted
                        // indices.
                        feeds.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            if (event.uniqueId == deleteRequestId) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
        }
    }

    @NonNull
    public void onEventMainThread(FeedListEvent event) {
        // A refresh reply replaces both collections; a load-more reply appends feeds and merges
        // follow state. Replies matching neither stored id are ignored.
        if (event.uniqueId == refreshRequestId) {
            if (event.succeed && event.data != null
                    && ((stGetFeedListRsp) event.data).feeds != null) {
                feedsFinished = ((stGetFeedListRsp) event.data).is_finished;
                attachInfo = ((stGetFeedListRsp) event.data).attach_info;

                feeds.clear();
                followInfo.clear();

                feeds.addAll(((stGetFeedListRsp) event.data).feeds);
                followInfo.putAll(((stGetFeedListRsp) event.data).followinfo);

                adapter.notifyDataSetChanged();
            } else {
                AppLogger.e(TAG, "feeds load failed");
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, R.string.network_error);
                } else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
            // Ends the pull-to-refresh spinner whether the refresh succeeded or failed.
            swipeRefreshLayout.setRefreshing(false);
        } else if (event.uniqueId == loadMoreRequestId) {
            if (event.succeed && event.data != null
                    && ((stGetFeedListRsp) event.data).feeds != null) {
                feedsFinished = ((stGetFeedListRsp) event.data).is_finished;
                attachInfo = ((stGetFeedListRsp) event.data).attach_info;

                followInfo.putAll(((stGetFeedListRsp) event.data).followinfo);

                // An empty page still updates the cursor and finished flag but skips the adapter
                // notify.
                if (!CollectionUtils.isEmpty(((stGetFeedListRsp) event.data).feeds)) {
                    feeds.addAll(((stGetFeedListRsp) event.data).feeds);
                    adapter.notifyDataAppended();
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
    public void onEventMainThread(CommentAddEvent event) {
        // Adjusts the comment count of the first feed with that id in place, without notifying the
        // adapter.
        if (event.succeed && event.data != null) {
            for (Serializable o : feeds) {
                if (o instanceof stMetaFeed) {
                    stMetaFeed feed = (stMetaFeed) o;
                    if (feed.id.equals(event.id)) {
                        feed.total_comment_num++;
                        break;
                    }
                }
            }
        }

    }

    @NonNull
    public void onEventMainThread(CommentDeleteEvent event) {
        if (event.succeed && event.data != null) {
            for (Serializable o : feeds) {
                if (o instanceof stMetaFeed) {
                    stMetaFeed feed = (stMetaFeed) o;
                    if (feed.id.equals(event.feedId)) {
                        feed.total_comment_num--;
                        break;
                    }
                }
            }
        }
    }

    @NonNull
    public void onEventMainThread(FeedDingEvent event) {
        // For a like this screen sent, an offline failure shows a toast and returns early, leaving
        // the entry in likeViews; otherwise the entry is removed.
        if (likeViews.keySet().contains(event.uniqueId)) {
            if (!event.succeed && !NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_error);
                return;
            }
            likeViews.remove(event.uniqueId);
        }

        // Any successful like reply, from this screen or another, updates the matching feed.
        // Example: ding_count 5 with is_ding 1 in the response becomes 6; any other is_ding value
        // gives 4.
        if (event.succeed && feeds != null && !feeds.isEmpty()) {
            for (int i = 0; i < feeds.size(); i++) {
                Serializable o = feeds.get(i);
                if (o instanceof stMetaFeed) {
                    stMetaFeed f = (stMetaFeed) o;
                    if (f.id.equals(event.id)) {
                        f.is_ding = ((stPostFeedDingRsp) event.data).is_ding;
                        if (f.is_ding == 1) {
                            f.ding_count++;
                        } else {
                            f.ding_count--;
                        }
                        break;
                    }
                }
            }
        }
    }

    @NonNull
    public void onEventMainThread(FollowChangedEvent event) {
        // Only ids already in followInfo are updated, and the adapter is not notified.
        if (event.succeed) {
            if (followInfo.containsKey(event.id)) {
                followInfo.put(event.id, event.data);
            }
        }
    }

    @Override
    public void onFeedActTogetherClick(stMetaFeed feed) {
        // Opens the actor screen for this feed, then submits a report.
        ActorShowActivity.performStartActivity(
                FeedListActivity.this, 1, feed.id);

        ReportInfo reportInfo = ReportInfo.create(10, 1);
        reportInfo.setRet(5);
        DataReporter.getInstance().submit(reportInfo);
    }

    @Override
    public void onFeedPosterClick(stMetaFeed feed) {
        DataReporter.getInstance().submit(ReportInfo.create(4, 5).setRefer("1"));

        // The report is submitted before the check, so it is sent even when no profile opens.
        if (feed != null && !TextUtils.isEmpty(feed.poster_id)) {
            startActivity(new Intent(FeedListActivity.this, ProfileActivity.class)
                    .putExtra("person_id", feed.poster_id));
        }
    }

    /**
     * Scans videos from last to first and returns the user of the last video whose user_id differs
     * from poster_id. Example: videos [poster, B] return B's user; [poster, poster] hit the
     * two-video rule and return the first video's user; other cases return null.
     */
    public static stMetaPerson getPartner(stMetaFeed feed) {
        if (feed != null && feed.ugc_videos != null) {
            for (int i = feed.ugc_videos.size() - 1; i >= 0; i--) {
                if (!feed.poster_id.equals(feed.ugc_videos.get(i).user_id)) {
                    return feed.ugc_videos.get(i).user;
                }
            }
            if (feed.ugc_videos.size() == 2) {
                return feed.ugc_videos.get(0).user;
            }
        }

        return null;
    }

    @Override
    public void onFeedOtherActorClick(stMetaFeed feed) {
        DataReporter.getInstance().submit(ReportInfo.create(4, 5).setRefer("1"));
        stMetaPerson person = getPartner(feed);

        // When no partner is found, the poster's own profile opens.
        if (person != null) {
            startActivity(new Intent(FeedListActivity.this, ProfileActivity.class)
                    .putExtra("person_id", person.id));
        } else {
            // 如果客户端没有解析出来，使用默认的
            startActivity(new Intent(FeedListActivity.this, ProfileActivity.class)
                    .putExtra("person_id", feed.poster_id));
        }
    }

    @Override
    public void onFeedMovieClick(stMetaFeed feed) {
        if (feed != null) {
            // Opens the material detail screen keyed by the feed's material id.
            startActivity(new Intent(FeedListActivity.this, MaterialDetailActivity.class)
                    .putExtra("material_id", feed.material_id));
        }
    }

    @Override
    public void onFeedCommentClick(stMetaFeed feed) {
        DataReporter.getInstance().submit(ReportInfo.create(3, 3).setRefer("1"));

        Intent intent = new Intent(FeedListActivity.this, CommentActivity.class);
        intent.putExtra("feed_id", feed.id);
        // comment_mode 2 is set only when the feed has no comments yet; otherwise the extra is
        // left out.
        if (feed.total_comment_num == 0) {
            intent.putExtra("comment_mode", 2);
        }
        intent.putExtra("cover_url", feed.images.get(0).url);
        startActivity(intent);
        // The slide-up animation must be set right after startActivity to apply to this
        // transition.
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }


    public void onFeedShareClick(stMetaFeed metaFeed) {
        // Share content and the dialog title and summary are all built from the same feed.
        ShareInfo shareInfo = ShareHelper.createShareInfo(FeedListActivity.this, metaFeed, false);
        ShareDialog sharedialog = new ShareDialog(
                FeedListActivity.this,
                shareInfo,
                ShareType.SHARE_FEED, FeedInfoUtils.getShareTitle(metaFeed), FeedInfoUtils.getShareSummary(metaFeed));
        sharedialog.show();
    }

    @Override
    public void onFeedLikeClick(View view, stMetaFeed feed) {
        // postFeedDing sends the request and returns its id, which becomes the key for the reply
        // handler.
        likeViews.put(FeedKeys.postFeedDing(feed.id), new WeakReference<>(view));

        // The report code depends on is_ding before the reply, since the feed is only updated when
        // FeedDingEvent arrives.
        if (feed.is_ding == 0) {
            DataReporter.getInstance().submit(ReportInfo.create(3, 2).setRefer("1"));
        } else {
            DataReporter.getInstance().submit(ReportInfo.create(3, 6).setRefer("1"));
        }
    }

    @Override
    public void onFeedDelete(stMetaFeed feed) {
        ConfirmDialog confirmDialog = new ConfirmDialog(FeedListActivity.this, true);
        // Nothing is deleted here; the feed and dialog are handed to DeleteConfirmListener, which
        // runs when the user confirms.
        confirmDialog.setContent(
                getResources().getString(R.string.confirm_del), 1,
                new DeleteConfirmListener(FeedListActivity.this, feed, confirmDialog));
        confirmDialog.show();
    }
}
