package com.tencent.oscar.base.utils.json;

import com.google.gson.JsonParseException;

/**
 * Parses JSON text whose top level is an object.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /**
     * The parsed object, or null when the text is empty, malformed or not an object.
     */
    public static JsonObject parse(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new JsonObject(json);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
