package com.tencent.component.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RuntimeUtils {

    private RuntimeUtils() {
    }

    /**
     * A tag naming this moment and process, for files written now (e.g. heap dumps).
     */
    public static String currentTag() {
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        return time + "_" + android.os.Process.myPid();
    }
}
