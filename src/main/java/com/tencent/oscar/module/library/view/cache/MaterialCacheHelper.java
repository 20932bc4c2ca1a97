package com.tencent.oscar.module.library.view.cache;

import com.tencent.oscar.module.library.callback.SearchStateHolder;

/**
 * The library's per-visit state: which row of which tab is selected and previewing. Cleared when
 * the library closes, so the next visit starts with nothing selected and nothing playing.
 */
public class MaterialCacheHelper {

    public static void clear() {
        SearchStateHolder.selectedBaseFragmentIndex = -1;
        SearchStateHolder.selectedFragmentIndex = -1;
        SearchStateHolder.selectedCategoryPosition = -1;
        SearchStateHolder.selectedItemPosition = -1;
        SearchStateHolder.reset();
    }
}
