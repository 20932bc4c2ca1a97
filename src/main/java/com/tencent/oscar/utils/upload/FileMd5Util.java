/*
 * Computes a lowercase hex fingerprint for a file, which UploadObject stores as its md5. Files
 * under 204800 bytes get a full MD5 of a memory-mapped read, giving 32 hex characters. Larger
 * files are sampled instead: 32 raw bytes are read from four evenly spaced offsets and hex-encoded
 * without hashing, giving 64 characters. Any failure inside the helpers yields an empty string,
 * which fileMd5 turns into null.
 */
package com.tencent.oscar.utils.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Util {
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String fileMd5(File file) {
        String md5 = null;
        if (file != null) {
            // 1024*200 is 204800 bytes, so a 204799-byte file is fully hashed and a 204800-byte
            // file is sampled; a missing file has length 0 and goes to md5Mapped, whose open fails
            // and yields null.
            if (file.length() < 1024*200) {
                md5 = md5Mapped(file);
            } else {
                md5 = md5Sampled(file);
            }
            if ("".equals(md5)) {
                md5 = null;
            }
        }
        return md5;
    }

    private static String toHex(byte buffer[]) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            // The mask keeps a negative byte from sign-extending: (byte)0xA3 is -93, masking gives
            // 0xA0, and shifting gives 10, so 'a' is written, followed by '3'.
            sb.append(HEX_DIGITS[(buffer[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[buffer[i] & 0x0f]);
        }
        return sb.toString();
    }

    private static String md5Mapped(File file) {
        MessageDigest messagedigest = null;
        FileInputStream in = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // The whole file is mapped read-only and the digest is fed from the buffer in one
            // update.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            messagedigest.update(byteBuffer);
            return toHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException nsaex) {
            return "";
        } catch (FileNotFoundException fnfe) {
            return "";
        } catch (IOException ioe) {
            return "";
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ioex) {
                    // do nothing
                }
            }
        }
    }

    private static String md5Sampled(File file) {
        // A null or missing file gives an empty string.
        if (file != null && file.exists()) {

            long fileSize = file.length();
            if (fileSize > 100) {
                // For a 1,000,000-byte file dis is 200,000, and the loop reads 8 bytes at offsets
                // 200000, 400000, 600000 and 800000, since each skip of dis-8 follows an 8-byte
                // read.
                long dis = fileSize / 5;
                byte[] val = new byte[32];
                InputStream ins = null;
                try {
                    ins = new FileInputStream(file);
                    ins.skip(dis);
                    for (int i = 0; i < 4; i++) {
                        ins.read(val, i * 8, 8);
                        ins.skip(dis - 8);
                    }
                    // The 32 sampled bytes become 64 hex characters, twice the length of a full
                    // MD5 string.
                    return toHex(val);
                } catch (FileNotFoundException fnfe) {
                    return "";
                } catch (IOException ioe) {
                    return "";
                } finally {
                    if (ins != null) {
                        try {
                            ins.close();
                        } catch (IOException ioex) {

                        }
                    }
                }
            } else {
                // Files of 100 bytes or fewer are fully hashed exactly as in md5Mapped.
                MessageDigest messagedigest = null;
                FileInputStream in = null;
                try {

                    messagedigest = MessageDigest.getInstance("MD5");
                    messagedigest.reset();
                    in = new FileInputStream(file);
                    FileChannel ch = in.getChannel();
                    MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                    messagedigest.update(byteBuffer);
                    return toHex(messagedigest.digest());
                } catch (NoSuchAlgorithmException nsaex) {
                    return "";
                } catch (FileNotFoundException fnfe) {
                    return "";
                } catch (IOException ioe) {
                    return "";
                } finally {
                    if (null != in) {
                        try {
                            in.close();
                        } catch (IOException ioex) {

                        }
                    }
                }
            }
        } else {
            return "";
        }
    }

}
