package com.obdavel.daemon.log;

/**
 * Where the daemon's log lines go (see DaemonLog.setLogger).
 */
public interface DaemonLogger {
    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
