/*
 * Returns the user to the previous screen when the material detail toolbar's back view is tapped,
 * by forwarding to the host activity's back handling.
 */
package com.tencent.oscar.module.material;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MaterialDetailFragment fragment;

    BackClickListener(MaterialDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed rather than closing the activity directly, so any back
        // handling the activity has still runs.
        fragment.getActivity().onBackPressed();
    }
}
