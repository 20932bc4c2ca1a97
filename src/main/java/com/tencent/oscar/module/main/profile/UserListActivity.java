/*
 * Shows one of four user lists as a paged RecyclerView with pull-to-refresh; the list is chosen by
 * the user_list_type extra. Loads go through UserApi with a page cursor. Results arrive as
 * EventBus events that onEventMainThread hands to the current loadCallback, and the loading flag
 * blocks a second request while one is running. For WeChat users opening the friend list without
 * auth status 1, an auth tip is shown and the status is fetched instead of loading. loadUsers then
 * runs from a status response reporting 1 or from a refresh. The EventBus and broadcast
 * registration done in onCreate is undone in onDestroy.
 */
package com.tencent.oscar.module.main.profile;

import CALNEBEX.stShareInfo;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.account.login.WeChatAuth;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.module.share.ShareType;
import com.tencent.oscar.module.share.dialog.ShareDialog;
import com.tencent.oscar.utils.AuthActions;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.request.event.ChainAuthStatusResponse;
import com.tencent.oscar.utils.request.event.FollowResponse;
import com.tencent.oscar.utils.request.event.UserListResponse;
import com.tencent.oscar.widget.DividerItemDecoration;
import com.tencent.oscar.widget.pager.Callback;

import java.util.ArrayList;
import java.util.UUID;

