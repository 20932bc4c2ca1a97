/*
 * Shows one user's feeds of one tab in a two-column grid and pages through them with personal-page
 * requests. loadFeeds starts a request, and on the first load it also shows cached page data at
 * once. Answers arrive from the event bus in onEventMainThread, pass through the current
 * FeedRequestCallback, and end in applyFeeds or handleLoadError. One feeds list is shared with the
 * adapter and the detail screen, and an odd last feed is held back. Load type 0 is the first load,
 * 1 appends the next page using attachInfo as cursor, and 2 reloads from the start.
 */
package com.tencent.oscar.module.main.profile;

import DALNELOR.stGetPersonalPageRsp;

import CALNEBEX.stMetaFeed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.CollectionUtils;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.main.feed.FeedPageData;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.module.main.profile.page.ActionCallback;
import com.tencent.oscar.module.main.profile.page.ProfilePage;
import com.tencent.oscar.module.main.profile.page.ResultCallback;
import com.tencent.oscar.module.main.profile.page.UserCallback;
import com.tencent.oscar.utils.cache.RawDataCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.DeleteFeedResponse;
import com.tencent.oscar.utils.event.message.user.PersonalPageEvent;
import com.tencent.oscar.utils.request.event.PersonalPageResponse;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;

public class ProfileFeedGridFragment extends BaseFragment implements ProfilePage {
    String userId;
    User user;
    /**
     * 1 and 0 pick gendered empty-tip texts; -1 leaves the tip text empty.
     */
    int sex = -1;
    /**
     * Set when a request is sent and cleared only by its matching answer; while true, loadFeeds
     * starts nothing.
     */
    boolean requesting = false;
    /**
     * Tab from the arguments, default 0; 1 and 2 choose the list id, the list type and the
     * empty-tip text.
     */
    int feedType;
    /**
     * Shared by reference with the adapter and posted to the detail screen, so it is only changed
     * in place.
     */
    private final ArrayList<stMetaFeed> feeds = new ArrayList();
    private String feedListId;
    private UserCallback userListener;
    private ActionCallback refreshListener;
    /**
     * Replaced by every loadFeeds call that gets a request id, so only the latest load type is
     * applied.
     */
    private Callback<PersonalPageResponse> feedCallback;
    private boolean isCurrentUser;
    private boolean isFromMain;
    private ResultCallback errorListener;
    private TextView emptyTipView;
    private TextView inviteView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private BroadcastReceiver userReceiver = new UserInfoReceiver(this);
    /**
     * Only an answer with this id is applied; a value above zero also blocks any later type 0
     * load.
     */
    long requestId = -1L;
    String attachInfo;
    /**
     * Value 1 stops next-page loads; with 0, cacheLastFeed may hold back a feed.
     */
    byte isFinished;
    /**
     * Put back before the next page by addCachedFeed, or dropped by a full reload.
     */
    private stMetaFeed cachedFeed;
    /**
     * Gates the cached first load in reload and the one-time action in onTabShown; whichever runs
     * first clears it.
     */
    private boolean firstLoad = true;

    @Override
    public void setActionCallback(ActionCallback listener) {
        refreshListener = listener;
    }

    @Override
    public void setUserCallback(UserCallback listener) {
        userListener = listener;
    }

    @Override
    public void setResultCallback(ResultCallback listener) {
        errorListener = listener;
    }

    @Override
    public void showUser(User user) {
        this.user = user;
    }

    /**
     * On the first call the type 0 load shows cached data; if it sent a request, requesting is set
     * and the type 2 call right after starts nothing. Later calls only run type 2.
     */
    @Override
    public void reload() {
        if(firstLoad){
            loadFeeds(0);
        }
        loadFeeds(2);
        firstLoad = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            feedType = args.getInt("feed_type", 0);
            isCurrentUser = args.getBoolean("is_current_user");
            isFromMain = args.getBoolean("is_from_main");
            user = args.getParcelable("user");
        }

        // The signed-in user replaces any passed user; with no stored user, an object holding only
        // the active account id is enough for loadFeeds.
        if (isCurrentUser) {
            user = LifePlayApplication.getCurrUser();
            if (user == null) {
                user = new User();
                user.id = LifePlayApplication.getAccountManager().getActiveAccountId();
            }
        }

