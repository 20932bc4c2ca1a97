package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.library.callback.SearchManager2;

/**
 * Supplies the SearchManager2 behind getSearchBusiness. The Void key passed by that getter is
 * always null.
 */
final class SearchBusinessProvider extends LazyInstance<SearchManager2, Void> {
    @Override
    protected SearchManager2 create(Void key) {
        return createSearch(key);
    }

    protected SearchManager2 createSearch(Void void1) {
        return new SearchManager2();
    }
}
