package com.tencent.xffects.base;

import android.content.Context;

/**
 * Entry point the application calls once in onCreate.
 */
public class XffectsModule {

    public static void init(Context context, XffectsAdaptor adaptor) {
        AppContext.init(context, adaptor);
    }
}
