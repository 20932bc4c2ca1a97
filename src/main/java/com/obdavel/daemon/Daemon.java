package com.obdavel.daemon;

import android.content.Context;

import com.obdavel.daemon.log.DaemonLog;

import java.io.File;

public class Daemon {
    static {
        // Load failures are logged, not thrown, so the class still initializes. A later native
        // call then throws an Error, which startDaemonProcess catches.
        try {
            System.loadLibrary("daemon_cli");
        } catch (Throwable th) {
            DaemonLog.log("Daemon","",th);
        }
    }
    static Context appContext;

    public static native void startDaemon(int serviceInSecond, int pkgFilesVer, int deamonVer, String deamonArgs, String sockfilePath, String deamonPath);

    static void startDaemonProcess(Context context, Class<?> monitoredService, int serviceInSecond, int pkgFilesVer, int deamonVer, int dpVer, String filename) {
        StringBuilder cmd = new StringBuilder();
        // Must match the file name DaemonStarter extracts into the same bin directory.
        String deamonPath = context.getDir("bin",0).getAbsolutePath() + File.separator + "daemon20150819";
        // The socket file sits in the app data directory, the parent of files.
        String sockfilePath = context.getFilesDir().getParent()+File.separator+"d.sock";
        cmd.append(deamonPath);
        cmd.append(" -p ");
        cmd.append(context.getPackageName());
        cmd.append(" -s ");
        cmd.append(monitoredService.getName());
        cmd.append(" -sv ");
        cmd.append(serviceInSecond);
        cmd.append(" -pt ");
        cmd.append(dpVer);
        cmd.append(" -n ").append(context.getPackageName()).append("-daemon/").append(filename);
        cmd.append(" -fp ").append(sockfilePath);
        try {
            startDaemon(pkgFilesVer, deamonVer, dpVer, cmd.toString(), sockfilePath, deamonPath);
        } catch (Error e) {
            DaemonLog.log("Daemon","",e);
        }
        // Logged even when the native call failed.
        DaemonLog.log("Daemon","cmd = "+cmd.toString());
    }

    /**
     * Returns at once; extraction and launch happen on a new thread.
     */
    public static void start(Context context, Class<?> service, int serviceInSecond, int pkgFilesVer, int deamonVer, int dpVer, String filename) {
        new Thread(new DaemonStarter(context, service, serviceInSecond, pkgFilesVer, deamonVer, dpVer, filename)).start();
    }
}
