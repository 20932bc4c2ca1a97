/*
 * Stream helpers: a close that swallows IOException, reading a whole stream into memory through a
 * 4 KB copy loop, and turning a stream into an in-memory stream of the bytes
 * AppContext.decodeBytes returns. The platform line separator is captured once, by printing an
 * empty line into a StringWriter.
 */
package com.tencent.xffects.util;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.utils.EffectLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class IoUtils {
    private static final String TAG = IoUtils.class.getSimpleName();

    public static final char separator = File.separatorChar;

    public static final String lineSeparator;

    public static void closeQuietly(final InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    static {
        StringWriter sw = new StringWriter(4);
        PrintWriter pw = new PrintWriter(sw);
        pw.println();
        lineSeparator = sw.toString();
    }

    public static byte[] readBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(stream, bytes);
        return bytes.toByteArray();
    }

    public static int copy(InputStream in, OutputStream out) throws IOException {
        long count = copyLong(in, out);
        // A count above Integer.MAX_VALUE cannot fit an int, so -1 is returned, although every
        // byte has still been copied. copyLong gives the real count.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLong(InputStream in, OutputStream out) throws IOException {
        long sum = 0;
        byte[] buffer = new byte[1024 * 4];
        int n;
        // read returns -1 only at end of stream, so copying continues until the input is
        // exhausted. Neither stream is closed here.
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            sum += n;

        }

        return sum;
    }

    public static InputStream decodeStream(InputStream inputStream) throws IOException {
        // The whole input is read into memory before decoding.
        byte[] input = readBytes(inputStream);

        EffectLogger.debug(TAG, "drinkACupOfCoffee(), before drink length:" + input.length);
        byte[] output = AppContext.decodeBytes(input);
        EffectLogger.debug(TAG, "drinkACupOfCoffee(), after drink length:" + (output == null ? -1 : output.length));

        // A null result from decodeBytes is passed on as null rather than as an empty stream.
        return output == null ? null : new ByteArrayInputStream(output);

    }
}
