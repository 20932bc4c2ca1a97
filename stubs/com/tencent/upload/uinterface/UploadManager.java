// Stand-in for the upload SDK's UploadManager. An upload is a local copy: the task's file is
// stored under the folder named by the System property "oscar.stub.upload.dir" (default
// java.io.tmpdir + "/oscar-server/uploads"), as a file named by its id (the MD5 of its content),
// and the task's callback gets progress, then its result with that id and the URL
// "http://127.0.0.1:" + System property "oscar.stub.http.port" (default 18089) + "/uploads/" + id,
// where the server stand-in serves that folder. Failures (file missing or unreadable) go to the
// callback as errors; every finished upload goes to the statistics reporter.
package com.tencent.upload.uinterface;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadManager {
    private static final String TAG = "UploadManager";
    public static final int ERROR_FILE = 1700;
    public static final int ERROR_IO = 1701;

    private static volatile UploadManager sInstance;

    private final Context context;
    private final IUploadConfig config;
    private final IUploadLog log;
    private final IUploadReport report;
    private final IUploadEnv env;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private UploadManager(Context context, IUploadConfig config, IUploadLog log, IUploadReport report, IUploadEnv env) {
        this.context = context;
        this.config = config;
        this.log = log;
        this.report = report;
        this.env = env;
    }

    public static synchronized void initialize(Context context, IUploadConfig config, IUploadLog log,
            IUploadReport report, IUploadEnv env) {
        if (sInstance == null) {
            sInstance = new UploadManager(context, config, log, report, env);
        }
    }

    public static UploadManager getInstance() {
        if (sInstance == null) {
            // uploads still work before initialize, without logging or statistics
            initialize(null, null, null, null, null);
        }
        return sInstance;
    }

    public static File getUploadDir() {
        return new File(System.getProperty("oscar.stub.upload.dir",
                System.getProperty("java.io.tmpdir") + "/oscar-server/uploads"));
    }

    public static String getUploadUrl(String id) {
        return "http://127.0.0.1:" + System.getProperty("oscar.stub.http.port", "18089") + "/uploads/" + id;
    }

    /** Queues the task; false only for a task without a file path. */
    public boolean upload(final AbstractUploadTask task) {
        if (task == null || task.uploadFilePath == null) {
            return false;
        }
        task.canceled = false;
        task.state = AbstractUploadTask.STATE_WAITING;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
        return true;
    }

    /** Cancels a task that has not finished; true when it was still waiting or running. */
    public boolean cancel(AbstractUploadTask task) {
        if (task == null) {
            return false;
        }
        boolean pending = task.state == AbstractUploadTask.STATE_WAITING || task.state == AbstractUploadTask.STATE_RUNNING;
        task.canceled = true;
        return pending;
    }

    private void setState(AbstractUploadTask task, int state) {
        task.state = state;
        if (task.uploadTaskCallback != null) {
            task.uploadTaskCallback.a(task, state);
        }
    }

    private void runTask(AbstractUploadTask task) {
        UploadReportObj stat = new UploadReportObj();
        stat.e = task;
        stat.h = System.currentTimeMillis();
        stat.j = "127.0.0.1";
        stat.l = env != null ? env.e() : 0;
        if (task.canceled) {
            setState(task, AbstractUploadTask.STATE_CANCELED);
            return;
        }
        setState(task, AbstractUploadTask.STATE_RUNNING);
        File source = new File(task.uploadFilePath);
        if (!source.isFile()) {
            fail(task, stat, ERROR_FILE, "file not exists, path:" + task.uploadFilePath);
            return;
        }
        stat.g = source.length();
        File dir = getUploadDir();
        File partial = new File(dir, ".upload-" + task.flowId + "-" + System.nanoTime());
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String id = copy(task, source, partial);
            if (id == null) {
                partial.delete();
                setState(task, AbstractUploadTask.STATE_CANCELED);
                return;
            }
            File target = new File(dir, id);
            if (target.exists()) {
                partial.delete();
            } else if (!partial.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
            String url = getUploadUrl(id);
            info("stored " + task.uploadFilePath + " as " + target + " (" + url + ")");
            Object result = task.buildResult(id, url);
            task.state = AbstractUploadTask.STATE_SUCCEED;
            if (task.uploadTaskCallback != null) {
                task.uploadTaskCallback.a(task, result);
                task.uploadTaskCallback.a(task, AbstractUploadTask.STATE_SUCCEED);
            }
            stat.a = 0;
            stat.i = System.currentTimeMillis();
            if (report != null) {
                report.a(stat);
            }
        } catch (IOException e) {
            partial.delete();
            fail(task, stat, ERROR_IO, e.getMessage());
        }
    }

    // Copies source to target in chunks, reporting progress; returns the MD5 id, or null if the
    // task was canceled on the way.
    private String copy(AbstractUploadTask task, File source, File target) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        long total = source.length();
        long sent = 0;
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (task.canceled) {
                    return null;
                }
                out.write(buffer, 0, n);
                digest.update(buffer, 0, n);
                sent += n;
                if (task.uploadTaskCallback != null) {
                    task.uploadTaskCallback.a(task, total, sent);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private void fail(AbstractUploadTask task, UploadReportObj stat, int code, String msg) {
        if (log != null) {
            log.e(TAG, "upload failed: " + code + " " + msg);
        }
        task.state = AbstractUploadTask.STATE_FAILED;
        if (task.uploadTaskCallback != null) {
            task.uploadTaskCallback.a(task, code, msg);
            task.uploadTaskCallback.a(task, AbstractUploadTask.STATE_FAILED);
        }
        stat.a = code;
        stat.b = msg;
        stat.i = System.currentTimeMillis();
        if (report != null) {
            report.a(stat);
        }
    }

    private void info(String msg) {
        if (log != null) {
            log.c(TAG, msg);
        }
    }
}
