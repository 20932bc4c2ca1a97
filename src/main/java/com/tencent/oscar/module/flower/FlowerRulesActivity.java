/*
 * Static screen explaining how to earn flowers. It installs the shared flower toolbar with its own
 * title and fills three rule texts by parsing HTML from string resources. It then sets this
 * activity as click listener on two buttons and on the toolbar's exit button. onClick handles only
 * the exit id, which finishes the activity.
 */
package com.tencent.oscar.module.flower;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;

/**
 * Activity showing the rules for earning flowers.
 */
public class FlowerRulesActivity extends BaseActivity implements View.OnClickListener {

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // toolbar stays null without an action bar, so the exit listener is attached only when one
        // exists.
        ActionBar actionBar = getSupportActionBar();
        View toolbar = null;
        if (actionBar != null) {
            toolbar = getLayoutInflater().inflate(R.layout.action_flower, null);
            ActionBar.LayoutParams params =
                    new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(toolbar, params);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // The cast assumes a Toolbar host; zero insets let the custom view fill the bar.
            Toolbar parent = (Toolbar) toolbar.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            TextView titleView = (TextView) toolbar.findViewById(R.id.title);
            titleView.setText(R.string.flower_rules);
        }

        setContentView(R.layout.activity_flower_rules);

        ((TextView) findViewById(R.id.flower_rule_login)).setText(Html.fromHtml(getString(R.string.flower_rule_login)));
        ((TextView) findViewById(R.id.flower_rule_share)).setText(Html.fromHtml(getString(R.string.flower_rule_share)));
        ((TextView) findViewById(R.id.flower_rule_act)).setText(Html.fromHtml(getString(R.string.flower_rule_act)));
        findViewById(R.id.flower_button_share).setOnClickListener(this);
        findViewById(R.id.flower_button_act).setOnClickListener(this);
        if (toolbar != null) {
            toolbar.findViewById(R.id.exit).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Other ids fall out of the switch without any action.
        switch (view.getId()) {
            case R.id.exit:
                finish();
                break;
        }
    }

}
