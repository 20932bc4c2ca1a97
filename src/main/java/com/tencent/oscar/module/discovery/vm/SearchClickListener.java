/*
 * Forwards clicks on the header's search box to the DiscoveryVM click callback and ignores them
 * while no callback is set.
 */
package com.tencent.oscar.module.discovery.vm;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final DiscoveryVM owner;

    SearchClickListener(DiscoveryVM owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickCallback != null) {
            owner.clickCallback.onClick(view);
        }
    }
}
