// Stand-in for the JCE runtime library's reader (com.qq.taf.jce), which no registry serves.
// Written from its callers: read(default or prototype, tag, required), readString, setServerEncoding.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the tagged fields that {@link JceOutputStream} writes. Fields come in ascending tag order:
 * a read skips the fields before its tag (nested structs included) and stops at a higher tag or at
 * the end of the current struct. A missing required tag raises {@link JceDecodeException}; a
 * missing optional one gives back the default (or null for strings and objects).
 */
public class JceInputStream {

    private ByteBuffer bs;
    private String encoding = "UTF-8";

    public JceInputStream(byte[] bytes) {
        bs = ByteBuffer.wrap(bytes);
    }

    public JceInputStream(byte[] bytes, int pos) {
        bs = ByteBuffer.wrap(bytes);
        bs.position(pos);
    }

    public void setServerEncoding(String encoding) {
        this.encoding = encoding;
    }

    // ---- heads and skipping ----

    /** The buffer, once it is known to hold len more bytes. */
    private ByteBuffer need(int len) {
        if (bs.remaining() < len) {
            throw new JceDecodeException("data ends early: " + len + " bytes wanted, " + bs.remaining() + " left");
        }
        return bs;
    }

    private int u8() {
        return need(1).get() & 0xFF;
    }

    private int headType;
    private int headTag;