        // Paired with unregistering in onDestroy; the bus delivers answers to the onEvent methods
        // below.
        ThreadPoolManager.getDefaultEventBus().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SetFeedsUser");
        // Gets the SetFeedsUser broadcasts from this and every other grid, which update userId and
        // sex.
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(userReceiver, filter);
    }

    @Override
    public void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(userReceiver);
        super.onDestroy();
    }

    /**
     * Guard per load type: a user is needed and no request may be pending. Type 0 runs only while
     * no request id has been stored. Type 1 runs only while the list is non-empty and isFinished
     * is not 1. Example: after a first page with isFinished 0, scrolling to the end calls
     * loadFeeds(1), which passes and sends attachInfo.
     */
    void loadFeeds(int loadType) {
        if ((this.user != null) && (loadType != 0 || requestId <= 0L) && (loadType != 1 || isFinished != 1) && (loadType != 1 || !feeds.isEmpty()) && !requesting) {
            // Only next-page loads send the stored cursor; the other types send an empty string.
            String attach = "";
            if(loadType == 1){
                attach = attachInfo;
            }
            long newRequestId = LifePlayApplication.getUserInfoBusiness().getPersonalPage(this.user.id, feedType, attach);
            // An id of zero or less changes nothing: no callback, no flag and no cache read.
            if (newRequestId > 0L) {
                requestId = newRequestId;
                requesting = true;
                feedCallback = new FeedRequestCallback(this, loadType);
                if (loadType == 0) {
                    // On a first load, the last cached answer is decoded and shown while the
                    // request is pending; the type 0 answer later replaces it.
                    byte[] data = RawDataCache.getInstance().get(String.format("KEY_PROFILE_FEED_GIRD_PREFIX_%d_%s", feedType, user.id));
                    if (data != null) {
                        stGetPersonalPageRsp rsp = new stGetPersonalPageRsp();
                        JceInputStream jis = new JceInputStream(data);
                        jis.setServerEncoding("utf8");
                        rsp.readFrom(jis);
                        // An empty cached page is ignored and the grid stays as it was.
                        if (!CollectionUtils.isEmpty(rsp.feeds)) {
                            attachInfo = rsp.attach_info;
                            Logger.debug("FeedGridFragment", "mFeedRequestAttachInfo2: " + attachInfo);
                            User u = new User();
                            u.setValues(rsp);
                            feedListId = feedType == 1 ? u.feedlist_time_id : u.related_feedlist_id;
                            applyFeeds(loadType, rsp.feeds, u);
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the held-back feed back at the end before a next page is appended, which keeps the
     * order. Clearing it means it is added only once.
     */
    private void addCachedFeed() {
        if (cachedFeed != null) {
            Logger.debug("FeedGridFragment", "add cached feed:" + cachedFeed.id);
            feeds.add(cachedFeed);
            cachedFeed = null;
        }
    }

    // Holds back the last feed of an odd-sized, unfinished list so the two-column grid stays even.
    private void cacheLastFeed() {
        // Example: 21 feeds with isFinished 0 leave 20 in the list and put the 21st in cachedFeed;
        // with isFinished 1 all 21 stay. Every caller adds or clears an earlier held feed first,
        // so this never overwrites one.
        if (!feeds.isEmpty() && feeds.size() % 2 == 1 && isFinished == 0) {
            cachedFeed = feeds.get(feeds.size() - 1);
            Logger.debug("FeedGridFragment", "cache feed:" + cachedFeed.id);
            feeds.remove(feeds.size() - 1);
        }
    }

    /**
     * Offline gives a network toast. The three listed codes overwrite this tab's cached page with
     * null and show no toast. Any other error shows a data toast. In every case the result
     * listener is told and the empty view is updated.
     */
    void handleLoadError(PersonalPageResponse event) {
        // Only a failed answer (PersonalPageEvent) carries an error code.
        int errorCode = event instanceof PersonalPageEvent ? ((PersonalPageEvent) event).errorCode : 0;
        if (!DeviceUtils.isNetworkAvailable(this.getActivity())) {
            ToastUtils.show(this.getActivity(), R.string.network_error);
        } else if (errorCode == -2001003 || errorCode == -2001002 || errorCode == -2001001) {
            RawDataCache.getInstance().put(String.format("KEY_PROFILE_FEED_GIRD_PREFIX_%d_%s", feedType, user.id), (byte[]) null);
        } else {
            ToastUtils.show(this.getActivity(), R.string.data_error);
        }

        if (errorListener != null) {
            errorListener.onResult(event);
        }

        updateEmptyView();
    }

    /**
     * The answer's user replaces the current one and sets feedListId, userId and sex. Types 0 and
     * 2 replace the list and drop any held feed. Type 1 restores the held feed, appends the page
     * and holds back a new odd tail. Example: 20 shown plus 1 held, then a page of 20 gives 41,
     * and 40 are shown when unfinished.
     */
    final void applyFeeds(int loadType, ArrayList<stMetaFeed> feedList, User userSet) {
        user = userSet;
        Logger.debug("FeedGridFragment", "feed_time_id:" + userSet.feedlist_time_id + ", related_feedlist_id:" + userSet.related_feedlist_id);
        feedListId = feedType == 1 ? user.feedlist_time_id : user.related_feedlist_id;
        userId = user.id;
        sex = user.sex;
        if (loadType == 0) {
            feeds.clear();
            cachedFeed = null;
            feeds.addAll(feedList);
            cacheLastFeed();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (loadType == 1) {
            int beginIndex = feeds.size();
            addCachedFeed();
            feeds.addAll(feedList);
            cacheLastFeed();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            feeds.clear();
            cachedFeed = null;
            feeds.addAll(feedList);
            cacheLastFeed();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Only full loads refresh the empty view and report the user.
        if ((loadType == 0 || loadType == 2) && emptyTipView != null) {
            updateEmptyView();
        }

        if ((loadType == 0 || loadType == 2) && userListener != null) {
            userListener.onUserLoaded(user);
        }

        // Every apply broadcasts the user's id and sex, and this fragment's own receiver gets it
        // too.
        Intent intent = new Intent("SetFeedsUser");
        intent.putExtra("USER_ID", user.id);
        intent.putExtra("USER_SEX", user.sex);
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    /**
     * Does nothing before the view exists. The tip shows only for an empty list, and the invite
     * view only on another user's empty grid. The text depends on owner, tab and sex, and a tab
     * other than 1 or 2 leaves the text as it was.
     */
    private void updateEmptyView() {
        if (emptyTipView != null) {
            emptyTipView.setVisibility(CollectionUtils.isEmpty(feeds) ? View.VISIBLE : View.GONE);
            if (CollectionUtils.isEmpty(feeds) && !isCurrentUser) {
                inviteView.setVisibility(View.VISIBLE);
            } else {
                inviteView.setVisibility(View.GONE);
            }
            if (CollectionUtils.isEmpty(feeds)) {
                if (isCurrentUser) {
                    switch (feedType) {
                        case 1:
                            emptyTipView.setText(R.string.no_feed);
                            break;
                        case 2:
                            emptyTipView.setText(R.string.no_related_feed);
                    }
                } else {
                    switch (feedType) {
                        case 1:
                            if (sex == 1) {
                                emptyTipView.setText(R.string.feed_empty_msg_1_male);
                            } else if (sex == 0) {
                                emptyTipView.setText(R.string.feed_empty_msg_1_female);
                            } else {
                                emptyTipView.setText("");
                            }
                            break;
                        case 2:
                            if (sex == 1) {
                                emptyTipView.setText(R.string.feed_empty_msg_2_male);
                            } else if (sex == 0) {
                                emptyTipView.setText(R.string.feed_empty_msg_2_female);
                            } else {
                                emptyTipView.setText("");
                            }
                            break;
                    }
                }
            }

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_grid_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        emptyTipView = rootView.findViewById(R.id.feed_grid_empty_tip);
        inviteView = rootView.findViewById(R.id.tv_invite);
        this.setupInviteView();
        recyclerView = rootView.findViewById(R.id.feed_grid_recycler_view);
        // Two columns, which matches the even count that cacheLastFeed keeps.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(createAdapter());
        recyclerView.addOnScrollListener(new FeedGridScrollListener(this, layoutManager));
    }

    private void setupInviteView() {
        emptyTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_plays, 0, 0);
        inviteView.setVisibility(View.GONE);
        inviteView.setOnClickListener(new GreetingClickListener(this));
    }

    /**
     * Built once and reused, so a recreated view binds the same adapter and the same feeds list.
     */
    private RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new FeedGridAdapter(this.feeds, new FeedItemClickAdapterListener(this));
        }

        return adapter;
    }

    /**
     * Out-of-range positions, such as -1 from getAdapterPosition, and null entries do nothing.
     * Otherwise the shared list is posted as a sticky event, the index, cursor, finished flag and
     * list ids go into the intent, and the result comes back under request code 1000.
     */
    void openFeedDetail(int position) {
        if (!CollectionUtils.isIndexOutOfBounds(this.feeds, position)) {
            stMetaFeed feed = this.feeds.get(position);
            if (feed != null) {
                this.reportClick();
                final Intent intent = new Intent(this.getActivity(), NewFeedListActivity.class);
                FeedPageData data = new FeedPageData();
                data.feeds = this.feeds;
                ThreadPoolManager.getSecondaryEventBus().postSticky(data);
                intent.putExtra("feed_index", position);
                intent.putExtra("feeds_list_id", this.feedListId);
                intent.putExtra("feeds_list_type", this.getFeedListType());
                intent.putExtra("feeds_attach_info", this.attachInfo);
                intent.putExtra("feed_click_source", 4);
                intent.putExtra("feed_is_finished", this.isFinished == 1);
                this.startActivityForResult(intent, 1000);
            }
        }
    }

    /**
     * Takes back the sticky FeedPageData that the detail screen left: its feeds and cursor replace
     * the local ones, the held-back feed is re-appended only if the cursor is unchanged, and the
     * grid scrolls to pageData.totalCount.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            FeedPageData pageData = ThreadPoolManager.getSecondaryEventBus().getStickyEvent(FeedPageData.class);
            if (pageData != null) {
                // Copied first because pageData.feeds can be this fragment's own list, which is
                // cleared below.
                ArrayList<stMetaFeed> pageFeeds = new ArrayList<stMetaFeed>(pageData.feeds);
                // The held-back feed still comes next only while the cursor is unchanged.
                if (cachedFeed != null && TextUtils.equals(attachInfo, pageData.cursor)) {
                    pageFeeds.add(cachedFeed);
                }
                feeds.clear();
                cachedFeed = null;
                feeds.addAll(pageFeeds);
                attachInfo = pageData.cursor;
                isFinished = (byte) (pageData.hasMore ? 1 : 0);
                cacheLastFeed();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(pageData.totalCount, 0);
                }
            }
        }
    }

    /**
     * Reports only on the owner's grid, with one report for tab 1 and another for any other tab.
     */
    private void reportClick() {
        if (isCurrentUser) {
            if (feedType == 1) {
                DataReporter.getInstance().submit(ReportInfo.create(13, 10));
            } else {
                DataReporter.getInstance().submit(ReportInfo.create(13, 8));
            }
        }

    }

    /**
     * Example: tab 1 gives 900 for the owner and 700 otherwise; tab 2 gives 1000 or 800; any other
     * tab gives 0.
     */
    protected int getFeedListType() {
        if (feedType == 1) {
            return isCurrentUser ? 900 : 700;
        } else {
            return feedType == 2 ? isCurrentUser ? 1000 : 800 : 0;
        }
    }

    /**
     * Every personal-page answer on the bus goes to the current callback, which drops answers with
     * another request id.
     */
    public void onEventMainThread(PersonalPageResponse event) {
        if (feedCallback != null) {
            feedCallback.accept(event);
        }

        mergeFeedUpdate(event);
    }

    /**
     * Only when feedType equals 900, and for successful answers with feeds, each listed feed whose
     * id matches a new one is replaced at the same index.
     */
    private void mergeFeedUpdate(PersonalPageResponse event) {
        if (feedType == 900 && event != null && event.isSuccess && event.response != null && event.response.feeds != null && !event.response.feeds.isEmpty()) {
            for (stMetaFeed newFeed : event.response.feeds) {
                for (int index = 0; index < feeds.size(); ++index) {
                    if (newFeed.id.equals(feeds.get(index).id)) {
                        feeds.add(index, newFeed);
                        feeds.remove(index + 1);
                    }
                }
            }
        }

    }

    /**
     * False before the view exists; otherwise, whether the grid can still scroll toward its top.
     */
    @Override
    public boolean canScrollUp() {
        return this.recyclerView == null ? false : this.recyclerView.canScrollVertically(-1);
    }

    /**
     * On a successful delete on the owner's tab 1, removes the first feed with that id and
     * notifies only that item. With no match the loop ends at the list size and the bounds check
     * skips it. With fewer than three feeds left, a next-page load is tried.
     */
    public void onEventMainThread(DeleteFeedResponse event) {
        if (isCurrentUser && feedType == 1 && event != null && event.isSuccess && !TextUtils.isEmpty(event.feedId)) {
            int feedIndex;
            for (feedIndex = 0; feedIndex < feeds.size(); ++feedIndex) {
                stMetaFeed feed = feeds.get(feedIndex);
                if (feed != null && feed.id != null && feed.id.equals(event.feedId)) {
                    break;
                }
            }

            if (!CollectionUtils.isIndexOutOfBounds(feeds, feedIndex)) {
                feeds.remove(feedIndex);
                if (adapter != null) {
                    adapter.notifyItemRemoved(feedIndex);
                }

                updateEmptyView();
                if (feeds.size() < 3) {
                    loadFeeds(1);
                }
            }
        }

    }

    @NonNull
    public void onEventBackgroundThread(FollowResponse event) {
        if (!event.isSuccess) ;

    }

    /**
     * The first show with a refresh listener fires its action once and clears firstLoad, so a
     * later reload skips the cached type 0 load. The owner's tab views are reported.
     */
    @Override
    public void onTabShown() {
        if(firstLoad && refreshListener != null){
            refreshListener.onAction();
            firstLoad = false;
        }
        if (isCurrentUser) {
            if (feedType == 1) {
                DataReporter.getInstance().submit(ReportInfo.create(13, 9));
            } else {
                DataReporter.getInstance().submit(ReportInfo.create(13, 7));
            }
        }

    }

    @Override
    public void onTabHidden() {
    }

    @Override
    public void onTabDestroyed() {
    }
}
