/*
 * Holds the hot-word count that HotWordsCallback parses from the downloaded JSON.
 */
package com.tencent.oscar.module.library.callback;

class HotWordsResponse {

    public int hotCount;

    private HotWordsResponse() {
    }
}
