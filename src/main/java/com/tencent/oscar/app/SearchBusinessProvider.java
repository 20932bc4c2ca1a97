package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.library.callback.MaterialSearchManager;

/**
 * Supplies the MaterialSearchManager behind getSearchBusiness. The Void key passed by that getter
 * is always null.
 */
final class SearchBusinessProvider extends LazyInstance<MaterialSearchManager, Void> {
    @Override
    protected MaterialSearchManager create(Void key) {
        return createSearch(key);
    }

    protected MaterialSearchManager createSearch(Void void1) {
        return new MaterialSearchManager();
    }
}
