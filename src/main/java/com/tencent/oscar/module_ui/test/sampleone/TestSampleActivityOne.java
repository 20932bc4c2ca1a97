package com.tencent.oscar.module_ui.test.sampleone;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A sample tab page of the main tab test screen: it names itself and the tab it sits in.
 */
public class TestSampleActivityOne extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        int index = getArguments() == null ? -1 : getArguments().getInt("key_index", -1);
        textView.setText(getClass().getSimpleName() + " @ tab " + index);
        return textView;
    }
}
