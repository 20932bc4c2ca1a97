/*
 * Shows the feed grid and the headers that follow feeds being posted. Every load goes through
 * loadFeedList, which records a FeedLoadCallback that onEventMainThread feeds with list responses;
 * onLoadSucceed then fills the adapter and the per-feed state map. Because the grid has two
 * columns, a page with more to come keeps an even count by holding back its last feed in
 * cachedFeed and putting it in front of the next page. FeedPostManager reports post tasks here,
 * each one gets a FeedListHeaderView, and updateHeader adds or drops an arrow header that folds
 * the extra ones.
 */
package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.easyrecyclerview.adapter.EasyRecyclerHeader;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.module.main.feed.FeedPageData;
import com.tencent.oscar.module.main.feed.FeedPostListener;
import com.tencent.oscar.module.main.feed.FeedPostManager;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.executor.response.feed.GetFeedListResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Feed列表
 */
public class FeedListFragment extends BaseFragment implements FeedPostListener, TabVisibilityListener {

    static final String TAG = FeedListFragment.class.getSimpleName();
    private View rootView;
    FeedListLayout feedListLayout;
    FeedListAdapter adapter;
    protected View bottomBarView;
    String attachId;
    /**
     * Per-feed integer states passed to onLoadSucceed and changed by follow responses. Every
     * access locks the map because onEventBackgroundThread also writes it.
     */
    final Map<String, Integer> feedStates = new HashMap<>();
    /**
     * Id of the last started request; once it is above 0, further first loads are skipped.
     */
    long lastLoadId = -1;
    /**
     * Read by cacheLastFeed, so it must hold the right value before a page is trimmed.
     */
    boolean hasMore = false;
    /**
     * While true, every loadFeedList call returns at once.
     */
    boolean loading = false;
    private Callback<GetFeedListResponse> eventCallback;
    /**
     * Feed held back from the last page to keep the shown count even; consumed by addCachedFeed.
     */
    private stMetaFeed cachedFeed;
    /**
     * Whether updateHeader has appended an arrow header to the adapter.
     */
    private boolean arrowShown = false;

    public static FeedListFragment newInstance() {
        return new FeedListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is built here, before onCreateView and with no parent, so the scroll listener
        // and bus registration happen once per fragment; onCreateView only reuses its root.
        feedListLayout = new FeedListLayout();
        feedListLayout.createView(getLayoutInflater(savedInstanceState), null);

        // Two slots, one per grid column, refilled by the scroll listener on every scroll.
        final int[] lastVisibleItems = new int[2];
        feedListLayout.getRecyclerView().getRecyclerView().addOnScrollListener(new LoadMoreScrollListener(this, lastVisibleItems));

        // Registration on both buses lets the onEvent handlers receive list and follow responses;
        // onDestroy unregisters them.
        ThreadPoolManager.getDefaultEventBus().register(this);
        ThreadPoolManager.getTertiaryEventBus().register(this);
        FeedPostManager.getInstance().setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = feedListLayout.getRootView();
        initViews(rootView);
        FeedPostManager.getInstance().restoreTasks();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume, start lazy load");
        // Runs on every resume, but loadFeedList drops a first load once lastLoadId is positive,
        // so only the first resume fetches.
        lazyLoad();
    }

    public void lazyLoad() {
        loadFeedList(0);
    }

    public void refresh() {
        loadFeedList(2);
    }

