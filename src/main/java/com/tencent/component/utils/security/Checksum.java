package com.tencent.component.utils.security;

import java.util.zip.CRC32;

public final class Checksum {

    private Checksum() {
    }

    /**
     * CRC-32 of the data; 0 for null.
     */
    public static long compute(byte[] data) {
        if (data == null) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return crc.getValue();
    }
}
