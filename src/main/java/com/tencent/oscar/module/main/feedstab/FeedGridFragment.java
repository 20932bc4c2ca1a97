/*
 * Shows feeds in a two-column grid for a list id and a numeric feed type, with paging, a
 * disk-cached first page and syncing when the detail screen returns. loadFeeds chooses a request
 * by feedType, records its requestId and installs a FeedLoadCallback for the load mode.
 * GetFeedListResponse events reach the callback, which updates the cursor and finished flag and
 * then calls applyFeedResult. Mode 0 is the first load (cache shown first), mode 1 the next page
 * using attachInfo, and mode 2 a refresh. Because each row holds two items, an odd trailing feed
 * is held back in cachedFeed until more feeds arrive or the list is finished.
 */
package com.tencent.oscar.module.main.feedstab;

import DALNELOR.stGetFeedListRsp;

import CALNEBEX.stMetaFeed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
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
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.module.main.feed.FeedPageData;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.module.material.MaterialFeedAdapter;
import com.tencent.oscar.module.topic.TopicGridAdapter;
import com.tencent.oscar.utils.FeedFlags;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedResponse;
import com.tencent.oscar.utils.executor.response.feed.GetFeedListResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 以两列方格布局的形式展示视频。
 * 如果需要更新数据，调用[setFeedListId]方法。
 */
public class FeedGridFragment extends BaseFragment {

    /**
     * Package-visible so the helper classes in this package can read and update load state; an
     * empty id makes loadFeeds do nothing.
     */
    String feedListId;
    int feedType;
    String userId;
    /**
     * Set by UserInfoReceiver: 1 and 0 choose the male or female empty-page text, and -1 (unknown)
     * gives empty text.
     */
    int userSex = -1;
    /**
     * Paging cursor from the latest response; it is sent only for mode 1, so modes 0 and 2 start
     * from the beginning.
     */
    String attachInfo;

    private TextView emptyTipView;
    private RecyclerView recyclerView;
    private TextView inviteView;
    private RecyclerView.Adapter adapter;
    /**
     * The adapter is built on this same list, so every change here is followed by a notify call.
     * It is also handed to the detail screen by reference.
     */
    private final ArrayList<stMetaFeed> feeds = new ArrayList<>();
    /**
     * At most three feeds, filled only for types 300 and 500 from feeds whose rich flag bit 1 is
     * clear.
     */
    private final ArrayList<stMetaFeed> topFeeds = new ArrayList<>();
    private final Map<String, Integer> followInfo = new HashMap<>();

    /**
     * Replaced on every request that is issued; the callback ignores responses whose requestId is
     * not the latest.
     */
    private Callback<GetFeedListResponse> feedCallback;
    /**
     * Set when a request is issued and cleared only when the matching response arrives, so at most
     * one load runs at a time.
     */
    boolean loading = false;
    /**
     * The odd last feed held back so the grid shows only full rows.
     */
    private stMetaFeed cachedFeed;
    private BroadcastReceiver feedReceiver = new UserInfoReceiver(this);
    /**
     * Stays -1 until a request is issued; once it is positive, further mode 0 loads are skipped.
     */
    long requestId = -1;
    /**
     * Server flag for the last page: it blocks mode 1 loads and stops the trailing feed from being
     * held back.
     */
    boolean finished = false;
    private String topicId;

