package com.tencent.wns.wtlogin;

/**
 * Part of the stand-in for the password sign-in (wtlogin) library: hears the end of a sign-in
 * task.
 */
public interface WtLoginListener {
    void onWtLoginComplete(WtLoginTask task, WtLoginResult result);
}
