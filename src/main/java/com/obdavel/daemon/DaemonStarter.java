package com.obdavel.daemon;

import android.content.Context;

/**
 * Extracts the daemon binary, then launches it, off the caller's thread.
 */
final class DaemonStarter
        implements Runnable {
    final Class service;
    final int serviceInSecond;
    final int pkgFilesVer;
    final int deamonVer;
    final int dpVer;
    final String filename;
    final Context context;

    DaemonStarter(final Context context, final Class<?> service, final int serviceInSecond, final int pkgFilesVer,
                  final int deamonVer, final int dpVer, final String filename) {
        this.context = context;
        this.service = service;
        this.serviceInSecond = serviceInSecond;
        this.pkgFilesVer = pkgFilesVer;
        this.deamonVer = deamonVer;
        this.dpVer = dpVer;
        this.filename = filename;
    }

    @Override
    public void run() {
        // The application context keeps the static field from holding an Activity.
        Daemon.appContext = context.getApplicationContext();
        // Launch happens only when extraction reports success; a failure is silent here.
        if (IoUtils.extractBinary(context, "bin","daemon20150819")) {
            Daemon.startDaemonProcess(context, service, serviceInSecond, pkgFilesVer, deamonVer, dpVer, filename);
        }
    }
}