    /**
     * feedListId and feedType also go into the arguments, which onCreate reads back.
     */
    public static FeedGridFragment newInstance(String feedId, int type, String topicId) {
        FeedGridFragment fragment = new FeedGridFragment();
        fragment.feedListId = feedId;
        fragment.feedType = type;
        fragment.topicId = topicId;
        Bundle args = new Bundle();
        args.putString("feed_list_id", feedId);
        args.putInt("feed_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment只能在主线程访问，其它线程切到主线程执行
     *
     * @param idName 从指定id获取视频列表
     */
    public void setFeedListId(String idName) {
        // A null id becomes empty, which loadFeeds treats as nothing to load.
        if (idName == null) {
            idName = "";
        }

        // Without arguments, oldName stays null and any id counts as changed. If the stored id is
        // "42" and "42" is passed again, no reload happens.
        Bundle args = getArguments();
        String oldName = null;
        if (args != null) {
            oldName = args.getString("feed_list_id");
            args.putString("feed_list_id", idName);
        }

        feedListId = idName;

        if (!feedListId.equals(oldName)) {
            // Refreshes at once on the main thread; otherwise ReloadRunnable is posted to run the
            // refresh there.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                refreshFeeds();
            } else {
                postToMainThread(new ReloadRunnable(this));
            }
        }
    }

    public void loadCachedFeeds() {
        loadFeeds(0);
    }

    public void refreshFeeds() {
        loadFeeds(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id and type from arguments after the fragment is recreated.
        Bundle args = getArguments();
        if (args != null) {
            feedListId = args.getString("feed_list_id");
            feedType = args.getInt("feed_type", 0);
        }
        // Events delivered here are GetFeedListResponse, DeleteFeedResponse and FollowResponse;
        // onDestroy unregisters both the bus and the receiver.
        ThreadPoolManager.getDefaultEventBus().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SetFeedsUser");
        // The SetFeedsUser broadcast feeds user id and sex to UserInfoReceiver, which the invite
        // view and empty text use.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(feedReceiver, filter);
    }

    @Override
    public void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(feedReceiver);
        super.onDestroy();
    }

    // type: 0 首次加载（先显示缓存），1 加载下一页，2 刷新
    void loadFeeds(int type) {
        // The guards run in order: no id, first load already issued, last page reached, request in
        // flight.
        if (TextUtils.isEmpty(feedListId)) {
            return;
        }

        if (type == 0 && requestId > 0) {
            return;
        }

        if (type == 1 && finished) {
            return;
        }

        if (loading) return;

        // Only the next-page load passes the cursor; the first load and refresh start again from
        // the beginning.
        String attach = type == 1 ? attachInfo : "";
        long requestId = -1;
        // 700 and 900 share one request, as do 800 and 1000. Any type not listed leaves requestId
        // at -1, so nothing is issued.
        switch (feedType) {
            case 100:
                requestId = FeedRequests.requestFeedListType10(feedListId, attach);
                break;

            case 200:
                requestId = FeedRequests.requestFeedListType8(feedListId, attach);
                break;

            case 300:
                requestId = FeedRequests.requestFeedListType4(feedListId, attach);
                break;

            case 400:
                requestId = FeedRequests.requestFeedListType3(feedListId, attach);
                break;

            case 500:
                requestId = FeedRequests.requestFeedListType6(feedListId, attach);
                break;

            case 600:
                requestId = FeedRequests.requestFeedListType5(feedListId, attach);
                break;

            case 700:
            case 900:
                requestId = FeedRequests.requestFeedListType1(feedListId, attach);
                break;

            case 800:
            case 1000:
                requestId = FeedRequests.requestFeedListType7(feedListId, attach);
                break;
        }

        if (requestId > 0) {
            this.requestId = requestId;
            loading = true;

            // The new callback is tied to this mode, so the response is applied as a first load,
            // an append or a refresh.
            feedCallback = new FeedLoadCallback(this, type);

            // 首次加载时先显示缓存数据
            if (type == 0) {
                // For type 200 and id "abc" the key is "KEY_FEED_GIRD_PREFIX_200_abc", the same
                // key FeedLoadCallback writes. The cached page shows at once, and the network
                // response for this mode 0 load later replaces it.
                byte[] data = RawDataCache.getInstance().get(String.format("KEY_FEED_GIRD_PREFIX_%d_%s", feedType, feedListId));
                if (data != null) {
                    stGetFeedListRsp rsp = new stGetFeedListRsp();
                    rsp.readFrom(new JceInputStream(data));
                    // An empty cached page is ignored, so attachInfo and the grid stay as they
                    // are.
                    if (!ListUtils.isEmpty(rsp.feeds)) {
                        attachInfo = rsp.attach_info;
                        applyFeedResult(type, rsp.feeds, rsp.followinfo);
                    }
                }
            }

            // Only refreshes send a load report.
            if (type == 2) {
                reportLoad();
            }
        }
    }

    /**
     * Modes 0 and 2 replace the list, follow tags and top feeds; mode 1 appends. For example, a
     * 9-feed page that is not finished shows 8 and holds the 9th. If the next page has 10 feeds,
     * the 9th goes back first and 19 are present, so 18 show and the 19th is held.
     */
    void applyFeedResult(int type, ArrayList<stMetaFeed> list, Map<String, Integer> tags) {
        if (type == 0) {
            feeds.clear();
            cachedFeed = null;
            feeds.addAll(list);
            cacheTrailingFeed();

            followInfo.clear();
            followInfo.putAll(tags);

            topFeeds.clear();
            // Top feeds are taken from the list after the hold-back: the first three whose rich
            // flag bit 1 is clear.
            if (feedType == 300 ||
                    feedType == 500) {
                for (int i = 0; i < feeds.size(); i++) {
                    stMetaFeed feed = feeds.get(i);
                    if (!FeedFlags.isRichFlagBit1Set(feed)) {
                        if (topFeeds.size() < 3) {
                            topFeeds.add(feed);
                        }
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else if (type == 1) {
            int lastIndex = feeds.size();
            // The held-back feed is put back before the new page so the original order is kept.
            addCachedFeed();
            feeds.addAll(list);
            cacheTrailingFeed();

            // Follow tags from each page are merged without clearing the earlier ones.
            followInfo.putAll(tags);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            feeds.clear();
            cachedFeed = null;
            feeds.addAll(list);
            cacheTrailingFeed();

            followInfo.clear();
            followInfo.putAll(tags);

            topFeeds.clear();
            if (feedType == 300 ||
                    feedType == 500) {
                for (int i = 0; i < feeds.size(); i++) {
                    stMetaFeed feed = feeds.get(i);
                    if (!FeedFlags.isRichFlagBit1Set(feed)) {
                        if (topFeeds.size() < 3) {
                            topFeeds.add(feed);
                        }
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Only full loads update the empty view, and only once views exist.
        if ((type == 0 || type == 2)
                && emptyTipView != null) {
            updateEmptyView();
        }
    }

    private void addCachedFeed() {
        if (cachedFeed != null) {
            Logger.debug("FeedGridFragment", "add cached feed:" + cachedFeed.id);
            feeds.add(cachedFeed);
            cachedFeed = null;
        }
    }

    private void cacheTrailingFeed() {
        // An odd count is held back only while more pages are expected. Once finished is true, a
        // lone last item shows in its own row.
        if (!feeds.isEmpty() && (feeds.size() % 2 == 1) && !finished) {
            cachedFeed = feeds.get(feeds.size() - 1);
            Logger.debug("FeedGridFragment", "cache feed:" + cachedFeed.id);
            feeds.remove(feeds.size() - 1);
        }
    }

    private void updateEmptyView() {
        // applyFeedResult can run before onCreateView when a cached page or response arrives
        // first.
        if (emptyTipView == null) {
            return;
        }
        emptyTipView.setVisibility(ListUtils.isEmpty(feeds) ? View.VISIBLE : View.GONE);
        // The invite button appears only for an empty list of type 700 or 800.
        if (ListUtils.isEmpty(feeds) && (feedType == 700
                || feedType == 800)) {
            inviteView.setVisibility(View.VISIBLE);
        } else {
            inviteView.setVisibility(View.GONE);
        }

        // 空页面占位
        if (ListUtils.isEmpty(feeds)) {
            // Types not listed here, such as 100 and 200, keep whatever text the view already has.
            switch (feedType) {
                case 300:
                case 400:
                case 500:
                case 600:
                case 900:
                    emptyTipView.setText(R.string.no_feed);
                    break;
                case 700:
                    // userSex -1 clears the text.
                    if (userSex == 1)
                        emptyTipView.setText(R.string.feed_empty_msg_1_male);
                    else if (userSex == 0)
                        emptyTipView.setText(R.string.feed_empty_msg_1_female);
                    else
                        emptyTipView.setText("");
                    break;
                case 800:
                    if (userSex == 1)
                        emptyTipView.setText(R.string.feed_empty_msg_2_male);
                    else if (userSex == 0)
                        emptyTipView.setText(R.string.feed_empty_msg_2_female);
                    else
                        emptyTipView.setText("");
                    break;
                case 1000:
                    emptyTipView.setText(R.string.no_related_feed);
                    break;
            }

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feed_grid_layout, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        emptyTipView = (TextView) root.findViewById(R.id.feed_grid_empty_tip);
        inviteView = (TextView) root.findViewById(R.id.tv_invite);
        initInviteView();

        recyclerView = (RecyclerView) root.findViewById(R.id.feed_grid_recycler_view);
        // Two columns; this matches the even-count hold-back in cacheTrailingFeed.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // Only types 300–600 get an adapter. For other types the adapter stays null and every
        // notify call is skipped.
        recyclerView.setAdapter(createAdapter());
        recyclerView.addOnScrollListener(new GridScrollListener(this, layoutManager));

        // Shows the right empty state for feeds that may have loaded before the view existed.
        updateEmptyView();
    }

    private void initInviteView() {
        emptyTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_plays, 0, 0);
        inviteView.setVisibility(View.GONE);
        // Tapping the invite view broadcasts a greeting request for the current userId.
        inviteView.setOnClickListener(new GreetingClickListener(this));
    }

    private RecyclerView.Adapter createAdapter() {
        // The adapter is built once and reused when the view is recreated; it shares feeds and
        // topFeeds by reference.
        if (adapter == null) {
            switch (feedType) {
                case 300:
                case 400:
                    adapter = new TopicGridAdapter(feeds, topFeeds, feedType, new TopicItemListener(this));
                    break;
                case 500:
                case 600:
                    adapter = new MaterialFeedAdapter(feeds, topFeeds, feedType, new MaterialItemListener(this));
                    break;
            }
        }
        return adapter;
    }

    void openFeedDetail(int position) {
        if (ListUtils.isOutOfBounds(feeds, position) || feeds.get(position) == null) {
            return;
        }
        reportClick();
        Intent intent = new Intent(getActivity(), NewFeedListActivity.class);
        FeedPageData feedPageData = new FeedPageData();
        // The live feeds list goes to the detail screen as a sticky event, and onActivityResult
        // reads the sticky event back.
        feedPageData.feeds = feeds;
        ThreadPoolManager.getSecondaryEventBus().postSticky(feedPageData);
        // The held-back feed is not in feeds, so the detail screen pages on from attachInfo
        // instead.
        intent.putExtra("feed_index", position);
        intent.putExtra("feeds_list_id", feedListId);
        intent.putExtra("feeds_list_type", feedType);
        intent.putExtra("feeds_attach_info", attachInfo);
        if (feedType == 400 || feedType == 300) {
            intent.putExtra("feed_click_source", 7);
            intent.putExtra("feed_topic_id", topicId);
            intent.putExtra("feed_play_ref", 3);
        }
        intent.putExtra("feed_is_finished", finished);
        // Request code 1000 is the one onActivityResult checks for.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            FeedPageData feedPageData = ThreadPoolManager.getSecondaryEventBus().getStickyEvent(FeedPageData.class);
            if (feedPageData != null) {
                // Copied first because feedPageData.feeds may be this same feeds list, and
                // clearing feeds would otherwise empty it too.
                ArrayList<stMetaFeed> pageFeeds = new ArrayList<stMetaFeed>(feedPageData.feeds);
                // The held-back feed still comes next only while the cursor is unchanged.
                if (cachedFeed != null && TextUtils.equals(attachInfo, feedPageData.cursor)) {
                    pageFeeds.add(cachedFeed);
                }
                feeds.clear();
                cachedFeed = null;
                feeds.addAll(pageFeeds);
                attachInfo = feedPageData.cursor;
                finished = feedPageData.hasMore;
                // Applies the hold-back again, with the returned finished flag, so the grid keeps
                // full rows.
                cacheTrailingFeed();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(feedPageData.totalCount, 0);
                }
            }
        }
    }

    /**
     * Receives every GetFeedListResponse on the bus, including other requesters'. The callback
     * filters by requestId, but handleFeedListEvent runs for all of them.
     */
    public void onEventMainThread(final GetFeedListResponse response) {
        if (feedCallback != null)
            feedCallback.accept(response);
        handleFeedListEvent(response);
    }

    /**
     * For type 900, feeds in any successful response replace the entries with the same id, in
     * place.
     */
    private void handleFeedListEvent(GetFeedListResponse response) {
        if (feedType == 900
                && response != null && response.isSuccess
                && response.response != null && response.response.feeds != null
                && !response.response.feeds.isEmpty()
                ) {
            for (stMetaFeed newFeed : response.response.feeds) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (newFeed.id.equals(feeds.get(i).id)) {
                        // Inserting at i pushes the old entry to i + 1, which is then removed. The
                        // result is a replacement, and the list size does not change.
                        feeds.add(i, newFeed);
                        feeds.remove(i + 1);
                    }
                }
            }

        }
    }

    public boolean canScrollUp() {
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    public void onEventMainThread(DeleteFeedResponse response) {
        if (feedType == 900 && response != null
                && response.isSuccess && !TextUtils.isEmpty(response.feedId)) {
            // If no id matches, index ends equal to feeds.size(), which is out of bounds, so
            // nothing is removed.
            int index = 0;
            for (; index < feeds.size(); index++) {
                stMetaFeed theFeed = feeds.get(index);
                if (theFeed != null && theFeed.id != null && theFeed.id.equals(response.feedId)) {
                    break;
                }

            }
            if (!ListUtils.isOutOfBounds(feeds, index)) {
                feeds.remove(index);
                if (adapter != null)
                    adapter.notifyItemRemoved(index);

                updateEmptyView();
            }

        }
    }

    @NonNull
    public void onEventMainThread(FollowResponse response) {
        // Only tags already in followInfo are updated; unknown tags are ignored. Runs on the main
        // thread, which also replaces followInfo on each load.
        if (response.isSuccess && followInfo.containsKey(response.tag)) {
            followInfo.put(response.tag, response.response);
        }
    }

    /**
     * Only types 300–600, 900 and 1000 send a click report; other types send none.
     */
    private void reportClick() {
        switch (feedType) {
            case 300:
            case 400:
                DataReporter.getInstance().submit(ReportInfo.create(7,
                        4));
                break;

            case 500:
            case 600:
                DataReporter.getInstance().submit(ReportInfo.create(8,
                        7));
                break;

            case 900:
                DataReporter.getInstance().submit(ReportInfo.create(13,
                        10));
                break;

            case 1000:
                DataReporter.getInstance().submit(ReportInfo.create(13,
                        8));
                break;
        }
    }

    /**
     * Called only for refreshes, and reports only for types 300–600.
     */
    private void reportLoad() {
        switch (feedType) {
            case 300:
            case 400:
                DataReporter.getInstance().submit(ReportInfo.create(7,
                        6));
                break;
            case 500:
            case 600:
                DataReporter.getInstance().submit(ReportInfo.create(8,
                        9));
                break;
        }
    }

}
