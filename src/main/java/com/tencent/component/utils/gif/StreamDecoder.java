package com.tencent.component.utils.gif;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a GIF from a stream one frame at a time: decode reads the header, then each readFrame
 * reads and composes the next frame (disposal, transparency and interlacing applied) until the
 * trailer, where it answers null.
 */
public class StreamDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    private static final int MAX_STACK_SIZE = 4096;

    private final boolean closeOnEnd;

    private InputStream in;
    private int status;

    private int width;
    private int height;
    private int[] globalTable;
    private int backgroundIndex;

    private int[] image;
    private int[] previousImage;
    private int frameIndex;

    // graphic control of the frame being read
    private int dispose;
    private int lastDispose;
    private boolean transparency;
    private int transIndex;
    private int delay;

    // the previous frame's rectangle, for disposal
    private int lastX, lastY, lastW, lastH;

    private final byte[] block = new byte[256];
    private int blockSize;

    /**
     * @param closeOnEnd close the stream once the trailer or an error is reached
     */
    public StreamDecoder(boolean closeOnEnd) {
        this.closeOnEnd = closeOnEnd;
    }

    /**
     * Starts on a new stream, closing any previous one.
     *
     * @return STATUS_OK when the header was read
     */
    public synchronized int decode(InputStream stream) {
        reset();
        if (stream == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        in = stream instanceof BufferedInputStream ? stream : new BufferedInputStream(stream);
        status = STATUS_OK;
        readHeader();
        if (status != STATUS_OK) {
            close();
        }
        return status;
    }

    /**
     * The next frame, or null at the end of the animation or on an error.
     */
    public synchronized Frame readFrame() {
        if (in == null || status != STATUS_OK) {
            return null;
        }
        try {
            while (status == STATUS_OK) {
                int code = read();
                switch (code) {
                    case 0x2C:
                        Frame frame = readImage();
                        if (frame != null) {
                            return frame;
                        }
                        break;
                    case 0x21:
                        readExtension();
                        break;
                    case 0x3B:
                    case -1:
                        finish();
                        return null;
                    default:
                        status = STATUS_FORMAT_ERROR;
                }
            }
        } catch (IOException e) {
            status = STATUS_FORMAT_ERROR;
        }
        finish();
        return null;
    }

    /**
     * Forgets the stream and all state; the stream is closed.
     */
    public synchronized void reset() {
        close();
        status = STATUS_OK;
        width = height = 0;
        globalTable = null;
        image = previousImage = null;
        frameIndex = 0;
        dispose = lastDispose = 0;
        transparency = false;
        delay = 0;
        lastX = lastY = lastW = lastH = 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStatus() {
        return status;
    }

    private void finish() {
        if (closeOnEnd) {
            close();
        }
    }

    private void close() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
            in = null;
        }
    }

    private int read() throws IOException {
        return in.read();
    }

    private int readShort() throws IOException {
        return read() | (read() << 8);
    }

    private int readBlock() throws IOException {
        blockSize = read();
        int n = 0;
        if (blockSize > 0) {
            while (n < blockSize) {
                int count = in.read(block, n, blockSize - n);
                if (count == -1) {
                    status = STATUS_FORMAT_ERROR;
                    break;
                }
                n += count;
            }
        }
        return n;
    }

    private void skipBlocks() throws IOException {
        do {
            readBlock();
        } while (blockSize > 0 && status == STATUS_OK);
    }

    private int[] readColorTable(int count) throws IOException {
        byte[] rgb = new byte[count * 3];
        int n = 0;
        while (n < rgb.length) {
            int r = in.read(rgb, n, rgb.length - n);
            if (r == -1) {
                status = STATUS_FORMAT_ERROR;
                return null;
            }
            n += r;
        }
        int[] table = new int[256];
        for (int i = 0, j = 0; i < count; i++) {
            int r = rgb[j++] & 0xFF;
            int g = rgb[j++] & 0xFF;
            int b = rgb[j++] & 0xFF;
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private void readHeader() {
        try {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                id.append((char) read());
            }
            if (!id.toString().startsWith("GIF")) {
                status = STATUS_FORMAT_ERROR;
                return;
            }
            width = readShort();
            height = readShort();
            int packed = read();
            backgroundIndex = read();
            read(); // pixel aspect ratio
            if ((packed & 0x80) != 0) {
                globalTable = readColorTable(2 << (packed & 7));
            }
            if (width <= 0 || height <= 0) {
                status = STATUS_FORMAT_ERROR;
            }
        } catch (IOException e) {
            status = STATUS_OPEN_ERROR;
        }
    }

    private void readExtension() throws IOException {
        int label = read();
        if (label == 0xF9) {
            read(); // block size, 4
            int packed = read();
            dispose = (packed & 0x1C) >> 2;
            if (dispose == 0) {
                dispose = 1;
            }
            transparency = (packed & 1) != 0;
            delay = readShort() * 10;
            transIndex = read();
            read(); // terminator
        } else {
            skipBlocks();
        }
    }

    private Frame readImage() throws IOException {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = read();
        boolean interlace = (packed & 0x40) != 0;
        int[] table = globalTable;
        if ((packed & 0x80) != 0) {
            table = readColorTable(2 << (packed & 7));
        }
        if (table == null) {
            status = STATUS_FORMAT_ERROR;
            return null;
        }
        int saved = 0;
        if (transparency) {
            saved = table[transIndex];
            table[transIndex] = 0;
        }
        blockSize = -1;
        byte[] pixels = decodePixels(iw * ih);
        if (blockSize != 0) {
            // the rest of the image data, up to its terminator
            skipBlocks();
        }
        if (status != STATUS_OK) {
            return null;
        }
        Bitmap bitmap = compose(pixels, table, ix, iy, iw, ih, interlace);
        if (transparency) {
            table[transIndex] = saved;
        }
        Frame frame = new Frame(bitmap, delay > 0 ? delay : 100, frameIndex++);
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        transparency = false;
        delay = 0;
        dispose = 0;
        return frame;
    }

    private Bitmap compose(byte[] pixels, int[] table, int ix, int iy, int iw, int ih, boolean interlace) {
        if (image == null) {
            image = new int[width * height];
        }
        // dispose of the previous frame
        if (lastDispose == 3 && previousImage != null) {
            System.arraycopy(previousImage, 0, image, 0, image.length);
        } else if (lastDispose == 2) {
            int color = transparency ? 0 : (globalTable != null && backgroundIndex < 256 ? globalTable[backgroundIndex] : 0);
            for (int y = lastY; y < Math.min(lastY + lastH, height); y++) {
                int row = y * width;
                for (int x = lastX; x < Math.min(lastX + lastW, width); x++) {
                    image[row + x] = color;
                }
            }
        }
        if (dispose == 3) {
            if (previousImage == null) {
                previousImage = new int[image.length];
            }
            System.arraycopy(image, 0, previousImage, 0, image.length);
        }
        int pass = 1;
        int inc = 8;
        int line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                if (line >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            line = 4;
                            break;
                        case 3:
                            line = 2;
                            inc = 4;
                            break;
                        case 4:
                            line = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                row = line;
                line += inc;
            }
            int y = row + iy;
            if (y >= height) {
                continue;
            }
            int dest = y * width + ix;
            int end = Math.min(dest + iw, (y + 1) * width);
            int src = i * iw;
            while (dest < end) {
                int color = table[pixels[src++] & 0xFF];
                if (color != 0) {
                    image[dest] = color;
                }
                dest++;
            }
        }
        return Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * LZW decoding of one image's color indices; missing data leaves index 0.
     */
    private byte[] decodePixels(int npix) throws IOException {
        byte[] pixels = new byte[npix];
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];

        int dataSize = read();
        if (dataSize < 1 || dataSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return pixels;
        }
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
        for (int i = 0; i < npix;) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    datum += (block[bi] & 0xFF) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
            i++;
        }
        return pixels;
    }
}
