/*
 * Adapts the platform AdapterView.OnItemClickListener to OnCustomItemClickListener. It replaces
 * the platform parent with the CustomAdapterView given at construction and passes view, position
 * and id through unchanged.
 */
package com.tencent.component.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {

    final CustomAdapterView adapterView;

    public ItemClickForwarder(CustomAdapterView adapterView,
            OnCustomItemClickListener customItemClickListener) {
        this.adapterView = adapterView;
        listener = customItemClickListener;
    }

    private final OnCustomItemClickListener listener;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemClick(adapterView, view, position, id);
    }

}
