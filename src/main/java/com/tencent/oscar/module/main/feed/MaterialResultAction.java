/*
 * An Rx action bound to one view holder: it passes each MaterialResponse, together with that
 * holder, to NewFeedPageAdapter.onMaterialResult.
 */
package com.tencent.oscar.module.main.feed;

import com.tencent.oscar.utils.executor.response.MaterialResponse;

final class MaterialResultAction implements rx.functions.Action1 {
    private final NewFeedPageAdapter.ViewHolder holder;

    private MaterialResultAction(final NewFeedPageAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    public static rx.functions.Action1 create(final NewFeedPageAdapter.ViewHolder holder) {
        return new MaterialResultAction(holder);
    }

    @Override
    public void call(final Object obj) {
        // A value that is not a MaterialResponse throws ClassCastException.
        NewFeedPageAdapter.onMaterialResult(this.holder, (MaterialResponse) obj);
    }
}
