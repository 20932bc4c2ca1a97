package com.tencent.oscar.app;

import android.content.Context;

import com.tencent.component.utils.LazyInstance;
import com.tencent.component.utils.preference.PreferenceManager;

/**
 * Creates the PreferenceManager for getPreferenceManager with the context from AppContext.
 */
final class PreferenceManagerProvider extends LazyInstance<PreferenceManager, Context> {
    @Override
    protected PreferenceManager create(Context key) {
        return new PreferenceManager(key);
    }
}
