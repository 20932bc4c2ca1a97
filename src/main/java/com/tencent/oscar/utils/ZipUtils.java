/*
 * Extracts a zip archive into a directory. unzipFile reads the archive entry by entry through one
 * ZipInputStream and skips entries that would land outside the target directory, as judged by the
 * name check and isInsideDir. It creates directories for directory entries and copies file entries
 * in 4096-byte chunks. Any failure ends the whole extraction with false, and files already written
 * stay on disk.
 */
package com.tencent.oscar.utils;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Extracts every entry of zipfilePath under targetDir. Returns false for an empty path, a
     * missing file, or an error while reading the archive or writing an entry.
     */
    public static boolean unzipFile(String zipfilePath, String targetDir) {
        boolean success;
        // Only the archive path is checked up front; targetDir is used as given, and its parents
        // are created as entries need them.
        if (TextUtils.isEmpty(zipfilePath)) {
            success = false;
        } else if (new File(zipfilePath).exists()) {
            FileInputStream fins = null;
            ZipInputStream zin = null;
            try {
                fins = new FileInputStream(zipfilePath);
                zin = new ZipInputStream(new BufferedInputStream(fins));
                while (true) {
                    // getNextEntry moves the stream to the next entry, and null marks the end of
                    // the archive.
                    ZipEntry entry = zin.getNextEntry();
                    if (entry == null) {
                        break;
                    }
                    try {
                        Logger.info("Util", "unZipFont >>> entry : " + entry);
                        String entryName = entry.getName();
                        // An entry is skipped, not treated as an error, if its name contains "../"
                        // or if its canonical path falls outside targetDir after links are
                        // resolved. isInsideDir can throw IOException, which ends extraction with
                        // false.
                        if (!entryName.contains("../") && isInsideDir(targetDir + File.separator, targetDir + File.separator + entryName)) {
                            String entryPath;
                            if (entry.isDirectory()) {
                                entryPath = targetDir + File.separator + entryName;
                                Logger.info("Util", "unZipFont >>> entryPath = " + entryPath);
                                File directory = new File(entryPath);
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                            } else {
                                byte[] buffer = new byte[4096];
                                String targetPath = targetDir + File.separator + entryName;
                                Logger.info("Util", "unZipFont >>> targetFileDir = " + targetPath);
                                // Parent directories are created here, so a file entry does not
                                // need its directory entry earlier in the archive.
                                File targetFile = new File(targetPath);
                                File parentDir = targetFile.getParentFile();
                                if (parentDir != null && !parentDir.exists()) {
                                    parentDir.mkdirs();
                                }
                                // Opening the output replaces any existing file at the same path.
                                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4096);
                                try {
                                    while (true) {
                                        // read returns bytes of the current entry only and -1 at
                                        // its end, so this loop copies exactly one entry.
                                        int count = zin.read(buffer);
                                        if (count == -1) {
                                            break;
                                        }
                                        bufferedOutputStream.write(buffer, 0, count);
                                    }
                                    bufferedOutputStream.flush();
                                } finally {
                                    // Closing the buffered stream also closes the FileOutputStream
                                    // under it, and the finally block does this even when a write
                                    // fails.
                                    if (bufferedOutputStream != null) {
                                        bufferedOutputStream.close();
                                    }
                                }
                            }
                        }
                    } catch (Exception e1) {
                        Logger.error("Util", "unZipFont >>> error..." + e1);
                        // The error is logged and rethrown to the outer handler, which closes both
                        // streams and returns false.
                        throw e1;
                    }
                }
                // This is the normal end of the archive: the streams are closed, and a failure to
                // close is only logged, so the result is still true.
                try {
                    if (zin != null) {
                        zin.close();
                    }
                    if (fins != null) {
                        fins.close();
                    }
                } catch (IOException e) {
                    Logger.printException(e);
                }
            } catch (Exception e2) {
                Logger.error("Util", "unZipFont >>> error..." + e2);
                try {
                    if (zin != null) {
                        zin.close();
                    }
                    if (fins != null) {
                        fins.close();
                    }
                } catch (IOException e3) {
                    Logger.printException(e3);
                }
                return false;
            } catch (Throwable th) {
                // Throwables that are not Exceptions are rethrown after the streams are closed, so
                // the caller receives them instead of false.
                try {
                    if (zin != null) {
                        zin.close();
                    }
                    if (fins != null) {
                        fins.close();
                    }
                } catch (IOException e4) {
                    Logger.printException(e4);
                }
                throw th;
            }
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Both paths are made canonical, which resolves "." and ".." and symbolic links. A separator
     * is appended to the base so that a sibling such as "out2" does not pass as inside "out". The
     * second test accepts a target that is the base directory itself, such as an entry named ".".
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.startsWith(base) || (target + File.separator).equals(base);
    }
}
