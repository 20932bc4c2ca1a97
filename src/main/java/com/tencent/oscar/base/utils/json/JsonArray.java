package com.tencent.oscar.base.utils.json;

/**
 * A JSON array.
 */
public class JsonArray extends JsonElement {

    private final com.google.gson.JsonArray array;

    JsonArray(com.google.gson.JsonArray array) {
        this.array = array;
    }

    @Override
    com.google.gson.JsonElement raw() {
        return array;
    }

    public int size() {
        return array.size();
    }

    public JsonElement get(int index) {
        return wrap(array.get(index));
    }

    public JsonObject getJsonObject(int index) {
        com.google.gson.JsonElement e = array.get(index);
        return e.isJsonObject() ? new JsonObject(e.getAsJsonObject()) : null;
    }
}
