/*
 * Test launcher screen: a scrollable vertical list of buttons, each of which opens a test
 * activity. setupLayout creates the container that addButtons fills, so it must run first.
 */
package com.tencent.oscar.module_ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.oscar.module_ui.test.charts.TestChartsActivity;
import com.tencent.oscar.module_ui.test.discover.TestDiscoverActivity;

/**
 * 模块Activity
 */
public class MainActivity extends BaseUIActivity {
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        addButtons();
    }

    private void addButtons() {
        container.addView(createButton("\u53d1\u73b0UI\u6d4b\u8bd5",TestDiscoverActivity.class));
        container.addView(createButton("\u6392\u884c\u699c",TestChartsActivity.class));
    }

    private void setupLayout() {
        // Wrapping the list in a scroll view keeps every button reachable when the buttons are
        // taller than the screen.
        NestedScrollView scrollView = new NestedScrollView(this);
        setContentView(scrollView);

        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container);
    }

    /**
     * The bound limits targets to Activity subclasses; cls is final so the click listener can
     * capture it.
     */
    private <T extends Activity> Button createButton(String title, final Class<T> cls) {
        Button button=new Button(this);
        // Full width and wrap-content height, so the buttons stack as full-width rows in the
        // vertical container.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(cls,v);
            }
        });
        return button;
    }

    private void launchActivity(Class cls,View v) {
        // An explicit intent starts the chosen activity from this one.
        startActivity(new Intent(this, cls));
    }
}
