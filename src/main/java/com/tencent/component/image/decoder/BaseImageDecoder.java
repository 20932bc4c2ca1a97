/*
 * Base for decode jobs. It keeps the request and the listener and hands them to subclasses, which
 * implement run to produce a DecodeResult.
 */
package com.tencent.component.image.decoder;

import com.tencent.component.image.cache.ImageRequest;
import com.tencent.component.thread.Job;
import com.tencent.component.utils.Preconditions;

public abstract class BaseImageDecoder implements Job<DecodeResult> {
    private final DecodeListener callback;
    private final ImageRequest request;

    public BaseImageDecoder(DecodeListener callback, ImageRequest request) {
        // Both values are checked once, at construction, so subclasses use getRequest and
        // getCallback without null checks.
        Preconditions.ensure(request != null && callback != null);
        this.request = request;
        this.callback = callback;
    }

    protected final DecodeListener getCallback() {
        return this.callback;
    }

    protected final ImageRequest getRequest() {
        return this.request;
    }
}
