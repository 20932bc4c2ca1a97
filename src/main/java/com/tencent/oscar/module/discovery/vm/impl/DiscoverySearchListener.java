package com.tencent.oscar.module.discovery.vm.impl;

import android.view.View;

/**
 * Told when the search header of the discovery list is clicked.
 */
public interface DiscoverySearchListener {
    void onSearchClick(View view);
}
