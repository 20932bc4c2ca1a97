/*
 * Shows the toolbar title only while the app bar is fully collapsed and hides it at every other
 * scroll offset.
 */
package com.tencent.oscar.module.material;

import android.support.design.widget.AppBarLayout;
import android.view.View;

class TitleVisibilityListener implements AppBarLayout.OnOffsetChangedListener {

    final MaterialDetailFragment fragment;

    TitleVisibilityListener(MaterialDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset equals minus the total scroll range only when fully collapsed; for example,
        // with a range of 300 the title appears at -300 and hides at -299.
        if (i == -appBarLayout.getTotalScrollRange()) {
            fragment.toolbarTitleView.setVisibility(View.VISIBLE);
        } else {
            fragment.toolbarTitleView.setVisibility(View.GONE);
        }
    }
}
