// Stand-in for the JCE runtime library's writer (com.qq.taf.jce), which no registry serves.
// Written from its callers: write(value, tag) for every field type, toByteArray, setServerEncoding.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes tagged fields. Each field starts with a head: the tag in the high nibble and the wire
 * type in the low one, or 0xF in the high nibble and the tag in a second byte when the tag is 15 or
 * more. Integers take the smallest type that holds the value, and zero takes no value bytes at all.
 * A null value writes nothing, so the reader sees the tag as absent.
 */
public class JceOutputStream {

    private ByteBuffer buf;
    private String encoding = "UTF-8";

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int capacity) {
        buf = ByteBuffer.allocate(Math.max(capacity, 16));
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    public byte[] toByteArray() {
        byte[] out = new byte[buf.position()];
        System.arraycopy(buf.array(), 0, out, 0, out.length);
        return out;
    }

    private void reserve(int len) {
        if (buf.remaining() < len) {
            ByteBuffer bigger = ByteBuffer.allocate((buf.capacity() + len) * 2);
            bigger.put(buf.array(), 0, buf.position());
            buf = bigger;
        }
    }

    public void writeHead(byte type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new JceEncodeException("tag out of range: " + tag);
        }
        reserve(2);
        if (tag < 15) {
            buf.put((byte) ((tag << 4) | type));
        } else {
            buf.put((byte) (0xF0 | type));
            buf.put((byte) tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            reserve(1);
            buf.put(b);
        }
    }

    public void write(short n, int tag) {
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(JceStruct.SHORT, tag);
            reserve(2);
            buf.putShort(n);
        }
    }

    public void write(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(JceStruct.INT, tag);
            reserve(4);
            buf.putInt(n);
        }
    }

    public void write(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(JceStruct.LONG, tag);
            reserve(8);
            buf.putLong(n);
        }
    }

    public void write(float n, int tag) {
        writeHead(JceStruct.FLOAT, tag);
        reserve(4);
        buf.putFloat(n);
    }

    public void write(double n, int tag) {
        writeHead(JceStruct.DOUBLE, tag);
        reserve(8);
        buf.putDouble(n);
    }

    public void write(String s, int tag) {
        if (s == null) {
            return;
        }
        byte[] bytes;
        try {
            bytes = s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new JceEncodeException("unsupported encoding " + encoding);
        }
        if (bytes.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            reserve(4 + bytes.length);
            buf.putInt(bytes.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            reserve(1 + bytes.length);
            buf.put((byte) bytes.length);
        }
        buf.put(bytes);
    }

    public void write(byte[] bytes, int tag) {
        if (bytes == null) {
            return;
        }
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.BYTE, 0);
        write(bytes.length, 0);
        reserve(bytes.length);
        buf.put(bytes);
    }

    public void write(boolean[] values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.length, 0);
        for (boolean v : values) {
            write(v, 0);
        }
    }

    public void write(short[] values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.length, 0);
        for (short v : values) {
            write(v, 0);
        }
    }

    public void write(int[] values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.length, 0);
        for (int v : values) {
            write(v, 0);
        }
    }

    public void write(long[] values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.length, 0);
        for (long v : values) {
            write(v, 0);
        }
    }

    public void write(float[] values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.length, 0);
        for (float v : values) {
            write(v, 0);
        }
    }

    public void write(double[] values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.length, 0);
        for (double v : values) {
            write(v, 0);
        }
    }

    public <T> void write(T[] values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.length, 0);
        for (T v : values) {
            writeElement(v, 0);
        }
    }

    public <T> void write(Collection<T> values, int tag) {
        if (values == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(values.size(), 0);
        for (T v : values) {
            writeElement(v, 0);
        }
    }

    public <K, V> void write(Map<K, V> map, int tag) {
        if (map == null) {
            return;
        }
        writeHead(JceStruct.MAP, tag);
        write(map.size(), 0);
        for (Map.Entry<K, V> e : map.entrySet()) {
            writeElement(e.getKey(), 0);
            writeElement(e.getValue(), 1);
        }
    }

    public void write(JceStruct struct, int tag) {
        if (struct == null) {
            return;
        }
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    /**
     * Writes a value of any supported type: boxed numbers, Boolean, String, arrays,
     * collections, maps and structs.
     */
    public void write(Object o, int tag) {
        if (o == null) {
            return;
        }
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof boolean[]) {
            write((boolean[]) o, tag);
        } else if (o instanceof short[]) {
            write((short[]) o, tag);
        } else if (o instanceof int[]) {
            write((int[]) o, tag);
        } else if (o instanceof long[]) {
            write((long[]) o, tag);
        } else if (o instanceof float[]) {
            write((float[]) o, tag);
        } else if (o instanceof double[]) {
            write((double[]) o, tag);
        } else if (o instanceof Object[]) {
            write((Object[]) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else {
            throw new JceEncodeException("cannot write " + o.getClass().getName() + " at tag " + tag);
        }
    }

    private void writeElement(Object o, int tag) {
        if (o == null) {
            throw new JceEncodeException("null element in a list or map");
        }
        write(o, tag);
    }
}
