/*
 * Carries out BlendVideoDecodeThread's messages on its looper, mapping each what code to one call
 * on the owner's decoder. Code 3 releases the decoder and then quits the looper, so nothing posted
 * after it is handled by the decoder; any unknown code throws.
 */
package com.tencent.xffects.effects.blend;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.xffects.utils.EffectLogger;

class DecodeHandler extends Handler {
    final BlendVideoDecodeThread owner;

    DecodeHandler(BlendVideoDecodeThread decodeThread, Looper looper) {
        super(looper);
        this.owner = decodeThread;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0:
                String path = (String) msg.obj;
                owner.decoder.addVideo(path);
                break;
            case 1:
                String filePath = (String) msg.obj;
                // arg1 is the int-cast time, widened back to long for refreshMask.
                owner.decoder.refreshMask(filePath, msg.arg1);
                break;
            case 2:
                SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                owner.decoder.resetSurface(surfaceTexture);
                break;
            case 3:
                // A failed release is logged rather than thrown, so quitSafely below still runs.
                try {
                    owner.decoder.release();
                } catch (Exception e) {
                    EffectLogger.logException(owner.TAG, "clear blend video decoder error: ", e);
                }
                owner.quitSafely();
                break;
            default:
                throw new RuntimeException("unknown message " + what);
        }
    }
}
