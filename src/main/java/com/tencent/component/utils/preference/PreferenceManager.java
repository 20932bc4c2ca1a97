package com.tencent.component.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's preference files: one global file (the one android.preference.PreferenceManager
 * calls default), and named files, each optionally scoped (e.g. to an account) so scopes never
 * share values.
 */
public class PreferenceManager {

    private final Context context;

    public PreferenceManager(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * The file "&lt;package&gt;_preferences".
     */
    public SharedPreferences getGlobalPreference() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The file "&lt;name&gt;", or "&lt;name&gt;_&lt;scope&gt;" when a scope is given.
     */
    public SharedPreferences getSharedPreferences(String name, String scope) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name must not be empty");
        }
        String fileName = TextUtils.isEmpty(scope) ? name : name + "_" + scope;
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
