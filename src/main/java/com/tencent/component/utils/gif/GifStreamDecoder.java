package com.tencent.component.utils.gif;

import java.io.InputStream;

/**
 * Reads a whole GIF: read starts on the stream, then nextFrame gives the frames in order and null
 * after the last.
 */
public class GifStreamDecoder extends StreamDecoder {

    public GifStreamDecoder(boolean closeOnEnd) {
        super(closeOnEnd);
    }

    /**
     * @return STATUS_OK when the stream holds a GIF
     */
    public int read(InputStream stream) {
        return decode(stream);
    }

    public DecodedFrame nextFrame() {
        return readFrame();
    }
}
