/*
 * Decodes GIF frames one at a time on a dedicated background HandlerThread and hands them over
 * through a one-slot queue. The constructor queues the first decode, and each successful nextFrame
 * queues the next, so at most one frame waits ahead of the caller. A failed decode sets aborted,
 * which makes nextFrame throw DecodeAbortedException. release resets the stream decoder and quits
 * the thread.
 */
package com.tencent.component.cache.drawable;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.tencent.component.cache2.ImageSource;
import com.tencent.component.debug.ThrowableHandler;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.gif.Frame;
import com.tencent.component.utils.gif.StreamDecoder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class GifDecoder
{
  /**
   * Gives each decoder thread its own name suffix.
   */
  private static final AtomicInteger threadCounter = new AtomicInteger(0);
  private final ImageSource source;
  private final StreamDecoder streamDecoder = new StreamDecoder(true);
  private final float sampleScale;
  private final BlockingQueue<Frame> frameQueue = new ArrayBlockingQueue(1);
  private AtomicBoolean closed = new AtomicBoolean(false);
  private AtomicBoolean aborted = new AtomicBoolean(false);
  final Handler handler;

  public GifDecoder(ImageSource source, float sampleScale)
  {
    this.source = source;
    this.sampleScale = sampleScale;
    this.handler = createHandler(new GifDecoderCallback(this));
    requestFrame();
  }

  public void release() {
    // Only the first release stops decoding; repeated calls do nothing.
    if (!this.closed.getAndSet(true))
    {
      stopDecoding();
      this.frameQueue.clear();
    }
  }

  public Frame nextFrame() throws DecodeAbortedException {
    // The closed flag is checked first, so after release the caller gets IllegalStateException
    // even if decoding also aborted.
    checkNotClosed();
    checkNotAborted();

    Frame frame = this.frameQueue.poll();
    // A null poll means the frame is still being decoded; no new request is sent because one is
    // already queued.
    if (frame != null) {
      requestFrame();
    }
    return frame;
  }

  private boolean offerFrame(Frame frame) {
    try {
      this.frameQueue.put(frame);
    } catch (InterruptedException e) {
      return false;
    }
    return true;
  }

  private void requestFrame() {
    this.handler.sendEmptyMessage(0);
  }

  private void stopDecoding()
  {
    // Queued decode and reset messages are dropped first. Then one reset is queued with the looper
    // quit behind it, so the reset runs before the thread ends.
    this.handler.removeMessages(0);
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessage(1);
    this.handler.post(new LooperQuitter(this));
  }

  void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      Frame frame = decodeNextFrame();
      // A null frame or an interrupted put marks the decoder aborted, and after that no further
      // decode is requested.
      if ((frame == null) || (!offerFrame(frame))) {
        this.aborted.set(true);
      }

      break;
    case 1:
      resetDecoder();
    }
  }

  private Frame decodeNextFrame()
  {
    Frame frame = null;
    try {
      frame = this.streamDecoder.readFrame();
      // no buffered frame: restart on a fresh stream and try once more
      if ((frame == null) && (this.streamDecoder.decode(this.source.openStream()) == 0)) {
        frame = this.streamDecoder.readFrame();
      }
    } catch (Throwable tr) {
      // Failures are logged and passed to ThrowableHandler, and handleMessage turns the resulting
      // null into an abort.
      Logger.error("GifStreamDecoder", "fail to decode frame.", tr);
      ThrowableHandler.getInstance().handle(tr);
    }

    return frame;
  }

  private void resetDecoder()
  {
    this.streamDecoder.reset();
  }

  private void checkNotClosed() {
    if (this.closed.get())
      throw new IllegalStateException("This decoder has been closed!");
  }

  private void checkNotAborted() throws DecodeAbortedException {
    if (this.aborted.get())
      throw new DecodeAbortedException("This decoder has aborted!");
  }

  private static Handler createHandler(Handler.Callback callback) {
    HandlerThread thread = new HandlerThread("GifDecode#" + threadCounter.getAndIncrement(), Process.THREAD_PRIORITY_BACKGROUND);
    thread.start();
    return new Handler(thread.getLooper(), callback);
  }
}
