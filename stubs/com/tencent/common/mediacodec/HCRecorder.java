// Stand-in for the common library's HCRecorder: the surface recorder used by the camera renderer,
// which opens itself when created and is stopped from the UI with a callback for when the file is
// done.
package com.tencent.common.mediacodec;

import android.os.Handler;
import android.os.Looper;

public class HCRecorder extends MyRecorder {

    public HCRecorder(int width, int height, String outputPath) {
        super(width, height, outputPath);
        prepareEncoder();
    }

    /** Finishes the file off the caller's thread, then runs onStopped (may be null) on the main thread. */
    public void stopRecorder(final Runnable onStopped) {
        Thread stopper = new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
                releaseInputSurface();
                if (onStopped != null) {
                    new Handler(Looper.getMainLooper()).post(onStopped);
                }
            }
        }, "HCRecorder-stop");
        stopper.start();
    }
}
