// Stand-in for the JCE runtime library's struct base class (com.qq.taf.jce), which no registry
// serves. Written from what the protocol structs call: writeTo/readFrom, display and the wire types.
package com.qq.taf.jce;

import java.io.Serializable;

/**
 * Base of every protocol struct. A struct writes its fields with {@link JceOutputStream#write}
 * under fixed tags and reads them back with the same tags from a {@link JceInputStream}.
 */
public abstract class JceStruct implements Serializable {

    // Wire types, the low nibble of a field head.
    public static final byte BYTE = 0;
    public static final byte SHORT = 1;
    public static final byte INT = 2;
    public static final byte LONG = 3;
    public static final byte FLOAT = 4;
    public static final byte DOUBLE = 5;
    public static final byte STRING1 = 6;
    public static final byte STRING4 = 7;
    public static final byte MAP = 8;
    public static final byte LIST = 9;
    public static final byte STRUCT_BEGIN = 10;
    public static final byte STRUCT_END = 11;
    public static final byte ZERO_TAG = 12;
    public static final byte SIMPLE_LIST = 13;

    public static final int JCE_MAX_STRING_LENGTH = 100 * 1024 * 1024;

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /**
     * Appends the fields, one a line, indented by level. Structs that print themselves override it.
     */
    public void display(StringBuilder sb, int level) {
    }

    /**
     * Appends the field values on one line, separated by '|'.
     */
    public void displaySimple(StringBuilder sb, int level) {
    }

    /**
     * The struct's fields encoded on their own, without a struct head.
     */
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }
}
