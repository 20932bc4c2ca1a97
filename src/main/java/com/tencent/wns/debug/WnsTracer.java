package com.tencent.wns.debug;

import android.util.Log;

import com.tencent.base.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Trace output of WNS: every line goes to logcat, and lines whose level is in the file trace mask
 * are appended to wns.log in the log directory. Levels are bits: 1 verbose, 2 debug, 4 info,
 * 8 warn, 16 error, 32 assert.
 */
public final class WnsTracer {
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 4;
    public static final int WARN = 8;
    public static final int ERROR = 16;
    public static final int ASSERT = 32;

    private static final long MAX_FILE_SIZE = 4L * 1024 * 1024;
    private static volatile int fileTraceLevel = INFO | WARN | ERROR | ASSERT;
    private static volatile int logcatTraceLevel = DEBUG | INFO | WARN | ERROR | ASSERT;
    private static final Object FILE_LOCK = new Object();

    private WnsTracer() {
    }

    public static void setFileTraceLevel(int level) {
        fileTraceLevel = level;
    }

    public static int getFileTraceLevel() {
        return fileTraceLevel;
    }

    public static void setLogcatTraceLevel(int level) {
        logcatTraceLevel = level;
    }

    public static void autoTrace(int level, String tag, String msg, Throwable tr) {
        if ((logcatTraceLevel & level) != 0) {
            String text = msg == null ? "" : msg;
            switch (level) {
                case VERBOSE:
                    Log.v(tag, text, tr);
                    break;
                case DEBUG:
                    Log.d(tag, text, tr);
                    break;
                case INFO:
                    Log.i(tag, text, tr);
                    break;
                case WARN:
                    Log.w(tag, text, tr);
                    break;
                default:
                    Log.e(tag, text, tr);
                    break;
            }
        }
        if ((fileTraceLevel & level) != 0) {
            traceToFile(level, tag, msg, tr);
        }
    }

    /**
     * The directory that holds the trace files; null before the context is known.
     */
    public static File getLogFilePath() {
        if (Global.getContext() == null) {
            return null;
        }
        File dir = new File(Global.getContext().getFilesDir(), "wns/logs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Writes the text into the given file, replacing what it held.
     */
    public static void writeTagToFile(File file, String text) {
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write((text == null ? "" : text).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w("WnsTracer", "write " + file + " failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void traceToFile(int level, String tag, String msg, Throwable tr) {
        File dir = getLogFilePath();
        if (dir == null) {
            return;
        }
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        line.append(' ').append(levelName(level)).append('/').append(tag).append(": ").append(msg);
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            line.append('\n').append(sw);
        }
        line.append('\n');
        synchronized (FILE_LOCK) {
            File file = new File(dir, "wns.log");
            if (file.length() > MAX_FILE_SIZE) {
                File old = new File(dir, "wns.log.1");
                old.delete();
                file.renameTo(old);
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, true);
                out.write(line.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                // nothing more to do when the trace file cannot be written
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            default:
                return "A";
        }
    }
}
