/*
 * Receives view clicks that DiscoveryVM forwards, such as clicks on the search box.
 */
package com.tencent.oscar.module.discovery.vm;

import android.view.View;

public  interface ViewClickCallback<T> {
    void onClick(View v);
}
