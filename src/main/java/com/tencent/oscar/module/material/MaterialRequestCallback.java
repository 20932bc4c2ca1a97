/*
 * Handles the material response for the fragment's latest request: it stops the refresh indicator,
 * stores the material and total feed count, and rebinds the header. On a pull refresh it also
 * reloads the current tab page and shows a toast on failure.
 */
package com.tencent.oscar.module.material;

import DALNELOR.stGetMaterialRsp;

import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.utils.executor.response.MaterialResponse;
import com.tencent.oscar.widget.pager.Callback;

class MaterialRequestCallback implements Callback<MaterialResponse> {

    final MaterialDetailFragment fragment;
    /**
     * True for pull refreshes, false for the first load.
     */
    final boolean showErrorTip;

    MaterialRequestCallback(MaterialDetailFragment fragment, boolean showErrorTip) {
        this.fragment = fragment;
        this.showErrorTip = showErrorTip;
    }

    @Override
    public void accept(MaterialResponse response) {
        // A response for an older request is ignored entirely, and the refresh indicator stays as
        // it is.
        if (response.requestId == fragment.requestId) {
            fragment.setRefreshing(false);
            // Success needs the flag, a response body and a non-null material; otherwise nothing
            // is bound.
            if (response.isSuccess && response.response != null && ((stGetMaterialRsp) response.response).material != null) {
                fragment.materialData = new MaterialMetaData(((stGetMaterialRsp) response.response).material);
                fragment.totalFeedNum = ((stGetMaterialRsp) response.response).total_feed_num;
                fragment.bindMaterial();

                if (showErrorTip) {
                    // Only a pull refresh also reloads the visible feed page; the first load
                    // leaves the tabs to load themselves.
                    fragment.refreshCurrentPage();
                }

            } else if (showErrorTip) {
                // A failed first load shows no toast; only the refresh indicator is cleared.
                ToastUtils.show(fragment.getActivity(), R.string.pull_to_refresh_error_tip);
            }
        }
    }
}