public class UserListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds one of the TYPE_* values. The default 0 matches none, so the title is left unchanged,
     * the tip is blank and loadUsers takes its default branch.
     */
    private int listType;
    /**
     * loadUsers needs personId or feedId to be non-empty, or it sends nothing.
     */
    private String personId;

    private String feedId;
    SwipeRefreshLayout refreshLayout;
    /**
     * The empty string requests the first page. A non-more load resets it, and a more load reuses
     * whatever value is held.
     */
    String pageCursor;
    private Callback<UserListResponse> loadCallback;
    /**
     * Set to true when a request is sent. While it is true, every loadUsers call returns
     * immediately.
     */
    boolean loading = false;

    /**
     * The list behind the adapter. Its emptiness decides both the no-content tip and the auth tip.
     */
    final ArrayList<User> users = new ArrayList<>();

    UserListAdapter adapter;

    private View wxAuthLayout;
    private TextView noContentTipView;

    long requestId;
    /**
     * A fresh random state is generated for each WeChat login attempt in checkLoginAndLoad.
     */
    String requestUuid;

    /**
     * These values are what the user_list_type intent extra must carry.
     */
    public static final int TYPE_FRIEND = 100; // 好友
    public static final int TYPE_FOLLOWING = 200; // 在看
    public static final int TYPE_FOLLOWER = 300; // 粉丝
    public static final int TYPE_FEED_LIKE_USERS = 400; // 视频点赞人

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listType = getIntent().getIntExtra("user_list_type", 0);
        personId = getIntent().getStringExtra("person_id");
        feedId = getIntent().getStringExtra("feed_id");

        setContentView(R.layout.activity_user_list_layout);

        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            if (listType == TYPE_FRIEND) {
                title.setText(R.string.user_list_title_friend);
            } else if (listType == TYPE_FOLLOWING) {
                title.setText(R.string.user_list_title_following);
            } else if (listType == TYPE_FOLLOWER) {
                title.setText(R.string.user_list_title_follower);
            } else if (listType == TYPE_FEED_LIKE_USERS) {
                title.setText(R.string.user_list_title_feed_like_users);
            }
        }

        View backView = findViewById(R.id.back);
        backView.setOnClickListener(UserListBackClickListener.create(this));

        View inviteLayout = findViewById(R.id.user_list_invite_friends_layout);
        // The invite row appears only on the friend list.
        if (listType == TYPE_FRIEND) {
            inviteLayout.setVisibility(View.VISIBLE);
            inviteLayout.setOnClickListener(new InviteClickListener(this));
        } else {
            inviteLayout.setVisibility(View.GONE);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_list_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        this.noContentTipView = (TextView) findViewById(R.id.user_list_no_content_tip_text);
        // Each list type gets its own empty-state icon and text. Like-users and unknown types get
        // a blank tip with no icon.
        if (listType == TYPE_FRIEND) {
            this.noContentTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_friends, 0, 0);
            this.noContentTipView.setText(R.string.no_friends);
        } else if (listType == TYPE_FOLLOWING) {
            this.noContentTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_following_icon, 0, 0);
            this.noContentTipView.setText(R.string.no_following);
        } else if (listType == TYPE_FOLLOWER) {
            this.noContentTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_fans, 0, 0);
            this.noContentTipView.setText(R.string.no_fans);
        } else {
            this.noContentTipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.noContentTipView.setText("");
        }

        wxAuthLayout = findViewById(R.id.wx_friends_auth_layout);

        View wxAuthTextView = wxAuthLayout.findViewById(R.id.wx_friends_auth_text);
        wxAuthTextView.setOnClickListener(new RefreshClickListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_list_recycler_view);
        RecyclerView.ItemAnimator defaultAnimator = recyclerView.getItemAnimator();
        if (defaultAnimator != null) {
            // A change duration of 0 makes in-place item changes redraw at once instead of
            // crossfading.
            defaultAnimator.setChangeDuration(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.color.color_l1), 1, 1));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The first argument is false only for the friend list.
        adapter = new UserListAdapter(listType != TYPE_FRIEND, users);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));

        // 注册到EventBus中
        ThreadPoolManager.getDefaultEventBus().register(this);

        // 查看好友列表的时候才显示是否完成微信授权
        if (listType == TYPE_FRIEND && LifePlayApplication.isWechatUser() && PreferenceHelper.getWechatAuthStatus() != 1) {
            // The tips are set before any data arrives, so an empty friend list shows the auth tip
            // straight away.
            updateWxAuthTip();
            updateNoContentTip();

            // 检查授权状态
            UserApi.getChainAuthStatus();
        } else {
            // View.post defers the first load until after onCreate returns.
            refreshLayout.post(new RefreshAndReloadRunnable(this));
        }

        if (listType == TYPE_FRIEND && LifePlayApplication.isWechatUser()) {
            // The receiver listens for the finished-WeChat-auth broadcast and is registered only
            // for WeChat users on the friend list.
            LifePlayApplication.getLocalBroadcastManager().registerReceiver(userChangeReceiver, new IntentFilter(AuthActions.authWechatFinished));
        }
    }

    void onBackClick(View view) {
        this.finish();
    }

    /**
     * Despite its name, it loads nothing directly. Status 1 returns early, -1 starts a WeChat
     * login carrying a new state value, and 0 asks the server to set chain auth to true. Any other
     * value does nothing.
     */
    final void checkLoginAndLoad() {
        int oldCode = PreferenceHelper.getWechatAuthStatus();
        if (oldCode == 1) {
            return;
        }

        if (oldCode == -1) {
            this.requestUuid = UUID.randomUUID().toString();
            WeChatAuth.getInstance().sendLoginRequestWithState(this, this.requestUuid);
        } else if (oldCode == 0) {
            UserApi.setChainAuthStatus(true);
        }
    }

    /**
     * Only successful responses for a WeChat user count. The tip is re-evaluated first, and the
     * list loads only if the stored status now reads 1.
     */
    public void onEventMainThread(final ChainAuthStatusResponse request) {
        if (request.isSuccess && LifePlayApplication.isWechatUser()) {
            updateWxAuthTip();

            if (PreferenceHelper.getWechatAuthStatus() == 1) {
                loadUsers(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads from the first page.
        loadUsers(false);
    }

    @Override
    protected void onDestroy() {
        // 从EventBus中反注册
        ThreadPoolManager.getDefaultEventBus().unregister(this);

        LifePlayApplication.getLocalBroadcastManager().unregisterReceiver(this.userChangeReceiver);

        super.onDestroy();
    }

    /**
     * Nothing is sent when a request is already running or when no id is set. For example,
     * loadUsers(true) with cursor "abc" sends "abc", and loadUsers(false) sends "".
     */
    void loadUsers(boolean more) {
        if (this.loading) {
            return;
        }

        // Without an id, the spinner is stopped and loading is left false.
        if (!TextUtils.isEmpty(this.personId) || !TextUtils.isEmpty(this.feedId)) {
            this.loading = true;
        } else {
            this.refreshLayout.setRefreshing(false);
            return;
        }

        this.pageCursor = more ? this.pageCursor : "";

        switch (listType) {
            case TYPE_FRIEND: {
                requestId = UserApi.getFriends(this.personId, this.pageCursor);
                break;
            }
            case TYPE_FOLLOWING: {
                // The following list is requested only when an account is active.
                if (LifePlayApplication.getAccountManager().getActiveAccountId() != null) {
                    requestId = UserApi.getInterestedUsers(this.personId, this.pageCursor);
                } else {
                    // Loading is cleared because no request went out. Otherwise later calls would
                    // return at the guard.
                    this.loading = false;
                    this.refreshLayout.setRefreshing(false);
                    return;
                }
                break;
            }
            case TYPE_FOLLOWER: {
                requestId = UserApi.getFollowers(this.personId, this.pageCursor);
                break;
            }
            case TYPE_FEED_LIKE_USERS: {
                // Only this branch uses feedId. The other three branches use personId.
                requestId = UserApi.getFeedDingUsers(this.feedId, this.pageCursor);
                break;
            }
            default: {
                this.loading = false;
                this.refreshLayout.setRefreshing(false);
                return;
            }
        }
        // Each load installs a new callback carrying its more flag. From then on it alone receives
        // UserListResponse events.
        loadCallback = new UserListLoadCallback(this, more);
    }

    final void updateNoContentTip() {
        // The tip is visible exactly when the list is empty.
        this.noContentTipView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void updateWxAuthTip() {
        // The tip shows only for a WeChat user on the friend list with status -1 or 0 and no
        // users. For example, status 1 hides it even when the list is empty.
        boolean visible = LifePlayApplication.isWechatUser() && (
                PreferenceHelper.getWechatAuthStatus() == -1 || PreferenceHelper.getWechatAuthStatus() == 0
        ) && users.isEmpty() && listType == TYPE_FRIEND;
        wxAuthLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(final UserListResponse event) {
        // UserListResponse events that arrive before the first load are dropped.
        if (loadCallback != null) {
            loadCallback.accept(event);
        }
    }

    public void onEventMainThread(FollowResponse request) {
        // Failed events and events without a person id or follow status are ignored.
        if (!request.isSuccess || TextUtils.isEmpty(request.tag) || request.response == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if (user == null) {
                continue;
            }

            if (request.tag.equals(user.id)) {
                // A response of 1 sets followed to 1, and any other value sets 2. The loop does
                // not stop at the first match, so every entry with that id is updated.
                user.followed = request.response != null && request.response == 1 ? 1 : 2;
            }
        }
    }

    final void showInviteShare() {
        // The dialog is built from the shareInfo field as it stands at the time of the click.
        ShareDialog dialog = new ShareDialog(this, shareInfo, ShareType.INVITE_FRIENDS, "", 0);
        dialog.setOperateVisibility(8);
        dialog.show();

        // 邀请好友事件上报
        DataReporter.getInstance().submit(ReportInfo.create(13, 5));
    }

    stShareInfo shareInfo;

    /**
     * Created with the activity but registered only for WeChat friend lists. onDestroy unregisters
     * it unconditionally.
     */
    private final BroadcastReceiver userChangeReceiver = new UserListReceiver(this);
}
