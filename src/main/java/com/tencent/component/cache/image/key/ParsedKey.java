package com.tencent.component.cache.image.key;

/**
 * A cache file name split into its parts: "&lt;index&gt;_&lt;digest&gt;".
 */
public class ParsedKey {
    /** The key format the file was written under. */
    public final int index;

    public final String digest;

    public ParsedKey(int index, String digest) {
        this.index = index;
        this.digest = digest;
    }
}
