package com.tencent.wns.util.crypt;

/**
 * TEA (16 rounds, 128-bit key) in CBC mode with a zero IV. The plain text is padded to whole
 * 8-byte blocks: the first byte tells how many padding bytes follow the data. A key shorter than
 * 16 bytes is zero-filled, a longer one cut. Both directions return null on a missing key or bad
 * input.
 */
public class TeaCryptor {
    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 16;

    private final int[] key;

    public TeaCryptor(byte[] key) {
        if (key == null || key.length == 0) {
            this.key = null;
        } else {
            byte[] k = new byte[16];
            System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
            this.key = new int[4];
            for (int i = 0; i < 4; i++) {
                this.key[i] = readInt(k, i * 4);
            }
        }
    }

    public byte[] encrypt(byte[] plain) {
        if (key == null || plain == null) {
            return null;
        }
        int total = plain.length + 1;
        int pad = (8 - total % 8) % 8;
        byte[] buf = new byte[total + pad];
        buf[0] = (byte) pad;
        System.arraycopy(plain, 0, buf, 1 + pad, plain.length);
        int v0Prev = 0;
        int v1Prev = 0;
        for (int off = 0; off < buf.length; off += 8) {
            int v0 = readInt(buf, off) ^ v0Prev;
            int v1 = readInt(buf, off + 4) ^ v1Prev;
            int sum = 0;
            for (int r = 0; r < ROUNDS; r++) {
                sum += DELTA;
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            writeInt(buf, off, v0);
            writeInt(buf, off + 4, v1);
            v0Prev = v0;
            v1Prev = v1;
        }
        return buf;
    }

    public byte[] decrypt(byte[] cipher) {
        if (key == null || cipher == null || cipher.length == 0 || cipher.length % 8 != 0) {
            return null;
        }
        byte[] buf = new byte[cipher.length];
        int v0Prev = 0;
        int v1Prev = 0;
        for (int off = 0; off < cipher.length; off += 8) {
            int c0 = readInt(cipher, off);
            int c1 = readInt(cipher, off + 4);
            int v0 = c0;
            int v1 = c1;
            int sum = DELTA * ROUNDS;
            for (int r = 0; r < ROUNDS; r++) {
                v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
                v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                sum -= DELTA;
            }
            writeInt(buf, off, v0 ^ v0Prev);
            writeInt(buf, off + 4, v1 ^ v1Prev);
            v0Prev = c0;
            v1Prev = c1;
        }
        int pad = buf[0];
        if (pad < 0 || pad > 7 || 1 + pad > buf.length) {
            return null;
        }
        for (int i = 1; i <= pad; i++) {
            if (buf[i] != 0) {
                return null;
            }
        }
        byte[] plain = new byte[buf.length - 1 - pad];
        System.arraycopy(buf, 1 + pad, plain, 0, plain.length);
        return plain;
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
