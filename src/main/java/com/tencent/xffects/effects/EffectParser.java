package com.tencent.xffects.effects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.utils.EffectLogger;

/**
 * Parses a theme material: its effect (as EffectMaterialParser does) plus the theme's music, the
 * "music_ids" list and the "asset_music" flag of its config (top level or inside "style").
 */
public class EffectParser {
    private static final String TAG = EffectParser.class.getSimpleName();

    /**
     * Returns null when the material's config can't be read or parsed.
     */
    public static ThemeEffect parse(EffectMaterial material) {
        if (material == null) {
            return null;
        }
        try {
            String content = EffectMaterialParser.readMaterialJson(material);
            if (content == null) {
                return null;
            }
            Effect effect = EffectMaterialParser.loadEffect(material);
            if (effect == null) {
                return null;
            }
            ThemeEffect theme = new ThemeEffect(effect);
            theme.setId(material.getId());
            readMusic(new JsonParser().parse(content).getAsJsonObject(), theme);
            return theme;
        } catch (Exception e) {
            EffectLogger.logException(TAG, "parse theme " + material + " error: ", e);
            return null;
        }
    }

    static void readMusic(JsonObject object, ThemeEffect theme) {
        JsonElement style = object.get("style");
        if (style != null && style.isJsonObject() && !object.has("music_ids")) {
            object = style.getAsJsonObject();
        }
        JsonElement ids = object.get("music_ids");
        if (ids != null && ids.isJsonArray()) {
            JsonArray array = ids.getAsJsonArray();
            for (JsonElement id : array) {
                if (id != null && id.isJsonPrimitive()) {
                    theme.getMusicIds().add(id.getAsString());
                }
            }
        } else if (ids != null && ids.isJsonPrimitive()) {
            theme.getMusicIds().add(ids.getAsString());
        }
        JsonElement asset = object.get("asset_music");
        theme.setAssetMusic(asset != null && asset.isJsonPrimitive() && asset.getAsBoolean());
    }
}
