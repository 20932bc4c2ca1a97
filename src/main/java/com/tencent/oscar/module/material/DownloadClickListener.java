/*
 * Starts the "use material" flow when the download button is tapped. It shows a blocking loading
 * dialog and asks the material business object to fetch the material, tagged with the fragment's
 * hash code.
 */
package com.tencent.oscar.module.material;

import android.view.View;

import com.tencent.oscar.app.LifePlayApplication;

class DownloadClickListener implements View.OnClickListener {

    final MaterialDetailFragment fragment;

    DownloadClickListener(MaterialDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLoading();
        // The fragment's hashCode is the request id;
        // MaterialDetailFragment.onEventMainThread(MaterialInfoResponse) drops any response whose
        // requestId does not match it.
        LifePlayApplication.getMaterialBusiness().requestMaterial(fragment.hashCode(), fragment.materialId, 3);
    }
}
