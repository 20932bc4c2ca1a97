package com.tencent.oscar.base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson to and from JSON text. Parsing never throws: empty or malformed input gives null (an
 * object) or an empty list.
 */
public final class JsonUtils {

    private static final String TAG = "JsonUtils";

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            Logger.e(TAG, "toJson failed", e);
            return null;
        }
    }

    public static String toJson(Object object, Type type) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object, type);
        } catch (RuntimeException e) {
            Logger.e(TAG, "toJson failed", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            Logger.e(TAG, "fromJson failed: " + clazz.getName(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            Logger.e(TAG, "fromJson failed: " + type, e);
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * A JSON array of clazz elements; an empty list for empty or malformed input.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
            } catch (JsonParseException | IllegalStateException e) {
                Logger.e(TAG, "fromJsonList failed: " + clazz.getName(), e);
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }
}
