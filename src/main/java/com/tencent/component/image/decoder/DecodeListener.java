/*
 * Used by a decoder to load cached bytes for a request into a buffer, and to pass back the bytes
 * of a newly decoded image.
 */
package com.tencent.component.image.decoder;

import com.tencent.component.image.cache.ImageRequest;
import com.tencent.component.image.pool.BufferEntry;

public interface DecodeListener {
    boolean isCached(ImageRequest request, BufferEntry buffer);

    void onDecoded(ImageRequest request, byte[] data);
}