    /** Reads the head at the current position into headType and headTag. */
    private void readHead() {
        int b = u8();
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = u8();
        }
    }

    /**
     * Moves to the head of the field with this tag and returns true, or returns false (leaving the
     * position at the next higher field or at the end of the struct) when there is none.
     */
    public boolean skipToTag(int tag) {
        while (bs.hasRemaining()) {
            int start = bs.position();
            readHead();
            if (headType == JceStruct.STRUCT_END || headTag > tag) {
                bs.position(start);
                return false;
            }
            if (headTag == tag) {
                bs.position(start);
                return true;
            }
            skipField(headType);
        }
        return false;
    }

    /** Skips the rest of the current struct, unknown fields included, and its end head. */
    private void skipToStructEnd() {
        while (true) {
            readHead();
            if (headType == JceStruct.STRUCT_END) {
                return;
            }
            skipField(headType);
        }
    }

    private void skip(int len) {
        if (len < 0 || len > bs.remaining()) {
            throw new JceDecodeException("bad length " + len);
        }
        bs.position(bs.position() + len);
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(u8());
                break;
            case JceStruct.STRING4:
                skip(need(4).getInt());
                break;
            case JceStruct.MAP: {
                int size = readSize();
                for (int i = 0; i < size * 2; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.LIST: {
                int size = readSize();
                for (int i = 0; i < size; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST:
                readHead();
                if (headType != JceStruct.BYTE) {
                    throw new JceDecodeException("simple list of type " + headType);
                }
                skip(readSize());
                break;
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("unknown wire type " + type);
        }
    }

    /**
     * Positions after the head of the tag and returns true; false when the optional tag is absent.
     */
    private boolean enter(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            readHead();
            return true;
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist, tag: " + tag);
        }
        return false;
    }

    private JceDecodeException typeMismatch(int tag, String want) {
        return new JceDecodeException("type mismatch at tag " + tag + ": wire type " + headType + ", wanted " + want);
    }

    private int readSize() {
        int size = read(0, 0, true);
        if (size < 0 || size > bs.remaining()) {
            throw new JceDecodeException("bad size " + size);
        }
        return size;
    }

    // ---- numbers ----

    private long readIntegral(int tag, int widest, String want) {
        if (headType > widest && headType != JceStruct.ZERO_TAG) {
            throw typeMismatch(tag, want);
        }
        switch (headType) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.BYTE:
                return need(1).get();
            case JceStruct.SHORT:
                return need(2).getShort();
            case JceStruct.INT:
                return need(4).getInt();
            case JceStruct.LONG:
                return need(8).getLong();
            default:
                throw typeMismatch(tag, want);
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte b, int tag, boolean isRequire) {
        return enter(tag, isRequire) ? (byte) readIntegral(tag, JceStruct.BYTE, "byte") : b;
    }

    public short read(short n, int tag, boolean isRequire) {
        return enter(tag, isRequire) ? (short) readIntegral(tag, JceStruct.SHORT, "short") : n;
    }

    public int read(int n, int tag, boolean isRequire) {
        return enter(tag, isRequire) ? (int) readIntegral(tag, JceStruct.INT, "int") : n;
    }

    public long read(long n, int tag, boolean isRequire) {
        return enter(tag, isRequire) ? readIntegral(tag, JceStruct.LONG, "long") : n;
    }

    public float read(float n, int tag, boolean isRequire) {
        if (!enter(tag, isRequire)) {
            return n;
        }
        if (headType == JceStruct.ZERO_TAG) {
            return 0;
        }
        if (headType != JceStruct.FLOAT) {
            throw typeMismatch(tag, "float");
        }
        return need(4).getFloat();
    }

    public double read(double n, int tag, boolean isRequire) {
        if (!enter(tag, isRequire)) {
            return n;
        }
        switch (headType) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return need(4).getFloat();
            case JceStruct.DOUBLE:
                return need(8).getDouble();
            default:
                throw typeMismatch(tag, "double");
        }
    }

    // ---- strings and bytes ----

    public String readString(int tag, boolean isRequire) {
        if (!enter(tag, isRequire)) {
            return null;
        }
        int len;
        if (headType == JceStruct.STRING1) {
            len = u8();
        } else if (headType == JceStruct.STRING4) {
            len = need(4).getInt();
            if (len > JceStruct.JCE_MAX_STRING_LENGTH) {
                throw new JceDecodeException("string too long: " + len);
            }
        } else {
            throw typeMismatch(tag, "string");
        }
        if (len < 0 || len > bs.remaining()) {
            throw new JceDecodeException("bad string length " + len + " at tag " + tag);
        }
        byte[] bytes = new byte[len];
        need(len).get(bytes);
        try {
            return new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new JceDecodeException("unsupported encoding " + encoding, e);
        }
    }

    public String read(String s, int tag, boolean isRequire) {
        String value = readString(tag, isRequire);
        return value == null ? s : value;
    }

    public byte[] read(byte[] b, int tag, boolean isRequire) {
        if (!enter(tag, isRequire)) {
            return b;
        }
        if (headType == JceStruct.SIMPLE_LIST) {
            readHead();
            if (headType != JceStruct.BYTE) {
                throw typeMismatch(tag, "byte list");
            }
            int len = readSize();
            byte[] out = new byte[len];
            need(len).get(out);
            return out;
        }
        if (headType == JceStruct.LIST) {
            int len = readSize();
            byte[] out = new byte[len];
            for (int i = 0; i < len; i++) {
                out[i] = read((byte) 0, 0, true);
            }
            return out;
        }
        throw typeMismatch(tag, "byte list");
    }

    // ---- structs, lists, maps and anything by prototype ----

    /**
     * Reads a new struct of the prototype's class (the prototype itself is left untouched).
     */
    public JceStruct directRead(JceStruct proto, int tag, boolean isRequire) {
        if (!enter(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw typeMismatch(tag, "struct");
        }
        JceStruct struct;
        try {
            struct = proto.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + proto.getClass().getName(), e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    /**
     * Reads the value at the tag in the shape of the prototype: a boxed number, Boolean, String,
     * byte[] or other array, a list (its first element gives the element type), a map (its first
     * entry gives the key and value types) or a struct. Returns null when an optional tag is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T proto, int tag, boolean isRequire) {
        if (proto == null) {
            throw new JceDecodeException("no prototype for tag " + tag);
        }
        if (proto instanceof JceStruct) {
            return (T) directRead((JceStruct) proto, tag, isRequire);
        }
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw new JceDecodeException("require field not exist, tag: " + tag);
            }
            return null;
        }
        if (proto instanceof Byte) {
            return (T) Byte.valueOf(read((byte) 0, tag, true));
        } else if (proto instanceof Boolean) {
            return (T) Boolean.valueOf(read(false, tag, true));
        } else if (proto instanceof Short) {
            return (T) Short.valueOf(read((short) 0, tag, true));
        } else if (proto instanceof Integer) {
            return (T) Integer.valueOf(read(0, tag, true));
        } else if (proto instanceof Long) {
            return (T) Long.valueOf(read(0L, tag, true));
        } else if (proto instanceof Float) {
            return (T) Float.valueOf(read(0f, tag, true));
        } else if (proto instanceof Double) {
            return (T) Double.valueOf(read(0d, tag, true));
        } else if (proto instanceof String) {
            return (T) readString(tag, true);
        } else if (proto instanceof byte[]) {
            return (T) read((byte[]) null, tag, true);
        } else if (proto instanceof Map) {
            return (T) readMap((Map<?, ?>) proto, tag);
        } else if (proto instanceof Collection) {
            return (T) readList((Collection<?>) proto, tag);
        } else if (proto.getClass().isArray()) {
            return (T) readArray(proto, tag);
        }
        throw new JceDecodeException("cannot read " + proto.getClass().getName() + " at tag " + tag);
    }

    private <K, V> HashMap<K, V> readMap(Map<K, V> proto, int tag) {
        readHead();
        if (headType != JceStruct.MAP) {
            throw typeMismatch(tag, "map");
        }
        int size = readSize();
        HashMap<K, V> map = new HashMap<K, V>();
        if (size == 0) {
            return map;
        }
        Iterator<Map.Entry<K, V>> it = proto.entrySet().iterator();
        if (!it.hasNext()) {
            throw new JceDecodeException("map prototype without an entry at tag " + tag);
        }
        Map.Entry<K, V> first = it.next();
        for (int i = 0; i < size; i++) {
            K key = read(first.getKey(), 0, true);
            V value = read(first.getValue(), 1, true);
            map.put(key, value);
        }
        return map;
    }

    private <E> ArrayList<E> readList(Collection<E> proto, int tag) {
        readHead();
        if (headType != JceStruct.LIST) {
            throw typeMismatch(tag, "list");
        }
        int size = readSize();
        ArrayList<E> list = new ArrayList<E>(size);
        if (size == 0) {
            return list;
        }
        Iterator<E> it = proto.iterator();
        if (!it.hasNext()) {
            throw new JceDecodeException("list prototype without an element at tag " + tag);
        }
        E first = it.next();
        for (int i = 0; i < size; i++) {
            list.add(read(first, 0, true));
        }
        return list;
    }

    private Object readArray(Object proto, int tag) {
        Class<?> component = proto.getClass().getComponentType();
        readHead();
        if (headType != JceStruct.LIST) {
            throw typeMismatch(tag, "list");
        }
        int size = readSize();
        Object out = Array.newInstance(component, size);
        Object first;
        if (component.isPrimitive()) {
            // A zero of the element type, boxed, drives the element reads.
            first = Array.get(Array.newInstance(component, 1), 0);
        } else if (Array.getLength(proto) > 0) {
            first = Array.get(proto, 0);
        } else if (size > 0) {
            throw new JceDecodeException("array prototype without an element at tag " + tag);
        } else {
            return out;
        }
        for (int i = 0; i < size; i++) {
            Array.set(out, i, read(first, 0, true));
        }
        return out;
    }
}
