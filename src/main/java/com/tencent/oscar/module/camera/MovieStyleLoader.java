/*
 * Builds a MovieStyle from a material's config on disk. loadMaterialContent looks for
 * <path>/<id>.dat and otherwise <id>.xml, turning a .dat file into JSON text through decodeStream
 * and zlib inflation. parseMovieStyle reads scalar fields and the character, timeline and wording
 * groups from that JSON. When the style names a qrc file, its lyrics are parsed, cut to the chorus
 * window and shifted so times start at zero, and they are dropped if the window does not match the
 * declared duration. All methods are static and keep no state.
 */
package com.tencent.oscar.module.camera;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Coffee;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.IoUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.utils.json.JsonArray;
import com.tencent.oscar.base.utils.json.JsonObject;
import com.tencent.oscar.base.utils.json.JsonParser;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.model.MaterialStyle.Character;
import com.tencent.oscar.model.MaterialStyle.Stamp;
import com.tencent.oscar.model.MaterialStyle.Thumb;
import com.tencent.oscar.model.MaterialStyle.Wording;
import com.tencent.oscar.module.camera.lyric.LyricData;
import com.tencent.oscar.module.camera.lyric.LyricParser;
import com.tencent.oscar.module.camera.lyric.LyricSentence;
import com.tencent.oscar.module.camera.lyric.LyricWord;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class MovieStyleLoader {
    private static final String TAG = MovieStyleLoader.class.getSimpleName();

    /**
     * Returns null when no config could be loaded; otherwise a style whose lists stay null for
     * groups that are absent.
     */
    public static MovieStyle parseMovieStyle(MaterialMetaData material) {
        JsonObject styleObj = loadMaterialContent(material);
        if (styleObj != null) {
            // Fields may sit under a nested "style" object or at the top level; the nested one
            // wins when present.
            JsonObject tStyle = styleObj.getJsonObject("style");
            if (tStyle != null) {
                styleObj = tStyle;
            }
            MovieStyle style = new MovieStyle();
            style.material = material;
            style.name = styleObj.getString("name");
            style.audio = styleObj.getString("audio");
            style.songId = styleObj.getString("songId");
            // chorusBegin, chorusEnd and duration are scaled by 1000 below to line up with lyric
            // times.
            style.chorusBegin = styleObj.getDouble("chorusBegin");
            style.chorusEnd = styleObj.getDouble("chorusEnd");
            style.qrc = styleObj.getString("qrc");
            style.lrc = styleObj.getString("lrc");
            style.duration = styleObj.getDouble("duration");
            style.maskVideo = styleObj.getString("mask");
            JsonObject thumbObj = styleObj.getJsonObject("thumb");
            if (thumbObj != null) {
                style.thumb = new Thumb(thumbObj.getString("image"));
            }
            // Each group is either an array or a single object
            JsonObject charactersObj = styleObj.getJsonObject("characters");
            if (charactersObj != null) {
                // When there is no array under "character", the single object there is parsed into
                // a one-element list; timeline and wordings follow the same rule.
                JsonArray charactersArray = charactersObj.getJsonArray("character");
                if (charactersArray != null) {
                    style.characters = JsonUtils.parseList(charactersArray.toString(), Character.class);
                } else {
                    style.characters = new ArrayList();
                    style.characters.add(JsonUtils.parseObject(charactersObj.getJsonObject("character").toString(), Character.class));
                }
            }
            JsonObject timelineObj = styleObj.getJsonObject("timeline");
            if (timelineObj != null) {
                JsonArray stampArray = timelineObj.getJsonArray("stamp");
                if (stampArray != null) {
                    style.timeline = JsonUtils.parseList(stampArray.toString(), Stamp.class);
                } else {
                    style.timeline = new ArrayList();
                    style.timeline.add(JsonUtils.parseObject(timelineObj.getJsonObject("stamp").toString(), Stamp.class));
                }
            }
            JsonObject wordingsObj = styleObj.getJsonObject("wordings");
            if (wordingsObj != null) {
                JsonArray wordingArray = wordingsObj.getJsonArray("wording");
                if (wordingArray != null) {
                    style.wordings = JsonUtils.parseList(wordingArray.toString(), Wording.class);
                } else {
                    style.wordings = new ArrayList();
                    style.wordings.add(JsonUtils.parseObject(wordingsObj.getJsonObject("wording").toString(), Wording.class));
                }
            }
            // Without a qrc name the style gets no sentences; a debug build shows a toast.
            if (TextUtils.isEmpty(style.qrc)) {
                if (DebugFlags.isDebuggable(App.get())) {
                    ToastUtils.show(App.get(), "这是LRC素材...");
                }
            } else {
                // The qrc name is resolved relative to the material directory.
                String qrcPath = style.material.path + File.separator + style.qrc;
                String qrcStr = FileUtils2.readFileToString(new File(qrcPath));
                if (!TextUtils.isEmpty(qrcStr)) {
                    LyricData lyric = LyricParser.parse(qrcStr, true);
                    // e.g. chorusBegin 12.5 gives 12500; the cast drops any fraction below one
                    // unit.
                    int start = (int) (style.chorusBegin * 1000.0d);
                    int end = (int) (style.chorusEnd * 1000.0d);
                    if (!(lyric == null || lyric.getSentences() == null)) {
                        // Sentences from startIndex to endIndex, both inclusive, are added as the
                        // same objects the parser returned.
                        int startIndex = lyric.findStartIndex(start);
                        int endIndex = lyric.findEndIndex(end);
                        style.sentences = new ArrayList();
                        for (int i = startIndex; i <= endIndex; i++) {
                            style.sentences.add(lyric.getSentences().get(i));
                        }
                    }
                    // Checked even when no sentences were taken; a mismatched window clears them.
                    if (!isLyricDurationValid(style)) {
                        Logger.e(TAG, "qrc lyric is not correct");
                        style.sentences = null;
                    } else if (style.sentences != null) {
                        // Make sentence and word times relative to the chorus start
                        for (LyricSentence ls : style.sentences) {
                            // Mutates the sentence objects in place; e.g. with start 12500 a
                            // sentence at 13000 becomes 500, and its words shift by the same
                            // amount.
                            ls.startTime -= start;
                            for (LyricWord lw : ls.words) {
                                lw.startTime -= start;
                            }
                        }
                    }
                }
                if (DebugFlags.isDebuggable(App.get())) {
                    ToastUtils.show(App.get(), "这是QRC素材...");
                }
            }
            // Exactly one character gives type 3; none, several or a missing group gives type 1.
            if (style.characters != null && style.characters.size() == 1) {
                style.type = 3;
            } else {
                style.type = 1;
            }
            return style;
        }
        return null;
    }

    private static boolean isLyricDurationValid(MovieStyle style) {
        // Compares after truncating each value; e.g. begin 10.0, end 25.0 and duration 15.0 give
        // 25000 - 10000 == 15000, so the lyric is kept.
        return ((int) (style.chorusEnd * 1000.0d)) - ((int) (style.chorusBegin * 1000.0d)) == ((int) (style.duration * 1000.0d));
    }

    /**
     * Returns null for an empty path or a null decode, and logs and yields null on an IOException
     * or DataFormatException.
     */
    public static JsonObject loadMaterialContent(@NonNull MaterialMetaData material) {
        JsonObject json = null;
        InputStream is = null;
        if (TextUtils.isEmpty(material.path)) {
            return null;
        }
        String basePath = material.path.startsWith("assets://") ? material.path.substring("assets://".length()) : material.path;
        // The file is named after the material id inside its directory, e.g. path "/a" and id "42"
        // give "/a/42.dat" or "/a/42.xml".
        String filePath = basePath + File.separator + material.id;
        try {
            // A .dat file is decoded and then inflated; otherwise the plain .xml file is parsed
            String datFile = filePath + ".dat";
            if (new File(datFile).exists()) {
                is = new FileInputStream(datFile);
                // The whole file is decoded in memory before inflation; a null result ends the
                // load.
                InputStream inputStream = decodeStream(is);
                is.close();
                if (inputStream == null) {
                    return null;
                }
                byte[] bytes = IoUtils.readStreamToBytes(inputStream);
                inputStream.close();
                // The default Inflater expects zlib-wrapped deflate data.
                Inflater decompresser = new Inflater();
                try {
                    decompresser.setInput(bytes);
                    // Sized to the compressed length at first; the stream grows as needed.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
                    byte[] buf = new byte[1024];
                    while (!decompresser.finished()) {
                        int count = decompresser.inflate(buf);
                        // A zero count while more input or a dictionary is needed means the data
                        // ended early; without this check the loop would never finish.
                        if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                            throw new DataFormatException("incomplete compressed data");
                        }
                        bos.write(buf, 0, count);
                    }
                    bos.close();
                    json = new JsonObject(new String(bos.toByteArray(), "UTF-8"));
                } finally {
                    // Releases the Inflater's native memory even when inflation fails.
                    decompresser.end();
                }
                return json;
            }
            String configFile = filePath + ".xml";
            is = new FileInputStream(configFile);
            // Uses the platform default charset, and lines are joined without their line breaks
            // before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder json2 = new StringBuilder();
            while (true) {
                String temp = reader.readLine();
                if (temp == null) {
                    break;
                }
                json2.append(temp);
            }
            reader.close();
            json = JsonParser.parse(json2.toString());
            return json;
        } catch (IOException | DataFormatException e) {
            Logger.e(TAG, e);
            return json;
        } finally {
            // Closes the current stream on every exit path, including the early returns.
            IoUtils.closeStream(is);
        }
    }

    /**
     * Reads the whole stream, passes the bytes to Coffee.drink2 and wraps the result, returning
     * null when drink2 yields null; the caller still closes the input.
     */
    private static InputStream decodeStream(InputStream inputStream) throws IOException {
        byte[] byteArray = IoUtils.readStreamToBytes(inputStream);
        Logger.d(TAG, "drinkACupOfCoffee(), before drink length:" + byteArray.length);
        byte[] encodedData = Coffee.drink2(byteArray);
        Logger.d(TAG, "drinkACupOfCoffee(), after drink length:" + (encodedData == null ? -1 : encodedData.length));
        return encodedData == null ? null : new ByteArrayInputStream(encodedData);
    }
}
