package com.tencent.oscar.module.library.search2;

/**
 * Told by the hot word and history lists to run a query or to clear the history list.
 */
public interface SearchActionListener {

    void doSearch(String query);

    void clearHistoryList();
}
