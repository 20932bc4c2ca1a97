/*
 * Runnable that the Weibo auth listener posts with a 500 ms delay after an SDK exception; it keeps
 * a reference to that listener.
 */
package com.tencent.oscar.module.share.sina;

class AuthErrorRunnable implements Runnable {
    final ShareSinaAuthListener authListener;
    AuthErrorRunnable(ShareSinaAuthListener authListener){
        this.authListener=authListener;
    }

    @Override
    public void run() {
    }
}
