/*
 * Shows one category's sub-categories as a list in which at most one sub-category, the one at
 * expandedPosition, is expanded with its materials as rows below it. On view creation it wires up
 * CategoryAdapter and CategoryItemAnimator, restores a saved scroll position, registers on the
 * tertiary event bus and posts a MaterialLoader that requests materials for every sub-category.
 * Matching CategoryListResponse events fill in each sub-category's materials and refresh the
 * adapter. Selection and restore state live in static SearchStateHolder fields, keyed by the base
 * and tab indices this fragment was created with.
 */
package com.tencent.oscar.module.library;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.CategoryMetaData;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.library.callback.SearchStateHolder;
import com.tencent.oscar.module.library.ui.MaterialActions;
import com.tencent.oscar.utils.MaterialTypes;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.meta.CategoryListResponse;

import java.util.HashSet;

/**
 * Show a list of material categories.
 * <p/>
 * <p> The parent fragment belongs to {@link LibraryActivity}. </p>
 */

public class CategoryListFragment extends BaseFragment implements MaterialActions {

    RecyclerView recyclerView;
    CategoryAdapter adapter;

    CategoryMetaData category;  // 二级分类
    int categoryType;

    /**
     * Both indices stay -1 if the fragment was created without arguments; they identify this
     * fragment when selections are saved to and matched against SearchStateHolder.
     */
    private int baseFragmentIndex = -1;
    private int fragmentIndex = -1;
    /**
     * -1 means nothing is expanded; CategoryAdapter treats any out-of-range value the same way.
     */
    int expandedPosition = -1;

    /**
     * One-shot callbacks consumed by CategoryItemAnimator after the next add or remove animation
     * finishes.
     */
    Runnable addCallback;
    Runnable removeCallback;

    /**
     * IDs of the material requests sent by MaterialLoader; responses carrying any other ID are
     * ignored.
     */
    final HashSet<Long> requestIds = new HashSet<Long>();

    private DefaultItemAnimator itemAnimator = new CategoryItemAnimator(this);

    /**
     * Everything the fragment needs travels in the arguments Bundle so it survives fragment
     * re-creation; onCreate reads the same keys back.
     */
    public static CategoryListFragment newInstance(int baseIndex, int index, CategoryMetaData category, int materialType) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("base_fragment_index", baseIndex);
        args.putInt("fragment_index", index);
        args.putParcelable("categories", category);
        args.putInt("category_type", materialType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            baseFragmentIndex = getArguments().getInt("base_fragment_index");
            fragmentIndex = getArguments().getInt("fragment_index");

            // 此处恢复上一次搜索或者播放的位置
            if (baseFragmentIndex == SearchStateHolder.selectedBaseFragmentIndex && fragmentIndex == SearchStateHolder.selectedFragmentIndex) {
                // Reached only when both saved indices match this fragment.
                expandedPosition = SearchStateHolder.selectedCategoryPosition;
            }

            category = getArguments().getParcelable("categories");
            categoryType = getArguments().getInt("category_type");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_list, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        adapter = new CategoryAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The saved scroll position is kept separately for the music and actor types, and it is
        // applied only when this fragment is the saved tab of its type.
        if (MaterialTypes.MUSIC_SHOW == categoryType) {
            if (SearchStateHolder.musicListPosition != -1 && isCurrentTypeVisible()) {
                recyclerView.scrollToPosition(SearchStateHolder.musicListPosition);
            }
        } else {
            if (SearchStateHolder.actorListPosition != -1 && isCurrentTypeVisible()) {
                recyclerView.scrollToPosition(SearchStateHolder.actorListPosition);
            }
        }

        // Registered here and unregistered in onDestroyView, so each view lifetime receives
        // responses once.
        ThreadPoolManager.getTertiaryEventBus().register(this);
        loadCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThreadPoolManager.getTertiaryEventBus().unregister(this);
    }

    @Override
    public MaterialMetaData getMaterial(int position) {
        // Rows after the expanded category are its materials. For example, with expandedPosition
        // 2, position 3 maps to material 0 and position 5 maps to material 2.
        int realPos = position - expandedPosition - 1;
        return category.subCategories.get(expandedPosition).materials.get(realPos);
    }

    /**
     * Stores all four coordinates so that isCurrent can later recognise the same item, even after
     * the fragment is rebuilt.
     */
    @Override
    public void selectItem(int i) {
        // 点击时记录当前位置，回到页面时使用
        SearchStateHolder.selectedBaseFragmentIndex = baseFragmentIndex;
        SearchStateHolder.selectedFragmentIndex = fragmentIndex;
        SearchStateHolder.selectedCategoryPosition = expandedPosition;
        SearchStateHolder.selectedItemPosition = i;
    }

    @Override
    public boolean isCurrent(int i) {
        // True only when base index, tab index, expanded position and item position all match, so
        // the same item index in another tab or expanded group is not current.
        return SearchStateHolder.selectedBaseFragmentIndex == baseFragmentIndex &&
                SearchStateHolder.selectedFragmentIndex == fragmentIndex &&
                SearchStateHolder.selectedCategoryPosition == expandedPosition &&
                SearchStateHolder.selectedItemPosition == i;
    }

    private boolean isCurrentTypeVisible() {
        if (MaterialTypes.MUSIC_SHOW == categoryType) {
            return SearchStateHolder.musicTabIndex == fragmentIndex;
        } else {
            return SearchStateHolder.actorTabIndex == fragmentIndex;
        }
    }

    private void loadCategories() {
        // Marks this tab as fetching in the activity before the loader is queued; the mark is
        // cleared when the first matching response arrives.
        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            ((LibraryActivity) getParentFragment().getActivity()).notifyDataFetchingState(fragmentIndex, true);
        }

        postToMainThread(new MaterialLoader(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When this tab becomes visible, the activity re-evaluates its spinner against this tab's
        // fetching state.
        if (isVisibleToUser && getParentFragment() != null && getParentFragment().getActivity() != null) {
            ((LibraryActivity) getParentFragment().getActivity()).notifyUserVisibility(fragmentIndex);
        }
    }

    @UiThread
    public void onEventMainThread(@NonNull CategoryListResponse result) {
        // The activity receives CategoryListResponse too; only IDs this fragment issued are
        // handled here.
        if (!requestIds.contains(result.requestId)) {
            return;
        }

        if (getParentFragment() != null && getParentFragment().getActivity() != null) {
            ((LibraryActivity) getParentFragment().getActivity()).notifyDataFetchingState(fragmentIndex, false);
        }

        // Only the first returned category is used. Its materials replace those of the
        // sub-category with the same id. If no id matches, the data is unchanged but the list is
        // still refreshed.
        if (!ListUtils.isEmpty(result.response)) {
            CategoryMetaData meta = result.response.get(0);

            for (int i = 0; i < category.subCategories.size(); i++) {
                if (category.subCategories.get(i).id.equals(meta.id)) {
                    category.subCategories.get(i).materials = meta.materials;
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }
}
