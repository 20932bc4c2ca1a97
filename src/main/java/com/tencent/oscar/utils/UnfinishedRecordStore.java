package com.tencent.oscar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.UnfinishedRecord;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Keeps the one unfinished recording of the recording screens, as JSON in its own preferences
 * file, so a take interrupted by leaving the screen or by the process dying can be restored.
 */
public class UnfinishedRecordStore {

    private static final String TAG = "UnfinishedRecordStore";

    private static final String PREFS_NAME = "unfinished_record";
    private static final String KEY_RECORD = "record";

    /**
     * The lyric lines of a record hide fields of their super class under the same name (text),
     * which plain JSON cannot hold twice; such a hiding field is written under its class's name
     * too, e.g. "LyricSentence$text".
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            for (Class<?> c = field.getDeclaringClass().getSuperclass(); c != null; c = c.getSuperclass()) {
                try {
                    c.getDeclaredField(field.getName());
                    return field.getDeclaringClass().getSimpleName() + "$" + field.getName();
                } catch (NoSuchFieldException e) {
                    // not hidden by this class, look further up
                }
            }
            return field.getName();
        }
    }).create();

    public static void save(Context context, UnfinishedRecord record) {
        if (record == null) {
            return;
        }
        getPrefs(context).edit().putString(KEY_RECORD, GSON.toJson(record)).apply();
    }

    /**
     * Returns the saved record, or null when none is saved or it cannot be read.
     */
    public static UnfinishedRecord load(Context context) {
        String json = getPrefs(context).getString(KEY_RECORD, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, UnfinishedRecord.class);
        } catch (JsonParseException e) {
            Logger.e(TAG, "saved record cannot be read", e);
            return null;
        }
    }

    /**
     * Empties the record in memory and forgets the saved one.
     */
    public static void clear(Context context, UnfinishedRecord record) {
        if (record != null) {
            record.clear();
        }
        getPrefs(context).edit().remove(KEY_RECORD).apply();
    }

    /**
     * Readies the store before a restore: a saved record whose segment files are no longer on
     * disk (a cleaned cache, a reinstall) cannot be restored and is dropped.
     */
    public static void prepare(Context context) {
        UnfinishedRecord record = load(context);
        if (record == null) {
            return;
        }
        for (String path : record.unfinishedVideoFileList) {
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                Logger.i(TAG, "segment file missing, dropping the saved record: " + path);
                getPrefs(context).edit().remove(KEY_RECORD).apply();
                return;
            }
        }
    }

    /**
     * Called when the screen is left: a record that still holds segments is kept for the next
     * visit, an empty one is forgotten.
     */
    public static void saveOnExit(Context context, UnfinishedRecord record) {
        if (record != null && record.hasUnfinishedRecord && !record.unfinishedVideoFileList.isEmpty()) {
            save(context, record);
        } else {
            getPrefs(context).edit().remove(KEY_RECORD).apply();
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
