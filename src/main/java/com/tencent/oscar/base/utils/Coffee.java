/*
 * Loads the lifeplay_tools native library on first use. drink2 fetches the native default sign,
 * logs it, then hands the data, its length and that sign to native nDrink.
 */
package com.tencent.oscar.base.utils;

public class Coffee {

    static {
        System.loadLibrary("lifeplay_tools");
    }

    public static native boolean isSign(String arg);

    private static native byte[] nDrink(byte[] arg, int len, String sign);

    public static native String getDefaultSign();

    private static String fetchDefaultSign() {
        return getDefaultSign();
    }

    public static byte[] drink2(byte[] arg) {
        String defaultSign = fetchDefaultSign();
        Logger.d("Coffee", "drink(), sign = %s", defaultSign);
        return nDrink(arg, arg.length, defaultSign);
    }

}
