package com.tencent.xffects.base;

/**
 * What the host app supplies to the effects engine: its debug and enable switches, the decoder for
 * packed (.dat) materials, its log sink and the video size it records at.
 */
public abstract class XffectsAdaptor {

    public abstract boolean isDebug();

    public abstract boolean isEnabled();

    /**
     * Turns the bytes of a packed material back into the compressed stream; returns null when they
     * can't be read.
     */
    public abstract byte[] decode(byte[] data);

    public abstract void logD(String tag, String msg);

    public abstract void logE(String tag, String msg);

    public abstract void logE(String tag, String msg, Throwable throwable);

    public abstract void logI(String tag, String msg);

    public abstract void logV(String tag, String msg);

    public abstract void logW(String tag, String msg);

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();
}
