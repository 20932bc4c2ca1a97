/*
 * Holds one page of feed results: the feeds, a key-to-index map, the paging cursor, a more-data
 * flag and a total count.
 */
package com.tencent.oscar.module.main.feed;

import CALNEBEX.stMetaFeed;

import java.util.List;
import java.util.Map;

public class FeedPageData {
    /**
     * 列表项key与index索引映射
     */
    public Map<String, Integer> feedIndexMap;
    /**
     * 是否存在更多数据
     */
    public boolean hasMore;
    public List<stMetaFeed> feeds;
    /**
     * 分页索引
     */
    public String cursor;
    public int totalCount;
}
