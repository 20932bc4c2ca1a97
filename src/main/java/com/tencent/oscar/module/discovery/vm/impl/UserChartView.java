/*
 * Shows up to five ranked user avatars beside a clickable title. updateAvatars creates avatar
 * views lazily, reuses them across updates, hides any beyond the new list, and tags each one with
 * its person for click handlers. The avatar listener is applied only when a view is created, so it
 * must be set before the first update; the title listener attaches directly to the title layout.
 */
package com.tencent.oscar.module.discovery.vm.impl;

import CALNEBEX.stMetaPerson;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.widget.ChartAvatarView;

import java.util.ArrayList;

public class UserChartView extends LinearLayout {

    private TextView titleView;
    private View titleLayout;
    private ViewGroup avatarContainer;

    /**
     * Created avatar views in display order; they are never removed, only hidden and reused.
     */
    private ArrayList<ChartAvatarView> avatarViews = new ArrayList<>();

    private View.OnClickListener avatarClickListener;

    private int avatarSize = 0;

    /**
     * Caps both the number of views created and the number of persons shown; extra persons are
     * ignored.
     */
    private int maxAvatarCount = 5;

    private boolean chartLoaded = false;

    public UserChartView(Context context) {
        super(context);
        initView();
    }

    public UserChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflateViews();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_discovery_user_chart, this);
        titleView = (TextView) findViewById(R.id.chart_title);
        titleLayout = findViewById(R.id.chart_title_layout);
        avatarContainer = (ViewGroup) findViewById(R.id.user_chart_list);

        avatarSize = (int) getResources().getDimension(R.dimen.avatar_size_s2);

    }

    /**
     * 排行榜数据回调刷新
     */
    public int updateAvatars(ArrayList<stMetaPerson> metaPersons) {
        // Returns -1 for a null list and 0 otherwise.
        int ret = 0;
        if (metaPersons == null) {
            ret = -1;
        } else {
            int size = metaPersons.size();
            // Example with five views already created and three persons: views 0 to 2 are shown
            // and filled, and views 3 and 4 are hidden.
            for (int i = 0; i < maxAvatarCount; i++) {
                if (i < metaPersons.size()) {
                    stMetaPerson person = metaPersons.get(i);
                    ChartAvatarView avatarView;
                    if (avatarViews.size() <= i) {
                        avatarView = new ChartAvatarView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // Zero width with weight 1 makes every visible avatar share the row's
                        // width equally.
                        layoutParams.weight = 1;
                        layoutParams.width = 0;
                        avatarView.setLayoutParams(layoutParams);
                        avatarViews.add(avatarView);

                        if (avatarClickListener != null) {
                            avatarView.setOnClickListener(avatarClickListener);
                        }
                        avatarContainer.addView(avatarView);
                    } else {
                        avatarView = avatarViews.get(i);
                        avatarView.setVisibility(VISIBLE);
                    }
                    // A null person, or one without an avatar, still shows its slot but keeps that
                    // view's earlier tag and data.
                    if (person != null && !TextUtils.isEmpty(person.avatar)) {
                        // The tag is what avatar click handlers read to find the person.
                        avatarView.setTag(person);
                        avatarView.setData(person, i);
                    }
                } else {
                    if (i < avatarViews.size()) {
                        avatarViews.get(i).setVisibility(GONE);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 单个头像点击回调
     */
    public void setOnAvatarClickListener(OnClickListener listener) {
        avatarClickListener = listener;
    }

    /**
     * 头像旁边文字点击事件回调
     */
    public void setOnTitleClickListener(OnClickListener listener) {
        titleLayout.setOnClickListener(listener);
    }
}
