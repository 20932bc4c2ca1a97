/*
 * Outcome of one decode job. It holds the image produced and the last error recorded; both may be
 * set when a fallback succeeded after an earlier failure.
 */
package com.tencent.component.image.decoder;

import com.tencent.component.cache.drawable.CachedImage;

public final class DecodeResult {
    private Throwable error;
    private CachedImage result;

    void setResult(CachedImage value) {
        this.result = value;
    }

    public CachedImage getResult() {
        return this.result;
    }

    void setError(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return this.error;
    }
}
