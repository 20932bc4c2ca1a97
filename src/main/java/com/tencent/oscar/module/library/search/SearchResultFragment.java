/*
 * Fragment listing search results. The first list comes through the arguments set in newInstance,
 * later lists through updateMaterials, and a MaterialAdapter draws them under a result-count
 * header. The selected row lives in the static SearchUtils.resultIndex, which selectItem writes
 * and isCurrent compares, so it is shared beyond this instance and reset when SearchActivity
 * pauses. The hosting activity is cast to ProgressListener for the adapter.
 */
package com.tencent.oscar.module.library.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.library.ui.MaterialActions;
import com.tencent.oscar.module.library.ui.MaterialAdapter;
import com.tencent.oscar.module.library.ui.ProgressListener;
import com.tencent.oscar.utils.SearchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面的Fragment，结果被RecyclerView展示。
 */
public class SearchResultFragment extends BaseFragment implements MaterialActions {

    private TextView resultCount;
    private RecyclerView resultList;
    private List<MaterialMetaData> materials;
    private MaterialAdapter resultAdapter;
    private int type;

    public static SearchResultFragment newInstance(ArrayList<MaterialMetaData> materials, int type) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle arguments = new Bundle();
        // Kept in the arguments so that the list and type come back when the fragment is
        // recreated.
        arguments.putParcelableArrayList("materials", materials);
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            materials = getArguments().getParcelableArrayList("materials");
            type = getArguments().getInt("type");
            // A missing list becomes an empty one, so the header shows a count of zero and the
            // adapter gets a list.
            if (materials == null) {
                materials = new ArrayList<>();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        resultCount = (TextView) view.findViewById(R.id.result_count);
        resultList = (RecyclerView) view.findViewById(R.id.list);
        resultCount.setText(SearchUtils.formatResultCount(materials.size()));
        // The activity is cast to ProgressListener, so this fragment must be hosted by one. false
        // and type go to the adapter as given.
        resultAdapter = new MaterialAdapter(materials, this, (ProgressListener) getActivity(), false, type);
        resultList.setAdapter(resultAdapter);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public MaterialMetaData getMaterial(int i) {
        return this.materials.get(i);
    }

    @Override
    public void selectItem(int index) {
        // Static, so the selection outlives this fragment until SearchUtils.resetIndex clears it.
        SearchUtils.resultIndex = index;
    }

    @Override
    public boolean isCurrent(int index) {
        return SearchUtils.resultIndex == index;
    }

    public void updateMaterials(List<MaterialMetaData> materials) {
        // A null list becomes empty. The header count and adapter then take the new list, and the
        // list scrolls to the top so a new search starts at its first result. The views must
        // already exist from onViewCreated.
        this.materials = materials == null ? new ArrayList<MaterialMetaData>() : materials;
        resultCount.setText(SearchUtils.formatResultCount(this.materials.size()));
        resultAdapter.setMaterials(this.materials);
        resultList.scrollToPosition(0);
    }
}
