/*
 * Forwards every SurfaceTexture frame-ready callback to the given Handler as a message with what
 * set to 1, and logs the event at most once every ten seconds so per-frame callbacks do not flood
 * the log.
 */
package com.tencent.oscar.media.surface;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class FrameAvailableListener
        implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = FrameAvailableListener.class.getSimpleName();

    private Handler handler;

    private long lastLogTime;

    public FrameAvailableListener(Handler handler) {
        this.handler = handler;
    }



    public void onFrameAvailable(SurfaceTexture arg) {
        long now = System.currentTimeMillis();

        // lastLogTime starts at 0, so the first frame always logs; after that, a frame arriving
        // 9,999 ms after the last log is skipped and one at 10,000 ms logs.
        if (now - lastLogTime >= 10 * 1000) {
            Log.d(TAG, "onFrameAvailable");

            lastLogTime = now;
        }

        // The message is posted on every frame, whether or not it was logged.
        Message message = handler.obtainMessage(1);
        message.sendToTarget();
    }
}