    private void initViews(View view) {
        bottomBarView = view.findViewById(R.id.bottom_bar_delegate);
        bottomBarView.setVisibility(View.VISIBLE);

        adapter = feedListLayout.getAdapter();
        feedListLayout.setRefreshListener(new RefreshListener(this));
        feedListLayout.addLoadMoreFooter(new LoadMoreListener(this));
        adapter.setItemClickListener(new FeedItemClickListener(this));

        updateEmptyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On this result the list is rebuilt from the sticky FeedPageData: its cursor becomes the
        // load-more cursor and its feeds replace the adapter's items.
        if (requestCode == 2000) {
            FeedPageData pageData = ThreadPoolManager.getSecondaryEventBus().getStickyEvent(FeedPageData.class);
            if (pageData != null && adapter != null) {
                attachId = pageData.cursor;
                // The feed list screen hands back its finished flag in FeedPageData.hasMore.
                hasMore = !pageData.hasMore;
                adapter.clearItems();
                // hasMore is assigned above this call because cacheLastFeed reads it while
                // trimming the page.
                adapter.addFeeds(cacheLastFeed((ArrayList<stMetaFeed>) pageData.feeds));
                int lastVisibleItemPos = pageData.totalCount;
                // Rounds an odd position down to the even one that starts its two-column row, so 7
                // scrolls to 6.
                if (lastVisibleItemPos % 2 == 1) {
                    lastVisibleItemPos -= 1;
                }
                feedListLayout.getLayoutManager().scrollToPositionWithOffset(lastVisibleItemPos, 0);
            }
        }
    }

    /**
     * 控制view显示以及空列表文字提示
     */

    private void updateEmptyView() {
        // The tip shows only while the adapter holds no items, and then with the no-feed text.
        if (feedListLayout.getEmptyTipView() != null) {
            feedListLayout.getEmptyTipView().setVisibility(ListUtils.isEmpty(adapter.getItems()) ? View.VISIBLE : View.GONE);
            if (ListUtils.isEmpty(adapter.getItems())) {
                feedListLayout.getEmptyTipView().setText(R.string.no_feed);
            }
        }
    }

    // action: 0 首次加载, 1 加载更多, 2 刷新
    void loadFeedList(int action) {
        Logger.i(TAG, "loadFeedList:" + action);
        // Skips a first load once any load has started, a load-more when nothing is left, and any
        // call while a load is running.
        if ((action == 0 && lastLoadId > 0) || (action == 1 && !hasMore) || loading) {
            return;
        }
        // 上下拉刷新和更多上报
        if (action == 0 || action == 2) {
            DataReporter.getInstance().submit(ReportInfo.create(4, 6));
        } else if (action == 1) {
            DataReporter.getInstance().submit(ReportInfo.create(4, 7));
        }
        // Only load-more sends the stored cursor; a first load or a refresh sends an empty one to
        // start from the top.
        long requestId = FeedRequests.requestFeedList((action == 1) ? attachId : "");
        // A non-positive id means no request went out, so no state changes and a later call can
        // try again.
        if (requestId > 0) {
            lastLoadId = requestId;
            loading = true;
            // Replaces any earlier callback; onEventMainThread passes every list response to the
            // latest one.
            eventCallback = new FeedLoadCallback(this, action);

            // Only a first load also reads the disk cache through DiskCacheLoadTask.
            if (action == 0) {
                queryLocalFeeds();
            }
        }
    }

    private void queryLocalFeeds() {
        DiskCacheLoadTask loadTask = new DiskCacheLoadTask(this);
        loadTask.execute(new Void[0]);
    }

    /**
     * Puts the held feed at the front of the next page and clears it so it is shown once. Example:
     * 1 feed held from a 5-feed page plus a next page of 6 makes 7; if more remain, cacheLastFeed
     * holds the last one again and 6 are shown.
     */
    private ArrayList<stMetaFeed> addCachedFeed(ArrayList<stMetaFeed> items) {
        if (cachedFeed != null) {
            Logger.d(TAG, "add cached feed:" + cachedFeed.id);
            items.add(0, cachedFeed);
            cachedFeed = null;
        }
        return items;
    }

