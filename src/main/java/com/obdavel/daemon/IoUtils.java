package com.obdavel.daemon;

import android.content.Context;

import com.obdavel.daemon.log.DaemonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the daemon binary out of the app's assets into a private folder, executable.
 */
final class IoUtils {

    private IoUtils() {
    }

    /**
     * Extracts the asset "name" into the app folder "dir" unless a copy of the same length is
     * there already. False when the app ships no such asset or the copy fails.
     */
    static boolean extractBinary(Context context, String dir, String name) {
        File target = new File(context.getDir(dir, Context.MODE_PRIVATE), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(name);
            int length = in.available();
            if (target.isFile() && target.length() == length && target.canExecute()) {
                return true;
            }
            File temp = new File(target.getPath() + ".tmp");
            out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            if (!temp.renameTo(target)) {
                temp.delete();
                return false;
            }
            return target.setExecutable(true, true);
        } catch (Exception e) {
            DaemonLog.log("Daemon", "cannot extract " + name, e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
