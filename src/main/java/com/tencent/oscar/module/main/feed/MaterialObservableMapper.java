package com.tencent.oscar.module.main.feed;

/**
 * Binds a material request id so a String material id input yields the adapter's material
 * observable for that request.
 */
final class MaterialObservableMapper implements rx.functions.Func1 {
    private final NewFeedPageAdapter adapter;
    private final long requestId;

    private MaterialObservableMapper(final NewFeedPageAdapter adapter, final long requestId) {
        this.adapter = adapter;
        this.requestId = requestId;
    }

    public static rx.functions.Func1 create(final NewFeedPageAdapter adapter, final long requestId) {
        return new MaterialObservableMapper(adapter, requestId);
    }

    @Override
    public Object call(final Object obj) {
        return this.adapter.createMaterialObservable(this.requestId, (String) obj);
    }
}
