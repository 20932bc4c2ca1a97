package com.tencent.oscar.base.utils.json;

import com.google.gson.JsonParseException;

/**
 * A JSON object. The getters return null (or 0) when the member is missing or of another kind, so
 * a config may give a group either as one object or as an array.
 */
public class JsonObject extends JsonElement {

    private final com.google.gson.JsonObject object;

    /**
     * @throws JsonParseException when json is not a JSON object
     */
    public JsonObject(String json) {
        com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(json);
        if (!element.isJsonObject()) {
            throw new JsonParseException("not a JSON object");
        }
        this.object = element.getAsJsonObject();
    }

    JsonObject(com.google.gson.JsonObject object) {
        this.object = object;
    }

    @Override
    com.google.gson.JsonElement raw() {
        return object;
    }

    public boolean has(String name) {
        return object.has(name);
    }

    public JsonObject getJsonObject(String name) {
        com.google.gson.JsonElement e = object.get(name);
        return e != null && e.isJsonObject() ? new JsonObject(e.getAsJsonObject()) : null;
    }

    public JsonObject optObject(String name) {
        return getJsonObject(name);
    }

    public JsonArray getJsonArray(String name) {
        com.google.gson.JsonElement e = object.get(name);
        return e != null && e.isJsonArray() ? new JsonArray(e.getAsJsonArray()) : null;
    }

    /**
     * The member when it holds a list of values, else null; a single object is read with
     * optObject.
     */
    public JsonElement optElement(String name) {
        return getJsonArray(name);
    }

    public String getString(String name) {
        com.google.gson.JsonElement e = object.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public double getDouble(String name) {
        com.google.gson.JsonElement e = object.get(name);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : 0d;
        } catch (NumberFormatException ex) {
            return 0d;
        }
    }

    public int getInt(String name) {
        return (int) getDouble(name);
    }

    public long getLong(String name) {
        com.google.gson.JsonElement e = object.get(name);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsLong() : 0L;
        } catch (NumberFormatException ex) {
            return (long) getDouble(name);
        }
    }

    public boolean getBoolean(String name) {
        com.google.gson.JsonElement e = object.get(name);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }
}
