package com.tencent.base.data;

/**
 * Conversions between numbers, byte arrays and strings. Multi-byte numbers are in network byte
 * order (big-endian): the most significant byte comes first.
 */
public final class Convert {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private Convert() {
    }

    public static byte[] shortToBytes(short value) {
        return new byte[] { (byte) (value >>> 8), (byte) value };
    }

    public static byte[] intToBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public static int bytesToInt(byte[] bytes) {
        return bytesToInt(bytes, 0);
    }

    /**
     * Reads four bytes from offset. Fewer than four bytes left throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16) | ((bytes[offset + 2] & 0xFF) << 8)
                | (bytes[offset + 3] & 0xFF);
    }

    /**
     * "a.b.c.d" to four bytes; null if the text is not a dotted IPv4 address.
     */
    public static byte[] strToIPv4(String ip) {
        if (ip == null) {
            return null;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return null;
        }
        byte[] bytes = new byte[4];
        try {
            for (int i = 0; i < 4; i++) {
                int part = Integer.parseInt(parts[i]);
                if (part < 0 || part > 255) {
                    return null;
                }
                bytes[i] = (byte) part;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return bytes;
    }

    /**
     * Four bytes to "a.b.c.d"; null when there are not four.
     */
    public static String IPv4ToStr(byte[] ip) {
        if (ip == null || ip.length != 4) {
            return null;
        }
        return (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[3] & 0xFF);
    }

    /**
     * Turns an address kept as an int (as bytesToInt(strToIPv4(ip)) makes it) back into its text.
     */
    public static String intToIPv4_Reverse(int ip) {
        return IPv4ToStr(intToBytes(ip));
    }

    public static String bytesToHexStr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Inverse of bytesToHexStr, either case; null for null, odd-length or non-hex text.
     */
    public static byte[] hexStrToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static String bytesToASCIIString(byte[] bytes) {
        return bytes == null ? null : bytesToASCIIString(bytes, bytes.length);
    }

    /**
     * The first length bytes, one char each.
     */
    public static String bytesToASCIIString(byte[] bytes, int length) {
        if (bytes == null) {
            return null;
        }
        length = Math.min(length, bytes.length);
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return new String(chars);
    }
}
