/*
 * Shows one feed, whose id comes from the "feed_id" intent extra, in a one-page vertical pager and
 * keeps it in step with events from two event buses. A refresh posts a load task. The matching
 * FeedDetailEvent replaces the pager's list with the returned feed, unless mask bit 0 is set, and
 * then starts a batch follow check for the poster; its reply fills followStates. Comment, like and
 * follow events change counters and states of the shown feed in place. The FeedActionListener
 * callbacks open other screens, submit report entries or show share and delete dialogs. Request
 * ids kept in fields let the handlers pick out replies to this screen's own requests.
 */
package com.tencent.oscar.module.feed.detail;

import DALNELOR.stBatchCheckFollowRsp;
import DALNELOR.stGetFeedDetailRsp;
import DALNELOR.stPostFeedDingRsp;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaPerson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.base.utils.NetworkUtils;
import com.tencent.oscar.media.PlayerManager;
import com.tencent.oscar.module.network.request.FollowService;
import com.tencent.oscar.module.network.request.FeedKeys;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.comment.CommentActivity;
import com.tencent.oscar.module.main.feed.FeedPagerAdapter;
import com.tencent.oscar.module.main.feed.FeedActionListener;
import com.tencent.oscar.module.main.feed.FeedInfoUtils;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.ShareInfo;
import com.tencent.oscar.module.share.ShareHelper;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.eventbus.EventBusHolder;
import com.tencent.oscar.utils.eventbus.events.feed.CommentAddEvent;
import com.tencent.oscar.utils.eventbus.events.feed.CommentDeleteEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDeleteEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDetailEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDingEvent;
import com.tencent.oscar.utils.eventbus.events.user.FollowChangedEvent;
import com.tencent.oscar.utils.eventbus.events.user.BatchFollowCheckEvent;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.widget.dialog.ConfirmDialog;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个feed详情
 */
public class FeedDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, FeedActionListener {

    private static final String TAG = FeedDetailActivity.class.getSimpleName();

    /**
     * Read from the intent; when it is empty the activity finishes at once, and FeedDeleteEvent
     * compares deleted ids against it.
     */
    private String feedId;

    private Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    private VerticalViewPager viewPager;


    /**
     * Matched against FeedDetailEvent.requestId, so only the reply to this screen's load stops the
     * spinner and updates the page.
     */
    long feedRequestId;
    /**
     * Checked only for failed FeedDeleteEvents, to decide whether this screen shows an error
     * toast.
     */
    long removeRequestId;

    /**
     * Set from the last successful detail reply; the BatchFollowCheckEvent handler reads its
     * poster_id, and the check is only issued after this is assigned.
     */
    private stMetaFeed feed;

    private FeedPagerAdapter adapter;
    /**
     * Shared by reference with the adapter, and the handlers below change its items in place; this
     * class only ever fills it with the single loaded feed.
     */
    private List<Serializable> feeds = new ArrayList<>();
    /**
     * Person id to follow state, also handed to the adapter; it is filled by the batch check and
     * updated by FollowChangedEvent only for ids already present.
     */
    private Map<String,Integer> followStates = new HashMap<>();

    /**
     * Like clicks keyed by FeedKeys.getDingKey(feed.id); the weak reference does not keep the view
     * alive, and FeedDingEvent removes an entry once its request succeeds or the network is up.
     */
    private HashMap<Long,WeakReference<View>> likeViews = new HashMap<>();

