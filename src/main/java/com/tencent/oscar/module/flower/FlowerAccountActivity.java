/*
 * Shows the current user's flower balance and a paged list of flower gain and spend records.
 * onCreate fills the name and count from the cached current user and attaches a
 * FlowerRecordAdapter. It then registers on the default event bus and fires a first-page records
 * request plus a user info refresh. Replies arrive as bus events: UserInfoResponse refreshes the
 * count, and GetWealthRunWaterEvent replaces or extends the adapter's records. Registration comes
 * before the requests so early replies still find a subscriber, and onDestroy unregisters.
 */
package com.tencent.oscar.module.flower;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.tencent.oscar.model.User;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.UserInfoResponse;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

/**
 * Activity for show user flower account information including current number of flowers and gain and loss records.
 */
@SuppressLint("SetTextI18n")
public class FlowerAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the loaded records and the next-page token; the event handler below writes into both
     * directly.
     */
    private FlowerRecordAdapter adapter;
    /**
     * Set first from the cached user, then again from each successful user info reply.
     */
    private TextView flowerNumView;
    /**
     * Kept so onActivityResult can re-request the same user's info.
     */
    private String userId;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // toolbar stays null when there is no action bar, so the exit button is only wired when
        // one exists.
        ActionBar actionBar = getSupportActionBar();
        View toolbar = null;
        if (actionBar != null) {
            toolbar = getLayoutInflater().inflate(R.layout.action_flower, null);
            ActionBar.LayoutParams params =
                    new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(toolbar, params);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // The cast assumes the action bar is hosted by a Toolbar; zeroing its insets lets the
            // custom view span the full width.
            Toolbar parent = (Toolbar) toolbar.getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }

        setContentView(R.layout.activity_flower_account);
        flowerNumView = (TextView) findViewById(R.id.flower_num);
        // The cached user fills the screen before the network refresh arrives.
        User self = LifePlayApplication.getCurrUser();
        userId = self.id;
        TextView nameView = (TextView) findViewById(R.id.name);
        nameView.setText(self.nick);
        flowerNumView.setText(String.format(getString(R.string.flower_account_num), self.wealthInfo.mFlowerNum));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.flower_records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FlowerRecordAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.flower_rules).setOnClickListener(this);
        if (toolbar != null) {
            toolbar.findViewById(R.id.exit).setOnClickListener(this);
        }

        ThreadPoolManager.getDefaultEventBus().register(this);
        // An empty attach info requests the first page; the event echoes this empty value back,
        // which tells the handler to replace the list rather than append.
        new GetWealthRunWaterRequest("");
        LifePlayApplication.getUserInfoBusiness().getUserInfo(userId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.flower_rules:
                Intent intent = new Intent(this, FlowerRulesActivity.class);
                // Request code 1 is never checked; onActivityResult refreshes for every result.
                startActivityForResult(intent, 1);
                DataReporter.getInstance().submit(ReportInfo.create(13, 12));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity re-fetches the first page of records and the user info, so
        // changes made meanwhile show up.
        super.onActivityResult(requestCode, resultCode, data);
        new GetWealthRunWaterRequest("");
        LifePlayApplication.getUserInfoBusiness().getUserInfo(userId);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps later replies from reaching a destroyed activity's views.
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Only successful replies update the count; a failed one leaves the previous value shown.
     */
    public void onEventMainThread(UserInfoResponse response) {
        if (response.isSuccess) {
            flowerNumView.setText(String.format(getString(R.string.flower_account_num),
                    response.response.wealth.flower_num));
        }
    }

    /**
     * Unfinished responses store attach_info as the token the adapter sends once the last row is
     * bound. The event's attachInfo is the token the request went out with: empty means a first
     * page, so the list is replaced; otherwise the page is appended. Example: "" returns 20
     * records, which replace the list; a later token returns 20 more, giving 40.
     * FlowerNetworkListener posts this event only for non-empty pages.
     */
    public void onEventMainThread(GetWealthRunWaterEvent response) {
        if (!response.response.is_finished) {
            adapter.attachInfo = response.response.attach_info;
        }

        if (!TextUtils.isEmpty(response.attachInfo)) {
            adapter.records.addAll(response.response.records);
        } else {
            adapter.records = response.response.records;
        }
        // A full refresh, since the list object may have been swapped out entirely.
        adapter.notifyDataSetChanged();
    }

}
