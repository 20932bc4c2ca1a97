package com.tencent.wns.util;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.wns.debug.WnsLog;

/**
 * Encoding helpers: a struct is written as its plain JCE encoding (UTF-8 strings), and a WUP
 * attribute map carries named values.
 */
public final class WupTool {
    private static final String TAG = "WupTool";
    public static final String ENCODING = "UTF-8";

    private WupTool() {
    }

    public static byte[] encodeWup(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(ENCODING);
        struct.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Returns null for null or undecodable data.
     */
    public static <T extends JceStruct> T decodeWup(Class<T> type, byte[] data) {
        if (type == null || data == null) {
            return null;
        }
        try {
            T struct = type.newInstance();
            JceInputStream in = new JceInputStream(data);
            in.setServerEncoding(ENCODING);
            struct.readFrom(in);
            return struct;
        } catch (Exception e) {
            WnsLog.e(TAG, "decode " + type.getSimpleName() + " failed", e);
            return null;
        }
    }

    /**
     * The value stored under key in a WUP attribute buffer; null when the buffer is empty, cannot
     * be decoded or lacks the key.
     */
    public static Object unpackAttribute(String key, byte[] data) {
        if (key == null || data == null || data.length < 2) {
            return null;
        }
        try {
            UniAttribute attribute = new UniAttribute();
            attribute.setEncodeName(ENCODING);
            attribute.decode(data);
            return attribute.get(key);
        } catch (Exception e) {
            WnsLog.w(TAG, "unpack attribute " + key + " failed", e);
            return null;
        }
    }

    /**
     * Encodes the key/value pairs (alternating in kvs) as a WUP attribute buffer.
     */
    public static byte[] packAttribute(Object... kvs) {
        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName(ENCODING);
        for (int i = 0; i + 1 < kvs.length; i += 2) {
            if (kvs[i + 1] != null) {
                attribute.put((String) kvs[i], kvs[i + 1]);
            }
        }
        return attribute.encode();
    }

    /**
     * Decodes a WUP attribute buffer; null when the buffer cannot be decoded.
     */
    public static UniAttribute decodeAttribute(byte[] data) {
        if (data == null || data.length < 2) {
            return null;
        }
        try {
            UniAttribute attribute = new UniAttribute();
            attribute.setEncodeName(ENCODING);
            attribute.decode(data);
            return attribute;
        } catch (Exception e) {
            WnsLog.d(TAG, "no attribute in " + data.length + " bytes: " + e);
            return null;
        }
    }
}
