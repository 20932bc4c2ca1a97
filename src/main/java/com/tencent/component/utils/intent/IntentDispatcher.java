package com.tencent.component.utils.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes an intent to the handlers whose filter matches it, in the order they were registered,
 * until one handles it.
 */
public class IntentDispatcher {

    private static final String TAG = "IntentDispatcher";

    private final List<IntentFilter> filters = new ArrayList<IntentFilter>();

    private final List<IntentHandler> handlers = new ArrayList<IntentHandler>();

    public synchronized void registerHandler(IntentFilter filter, IntentHandler handler) {
        if (filter == null || handler == null) {
            throw new IllegalArgumentException("filter and handler must not be null");
        }
        filters.add(filter);
        handlers.add(handler);
    }

    /**
     * @return whether a handler handled the intent; false for a null intent
     */
    public boolean dispatch(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        List<IntentFilter> filterSnapshot;
        List<IntentHandler> handlerSnapshot;
        synchronized (this) {
            filterSnapshot = new ArrayList<IntentFilter>(filters);
            handlerSnapshot = new ArrayList<IntentHandler>(handlers);
        }
        for (int i = 0; i < filterSnapshot.size(); i++) {
            if (matches(filterSnapshot.get(i), context, intent) && handlerSnapshot.get(i).handle(context, intent)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(IntentFilter filter, Context context, Intent intent) {
        String type = context != null ? intent.resolveType(context) : intent.getType();
        return filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(), intent.getCategories(), TAG) >= 0;
    }
}
