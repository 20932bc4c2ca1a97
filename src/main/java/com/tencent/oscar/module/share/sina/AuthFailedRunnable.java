/*
 * Runnable that the Weibo auth listener posts with a 500 ms delay when the returned token is not
 * valid; it keeps a reference to that listener.
 */
package com.tencent.oscar.module.share.sina;

class AuthFailedRunnable implements Runnable {
    final ShareSinaAuthListener authListener;
    AuthFailedRunnable(ShareSinaAuthListener authListener){
        this.authListener=authListener;
    }

    @Override
    public void run() {
    }
}
