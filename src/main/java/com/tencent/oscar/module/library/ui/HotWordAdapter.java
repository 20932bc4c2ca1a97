/*
 * ListView adapter that shows hot search words as a flat list of strings. getView reuses or
 * inflates a row, writes the word to text_word and also stores it as the view's tag. It then
 * attaches a HotWordClickListener that calls back into onWordClick, which reads that tag to start
 * a search through the optional SearchActionListener and submits a report.
 */
package com.tencent.oscar.module.library.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.module.library.search2.SearchActionListener;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import java.util.ArrayList;
import java.util.List;

public class HotWordAdapter extends BaseAdapter {
    private List<String> words = new ArrayList<>();

    private SearchActionListener listener;

    /**
     * Replaces the list by reference and maps null to an empty list; it does not notify, so
     * callers must call notifyDataSetChanged themselves.
     */
    public void setWords(List<String> words) {
        this.words = words;
        if (this.words == null) {
            this.words = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hot_word, parent, false);
        }

        TextView textWord = (TextView) view.findViewById(R.id.text_word);
        textWord.setText(words.get(position));

        view.setTag(words.get(position));
        view.setOnClickListener(HotWordClickListener.create(this));

        return view;
    }

    /**
     * 热词条目点击事件
     */
    void onWordClick(View view) {
        // A null listener skips only the search; the report below is still submitted.
        if (listener != null) {
            listener.doSearch((String) view.getTag());
        }
        // 数据上报
        ReportInfo rpt = ReportInfo.create(11, 6);
        DataReporter.getInstance().submit(rpt);
    }

    public void setListener(SearchActionListener listener) {
        this.listener = listener;
    }
}
