/*
 * Base fragment that adds main-thread helpers and a liveness check. The constructor captures the
 * main thread and a Handler on the main looper, and the post methods queue work on that Handler.
 * runOnUiThreadSafely runs work only while isActivityAlive holds. In debuggable builds, onDestroy
 * hands the fragment to LifePlayApplication's RefWatcher when one is available.
 */
package com.tencent.oscar.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.squareup.leakcanary.RefWatcher;
import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Logger;

public class BaseFragment extends Fragment {

    private static final String tag = BaseFragment.class.getSimpleName();
    private Thread mainThread;
    private Handler mainHandler;

    public BaseFragment() {
        // The main thread is captured once, so isOnMainThread is a plain reference comparison with
        // the current thread.
        this.mainThread = Looper.getMainLooper().getThread();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void postToMainThread(Runnable r) {
        this.mainHandler.post(r);
    }

    public final void postDelayedToMainThread(Runnable r, long delayMillis) {
        this.mainHandler.postDelayed(r, delayMillis);
    }

    public final boolean isOnMainThread() {
        return this.mainThread == Thread.currentThread();
    }


    /*  仅在宿主Activity仍然存活时在UI线程执行
    *  */
    public void runOnUiThreadSafely(Runnable r) {
        // runOnUiThread runs r immediately when called on the UI thread and posts it otherwise, so
        // r may run before this method returns.
        if (this != null && getActivity() != null && !isDetached() && isActivityAlive()) {
            getActivity().runOnUiThread(r);
        }
    }

    public final boolean isActivityAlive() {
        Activity activity = getActivity();
        if (activity != null) {
            Logger.verbose(tag, activity.isFinishing() + " isFinishing()");
            Logger.verbose(tag, isRemoving() + " isRemoving()");
            Logger.verbose(tag, isDetached() + " isDetached()");
            Logger.verbose(tag, isAdded() + " isAdded()");
        }
        // True only while the fragment is attached and added, is not being removed, and its host
        // is not finishing. The verbose logs above print each of these flags.
        return (activity != null) && !activity.isFinishing() && !isRemoving() && !isDetached() && isAdded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The fragment is watched only after super.onDestroy. getRefWatcher returns null when no
        // app context is available, which the check below handles.
        if (DebugFlags.checkAppDebuggable(App.get())) {
            RefWatcher refWatcher = LifePlayApplication.getRefWatcher();
            if (refWatcher != null) {
                refWatcher.watch(this);
            }
        }
    }
}
