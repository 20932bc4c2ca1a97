/*
 * Shows one discovery feed list as a two-column grid and pages it from the server. loadFeedList
 * sends a request and installs a DiscoveryPageCallback. The reply arrives through
 * onEventMainThread, which hands it to that callback; the callback writes attachInfo, isFinished
 * and isLoading back into the fragment and calls updateFeeds. An initial load also paints the last
 * stored reply at once. Scrolling to the end triggers load-more, tapping a feed opens
 * NewFeedListActivity with the current list, and onActivityResult takes back the list that was
 * left on the event bus.
 */
package com.tencent.oscar.module.discovery.ui;

import DALNELOR.stGetDiscoveryPageDataRsp;

import CALNEBEX.stMetaFeed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.chat.discovery.DiscoveryRequests;
import com.tencent.oscar.module.discovery.vm.DiscoveryVM;
import com.tencent.oscar.module.discovery.vm.impl.topic.FeedGridAdapter;
import com.tencent.oscar.module.main.feed.FeedPageData;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.DiscoveryPageResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoveryGridFragment extends BaseFragment implements TabVisibilityListener {

    private static final String TAG = "DiscoveryGridFragment";

    
    private TextView emptyTipView;
    private TextView inviteView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    /**
     * Grid items, mutated in place rather than reassigned; openFeedDetail hands this same list
     * object to the detail page.
     */
    private final ArrayList<stMetaFeed> feeds = new ArrayList<>();
    /**
     * Cleared on initial load and refresh and passed to the adapter alongside feeds.
     */
    private final ArrayList<stMetaFeed> extraFeeds = new ArrayList<>();

    /**
     * An empty value makes loadFeedList return without sending anything.
     */
    String feedListId;
    /**
     * Selects the request type, the adapter and the report codes; only 100, 200, 300, 400, 500 and
     * 600 are handled.
     */
    int feedType;
    /**
     * Cleared by DiscoveryPageCallback once any non-null reply arrives, so onTabShown loads
     * automatically only until the first page has come back.
     */
    boolean needsInitialLoad = true;
    /**
     * Written by UserInfoReceiver; GreetingClickListener does nothing while it is empty.
     */
    String userId;
    int userSex = -1;
   
    /**
     * Last feed held back so grid rows stay full; see cacheLastFeed.
     */
    private stMetaFeed cachedFeed;
    /**
     * Injected through setViewModel; supplies the refresh indicator and the header view.
     */
    DiscoveryVM viewModel;

    /**
     * Values go into both the fields and the arguments Bundle, because Android re-creates
     * fragments with the no-argument constructor and only the arguments survive; onCreate reads
     * them back.
     */
    public static DiscoveryGridFragment newInstance(String feedListId, int feedType) {
        DiscoveryGridFragment fragment = new DiscoveryGridFragment();
        fragment.feedListId = feedListId;
        fragment.feedType = feedType;
        
        Bundle args = new Bundle();
        args.putString("feed_list_id", feedListId);
        args.putInt("feed_type", feedType);
        fragment.setArguments(args);
        
        return fragment;
    }

    public void setViewModel(DiscoveryVM vm) {
        this.viewModel = vm;
    }

    public void loadInitialPage() {
        loadFeedList(0);
    }

    /**
     * Action 2 reloads from the first page; the report is submitted even when loadFeedList returns
     * early.
     */
    public void refreshFeeds() {
        loadFeedList(2);
        DataReporter.getInstance().submit(ReportInfo.create(5, 7));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // feedType falls back to 0, which no switch handles, so a missing argument leaves the
        // fragment with no adapter and no requests.
        Bundle args = getArguments();
        if (args != null) {
            feedListId = args.getString("feed_list_id");
            feedType = args.getInt("feed_type", 0);
        }
        // This registration makes onEventMainThread receive DiscoveryPageResponse events;
        // onDestroy undoes both registrations.
        ThreadPoolManager.getDefaultEventBus().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SetFeedsUser");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(userInfoReceiver, filter);
    }

    /**
     * Built in the field initializer, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver userInfoReceiver = new UserInfoReceiver(this);

    @Override
    public void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userInfoReceiver);
        super.onDestroy();
    }

    /**
     * Id of the latest request sent; DiscoveryPageCallback ignores replies carrying any other id.
     */
    long pendingRequestId = -1;
    /**
     * Taken from the reply's is_finished flag; it blocks load-more and stops cacheLastFeed from
     * holding back a feed.
     */
    boolean isFinished = false;
    /**
     * True from a sent request until its reply; any loadFeedList call in between is dropped.
     */
    boolean isLoading = false;

    /**
     * action uses the same codes as updateFeeds. The call is dropped when there is no list id,
     * when a load-more comes after the last page, or when a request is already outstanding.
     */
    void loadFeedList(int action) {
        Logger.info(TAG, "start loadFeedList, action: " + action + ", listId: " + feedListId);
        if (TextUtils.isEmpty(feedListId)) return;
        if (action == 1 && isFinished) return;
        if (isLoading) return;
        // Only load-more continues from the stored cursor; initial load and refresh start over
        // with an empty one.
        String attachInfo = action == 1 ? this.attachInfo : "";
        long requestId = -1;
        // Each supported feedType maps to its own request type. Any other type leaves requestId at
        // -1, so nothing below runs and no state changes.
        switch (feedType) {
            case 100:
                requestId = DiscoveryRequests.requestDiscoveryPageData(attachInfo, feedListId, 10);
                break;
            case 200:
                requestId = DiscoveryRequests.requestDiscoveryPageData(attachInfo, feedListId, 11);
                break;
            case 300:
                requestId = DiscoveryRequests.requestDiscoveryPageData(attachInfo, feedListId, 12);
                break;
            case 400:
                requestId = DiscoveryRequests.requestDiscoveryPageData(attachInfo, feedListId, 13);
                break;
            case 500:
                requestId = DiscoveryRequests.requestDiscoveryPageData(attachInfo, feedListId, 14);
                break;
            case 600:
                requestId = DiscoveryRequests.requestDiscoveryPageData(attachInfo, feedListId, 8);
                break;

        }
        // The new callback replaces the old one, so the pending reply is applied with this call's
        // action.
        if (requestId > 0) {
            pendingRequestId = requestId;
            isLoading = true;
            pageDataCallback = new DiscoveryPageCallback(this, action);

            if (action == 0) {
                // An initial load paints the last stored reply for this type and list right away;
                // the request already sent replaces it later through the callback. The key format
                // matches the one DiscoveryPageCallback writes.
                byte[] binary = RawDataCache.getInstance().get(String.format("KEY_DISCOVERY_%d_%s", feedType, feedListId));
                if (binary != null) {
                    stGetDiscoveryPageDataRsp rsp = new stGetDiscoveryPageDataRsp();
                    rsp.readFrom(new JceInputStream(binary));
                    if (!ListUtils.isEmpty(rsp.feeds)) {
                        this.attachInfo = rsp.attach_info;
                        updateFeeds(action, rsp.feeds, rsp.followinfo);
                        // Header data is taken from the stored reply only when a view model is
                        // set.
                        if (rsp.ops != null && viewModel != null) {
                            viewModel.initHeader();
                            viewModel.getHeaderView().setMetaOpdataList(rsp.ops);
                        }
                        if (rsp.usersOnChart != null && viewModel != null) {
                            viewModel.initHeader();
                            viewModel.getHeaderView().setMetaPersonList(rsp.usersOnChart);
                        }
                    } else {
                        // A stored reply with no feeds shows the empty tip; when nothing is
                        // stored, the views stay as they are.
                        updateEmptyState();
                    }
                }
            }

            // Reported only for load-more requests that were actually sent.
            if (action == 1) reportLoadMore();
        }
    }

    /**
     * Puts the held-back feed back at the end before a new page is appended, so it keeps its
     * original order.
     */
    private void restoreCachedFeed() {
        if (cachedFeed != null) {
            Logger.debug(TAG, "add cached feed:"+ cachedFeed.id);
            feeds.add(cachedFeed);
            cachedFeed = null;
        }
    }

    /**
     * With two grid columns an odd count leaves a half row, so until the last page the final feed
     * is held back. Example: 7 feeds show 6 and cache 1; a next page of 5 restores it to 7 and
     * then grows to 12, an even count, so nothing is held.
     */
    private void cacheLastFeed() {
        if (!feeds.isEmpty() && feeds.size() % 2 == 1 && !isFinished) {
            cachedFeed = feeds.get(feeds.size() - 1);
            Logger.debug(TAG, "cache feed:"+ cachedFeed.id);
            feeds.remove(feeds.size() - 1);
        }
    }

    /**
     * 0:初始化   1:拉取更多    2:下拉刷新
     **/
    final void updateFeeds(int action, ArrayList<stMetaFeed> feedList, Map<String, Integer> followinfo) {
        // Initial load here, like refresh in the else branch, replaces everything: it drops any
        // held-back feed and old follow info, then applies the odd-count rule again.
        if (action == 0) {
            feeds.clear();
            cachedFeed = null;
            prepareFeeds(feedList);
            feeds.addAll(feedList);
            cacheLastFeed();
            followInfo.clear();
            followInfo.putAll(followinfo);
            extraFeeds.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        } else if (action == 1) {
            int startPosition = feeds.size();
            restoreCachedFeed();
            prepareFeeds(feedList);
            feeds.addAll(feedList);
            cacheLastFeed();
            followInfo.putAll(followinfo);
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            feeds.clear();
            cachedFeed = null;
            prepareFeeds(feedList);
            feeds.addAll(feedList);
            cacheLastFeed();
            followInfo.clear();
            followInfo.putAll(followinfo);
            extraFeeds.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        // Load-more leaves the empty tip untouched; the null check skips calls made before the
        // view exists.
        if (action == 0 || action == 2) {
            if (emptyTipView != null) {
               updateEmptyState();
            }
        }
    }

    private void prepareFeeds(ArrayList<stMetaFeed> feedList) {

    }

    /**
     * Does nothing before onCreateView; the invite view is hidden whatever the count.
     */
    final void updateEmptyState() {
        if (emptyTipView != null) {
            emptyTipView.setVisibility(ListUtils.isEmpty(feeds) ? View.VISIBLE : View.GONE);
            inviteView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_feed_grid_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        emptyTipView = (TextView) rootView.findViewById(R.id.feed_grid_empty_tip);
        inviteView = (TextView) rootView.findViewById(R.id.tv_invite);
        initEmptyView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feed_grid_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(createAdapter());
        // The same layout manager lets GridScrollListener detect the last item, and
        // onActivityResult later casts it back to GridLayoutManager.
        recyclerView.addOnScrollListener(new GridScrollListener(this, layoutManager));
    }

    private void initEmptyView() {
        emptyTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_plays, 0, 0);
        emptyTipView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);
        // The click goes through GreetingClickListener, which needs a userId from
        // UserInfoReceiver.
        inviteView.setOnClickListener(new GreetingClickListener(this));
    }

    /**
     * Built once. Only the six supported feed types get an adapter; for any other type it stays
     * null, which is why every notify call checks it.
     */
    private RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            switch (feedType) {
                case 100:
                case 200:
                case 300:
                case 400:
                case 500:
                case 600:
                    adapter = new FeedGridAdapter(feeds, extraFeeds, new DiscoveryFeedClickListener(this)); break;
                default:
                    break;

            }
        }
        return adapter;
    }

    /**
     * Ignores out-of-range positions and null entries. The list and follow info travel as a sticky
     * FeedPageData on the secondary bus, while the intent carries index, list id, type, cursor and
     * finished flag so the detail page can keep paging.
     */
    void openFeedDetail(int position) {
        if (ListUtils.isInvalidIndex(feeds, position)) return;
        stMetaFeed feed = feeds.get(position);
        if (feed == null) return;
       
        reportFeedClick();
       
        Intent intent = new Intent(getActivity(), NewFeedListActivity.class);
        FeedPageData pageData = new FeedPageData();
        pageData.feeds = feeds;
        pageData.feedIndexMap = followInfo;
        ThreadPoolManager.getSecondaryEventBus().postSticky(pageData);
        intent.putExtra("feed_index", position);
        intent.putExtra("feeds_list_id", feedListId);
        intent.putExtra("feeds_list_type", feedType);
        intent.putExtra("feeds_attach_info", attachInfo);
        intent.putExtra("feed_click_source", 5);
        intent.putExtra("feed_play_ref", 2);
        intent.putExtra("feed_is_finished", isFinished);
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code and reads whatever FeedPageData is currently sticky.
        if (requestCode == 1000) {
            FeedPageData pageData = ThreadPoolManager.getSecondaryEventBus().getStickyEvent(FeedPageData.class);
            if (pageData != null) {
                // Copied before feeds is cleared, because the posted object may still hold the
                // fragment's own list and clearing would empty it.
                ArrayList<stMetaFeed> pageFeeds = new ArrayList<stMetaFeed>(pageData.feeds);
                // The held-back feed still comes next only while the cursor is unchanged.
                if (cachedFeed != null && TextUtils.equals(attachInfo, pageData.cursor)) {
                    pageFeeds.add(cachedFeed);
                }
                feeds.clear();
                cachedFeed = null;
                feeds.addAll(pageFeeds);
                attachInfo = pageData.cursor;
                isFinished = pageData.hasMore;
                // Applies the odd-count rule again to the list returned by the detail page.
                cacheLastFeed();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pageData.totalCount, 0);
                    
                }
            }
        }
    }

    /**
     * Replaced by each request that is sent; it is null until the first one, so earlier events are
     * dropped.
     */
    private Callback<DiscoveryPageResponse> pageDataCallback;

    /**
     * Runs on the main thread for each DiscoveryPageResponse posted on the default bus. An
     * exception from the callback is logged here instead of propagating to the bus.
     */
    public void onEventMainThread(DiscoveryPageResponse event) {
        if (pageDataCallback != null) {
            try {
                pageDataCallback.accept(event);
            } catch (Exception e) {
                Logger.error(TAG, "e: " + e.getMessage());
            }
        }
    }

    /**
     * Direction -1 asks whether the grid can still scroll toward its top; the result is false
     * before the view exists.
     */
    public boolean canScrollUp() {
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }
    
    private void reportFeedClick() {
        DataReporter.getInstance().submit(ReportInfo.create(5, 6));
    }
    
    /**
     * Each supported feedType has its own report code; any other type submits nothing.
     */
    private void reportLoadMore() {
        Logger.debug(TAG, "reportLoadMore");
        ReportInfo info = null;
        switch (this.feedType) {
            case 100:
                info = ReportInfo.create(20, 7);
                break;
            case 200:
                info = ReportInfo.create(20, 8);
                break;
            case 300:
                info = ReportInfo.create(20, 9);
                break;
            case 400:
                info = ReportInfo.create(20, 10);
                break;
            case 500:
                info = ReportInfo.create(20, 11);
                break;
            case 600:
                info = ReportInfo.create(20, 12);
                break;
            default:
                break;
        }
        if (info != null) {
            DataReporter.getInstance().submit(info);
        }
    }

    @Override
    public void onTabShown() {
        // Until a first reply arrives, every showing starts the spinner and sends an initial load.
        // If that request went out, the refresh call that follows returns early at the isLoading
        // check.
        if (needsInitialLoad) {
            viewModel.setRefreshing(true);
            loadInitialPage();
            refreshFeeds();
        }
        reportPageVisible();
    }

    /**
     * Same per-type pattern as reportLoadMore, submitted each time the tab is shown.
     */
    private void reportPageVisible() {
       ReportInfo info = null;
        switch (this.feedType) {
            case 100:
                info = ReportInfo.create(20, 1);
                break;
            case 200:
                info = ReportInfo.create(20, 2);
                break;
            case 300:
                info = ReportInfo.create(20, 3);
                break;
            case 400:
                info = ReportInfo.create(20, 4);
                break;
            case 500:
                info = ReportInfo.create(20, 5);
                break;
            case 600:
                info = ReportInfo.create(20, 6);
                break;
            default:
                break;
        }
        if (info != null) {
            DataReporter.getInstance().submit(info);
        }
    }

    @Override
    public void onTabHidden() {

    }
    
    @Override
    public void onTabDestroyed() {
        
    }
    

    /**
     * Follow info from replies, handed to the detail page as feedIndexMap.
     */
    private final Map<String, Integer> followInfo = new HashMap<>();
    /**
     * Paging cursor from the latest reply or from the returned detail page.
     */
    String attachInfo;
}
