package com.tencent.oscar.module.camera;

import android.text.TextUtils;

import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.json.JsonArray;
import com.tencent.oscar.base.utils.json.JsonObject;
import com.tencent.oscar.base.utils.json.JsonParser;
import com.tencent.oscar.model.MaterialStyle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads a music material's description, <dir>/<id>.xml (JSON text), into a MaterialStyle: title,
 * duration and the timed lyric lines. dir may be an "assets://" path.
 */
public class MaterialStyleParser {
    private static final String ASSETS = "assets://";

    /**
     * Throws when the description cannot be read or is not JSON.
     */
    public static MaterialStyle parse(String dir, String id) throws IOException {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(id)) {
            throw new IOException("no material description: " + dir + ", " + id);
        }
        JsonObject obj = JsonParser.parse(read(dir + "/" + id + ".xml"));
        if (obj == null) {
            throw new IOException("bad material description: " + dir);
        }
        JsonObject style = obj.getJsonObject("style");
        if (style != null) {
            obj = style;
        }
        MaterialStyle result = new MaterialStyle();
        result.name = obj.getString("name");
        result.title = obj.getString("title");
        result.titlePy = obj.getString("title_py");
        result.foreign = obj.getBoolean("foreign");
        result.audio = obj.getString("audio");
        result.songId = obj.getString("songId");
        result.duration = obj.getDouble("duration");
        JsonObject wordings = obj.getJsonObject("wordings");
        if (wordings != null) {
            JsonArray array = wordings.getJsonArray("wording");
            if (array != null) {
                result.wordings = JsonUtils.parseList(array.toString(), MaterialStyle.Wording.class);
            } else if (wordings.getJsonObject("wording") != null) {
                result.wordings = new ArrayList<>();
                result.wordings.add(JsonUtils.parseObject(wordings.getJsonObject("wording").toString(), MaterialStyle.Wording.class));
            }
        }
        return result;
    }

    private static String read(String path) throws IOException {
        InputStream in = path.startsWith(ASSETS)
                ? App.get().getAssets().open(path.substring(ASSETS.length()))
                : new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
