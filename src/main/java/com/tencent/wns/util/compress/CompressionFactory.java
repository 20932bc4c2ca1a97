package com.tencent.wns.util.compress;

/**
 * Gives the compression for a method; NONE has none.
 */
public class CompressionFactory {

    public enum METHOD {
        NONE, ZIP
    }

    public static ICompression createCompression(METHOD method) {
        if (method == METHOD.ZIP) {
            return new ZipCompression();
        }
        return null;
    }
}
