package com.tencent.oscar.app;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.squareup.leakcanary.RefWatcher;
import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.ListUtils;

/**
 * Base of the app's screens, with main-thread helpers. Posted work is dropped when the screen is
 * destroyed. In debuggable builds it hands itself to the leak watcher on destroy.
 */
public class BaseActivity extends AppCompatActivity {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Id of this screen's requests; replies carrying another id are not this screen's.
     */
    protected final long mUniqueId = ListUtils.generateUniqueId();

    /**
     * Runs r on the main thread after the work already queued there.
     */
    public final boolean post(Runnable r) {
        return mainHandler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mainHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    /**
     * Lets the content draw behind a transparent status bar.
     */
    protected void translucentStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (DebugFlags.checkAppDebuggable(App.get())) {
            RefWatcher refWatcher = LifePlayApplication.getRefWatcher();
            if (refWatcher != null) {
                refWatcher.watch(this);
            }
        }
    }
}
