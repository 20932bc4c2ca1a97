/*
 * Digests strings and files with a named algorithm through Digester, and offers a checksum helper.
 * digest and md5 return null for null input, a missing or non-regular file, an unknown algorithm
 * or a read error, logging each failure. digestString and digestFile throw instead, so callers can
 * handle those errors themselves.
 */
package com.tencent.component.utils;

import com.tencent.component.utils.security.Checksum;
import com.tencent.component.utils.security.Digester;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public final class SecurityUtils {

    public static String md5(String string) {
        return digest(string, "MD5");
    }

    public static String digest(String string, String algorithm) {
        String digest = null;
        if (null != string) {
            try {
                digest = digestString(string, algorithm);
            } catch (NoSuchAlgorithmException e) {
                // The logged message includes the input string itself.
                Logger.e("SecurityUtils", "fail to digest " + string + " with " + algorithm, e);
            }
        }
        return digest;
    }

    public static String digestString(String string, String algorithm) throws NoSuchAlgorithmException {
        if (null == string) {
            return null;
        } else {
            return new Digester(algorithm).digest(string);
        }
    }

    public static String md5(File file) {
        return digest(file, "MD5");
    }

    public static String digest(File file, String algorithm) {
        String digest = null;
        // Directories and missing files give null without any read being attempted.
        if (null != file && file.exists() && file.isFile()) {
            try {
                digest = digestFile(file, algorithm);
            } catch (IOException e) {
                Logger.e("SecurityUtils", "fail to digest " + file + " with " + algorithm, e);
            } catch (NoSuchAlgorithmException e) {
                Logger.e("SecurityUtils", "fail to digest " + file + " with " + algorithm, e);
            }
        }
        return digest;
    }

    public static String digestFile(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
        String digest = null;
        if (null != file) {
            InputStream input = null;
            try {
                // The stream is closed in the finally block even if Digester throws; errors while
                // closing are ignored, so they cannot hide the result or the original exception.
                input = new FileInputStream(file);
                final Digester digester = new Digester(algorithm);
                digest = digester.digest(input);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return digest;
    }

    public static long checksum(byte[] data) {
        // Delegates to Checksum.compute, which decides how null input is handled.
        return Checksum.compute(data);
    }
}
