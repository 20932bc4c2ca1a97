package com.tencent.oscar.base.utils.json;

/**
 * A node of a parsed JSON tree; toString() gives its JSON text.
 */
public abstract class JsonElement {

    abstract com.google.gson.JsonElement raw();

    static JsonElement wrap(com.google.gson.JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return new JsonObject(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            return new JsonArray(element.getAsJsonArray());
        }
        return new JsonPrimitive(element.getAsJsonPrimitive());
    }

    @Override
    public String toString() {
        return raw().toString();
    }

    /**
     * A string, number or boolean value.
     */
    static final class JsonPrimitive extends JsonElement {
        private final com.google.gson.JsonPrimitive value;

        JsonPrimitive(com.google.gson.JsonPrimitive value) {
            this.value = value;
        }

        @Override
        com.google.gson.JsonElement raw() {
            return value;
        }
    }
}
