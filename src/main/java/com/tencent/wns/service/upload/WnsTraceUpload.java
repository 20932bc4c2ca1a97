package com.tencent.wns.service.upload;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Uploads the WNS trace files written between two times: they are zipped into the log directory
 * and handed to WnsUploader for the given report server.
 */
public final class WnsTraceUpload {
    private static final String TAG = "WnsTraceUpload";

    private WnsTraceUpload() {
    }

    public static boolean send(long uin, String svr, String backupSvr, long endTime, long beginTime, int level,
                               String title, String content, int flag, String category, long batchId,
                               String attachInfo, UploadCallback callback) {
        if (svr == null || svr.length() == 0) {
            WnsLog.w(TAG, "no report server, trace not uploaded");
            if (callback != null) {
                callback.onComplete(false);
            }
            return false;
        }
        File zip = packTraces(beginTime, endTime);
        if (zip == null) {
            if (callback != null) {
                callback.onComplete(false);
            }
            return false;
        }
        return WnsUploader.uploadFileAsync(uin, svr, zip, title, content, category, backupSvr, callback);
    }

    /**
     * Zips the trace files modified between from and to; null when there are none.
     */
    static File packTraces(long from, long to) {
        File dir = WnsTracer.getLogFilePath();
        if (dir == null) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        long begin = Math.min(from, to);
        long end = Math.max(from, to);
        File zip = new File(dir, "wns_trace_" + System.currentTimeMillis() + ".zip");
        int count = 0;
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            byte[] buf = new byte[8192];
            for (File f : files) {
                if (!f.isFile() || f.getName().endsWith(".zip") || f.lastModified() < begin
                        || f.lastModified() > end + 60 * 1000L) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(f.getName()));
                FileInputStream in = new FileInputStream(f);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
                count++;
            }
        } catch (IOException e) {
            WnsLog.e(TAG, "pack traces failed", e);
            count = 0;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    count = 0;
                }
            }
        }
        if (count == 0) {
            zip.delete();
            return null;
        }
        return zip;
    }
}
