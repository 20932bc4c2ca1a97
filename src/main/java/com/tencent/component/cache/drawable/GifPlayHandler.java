/*
 * Plays a ProgressiveGifValue on this handler's looper as a chain of messages. A start message
 * creates the value's decoder if there is none and queues a frame message. Each frame message
 * decodes one frame, passes it to the value's listeners, and then sends itself again after that
 * frame's delay, so playback keeps itself going. A release message frees the decoder and drops any
 * frame messages still queued.
 */
package com.tencent.component.cache.drawable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.component.utils.Logger;
import com.tencent.component.utils.gif.Frame;

class GifPlayHandler extends Handler {
    final ProgressiveGifValue gifImage;

    GifPlayHandler(ProgressiveGifValue gifImage, Looper looper) {
        super(looper);
        this.gifImage = gifImage;
    }

    // what: 0 starts the decoder, 1 releases it, 2 decodes and publishes the next frame
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.gifImage.decoder == null) {
                    this.gifImage.decoder = new GifDecoder(this.gifImage.source, this.gifImage.scale);
                }
                this.gifImage.handler.sendEmptyMessage(2);
                break;
            case 1:
                if (this.gifImage.decoder != null) {
                    this.gifImage.decoder.release();
                    this.gifImage.decoder = null;
                }
                // Queued frame messages must be dropped after release; otherwise one would reach
                // the frame case with a null decoder and throw.
                removeMessages(2);
                break;
            case 2:
                if (this.gifImage.decoder != null) {
                    try {
                        Frame frame = this.gifImage.decoder.nextFrame();
                        if (frame != null) {
                            this.gifImage.notifyListeners(frame);
                            // The next frame is timed by this frame's own delay, so playback
                            // follows the GIF timing; the return skips the 50 ms retry.
                            sendEmptyMessageDelayed(2, frame.delay);
                            return;
                        }
                        // When nextFrame gives no frame, the chain polls again after 50 ms instead
                        // of stopping.
                        sendEmptyMessageDelayed(2, 50);
                    } catch (DecodeAbortedException e) {
                        // An aborted decoder ends the chain: pending frame messages are cleared
                        // and nothing is rescheduled.
                        removeMessages(2);
                        Logger.w("GifStreamImage", "decoder is aborted, stop play.", e);
                    }
                } else {
                    throw new IllegalStateException("Decoder not started.");
                }
                break;
            default:
        }
    }
}
