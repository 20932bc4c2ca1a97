package com.tencent.oscar.module_ui.topic.presenter.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.oscar.base.view.BaseLayout;
import com.tencent.oscar.module_ui.topic.presenter.TopicPresenter;
import com.tencent.oscar.module_ui.topic.presenter.model.TopicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box with a cancel button above the topic list. Typing searches; the keyboard's done
 * key offers the typed text as a new topic.
 */
public class TopicPresenterImpl extends BaseLayout implements TopicPresenter {
    private EditText searchView;
    private TextView cancelView;
    private ListView listView;
    private final TopicAdapter adapter = new TopicAdapter();
    private ActionListener actionListener;
    private OnItemClickListener itemClickListener;

    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent, FragmentManager fragmentManager) {
        Context context = inflater.getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        searchView = new EditText(context);
        searchView.setHint("搜索话题");
        searchView.setSingleLine(true);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        bar.addView(searchView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setPadding(padding, 0, 0, 0);
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = layout;

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (actionListener != null) {
                    actionListener.onSearch(s.toString().trim());
                }
            }
        });
        searchView.setOnEditorActionListener((textView, actionId, event) -> onEditorAction(actionId, event));
    }

    final boolean onEditorAction(int actionId, KeyEvent event) {
        boolean done = actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP);
        if (!done) {
            return false;
        }
        String title = searchView.getText().toString().trim();
        // An empty box creates nothing, but the key is still taken.
        if (!TextUtils.isEmpty(title) && actionListener != null) {
            actionListener.onCreateTopic(title);
        }
        return true;
    }

    @Override
    public void setTopics(List<TopicItem> topics) {
        adapter.items = topics == null ? new ArrayList<>() : new ArrayList<>(topics);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    static class TopicAdapter extends BaseAdapter {
        List<TopicItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TopicItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : null;
            if (view == null) {
                view = new TextView(parent.getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        parent.getResources().getDisplayMetrics());
                view.setPadding(padding, padding, padding, padding);
                view.setTextColor(Color.BLACK);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            TopicItem item = getItem(position);
            view.setText("#" + item.title + "#    " + item.score);
            return view;
        }
    }
}
