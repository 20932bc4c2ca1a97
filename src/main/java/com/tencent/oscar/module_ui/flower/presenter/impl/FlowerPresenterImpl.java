package com.tencent.oscar.module_ui.flower.presenter.impl;

import CALNEBEX.stFlowerAccount;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.base.view.BaseLayout;
import com.tencent.oscar.module_ui.flower.presenter.FlowerPresenter;

/**
 * A close button, the flower count, and the invite and shoot buttons that earn flowers.
 */
public class FlowerPresenterImpl extends BaseLayout implements FlowerPresenter {
    private TextView closeView;
    private TextView countView;
    private Button inviteButton;
    private Button shootButton;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(0xFF161823);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);

        closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.START;
        layout.addView(closeView, closeParams);

        ImageView flowerView = new ImageView(context);
        flowerView.setImageResource(R.drawable.flower_gift_selected);
        layout.addView(flowerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        countView.setGravity(Gravity.CENTER);
        layout.addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        inviteButton = new Button(context);
        inviteButton.setText("邀请好友得花");
        layout.addView(inviteButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shootButton = new Button(context);
        shootButton.setText("拍视频得花");
        layout.addView(shootButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = layout;
        setFlowerAccount(null);
    }

    /**
     * A null account shows 0 flowers.
     */
    @Override
    public void setFlowerAccount(stFlowerAccount account) {
        countView.setText(String.valueOf(account == null ? 0 : account.flower_num));
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    @Override
    public void setOnInviteClickListener(View.OnClickListener listener) {
        inviteButton.setOnClickListener(listener);
    }

    @Override
    public void setOnShootClickListener(View.OnClickListener listener) {
        shootButton.setOnClickListener(listener);
    }
}
