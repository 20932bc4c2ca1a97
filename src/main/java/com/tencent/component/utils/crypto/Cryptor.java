package com.tencent.component.utils.crypto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption under a key of any length: AES-128 in CBC mode with PKCS#5 padding, the
 * AES key being the first 16 bytes of the key's SHA-256. The output is a random 16-byte IV
 * followed by the cipher text.
 */
public class Cryptor {

    private static final int BLOCK = 16;

    private final SecretKeySpec key;

    public Cryptor(byte[] key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key == null ? new byte[0] : key);
            this.key = new SecretKeySpec(Arrays.copyOf(hash, BLOCK), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(byte[] data) {
        try {
            byte[] iv = new byte[BLOCK];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[BLOCK + body.length];
            System.arraycopy(iv, 0, out, 0, BLOCK);
            System.arraycopy(body, 0, out, BLOCK, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * Throws IllegalArgumentException for data shorter than the IV or whose length or padding does
     * not check out. There is no integrity check: altered data, or data made under another key,
     * can pass the padding and come back as wrong bytes.
     */
    public byte[] decrypt(byte[] data) {
        if (data == null || data.length < BLOCK) {
            throw new IllegalArgumentException("data too short");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, BLOCK));
            return cipher.doFinal(data, BLOCK, data.length - BLOCK);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }
}
