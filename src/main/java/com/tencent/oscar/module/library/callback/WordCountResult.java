/*
 * Carries the history-word LimitedMap that loadHistoryWordCounts posts on the tertiary bus.
 */
package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.utils.cache.LimitedMap;

public class WordCountResult {

    public LimitedMap<String, Integer> wordCounts;

    public WordCountResult(LimitedMap<String, Integer> cache) {
        this.wordCounts = cache;
    }
}
