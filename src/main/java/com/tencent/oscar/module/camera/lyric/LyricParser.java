package com.tencent.oscar.module.camera.lyric;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.model.LyricLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses lyric text into a LyricData. Two formats are read:
 * <ul>
 * <li>QRC, one sentence a line with word timings: {@code [start,duration]word(start,duration)...};
 * the text may sit in the LyricContent attribute of an XML wrapper.</li>
 * <li>LRC, {@code [mm:ss.xx]text}, one or more time tags a line, with an optional
 * {@code [offset:ms]} tag. A sentence lasts until the next one starts.</li>
 * </ul>
 * All times are in milliseconds. Sentences come out sorted by start time.
 */
public class LyricParser {
    private static final String TAG = "LyricParser";

    /** How long the last LRC sentence lasts, having no next sentence to end it. */
    static final long LRC_LAST_DURATION = 5000L;

    private static final Pattern QRC_CONTENT = Pattern.compile("LyricContent=\"([^\"]*)\"", Pattern.DOTALL);
    private static final Pattern QRC_LINE = Pattern.compile("^\\[(\\d+),(\\d+)\\](.*)$");
    private static final Pattern QRC_WORD = Pattern.compile("\\((\\d+),(\\d+)\\)");
    private static final Pattern LRC_TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern LRC_OFFSET = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

    /**
     * Returns null for empty text, or for text that holds no sentence.
     */
    public static LyricData parse(String content, boolean qrc) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        LyricData data;
        try {
            data = qrc ? parseQrc(content) : parseLrc(content);
        } catch (Exception e) {
            Logger.e(TAG, "parse lyric failed", e);
            return null;
        }
        if (data.sentences.isEmpty()) {
            Logger.w(TAG, "no sentence in lyric");
            return null;
        }
        return data;
    }

    static LyricData parseQrc(String content) {
        Matcher wrapper = QRC_CONTENT.matcher(content);
        if (wrapper.find()) {
            content = unescapeXml(wrapper.group(1));
        }
        LyricData data = new LyricData(LyricData.TYPE_QRC);
        for (String raw : content.split("\r?\n|\r")) {
            Matcher line = QRC_LINE.matcher(raw.trim());
            if (!line.matches()) {
                // header tags such as [ti:..] and blank lines
                continue;
            }
            LyricSentence sentence = new LyricSentence();
            sentence.startTime = Long.parseLong(line.group(1));
            sentence.duration = Long.parseLong(line.group(2));
            sentence.words = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            String body = line.group(3);
            Matcher word = QRC_WORD.matcher(body);
            int last = 0;
            while (word.find()) {
                // the text before each timing is the word it times
                String w = body.substring(last, word.start());
                int charStart = text.length();
                text.append(w);
                sentence.words.add(new LyricWord(Long.parseLong(word.group(1)), Long.parseLong(word.group(2)), charStart, text.length()));
                last = word.end();
            }
            // text after the last timing has no timing of its own
            text.append(body.substring(last));
            sentence.text = text.toString();
            fillLine(sentence);
            data.sentences.add(sentence);
        }
        sort(data.sentences);
        return data;
    }

    static LyricData parseLrc(String content) {
        LyricData data = new LyricData(LyricData.TYPE_LRC);
        long offset = 0;
        Matcher offsetMatcher = LRC_OFFSET.matcher(content);
        if (offsetMatcher.find()) {
            offset = Long.parseLong(offsetMatcher.group(1).replace("+", ""));
        }
        for (String raw : content.split("\r?\n|\r")) {
            String line = raw.trim();
            Matcher time = LRC_TIME.matcher(line);
            ArrayList<Long> starts = new ArrayList<>();
            int textStart = 0;
            while (time.find() && time.start() == textStart) {
                long ms = Long.parseLong(time.group(1)) * 60000L + Long.parseLong(time.group(2)) * 1000L;
                String fraction = time.group(3);
                if (fraction != null) {
                    // .5 is 500 ms, .05 is 50 ms, .005 is 5 ms
                    ms += Math.round(Long.parseLong(fraction) * Math.pow(10, 3 - fraction.length()));
                }
                // a positive offset makes the lyric come sooner
                starts.add(Math.max(0L, ms - offset));
                textStart = time.end();
            }
            if (starts.isEmpty()) {
                continue;
            }
            String text = line.substring(textStart).trim();
            for (long start : starts) {
                LyricSentence sentence = new LyricSentence();
                sentence.startTime = start;
                sentence.text = text;
                data.sentences.add(sentence);
            }
        }
        sort(data.sentences);
        int size = data.sentences.size();
        for (int i = 0; i < size; i++) {
            LyricSentence sentence = data.sentences.get(i);
            sentence.duration = i + 1 < size ? data.sentences.get(i + 1).startTime - sentence.startTime : LRC_LAST_DURATION;
            fillLine(sentence);
        }
        return data;
    }

    /** Keeps the LyricLine view of a sentence in step with its times. */
    private static void fillLine(LyricSentence sentence) {
        ((LyricLine) sentence).text = sentence.text;
        sentence.begin = (int) sentence.startTime;
        sentence.end = (int) (sentence.startTime + sentence.duration);
    }

    private static void sort(ArrayList<LyricSentence> sentences) {
        Collections.sort(sentences, new Comparator<LyricSentence>() {
            @Override
            public int compare(LyricSentence l, LyricSentence r) {
                return Long.compare(l.startTime, r.startTime);
            }
        });
    }

    private static String unescapeXml(String s) {
        return s.replace("&#10;", "\n").replace("&#13;", "\r").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
