package com.tencent.xffects.base;

import android.content.Context;
import android.os.Build;

/**
 * Holds the application context and the host's adaptor for the engine's static helpers.
 */
public class AppContext {

    private static Context context;
    private static XffectsAdaptor adaptor;
    private static boolean datDisabled;

    public static void init(Context ctx, XffectsAdaptor xffectsAdaptor) {
        context = ctx == null ? null : ctx.getApplicationContext();
        if (context == null) {
            context = ctx;
        }
        adaptor = xffectsAdaptor;
    }

    public static Context getContext() {
        return context;
    }

    public static XffectsAdaptor getAdaptor() {
        return adaptor;
    }

    public static boolean isDebug() {
        return adaptor != null && adaptor.isDebug();
    }

    /**
     * Packed .dat materials are read unless switched off; then only the .xml form is loaded.
     */
    public static boolean isDatDisabled() {
        return datDisabled;
    }

    public static void setDatDisabled(boolean disabled) {
        datDisabled = disabled;
    }

    /**
     * The blur shader needs GLES 3.0 (API 18 and up).
     */
    public static boolean supportsBlur() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Hands packed material bytes to the host's decoder. Without an adaptor the bytes are taken
     * as they are.
     */
    public static byte[] decodeBytes(byte[] data) {
        if (adaptor == null) {
            return data;
        }
        return adaptor.decode(data);
    }
}
