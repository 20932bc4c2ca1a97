/*
 * Ranks the users who sent flowers to one feed and shows the current user's own count and rank.
 * The feed comes from the intent, and onCreate builds the toolbar and list, then registers on the
 * default event bus. It then requests the first page of senders and the feed detail.
 * GetFeedFlowerUsersEvent fills the FlowerLadderAdapter and locates the current user in it.
 * GiftSentEvent, posted after a gift succeeds, repeats both requests so the ranking reflects the
 * new gift; onDestroy unregisters.
 */
package com.tencent.oscar.module.flower;

import CALNEBEX.stGiftInfo;
import CALNEBEX.stMetaFeed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.feed.GetFeedDetailResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.AvatarView;

/**
 * Activity showing the users who sent flowers to a feed, ranked, along with the current user's own number and rank.
 */
public class FlowerLadderActivity extends BaseActivity implements View.OnClickListener {

    private FlowerLadderAdapter adapter;
    private TextView userNumView;
    private TextView userRankView;
    private stMetaFeed feed;
    private String userId;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put a serialized stMetaFeed under the key "feed_id"; feed.id is read below
        // without a null check.
        feed = (stMetaFeed) getIntent().getSerializableExtra("feed_id");

        ActionBar actionBar = getSupportActionBar();
        View toolbar = null;
        if (actionBar != null) {
            toolbar = getLayoutInflater().inflate(R.layout.action_flower, null);
            ActionBar.LayoutParams params =
                    new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(toolbar, params);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            Toolbar parent = (Toolbar) toolbar.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            // Same custom toolbar layout as the other flower screens, with this screen's title set
            // on it.
            TextView titleView = (TextView) toolbar.findViewById(R.id.title);
            titleView.setText(R.string.flower_ladder);
        }

        setContentView(R.layout.activity_flower_ladder);
        User self = LifePlayApplication.getCurrUser();
        AvatarView userAvatarView = (AvatarView) findViewById(R.id.user_avatar);
        userAvatarView.setAvatar(Uri.parse(self.avatar), self.rich_flag);
        userId = self.id;
        userNumView = (TextView) findViewById(R.id.user_num);
        userRankView = (TextView) findViewById(R.id.user_rank);

        adapter = new FlowerLadderAdapter(feed.id);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.users);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.gift).setOnClickListener(this);
        if (toolbar != null) {
            toolbar.findViewById(R.id.exit).setOnClickListener(this);
        }

        ThreadPoolManager.getDefaultEventBus().register(this);
        // An empty attach info asks for the first page; the echoed empty value makes the handler
        // replace the list.
        new GetFeedFlowerUsersRequest("", feed.id);
        // The reply is handled by onEventMainThread(GetFeedDetailResponse), which only logs the
        // feed's send_flower_num.
        FeedRequests.getFeedDetail(feed.id);
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.exit:
            finish();
            break;
        case R.id.gift:
            // A successful gift leads FlowerNetworkListener to post GiftSentEvent, which reloads
            // this screen's data.
            new FlowerGiftDialog(this, null, feed);
            ReportInfo info = ReportInfo.create(3, 7);
            info.setRefer("4");
            DataReporter.getInstance().submit(info);
            break;
        }
    }

    @SuppressLint("SetTextI18n")
    public void onEventMainThread(GetFeedFlowerUsersEvent response) {
        // Same paging scheme as the records screen: unfinished responses store attach_info in
        // pendingFeedId as the next-page token. An empty echoed token replaces gifts; any other
        // token appends the page.
        if (!response.response.is_finished) {
            adapter.pendingFeedId = response.response.attach_info;
        }

        if (!TextUtils.isEmpty(response.attachInfo)) {
            adapter.gifts.addAll(response.response.flowerUsers);
        } else {
            adapter.gifts = response.response.flowerUsers;
        }
        adapter.notifyDataSetChanged();
        // Rank is the 1-based list position, e.g. index 2 shows rank 3. Only loaded pages are
        // searched, and the loop stops at the first match; if the user is absent, the previous
        // number and rank stay.
        for (int i = 0, size = adapter.gifts.size(); i < size; i++) {
            stGiftInfo gift = adapter.gifts.get(i);
            if (gift.sender.id.equals(userId)) {
                userNumView.setText(String.format(getString(R.string.flower_ladder_num), gift.num));
                userRankView.setText(Integer.toString(i + 1));
                break;
            }
        }
    }

    /**
     * Reloads on every GiftSentEvent, without checking which feed the gift went to.
     */
    public void onEventMainThread(GiftSentEvent event) {
        new GetFeedFlowerUsersRequest("", feed.id);
        FeedRequests.getFeedDetail(feed.id);
    }

    public void onEventMainThread(GetFeedDetailResponse response) {
        // Only a successful reply is logged; failures are ignored.
        if (response.isSuccess) {
            Logger.d("FlowerLadderActivity", response.response.feed.send_flower_num + "");
        }
    }

}
