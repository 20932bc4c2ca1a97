package com.tencent.oscar.module.library.search2;

/**
 * A search view runs a query and clears its history list.
 */
public interface SearchView2 {

    void doSearch(String query);

    void clearHistoryList();
}