    /**
     * With further pages to come and an odd count, the last feed is removed and kept in cachedFeed. For
     * example, 5 feeds show 4 and hold 1. Only a load-more through addCachedFeed shows it again.
     */
    private ArrayList<stMetaFeed> cacheLastFeed(ArrayList<stMetaFeed> items) {
        if (!items.isEmpty() && items.size() % 2 == 1 && hasMore) {
            cachedFeed = items.get(items.size() - 1);
            Logger.d(TAG, "cached feed:" + cachedFeed.id);
            items.remove(items.size() - 1);
        }
        return items;
    }

    final void onLoadSucceed(int action, ArrayList<stMetaFeed> feeds, Map<String, Integer> states) {
        Logger.i(TAG, "onLoadSucceed() enter:" + action + ",feed size:" + feeds.size());
        // First load and refresh replace both the state map and the items. cachedFeed is cleared
        // first so a feed held from the old list is never put in front of the new one.
        if (action == 0 || action == 2) {
            synchronized (feedStates) {
                feedStates.clear();
                feedStates.putAll(states);
            }
            if (adapter != null) {
                cachedFeed = null;
                adapter.clearItems();
                adapter.addFeeds(cacheLastFeed(feeds));
            }
            updateEmptyView();
        } else if (action == 1) {
            // Load-more merges the states and appends the page, putting any held feed in front
            // before trimming again.
            synchronized (feedStates) {
                feedStates.putAll(states);
            }
            if (adapter != null) {
                adapter.addFeeds(cacheLastFeed(addCachedFeed(feeds)));
            }
        } else {
            Logger.e(TAG, "action error:" + action);
        }
    }

    @NonNull
    public void onEventBackgroundThread(FollowResponse rsp) {
        synchronized (feedStates) {
            // Only keys already present change, so follow responses for feeds not in the list are
            // dropped, and failed ones change nothing.
            if (rsp.isSuccess && feedStates.containsKey(rsp.tag)) {
                feedStates.put(rsp.tag, rsp.response);
            }
        }
    }

    public void onEventMainThread(GetFeedListResponse rsp) {
        // Responses that arrive before any load has started are ignored.
        if (eventCallback != null) {
            eventCallback.accept(rsp);
        }
    }

    @Override
    public void onTabShown() {
    }

    @Override
    public void onTabHidden() {
    }

    @Override
    public void onTabDestroyed() {

    }

