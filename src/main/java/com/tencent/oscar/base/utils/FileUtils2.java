/*
 * Static file helpers for existence checks, stream copies, recursive delete, URL download, hex
 * digests, Base64 encoding, content-URI path lookup and whole-file reads. copyStream is the shared
 * copy loop behind copyFile, copyAssetToFile and copyRawResource. It never closes its streams, so
 * each caller closes them in its own finally block. Many methods report failure by returning false
 * or null and by logging or swallowing the exception.
 */
package com.tencent.oscar.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.tencent.oscar.base.app.App;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class FileUtils2
{
    private static final String logTag = FileUtils2.class.getSimpleName();

    /* 文件是否存在,包含assets目录 */
    public static boolean fileExists(String path) {
        boolean res = false;
        if(!TextUtils.isEmpty(path)) {
            // Any path containing "assets" counts as present without a disk check, e.g.
            // "/data/old_assets/x.png" returns true even when absent. An empty or null path gives
            // false.
            if((path.indexOf("assets") >= 0) || (new File(path).exists()))
                res = true;
        }
        return res;
    }

    /**
     * Returns false without opening anything when the source is missing. The early return inside
     * the try still runs finally, which closes both streams. The destination is created or
     * truncated by FileOutputStream.
     */
    public static boolean copyFile(String srcFile, String destFile) {
        boolean result = false;
        FileInputStream input = null;
        FileOutputStream output = null;

        try {
            if(new File(srcFile).exists()) {
                input = new FileInputStream(srcFile);
                output = new FileOutputStream(destFile);
                result = copyStream(input, output);
                return result;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            IoUtils.closeStream(input);
            IoUtils.closeStream(output);
        }

        return result;
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or less. Returns false when a stream is null or a
     * read or write fails. Neither stream is closed here, so callers own them.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        boolean result = false;
        if((inputStream != null) && (outputStream != null)) {
            try {
                byte[] buffer = new byte[1024];
                int length;

                while(true) {
                    length = inputStream.read(buffer);
                    if(length <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, length);
                }

                // Flushes before reporting success so buffered bytes reach the sink.
                outputStream.flush();
                result = true;
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        return result;
    }

    /**
     * Makes the destination's parent folders first so FileOutputStream can open the path. Copy
     * failures inside copyStream are only logged, and nothing is returned to the caller.
     */
    public static void copyAssetToFile(String assetPath, String destPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        AssetManager assets = AppContext.get().getAssets();
        try {
            inputStream = assets.open(assetPath);
            File file = new File(destPath);
            File dir = file.getParentFile();

            if(!dir.exists())
                dir.mkdirs();

            outputStream = new FileOutputStream(file);
            copyStream(inputStream, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void copyRawResource(int resId, String destPath) {
        // The input is opened outside the try, so a failure here escapes the method and the
        // finally block never runs.
        InputStream inputStream = App.get().getResources().openRawResource(resId);
        FileOutputStream outputStream = null;

        try {
            try {
                outputStream = new FileOutputStream(destPath);
                copyStream(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // Input is closed before output is flushed and closed, and one catch covers all three
            // calls.
            try {
                inputStream.close();
                if(outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFilePath(String path) {
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            deleteRecursively(file);
        }
    }

    /**
     * Works depth-first: children are deleted before their folder because File.delete fails on a
     * non-empty folder. A null listing, as for an unreadable folder, only attempts to delete the
     * folder itself.
     */
    public static void deleteRecursively(File file) {
        if(file != null) {
            if(file.isFile())
                file.delete();
            else if(file.isDirectory()) {
                File[] files = file.listFiles();
                if((files == null) || (files.length == 0))
                    file.delete();
                else {
                    for(int i = 0; i < files.length; i++)
                        deleteRecursively(files[i]);

                    file.delete();
                }
            }
        }
    }

    /**
     * Returns the text after the last slash, or null when there is no slash or the path ends with
     * one. For example, "a/b.txt" gives "b.txt", while "a/" and "b.txt" give null.
     */
    public static String getFileName(String path) {
        String name = null;

        if(path != null) {
            int i = path.lastIndexOf("/");

            if((i != -1) && (i != path.length() - 1))
                name = path.substring(i + 1);
        }

        return name;
    }

    /**
     * Returns true only when the read loop reaches end of stream and both explicit closes succeed.
     * Any failure prints the stack trace and returns false.
     */
    public static boolean downloadFile(@NonNull String urlStr, @NonNull String destFilePath) {
        boolean result = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            URL url = new URL(urlStr);
            URLConnection conn = url.openConnection();
            conn.connect();
            inputStream = new BufferedInputStream(url.openStream());
            outputStream = new FileOutputStream(destFilePath);
            byte[] data = new byte[1024];
            int length;

            while ((length = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These closes cover the failure path, where the explicit closes above were not
            // reached.
            IoUtils.closeStream(outputStream);
            IoUtils.closeStream(inputStream);
        }

        return result;
    }

    /**
     * Returns the file's lowercase hex digest, or null when the file is missing or any step
     * throws.
     */
    public static String getSha1OfFile(@NonNull String filePath) {
        String sha1 = null;
        boolean isExist = new File(filePath).exists();

        try {
            if(isExist) {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                FileInputStream fis = new FileInputStream(filePath);
                try {
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    while((length = fis.read(buffer)) != -1) {
                        digest.update(buffer, 0, length);
                    }
                } finally {
                    fis.close();
                }

                StringBuilder sb = new StringBuilder();
                byte[] sha12 = digest.digest();
                for (byte b : sha12) {
                    // & 0xFF turns the signed byte into 0 to 255, e.g. -1 becomes 255 and prints
                    // "ff". Values below 0x10 get a leading zero, e.g. 10 gives "0a", so every
                    // byte is two characters and a SHA-1 digest is 40.
                    int temp = b & 0xFF;
                    if(temp < 0x10)
                        sb.append("0");
                    sb.append(Integer.toHexString(temp).toLowerCase());
                }

                sha1 = sb.toString();
            }
        } catch (Exception e) {
        }

        return sha1;
    }

    public static String getMd5WithSalt(@NonNull String filePath, @NonNull String salt) {
        String sha1 = null;
        boolean isExist = new File(filePath).exists();

        try {
            if(isExist) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                FileInputStream fis = new FileInputStream(filePath);
                try {
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    while((length = fis.read(buffer)) != -1) {
                        digest.update(buffer, 0, length);
                    }
                } finally {
                    fis.close();
                }
                // Salt bytes, in the platform default charset, are fed in after the file content.
                // The result is the MD5 of the file followed by the salt, as 32 hex characters.
                digest.update(salt.getBytes());

                StringBuilder sb = new StringBuilder();
                byte[] sha12 = digest.digest();
                for (byte b : sha12) {
                    int temp = b & 0xFF;
                    if(temp < 0x10)
                        sb.append("0");
                    sb.append(Integer.toHexString(temp).toLowerCase());
                }

                sha1 = sb.toString();
            }
        } catch (Exception e) {
        }

        return sha1;
    }

    public static String fileToBase64(@NonNull String filePath) {
        // Returns null when the file cannot be opened or read, and every exception is swallowed.
        String base64 = null;

        InputStream in = null;
        try {
            in = new FileInputStream(new File(filePath));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // NO_WRAP keeps the output on one line with no line breaks.
            Base64OutputStream tempOutput = new Base64OutputStream(output, Base64.NO_WRAP);

            byte[] buffer = new byte[1024];
            int length = 0;

            while((length = in.read(buffer)) >= 0) {
                tempOutput.write(buffer, 0, length);
            }

            tempOutput.flush();
            // Closing the encoder emits the final partial group and its padding, so the byte array
            // is read only after close.
            tempOutput.close();
            base64 = new String(output.toByteArray(),"UTF-8");
            try {
                output.close();
                in.close();
            } catch (Exception e2) {

            }

        } catch (Exception e1) {

        } finally {
            IoUtils.closeStream(in);
        }

        return base64;
    }

    /**
     * For content URIs, reads the _data column of the first row. Any other scheme, a null cursor
     * or an empty result falls back to uri.getPath(). A null uri returns null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme()) == true) {
            String[] projection = { "_data" };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(projection[0]);
                    return cursor.getString(column_index);
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    public static String readFileToString(File file) {
        String ret = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            // Sizes the buffer from file.length() and decodes the bytes as UTF-8.
            byte[] content = new byte[(int)file.length()];
            fis.read(content);
            ret = new String(content, "UTF-8");
        } catch (FileNotFoundException e) {
            // missing file yields null
        } catch (Exception e) {
            // Other errors are logged and also give null.
            Logger.error(e);
        } finally {
            IoUtils.closeStream(fis);
        }

        return ret;
    }

}
