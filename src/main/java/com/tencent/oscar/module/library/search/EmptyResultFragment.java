/*
 * Fragment shown when a search finds no materials. It inflates its layout, and when the feedback
 * button is tapped it opens SearchFeedBackActivity for a result under request code 0.
 */
package com.tencent.oscar.module.library.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;

/**
 * 提示用户搜索结果为空的Fragment
 */
public class EmptyResultFragment extends BaseFragment implements View.OnClickListener {

    private TextView tellEditorButton;

    public static EmptyResultFragment newInstance() {
        return new EmptyResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The button only exists once the view is inflated, so click wiring waits for
        // onViewCreated rather than happening in onCreateView.
        tellEditorButton = (TextView) view.findViewById(R.id.btn_tell_editor);
        tellEditorButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tell_editor:
                Intent intent = new Intent(getActivity(), SearchFeedBackActivity.class);
                // Started from the fragment rather than the activity, so the feedback screen's
                // result comes back to this fragment's onActivityResult with request code 0.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // For request code 0 the result is not acted on here. Whatever the codes, the result
            // is then passed on to the base class.
            case 0:
                getActivity();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
