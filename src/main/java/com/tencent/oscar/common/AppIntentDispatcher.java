/*
 * Routes incoming intents to registered handlers, with only the custom-scheme view handler
 * registered at construction, and logs an error for any intent that no handler accepts before
 * returning the handled flag.
 */
package com.tencent.oscar.common;

import android.content.Context;
import android.content.Intent;

import com.tencent.component.utils.Logger;
import com.tencent.component.utils.intent.IntentDispatcher;

public class AppIntentDispatcher extends IntentDispatcher {
    private static final String logTag = AppIntentDispatcher.class.getSimpleName();

    public AppIntentDispatcher() {
        registerHandler(ViewIntentHandler.VIEW_FILTER, new ViewIntentHandler());
    }

    @Override
    public boolean dispatch(Context context, Intent intent) {
        boolean handled = super.dispatch(context, intent);
        if (!handled) {
            Logger.error(logTag, "not handled intent:" + intent);
        }
        return handled;
    }
}
