/*
 * Wraps Gson parsing so malformed JSON is logged and yields null instead of throwing. It also
 * normalizes a JSON field that may hold either a single value or an array.
 */
package com.tencent.xffects.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.tencent.xffects.utils.EffectLogger;

public class GsonUtils {
    private static final String TAG = GsonUtils.class.getName();

    private static Gson gson = new GsonBuilder().create();

    public static <T> T fromJsonWith(Gson gson, String json, Class<T> clazz) {
        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            EffectLogger.logException(TAG, e);
        }

        return result;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJsonWith(gson, json, clazz);
    }

    /**
     * Lets input that gives one item instead of a one-element array still parse into a list field.
     * For example {"a":1} becomes {"a":[1]}. Absent fields and existing arrays are left unchanged,
     * as is any call with a null object or name.
     */
    public static void ensureJsonArray(JsonObject object, String name) {
        if (null != object && null != name) {
            JsonElement elem = object.get(name);

            if (null != elem && !elem.isJsonArray()) {

                JsonArray array = new JsonArray();
                array.add(elem);
                object.remove(name);
                object.add(name, array);
            }
        }
    }
}