    private long followRequestId;//关注状态请求ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        // Without a non-empty feed_id there is nothing to load, so the screen closes before it
        // registers on the buses or builds any views.
        if(getIntent() != null && getIntent().getExtras() != null) {
            feedId = getIntent().getExtras().getString("feed_id", null);
        }
        if(TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }
        // Registering before onRefresh means the detail reply cannot arrive before this object
        // listens; onDestroy unregisters from the same two buses.
        EventBusHolder.getMainBus().register(this);
        EventBusHolder.getTertiaryBus().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.action_bar_back_light);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(null);
        }
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.feeds_swipe_refresh);
        viewPager = (VerticalViewPager) findViewById(R.id.feeds_view_pager);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter gets the same feeds and followStates objects, so later changes need only
        // notifyDataSetChanged or updateFollowState to show.
        adapter = new FeedPagerAdapter(this, feeds, followStates, getSupportFragmentManager(), this, 3, null);
        viewPager.setAdapter(adapter);
        // The first load follows the same path as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The load runs as a task posted with this activity; its reply is handled in the
        // FeedDetailEvent handler.
        post(new LoadFeedDetailTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adapter != null) {
            // Only the page currently shown gets the activity's pause and resume.
            if(adapter.getCurrentPage() != null) {
                adapter.getCurrentPage().onPagePause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adapter != null) {
            if(adapter.getCurrentPage() != null) {
                adapter.getCurrentPage().onPageResume();
            }
        }
        // Rebinds the shared player each time this activity comes back to the front.
        PlayerManager.getInstance().bindActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getMainBus().unregister(this);
        EventBusHolder.getTertiaryBus().unregister(this);
    }


    @NonNull
    @SuppressWarnings("unused")
    public void onEventMainThread(FeedDetailEvent event) {
        // Replies to other load requests are ignored entirely, including for the refresh spinner.
        if(event.requestId == feedRequestId) {
            swipeRefreshLayout.setRefreshing(false);
            // Success needs the flag, a non-null response and a non-null feed; any other outcome
            // shows a network error toast when offline, otherwise a data error toast.
            if(event.succeed && event.data != null && ((stGetFeedDetailRsp)event.data).feed != null) {
                feed = ((stGetFeedDetailRsp)event.data).feed;
                // A feed with mask bit 0 set is treated as removed: a non-cancelable dialog shows
                // the removed tip and the page list stays as it was, though feed has already been
                // assigned.
                if (FeedFlags.isMaskBit0Set(feed)) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.feed_removed_tip)
                            .setPositiveButton(R.string.confirm, new FeedRemovedConfirmListener(this))
                            .setOnDismissListener(new FeedRemovedDismissListener(this))
                            .setCancelable(false)
                            .show();
                    return;
                }
                // Replacing rather than appending keeps the pager at one page however often the
                // user refreshes.
                feeds.clear();
                feeds.add(((stGetFeedDetailRsp)event.data).feed);
                adapter.notifyDataSetChanged();
                //批量拉取关注状态
                ArrayList<String> personIdList = new ArrayList<>();
                personIdList.add(feed.poster_id);
                // Only the poster's follow state is requested, and the reply is matched through
                // followRequestId.
                followRequestId = FollowService.batchCheckFollow(personIdList);
            }else {
                if(!NetworkUtils.isNetworkAvailable(this)){
                    ToastUtils.show(this, R.string.network_error);
                }else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
        }
    }

    @NonNull
    @SuppressWarnings("unused")
    public void onEventMainThread(FeedDeleteEvent event) {
        // A successful delete of this feed closes the screen whichever request issued it; a
        // failure only shows a toast when it answers this screen's own removeRequestId.
        if(event.succeed) {
            if(event.feedId.equals(feedId)) {
                finish();
            }
        } else {
            if(event.requestId == removeRequestId) {
                if(!NetworkUtils.isNetworkAvailable(this)){
                    ToastUtils.show(this, R.string.network_error);
                }else {
                    ToastUtils.show(this, R.string.data_error);
                }
            }
        }
    }

    @NonNull
    @SuppressWarnings("unused")
    public void onEventMainThread(CommentAddEvent event) {
        if(event.succeed && event.data != null) {
            // The count changes on the shared feed object in place, and the loop stops at the
            // first feed whose id matches.
            for (Serializable each: feeds) {
                if(each instanceof stMetaFeed) {
                    stMetaFeed feed = (stMetaFeed) each;
                    if(feed.id.equals(event.feedId)) {
                        feed.total_comment_num++;
                        return;
                    }
                }
            }
        }
    }

    @NonNull
    @SuppressWarnings("unused")
    public void onEventMainThread(CommentDeleteEvent event) {
        // Counterpart of the add handler: lowers the shown count by one for each deleted comment.
        if(event.succeed && event.data != null) {
            for (Serializable each: feeds) {
                if(each instanceof stMetaFeed) {
                    stMetaFeed feed = (stMetaFeed) each;
                    if(feed.id.equals(event.feedId)) {
                        feed.total_comment_num--;
                        return;
                    }
                }
            }
        }
    }

    @NonNull
    @SuppressWarnings("unused")
    public void onEventMainThread(FeedDingEvent event) {
        // For a like started here, the pending entry is cleared only when the request succeeded or
        // the network is up. With no network it shows a toast and returns, so the entry and counts
        // stay unchanged.
        if(likeViews.keySet().contains(event.requestId)) {
            if (event.succeed || NetworkUtils.isNetworkAvailable(this)) {
                likeViews.remove(event.requestId);
            } else {
                ToastUtils.show(this, R.string.network_error);
                return;
            }
        }
        if(event.succeed && feeds != null && !feeds.isEmpty()) {
            for(int i = 0, len = feeds.size(); i < len; i++) {
                Serializable each = feeds.get(i);
                if(each instanceof stMetaFeed) {
                    stMetaFeed feed = (stMetaFeed) each;
                    if(feed.id.equals(event.feedId)) {
                        // The server's is_ding sets the direction: 1 adds one to ding_count, any
                        // other value subtracts one; for example, ding_count 10 with reply is_ding
                        // 1 becomes 11.
                        feed.is_ding = ((stPostFeedDingRsp)event.data).is_ding;
                        if(feed.is_ding == 1) {
                            feed.ding_count++;
                        } else {
                            feed.ding_count--;
                        }
                        return;
                    }
                }
            }
        }
    }

    @NonNull
    @SuppressWarnings("unused")
    public void onEventMainThread(FollowChangedEvent event) {
        if(event.succeed) {
            // Only persons already in the map are updated, so follow changes for unrelated users
            // add no entries.
            if(followStates.containsKey(event.personId)) {
                followStates.put(event.personId, event.data);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BatchFollowCheckEvent event) {
        // Only the reply to the latest follow check issued here is used.
        if(followRequestId == event.requestId) {
            //关注状态更新
            if (event.succeed) {
                if (event.data != null && ((stBatchCheckFollowRsp)event.data).results != null) {
                    Map<String,Integer> results = ((stBatchCheckFollowRsp)event.data).results;
                    // The state is stored for the poster of the currently held feed, and then the
                    // current page redraws its follow control.
                    if (!results.isEmpty() && results.containsKey(feed.poster_id)) {
                        followStates.put(feed.poster_id, results.get(feed.poster_id));
                        if(adapter.getCurrentPage() != null) {
                            adapter.getCurrentPage().updateFollowState();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFeedActTogetherClick(stMetaFeed feed) {
        // Opens the act-together screen for this feed, then submits a report entry with ret 5.
        ActorShowActivity.performStartActivity(this, 1, feed.id);
        ReportInfo reportInfo = ReportInfo.create(10, 1);
        reportInfo.setRet(5);
        DataReporter.getInstance().submit(reportInfo);
    }

    @Override
    public void onFeedPosterClick(stMetaFeed feed) {
        // The report is submitted even when no profile opens because the feed or its poster id is
        // missing.
        DataReporter.getInstance().submit(ReportInfo.create(4, 5).setRefer("1"));
        if(feed != null && !TextUtils.isEmpty(feed.poster_id)) {
            startActivity(new Intent(this, ProfileActivity.class).putExtra("person_id", feed.poster_id));
        }
    }

    /**
     * Scans ugc_videos from last to first and returns the user of the first video whose user_id
     * differs from poster_id. If there is no such video and there are exactly two videos, it
     * returns the first video's user; otherwise it returns null. For example, with videos by
     * [poster, B], index 1 belongs to B, so B's user is returned.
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
        // When getPartner finds nobody, the poster's own profile opens instead.
        stMetaPerson metaPerson = getPartner(feed);
        if (metaPerson != null) {
            startActivity(new Intent(this, ProfileActivity.class).putExtra("person_id", metaPerson.id));
        } else {
            startActivity(new Intent(this, ProfileActivity.class).putExtra("person_id", feed.poster_id));
        }
    }

    @Override
    public void onFeedMovieClick(stMetaFeed feed) {
        if(feed != null) {
            startActivity(new Intent(this, MaterialDetailActivity.class).putExtra("material_id", feed.material_id));
        }
    }

    @Override
    public void onFeedCommentClick(stMetaFeed feed) {
        DataReporter.getInstance().submit(ReportInfo.create(3, 3).setRefer("1"));
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("feed_id", feed.id);
        // With no comments yet, the comment screen opens with comment_mode 2; otherwise that extra
        // is left out.
        if (feed.total_comment_num == 0) {
            intent.putExtra("comment_mode", 2);
        }
        // The first image's URL is sent as the cover, so the feed is expected to have at least one
        // image.
        intent.putExtra("cover_url", feed.images.get(0).url);
        startActivity(intent);
        // The comment screen slides in from the bottom while this one stays still.
        overridePendingTransition(R.anim.bottom_in, R.anim.keep_still);
    }

    public void onFeedShareClick(stMetaFeed feed) {
        // Builds the share payload with ShareHelper and shows it in a feed-type share dialog, with
        // title and description from FeedInfoUtils.
        ShareInfo shareInfo = ShareHelper.buildShareInfo(this, feed, false);
        new ShareDialog(
                this, shareInfo, ShareType.SHARE_FEED,
                FeedInfoUtils.getShareTitle(feed),
                FeedInfoUtils.getShareDescription(feed))
                .show();
    }

    @Override
    public void onFeedLikeClick(View likeView, stMetaFeed feed) {
        // Stores the like view under the same key that the FeedDingEvent handler later looks up as
        // the request id.
        likeViews.put(FeedKeys.getDingKey(feed.id),new WeakReference<>(likeView));
        // The report entry depends on the feed's current is_ding: 0 submits code 3/2, any other
        // value 3/6.
        if(feed.is_ding == 0) {
            DataReporter.getInstance().submit(ReportInfo.create(3, 2).setRefer("1"));
        } else {
            DataReporter.getInstance().submit(ReportInfo.create(3, 6).setRefer("1"));
        }
    }

    @Override
    public void onFeedDelete(stMetaFeed feed) {
        ConfirmDialog dialog = new ConfirmDialog(this, true);
        // One delete button is added; DeleteFeedConfirmListener gets the feed and the dialog for
        // acting on confirmation.
        dialog.addButton(getResources().getString(R.string.confirm_del), 1, new DeleteFeedConfirmListener(this, feed, dialog));
        dialog.show();
    }


}
