/*
 * Supplies the intent filter for browsable VIEW intents that use the app's scheme, plus a handler
 * that relaunches each intent it receives as a new-task intent to the splash activity, carrying
 * over extras and data.
 */
package com.tencent.oscar.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.component.utils.Logger;
import com.tencent.component.utils.intent.IntentHandler;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.splash.SplashActivity;

public class ViewIntentHandler implements IntentHandler {
    private static final String logTag = ViewIntentHandler.class.getSimpleName();
    public static final IntentFilter VIEW_FILTER = new IntentFilter();

    static {
        VIEW_FILTER.addAction("android.intent.action.VIEW");
        VIEW_FILTER.addCategory("android.intent.category.DEFAULT");
        VIEW_FILTER.addCategory("android.intent.category.BROWSABLE");
        // The scheme is read once when this class initializes, so later changes to
        // SchemeConfig.scheme do not reach the filter.
        VIEW_FILTER.addDataScheme(SchemeConfig.scheme);
    }

    @Override
    public boolean handle(Context context, Intent intent) {
        Logger.debug(logTag, "intent handle_" + intent);
        if (intent == null) {
            return false;
        }
        if (context == null) {
            // A null context falls back to the application context, which is why the new-task flag
            // below is needed to start an activity.
            context = LifePlayApplication.get().getApplicationContext();
        }
        Intent view_intent = new Intent(context, SplashActivity.class);
        if (intent.getExtras() != null) {
            view_intent.putExtras(intent.getExtras());
        }
        if (intent.getData() != null) {
            view_intent.setData(intent.getData());
        }
        view_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(view_intent);
        return true;
    }
}
