/*
 * Lets the user pick a complaint category for a feed or a user and submit it. The reply arrives on
 * the event bus and is matched by request id. Success shows a confirmation dialog, and failure
 * shows a network-error toast.
 */
package com.tencent.oscar.module.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioGroup;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.module.chat.FeedRequests;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.EmptyResponse;

public class ReportIllegalActivity extends BaseActivity{

    /**
     * Values expected in the "report_type" extra; a missing extra becomes -1.
     */
    public static final int TYPE_FEED = 0;
    public static final int TYPE_USER = 1;

    private String reportedId;
    Button confirmButton;
    private RadioGroup complainTypes;
    private int reportType;

    /**
     * -1 means no category has been chosen yet.
     */
    int complainType = -1;
    private long requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportType = getIntent().getIntExtra("report_type", -1);
        reportedId = getIntent().getStringExtra("reported_id");
        setContentView(R.layout.activity_complain);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        confirmButton = (Button) findViewById(R.id.confirm);
        // Starts disabled because no category is selected yet.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new ReportBackClickListener(this));
        complainTypes = (RadioGroup) findViewById(R.id.complain_types);
        complainTypes.setOnCheckedChangeListener(new ReportCategoryListener(this));
        ThreadPoolManager.getDefaultEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        super.onDestroy();
    }

    final void submitReport() {
        // The id is kept so that only the reply to this request is handled.
        requestId = FeedRequests.reportIllegal(reportedId, reportType, complainType);
    }

    public void onEventMainThread(EmptyResponse response) {
        // Other EmptyResponse events on the shared bus are ignored.
        if (requestId != response.requestId) {
            return;
        }
        if (response.isSuccess) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.report_succeed_title)
                    .setMessage(R.string.report_succeed_tip)
                    .setPositiveButton(R.string.confirm, new NoOpClickListener(this))
                    .setOnDismissListener(new ReportDismissListener(this))
                    .show();
        } else {
            ToastUtils.show(this, R.string.network_error);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
