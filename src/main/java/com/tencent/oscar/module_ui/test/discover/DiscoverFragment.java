/*
 * Fragment for a pager tab that shows a fixed list of 100 ranked rows built in code. onCreateView
 * creates the recycler view with its RankAdapter, and onViewCreated, which runs after it for each
 * new view, clears the adapter and refills it, so a recreated view shows the same rows. The tab
 * visibility callbacks do nothing.
 */
package com.tencent.oscar.module_ui.test.discover;

import CALNEBEX.stMetaPerson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.base.easyrecyclerview.EasyRecyclerView;
import com.tencent.oscar.module_ui.charts.view.impl.RankAdapter;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment implements TabVisibilityListener {

    /**
     * Read from the "position" argument, -1 when that key is missing; stays 0 when the fragment
     * has no arguments.
     */
    private int position;

    private RankAdapter adapter;

    // rank
    private int rankCounter = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position", -1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EasyRecyclerView view = new EasyRecyclerView(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // LinearLayoutManager defaults to a vertical list.
        view.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RankAdapter(inflater.getContext());
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter.clear();
        // Clearing first keeps rows from piling up if the view is created again for the same
        // adapter.
        adapter.addAll(buildPersons(100));
    }

    private List<stMetaPerson> buildPersons(int size) {
        List<stMetaPerson> persons = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            rankCounter++;
            stMetaPerson person = new stMetaPerson();
            // Rank comes from the loop index, so every build yields ranks 1 to 100 whatever
            // rankCounter holds; no score is set on these rows.
            person.chartRank = i + 1;
            person.nick = "昵称——" + i;
            persons.add(person);
        }
        return persons;
    }

    @Override
    public void onTabShown() {
    }

    @Override
    public void onTabHidden() {
    }

    @Override
    public void onTabDestroyed() {
    }
}
