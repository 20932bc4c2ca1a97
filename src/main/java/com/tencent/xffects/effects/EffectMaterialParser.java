/*
 * Loads an effect description from a material's directory or from app assets and builds an Effect
 * from it. loadEffect reads the text, inflating a .dat file or decoding an .xml file, and unwraps
 * an optional "style" object. It then normalizes single objects into arrays where lists are
 * expected and binds the result to EffectConfig with Gson. buildEffect turns each config group
 * into an ActionGroup through EffectActionFactory and splits the groups into looping and fixed
 * lists on the Effect. Read failures are printed and reported as null rather than thrown.
 */
package com.tencent.xffects.effects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.codec.ContentDecoder;
import com.tencent.xffects.effects.action.ActionGroup;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.effects.blend.BlendModeFilter;
import com.tencent.xffects.model.EffectMaterial;
import com.tencent.xffects.model.config.ActionConfig;
import com.tencent.xffects.model.config.EffectConfig;
import com.tencent.xffects.util.GsonUtils;
import com.tencent.xffects.util.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class EffectMaterialParser {

    /**
     * Returns null when no text could be read or when Gson yields no config.
     */
    public static Effect loadEffect(EffectMaterial material) {
        String content = readMaterialJson(material);
        if (content == null) {
            return null;
        }
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(content).getAsJsonObject();
        if (object == null) {
            return null;
        }
        // A material may wrap the effect in a "style" object; without one, the root object is used
        // directly.
        JsonElement child = object.get("style");
        if (child != null && child.isJsonObject()) {
            object = child.getAsJsonObject();
        }
        normalizeStyle(object);
        // The normalized tree is turned back into a string for GsonUtils, so the in-place edits
        // from normalizeStyle are what Gson binds.
        EffectConfig config = GsonUtils.fromJson(object.toString(), EffectConfig.class);
        if (config == null) {
            return null;
        }

        return buildEffect(config, material);
    }

    public static Effect buildEffect(EffectConfig config, EffectMaterial material) {
        Effect effect = new Effect();
        effect.setName(config.effectId);
        effect.setLabel(config.effectName);
        // The minimum version is stored in hundredths, truncated, e.g. 1.25 gives 125.
        effect.setMinVersion((int) (config.miniVersion * 100));

        // 特效循环时间
        effect.setCycleLength(config.duration * 1000);

        /*********   新建ActionGroup列表   *********/
        if (config.effectGroup != null) {
            // Group lists are set only when the config has at least one effect; otherwise the
            // Effect keeps the group lists it was created with.
            if (config.effectGroup.effects != null && !config.effectGroup.effects.isEmpty()) {
                List<ActionGroup> allGroups = buildGroups(config.getEffects(), material);
                List<ActionGroup> groups = new ArrayList<>();
                List<ActionGroup> fixedGroups = new ArrayList<>();
                if (allGroups != null) {
                    for(ActionGroup group : allGroups){
                        if(group != null){
                            // Looping is read after buildGroups, which clears it on any group
                            // holding a BlendModeFilter, so those groups always land in
                            // fixedGroups.
                            if(group.isLooping()){
                                groups.add(group);
                            }else{
                                fixedGroups.add(group);
                            }
                        }
                    }
                }

                effect.setGroups(groups);
                effect.setFixedGroups(fixedGroups);
            }

        }

        return effect;
    }

    /**
     * 把单个对象的字段统一成数组,方便后面按数组解析
     */
    public static void normalizeStyle(JsonObject style) {
        // effectGroup may be a single object or an array; every object found is normalized in
        // place, and other element kinds are left untouched.
        JsonElement child = style.get("effectGroup");
        if (child != null) {
            if (child.isJsonObject() || child.isJsonArray()) {
                if (child.isJsonArray()) {
                    JsonArray array = child.getAsJsonArray();
                    int total = array.size();
                    for (int i = 0; i < total; i++) {
                        JsonElement element = array.get(i);
                        if (element != null && element.isJsonObject()) {
                            normalizeEffectGroup(element.getAsJsonObject());
                        }
                    }
                } else {
                    normalizeEffectGroup(child.getAsJsonObject());
                }
            }
        }
    }

    /**
     * Walks effect, then action, then line, applying ensureJsonArray at each level so the later
     * Gson binding meets arrays where the config model expects lists. A group without an "effect"
     * key is left unchanged.
     */
    private static void normalizeEffectGroup(JsonObject group) {
        JsonElement child = group.get("effect");
        if (child == null) {
            return;
        }
        if (child.isJsonObject() || child.isJsonArray()) {
            if (child.isJsonObject()) {
                // Only a single effect object is passed to ensureJsonArray; an existing array is
                // iterated as it is.
                GsonUtils.ensureJsonArray(group, "effect");
            }
            JsonArray effectArray = group.getAsJsonArray("effect");
            int effectCount = effectArray.size();
            for (int i = 0; i < effectCount; i++) {
                JsonElement effectSub = effectArray.get(i);
                if (effectSub == null || !effectSub.isJsonObject()) {
                    continue;
                }

                // Each effect's "action" key goes through the same call, as do each action's
                // "layer", "line", "parameter" and "animation" keys and each line's "animate" and
                // "fragment" keys; non-object entries are skipped.
                GsonUtils.ensureJsonArray(effectSub.getAsJsonObject(), "action");
                JsonArray actionArray = effectSub.getAsJsonObject().getAsJsonArray("action");
                int actionCount = actionArray.size();
                for (int j = 0; j < actionCount; j++) {
                    JsonElement elemAction = actionArray.get(j);
                    if (elemAction == null || !elemAction.isJsonObject()) {
                        continue;
                    }

                    JsonObject actionSub = elemAction.getAsJsonObject();
                    GsonUtils.ensureJsonArray(actionSub, "layer");
                    GsonUtils.ensureJsonArray(actionSub, "line");

                    // getAsJsonArray gives null when the key is absent, so actions without a
                    // "line" key skip the per-line step.
                    JsonArray lineArray = actionSub.getAsJsonArray("line");
                    if (lineArray != null) {
                        int lineCount = lineArray.size();
                        for (int k = 0; k < lineCount; k++) {
                            JsonElement elemLine = lineArray.get(k);
                            if (elemLine != null && elemLine.isJsonObject()) {
                                GsonUtils.ensureJsonArray(
                                        elemLine.getAsJsonObject(), "animate");
                                GsonUtils.ensureJsonArray(
                                        elemLine.getAsJsonObject(), "fragment");
                            }
                        }
                    }

                    GsonUtils.ensureJsonArray(actionSub, "parameter");
                    GsonUtils.ensureJsonArray(actionSub, "animation");
                }
            }
        }
    }


    private static List<ActionGroup> buildGroups(List<com.tencent.xffects.model.config.ActionGroup> configs, EffectMaterial material) {

        // Builds one ActionGroup per config group, in order, converting duration and timestamp
        // from seconds to milliseconds, e.g. timestamp 0.5 gives offset 500.
        List<ActionGroup> groups = new ArrayList<>();
        for (com.tencent.xffects.model.config.ActionGroup config : configs) {
            ActionGroup group = new ActionGroup();
            group.setDuration((long) (config.duration * 1000));
            group.setIndex(config.index);
            group.setOffset((long) (config.timestamp * 1000));
            group.setLooping(config.repeat);

            List<TimedAction> actions = new ArrayList<>();
            if (config.actions != null && !config.actions.isEmpty()) {
                for(ActionConfig actionConfig: config.actions){
                    // 根据配置创建对应的动作
                    TimedAction action = EffectActionFactory.createAction(actionConfig, material);
                    // Unrecognized actions come back null and are left out, so a group can end up
                    // with fewer actions than its config lists, or none.
                    if (action != null) {
                        actions.add(action);
                    }

                    // 在特效group中，BlendModeFilter不能循环播放。
                    if(action instanceof BlendModeFilter){
                        // This overrides the config's repeat flag, and it stays false even when
                        // later actions in the same group are of other types.
                        group.setLooping(false);
                    }
                }
            }
            group.setActions(actions);
            groups.add(group);
        }
        return groups;
    }

    /**********************************************************************************************/
    /**************************************    Json相关    ***************************************/
    /**********************************************************************************************/

    protected static String readMaterialJson(EffectMaterial material) {
        String baseDir = material.getPath() + File.separator + material.getName();
        boolean isAssets = false;
        if (baseDir.startsWith("assets://")) {
            isAssets = true;
            baseDir = baseDir.substring("assets://".length());
        }
        return isAssets ? readAssetText(baseDir) : readFileText(baseDir);
    }

    /**
     * Prefers the compressed .dat asset unless .dat loading is disabled, and falls back to .xml
     * only when no decoded stream was obtained. Any other exception ends in null.
     */
    protected static String readAssetText(String baseDir) {
        String xmlPath = baseDir + ".xml";
        String datPath = baseDir + ".dat";
        // isDatFile tells readStream whether to inflate, so it must match the stream that is
        // finally read.
        boolean isDatFile = false;
        String content = null;
        try {
            InputStream xmlIs = null;
            if (!AppContext.isDatDisabled()) {
                InputStream datIs = null;
                try {
                    datIs = AppContext.getContext().getAssets().open(datPath);
                } catch (Exception e) {
                    // No .dat shipped: the .xml below is read instead.
                }
                if (datIs != null) {
                    xmlIs = IoUtils.decodeStream(datIs);
                    IoUtils.closeQuietly(datIs);
                    isDatFile = true;
                }
            }
            if (xmlIs == null) {
                // Reached when .dat loading is disabled, no .dat exists, or decoding gave no
                // stream; a missing .xml throws into the outer catch and the method returns null.
                xmlIs = AppContext.getContext().getAssets().open(xmlPath);
                isDatFile = false;
            }
            content = readStream(xmlIs, isDatFile);
            IoUtils.closeQuietly(xmlIs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Unlike the asset reader, a plain .xml file wins when it exists, and the .dat is read only
     * when the .xml is missing; when neither exists the stream stays null and readStream returns
     * null.
     */
    protected static String readFileText(String baseDir) {
        String xmlPath = baseDir + ".xml";
        String datPath = baseDir + ".dat";
        boolean isDatFile = false;
        String content = null;
        try {
            InputStream xmlIs = null;
            File xmlFile = new File(xmlPath);
            if (!xmlFile.exists()) {
                File datFile = new File(datPath);
                if (datFile.exists()) {
                    isDatFile = true;
                    FileInputStream datIs = new FileInputStream(datFile);
                    xmlIs = IoUtils.decodeStream(datIs);
                    IoUtils.closeQuietly(datIs);
                }
            } else {
                xmlIs = new FileInputStream(xmlFile);
            }

            content = readStream(xmlIs, isDatFile);
            IoUtils.closeQuietly(xmlIs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Inflates .dat content as zlib data and decodes it as UTF-8, or reads .xml text and passes it
     * through ContentDecoder; a null stream or any failure on either path gives null.
     */
    protected static String readStream(InputStream ins, boolean isDatFile) {
        String content = null;
        // 如果是.dat文件， 需要解压
        if (isDatFile) {
            Inflater decompresser = null;
            try {
                // The whole compressed input is read into memory first; the output buffer starts
                // at the input size and grows as needed.
                byte[] data = IoUtils.readBytes(ins);
                decompresser = new Inflater();
                decompresser.setInput(data);
                byte[] output;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
                byte[] buf = new byte[1024];
                while (!decompresser.finished()) {
                    int out = decompresser.inflate(buf);
                    // Zero bytes out while the inflater still needs input or a dictionary means
                    // the data ended early; without this check the loop would never finish.
                    if (out == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                        throw new DataFormatException("incomplete compressed data");
                    }
                    outputStream.write(buf, 0, out);
                }
                outputStream.flush();
                outputStream.close();
                output = outputStream.toByteArray();
                content = new String(output, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
                if (decompresser != null) {
                    decompresser.end();
                }
                return null;
            }
            try {
                // end() releases the inflater's native zlib memory; the catch above also calls it
                // before returning null.
                decompresser.end();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (ins == null) {
                    return null;
                }
                // InputStreamReader uses the platform default charset here, unlike the UTF-8
                // decoding on the .dat path.
                BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
                StringBuilder builder = new StringBuilder();
                String str;
                // readLine drops line terminators and the lines are appended with no separator, so
                // multi-line text is joined into one line before ContentDecoder sees it.
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                reader.close();

                content = ContentDecoder.decode(builder.toString()).toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

}