    @Override
    public void onTaskAdded(FeedPostTask task) {
        if (task != null) {
            Logger.i(TAG, "onPostTaskAdded task id:" + task.getId());
            feedListLayout.getRecyclerView().scrollToPosition(0);
            // Scrolls to the top, then gives the new task its own header along with the task,
            // click and auto-disappear listeners.
            final FeedListHeaderView headerView = new FeedListHeaderView(getContext(), task);
            addHeaderView(headerView);
            headerView.setStartView(task);
            task.setFeedPostListener(new FeedPostTaskListener(this, headerView));
            headerView.setHeadClick(new FeedItemActionHandler(this));
            headerView.setAutoDisappear(new FeedHeaderDelayListener(this));
            // A task that is already failed shows its failure view straight after the start view
            // is posted.
            if (task.getState() == FeedPostTask.STATE_FAILED) {
                headerView.setFailView(task);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTaskCancelled(FeedPostTask task) {
        if (task != null) {
            Logger.i(TAG, "onPostTaskRemoved task id:" + task.getId());
        }
    }

    @Override
    public void onTaskPosted(FeedPostTask task, stMetaFeed model) {
        if (task != null) {
            Logger.i(TAG, "onPostTaskCompleted task id:" + task.getId());
            // A finished post reloads the list as a refresh, which loadFeedList still skips if a
            // load is running.
            refresh();
        }
    }

    private void addHeaderView(FeedListHeaderView headerView) {
        // Every header change goes through updateHeader so the arrow header matches the new count.
        adapter.addHeader(headerView);
        updateHeader();
    }

    void removeHeaderView(FeedListHeaderView headerView) {
        adapter.removeHeader(headerView);
        updateHeader();
    }

    void collapseHeaders(FeedListHeaderArrowView arrowView) {
        arrowView.setArrowState(false);
        // Starts at 1, so the first post header stays visible while the rest fold away.
        for (int i = 1; i < adapter.getHeaderCount(); i++) {
            if (adapter.getHeader(i) instanceof FeedListHeaderView) {
                ((FeedListHeaderView) adapter.getHeader(i)).setVisibility(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void expandHeaders(FeedListHeaderArrowView arrowView) {
        arrowView.setArrowState(true);
        // Starts at 0 and shows every post header; the type check skips the arrow.
        for (int i = 0; i < adapter.getHeaderCount(); i++) {
            if (adapter.getHeader(i) instanceof FeedListHeaderView) {
                ((FeedListHeaderView) adapter.getHeader(i)).setVisibility(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateHeader() {
        // A new arrow is built on every call but is added only in the branches that append one.
        FeedListHeaderArrowView arrowHeaderView = new FeedListHeaderArrowView(getContext());
        arrowHeaderView.setOnArrowClick(new ArrowClickListener(this));

        if (adapter.getHeaderCount() == 0) {
            //无header
            Logger.i(TAG, "updateHeader: no header now");
        } else if (adapter.getHeaderCount() == 1) {
            //有1个header，情况包括head和箭头
            Logger.i(TAG, "updateHeader: 1 header now, is arrow? " + arrowShown);
            // With arrowShown, the one remaining header is taken to be the arrow, so all headers
            // are cleared.
            if (arrowShown) {
                adapter.clearHeaders();
                arrowShown = false;
            }
        } else if (adapter.getHeaderCount() == 2) {
            //有2个header，情况包括 1个head和1个箭头，2个head， 若arrowShown标志位为true，则移除箭头
            Logger.i(TAG, "updateHeader: 2 header now, include arrow? " + arrowShown);
            // One post header plus the arrow: the arrow at index 1 is removed and the lone header
            // stands alone.
            if (arrowShown) {
                EasyRecyclerHeader headerView = adapter.getHeader(1);
                if (headerView != null && headerView instanceof FeedListHeaderArrowView) {
                    adapter.removeHeader(headerView);
                    arrowShown = false;
                }
            } else {
                //显示一个head, 显示一个箭头， arrowShown标志位置true
                if (adapter.getHeader(1) instanceof FeedListHeaderView) {
                    ((FeedListHeaderView) adapter.getHeader(1)).setVisibility(false);
                }
                // Two post headers: the second is hidden above and the arrow starts collapsed to
                // match.
                arrowHeaderView.setArrowState(false);
                adapter.appendHeader(arrowHeaderView);
                arrowShown = true;
            }
        } else {
            //有大于2个headr，情况包括一个head和一个箭头，多个head
            Logger.i(TAG, "updateHeader: over 2 header now, include arrow? " + arrowShown);
            // With the arrow already shown, every header after the first is hidden again whenever
            // the count changes.
            if (arrowShown) {
                for (int i = 1; i < adapter.getHeaderCount(); i++) {
                    if (adapter.getHeader(i) instanceof FeedListHeaderView) {
                        ((FeedListHeaderView) adapter.getHeader(i)).setVisibility(false);
                    }
                }
            } else {
                // The count has passed two without an arrow: all headers after the first are
                // hidden and a collapsed arrow is appended.
                for (int i = 1; i < adapter.getHeaderCount(); i++) {
                    if (adapter.getHeader(i) instanceof FeedListHeaderView) {
                        ((FeedListHeaderView) adapter.getHeader(i)).setVisibility(false);
                    }
                }
                arrowHeaderView.setArrowState(false);
                adapter.appendHeader(arrowHeaderView);
                arrowShown = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the headers and detaches the post-manager listener so no task callback reaches
        // this fragment afterwards.
        adapter.clearHeaders();
        FeedPostManager.getInstance().setListener(null);
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
    }
}
