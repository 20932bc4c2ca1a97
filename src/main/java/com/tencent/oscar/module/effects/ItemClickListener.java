package com.tencent.oscar.module.effects;

import android.view.View;

/**
 * Click listener for one bound row. The position is fixed at bind time and changes only when the
 * row is rebound, so a row that moves without a rebind reports its old position.
 */
final class ItemClickListener implements View.OnClickListener {

    private final EffectsAdapter adapter;
    private final EffectViewHolder holder;
    private final int position;

    private ItemClickListener(EffectsAdapter adapter, EffectViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * @param adapter the EffectsAdapter that call this method
     * @param holder the holder that bound with one view item
     * @param position holder item bound position
     * @return an OnClickListener
     */
    public static View.OnClickListener create(EffectsAdapter adapter, EffectViewHolder holder, int position) {
        return new ItemClickListener(adapter, holder, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(holder, position, v);
    }

}
