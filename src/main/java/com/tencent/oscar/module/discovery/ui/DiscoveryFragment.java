/*
 * Discovery tab fragment that hands view building to a DiscoveryVM and forwards lifecycle and
 * tab-visibility changes to it. The view model is created in onCreateView, so most other methods
 * check it for null first. The header is active only while the fragment is resumed and its tab is
 * on top: onResume reactivates it when mIsTopTabView is set, while onPause and onTabHidden
 * deactivate it. The first time the tab is shown, it triggers a refresh and submits a report.
 * Person lists arriving on the event bus replace the header's list.
 */
package com.tencent.oscar.module.discovery.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.discovery.vm.DiscoveryVM;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.PersonListHolder;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.ReportInfo;

import java.util.ArrayList;

public class DiscoveryFragment extends BaseFragment implements TabVisibilityListener {
    private static final String TAG = DiscoveryFragment.class.getSimpleName();

    private DiscoveryVM viewModel;
    /**
     * Set by onTabShown and cleared by onTabHidden and onTabDestroyed; onResume reads it to decide
     * whether to reactivate the header.
     */
    private boolean mIsTopTabView = false;
    /**
     * Cleared after the first onTabShown, so the refresh and the report happen once per fragment
     * instance.
     */
    private boolean firstShow = true;

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is wider than the view's lifetime,
        // so events can arrive before onCreateView has made the view model.
        ThreadPoolManager.getDefaultEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadPoolManager.getDefaultEventBus().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView");
        // A new view model is made each time the view is created; onDestroyView releases the
        // header of the previous one.
        viewModel = new DiscoveryVM(getActivity());
        viewModel.initView(inflater, container, getChildFragmentManager());
        bindListeners();
        return viewModel.getView();
    }

    @Override
    public void onDestroyView() {
        if (null != viewModel) {
            // The header is released before super tears down the view.
            viewModel.releaseHeader();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume");
        super.onResume();
        // After a pause, the header comes back only if this tab is still the top one, so a resumed
        // fragment behind another tab stays inactive.
        if (mIsTopTabView && null != viewModel) {
            viewModel.setHeaderActive(true);
        }
        Logger.info(TAG, "onResume, mIsTopTabView: " + mIsTopTabView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != viewModel) {
            viewModel.setHeaderActive(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != viewModel) {
            viewModel.getHeaderView().onHiddenChanged(hidden);
        }
    }

    private void bindListeners() {
        viewModel.setClickCallback(new OpenUserSearchListener(this));
        viewModel.setHeaderListener(new DiscoveryItemClickListener(this));
    }

    @Override
    public void onTabShown() {
        mIsTopTabView = true;
        if (null != viewModel) {
            viewModel.setHeaderActive(true);
            viewModel.getHeaderView().setIsTopTabView(mIsTopTabView);
        }

        // If viewModel is still null on the first show, no refresh is made, but the report is
        // still sent and firstShow is still cleared, so the refresh is not tried again.
        if (firstShow) {
            if (null != viewModel) {
                viewModel.refresh();
            }
            DataReporter.getInstance().submit(ReportInfo.create(20, 1));
            firstShow = false;
        }
    }

    @Override
    public void onTabHidden() {
        mIsTopTabView = false;
        if (null != viewModel) {
            viewModel.setHeaderActive(false);
            viewModel.getHeaderView().setIsTopTabView(mIsTopTabView);
        }
    }

    @Override
    public void onTabDestroyed() {
        mIsTopTabView = false;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PersonListHolder holder) {
        if (null != viewModel && null != holder && holder.persons != null) {
            // The person list is copied into a new ArrayList before it reaches the header.
            viewModel.getHeaderView().setMetaPersonList(new ArrayList<>(holder.persons));
        }
    }
}
