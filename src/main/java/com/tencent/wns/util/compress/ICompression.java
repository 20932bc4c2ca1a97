package com.tencent.wns.util.compress;

/**
 * A way to compress and expand a request or response body; both return null on failure.
 */
public interface ICompression {
    byte[] compress(byte[] data);

    byte[] decompress(byte[] data);
}
