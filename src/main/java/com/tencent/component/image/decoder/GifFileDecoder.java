/*
 * Turns a GIF request into a ProgressiveGifValue, built from the source and the sample size,
 * instead of decoding every frame at once. Forced-static requests, file sources over 10485760
 * bytes (10 MiB), and any error while building the value fall back to ImageFileDecoder. The
 * fallback's result replaces the one that holds the error.
 */
package com.tencent.component.image.decoder;

import android.content.Context;

import com.tencent.component.cache2.FileImageSource;
import com.tencent.component.image.cache.ImageRequest;
import com.tencent.component.cache.drawable.ProgressiveGifValue;
import com.tencent.component.thread.CancelTracker;

import java.io.File;

public final class GifFileDecoder extends BaseImageDecoder {
    private final Context context;

    @Override
    public DecodeResult run(CancelTracker token) {
        return decode(token);
    }

    public GifFileDecoder(Context context, DecodeListener callback, ImageRequest request) {
        super(callback, request);
        this.context = context;
    }

    public DecodeResult decode(CancelTracker token) {
        DecodeResult result = new DecodeResult();
        // A token cancelled before the start gives an empty result.
        if (!token.isCancelled()) {
            ProgressiveGifValue value;
            ImageRequest request = getRequest();
            if (request.forceStatic) {
                result = decodeAsImage(token);
            } else {
                // The length limit applies only to file sources; other sources always try the
                // progressive path.
                if (request.source instanceof FileImageSource) {
                    long length = new File(request.source.getPath()).length();
                    long maxSize = 10485760 > 0 ? 10485760 : 0;
                    if (maxSize != 0 && maxSize < length) {
                        return decodeAsImage(token);
                    }
                }
                token.setMode(CancelTracker.MODE_CANCELABLE);
                try {
                    value = new ProgressiveGifValue(request.source, request.sampleSize);
                } catch (Throwable cause) {
                    result.setError(cause);
                    value = null;
                }
                // Value is null only when the constructor threw.
                if (value == null) {
                    result = decodeAsImage(token);
                } else {
                    result.setResult(value);
                }
            }
        }
        return result;
    }

    private DecodeResult decodeAsImage(CancelTracker token) {
        return new ImageFileDecoder(this.context, getCallback(), getRequest()).decode(token);
    }
}
