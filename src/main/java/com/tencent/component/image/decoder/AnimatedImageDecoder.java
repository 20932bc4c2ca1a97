/*
 * Decodes a request into a GifValue holding every frame, and falls back to a still decode by
 * ImageFileDecoder when animation is not wanted or fails. Forced-static requests, and file sources
 * over the size limit, go straight to the fallback. Otherwise the whole stream is read with
 * GifStreamDecoder. Each frame is shrunk by the request's sample size when that is above 1, and
 * stored with its delay. A thrown error or an empty frame list also leads to the fallback, and the
 * fallback's result replaces the one holding the earlier error.
 */
package com.tencent.component.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.component.cache2.FileImageSource;
import com.tencent.component.image.cache.ImageRequest;
import com.tencent.component.cache.drawable.GifFrame;
import com.tencent.component.cache.drawable.GifValue;
import com.tencent.component.thread.CancelTracker;
import com.tencent.component.utils.gif.DecodedFrame;
import com.tencent.component.utils.gif.GifStreamDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatedImageDecoder extends BaseImageDecoder {
    private final Context context;

    @Override
    public DecodeResult run(CancelTracker token) {
        return decode(token);
    }

    public AnimatedImageDecoder(Context context, DecodeListener callback, ImageRequest request) {
        super(callback, request);
        this.context = context;
    }

    public DecodeResult decode(CancelTracker token) {
        DecodeResult result = new DecodeResult();
        // A token cancelled before the start gives an empty result, with no value and no error.
        if (!token.isCancelled()) {
            ArrayList<DecodedFrame> frames;
            ImageRequest request = getRequest();
            if (request.forceStatic) {
                result = decodeAsImage(token);
            } else {
                // Only file sources are checked for length; any other source is decoded as an
                // animation whatever its size.
                if (request.source instanceof FileImageSource) {
                    long length = new File(request.source.getPath()).length();
                    // 10485760 bytes is 10 × 1024 × 1024, that is 10 MiB; a longer file is decoded
                    // as a single still image.
                    long maxSize = 10485760 > 0 ? 10485760 : 0;
                    if (maxSize != 0 && maxSize < length) {
                        return decodeAsImage(token);
                    }
                }
                token.setMode(CancelTracker.MODE_CANCELABLE);
                // The sample size is used as a divisor for each frame's width and height.
                float scale = request.sampleSize;
                GifValue value = null;
                try {
                    frames = new ArrayList<>();
                    GifStreamDecoder decoder = new GifStreamDecoder(false);
                    // Frames are pulled only when read returns 0; any other return leaves the list
                    // empty, which sends the request to the still-image fallback.
                    if (decoder.read(request.source.openStream()) == 0) {
                        while (true) {
                            DecodedFrame frame = decoder.nextFrame();
                            if (frame == null) {
                                break;
                            }
                            frames.add(frame);
                        }
                    }
                    if (!frames.isEmpty()) {
                        value = new GifValue();
                        Iterator it = frames.iterator();
                        while (it.hasNext()) {
                            DecodedFrame frame = (DecodedFrame) it.next();
                            Bitmap bitmap = frame.bitmap;
                            if (scale > 1.0f) {
                                // Rounds to the nearest pixel: a 301×201 frame with scale 2 gives
                                // (int)(150.5+0.5)=151 by (int)(100.5+0.5)=101.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((((float) bitmap.getWidth()) / scale) + 0.5f), (int) ((((float) bitmap.getHeight()) / scale) + 0.5f), false);
                                // The original is recycled only when a separate scaled bitmap came
                                // back; createScaledBitmap can return the source itself, which
                                // must stay usable.
                                if (!(scaledBitmap == null || scaledBitmap == bitmap)) {
                                    bitmap.recycle();
                                    bitmap = scaledBitmap;
                                }
                            }
                            value.addFrame(new GifFrame(bitmap, frame.delay));
                        }
                    }
                } catch (Throwable cause) {
                    result.setError(cause);
                    value = null;
                }
                // A null value covers both a thrown error and a stream that yielded no frames.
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
