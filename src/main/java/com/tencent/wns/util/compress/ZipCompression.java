package com.tencent.wns.util.compress;

import com.tencent.wns.debug.WnsLog;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib (deflate with header) compression.
 */
class ZipCompression implements ICompression {
    private static final String TAG = "ZipCompression";

    @Override
    public byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        Deflater deflater = new Deflater();
        try {
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (OutOfMemoryError e) {
            WnsLog.e(TAG, "compress failed", e);
            return null;
        } finally {
            deflater.end();
        }
    }

    @Override
    public byte[] decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buf = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    WnsLog.e(TAG, "decompress failed: incomplete data");
                    return null;
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            WnsLog.e(TAG, "decompress failed", e);
            return null;
        } catch (OutOfMemoryError e) {
            WnsLog.e(TAG, "decompress failed", e);
            return null;
        } finally {
            inflater.end();
        }
    }
}
