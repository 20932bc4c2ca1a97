/*
 * Holds a fixed index and label; only code in this package can construct one.
 */
package com.tencent.component.cache.key;

public class CacheKey
{
    public final int index;

    public final String label;

    CacheKey(int index, String label)
    {
        this.index = index;
        this.label = label;
    }
}
