package com.tencent.xffects.effects.lyrics;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.model.Lyric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Add wording: the current lyric is typed out, one more character at a time, over its first
 * segment's time. Lyric n takes its look from line n modulo the number of lines (ordered by
 * order).
 */
public class LyricTypewriterFilter extends TimedAction {
    private List<LyricLineStyle> lines = new ArrayList<>();
    private final LyricsCanvas canvas = new LyricsCanvas();

    public void addLine(LyricLineStyle line) {
        if (line != null) {
            lines.add(line);
            Collections.sort(lines, new Comparator<LyricLineStyle>() {
                @Override
                public int compare(LyricLineStyle l1, LyricLineStyle l2) {
                    return l1.order - l2.order;
                }
            });
        }
    }

    @Override
    protected TimedAction newInstance() {
        LyricTypewriterFilter filter = new LyricTypewriterFilter();
        filter.lines = new ArrayList<>(lines);
        return filter;
    }

    @Override
    protected void onInit(Bundle opt) {
        canvas.init(videoWidth, videoHeight);
    }

    /**
     * How many characters of text show timeSec after the line starts: all once the first
     * segment (or 1 s without segments) has passed.
     */
    static int visibleChars(String text, AnimationSegment typing, float timeSec) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        float progress;
        if (typing == null) {
            progress = Math.min(1f, Math.max(0f, timeSec));
        } else {
            progress = typing.getProgress(timeSec);
        }
        return Math.min(text.length(), (int) Math.ceil(text.length() * progress));
    }

    /**
     * The text showing at totalTimeMs, or null.
     */
    public String getVisibleText(long totalTimeMs) {
        int index = LyricsCanvas.indexAt(lyrics, totalTimeMs);
        if (index < 0) {
            return null;
        }
        Lyric lyric = lyrics.get(index);
        float timeSec = (totalTimeMs - lyric.beginTime) / 1000f;
        LyricLineStyle line = lines.isEmpty() ? null : lines.get(index % lines.size());
        AnimationSegment typing = line == null || line.segments.isEmpty() ? null : line.segments.get(0);
        int count = visibleChars(lyric.text, typing, timeSec);
        return count <= 0 ? null : lyric.text.substring(0, count);
    }

    @Override
    protected BaseFilter renderFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        String text = getVisibleText(totalTimeMs);
        if (text == null) {
            return null;
        }
        int index = LyricsCanvas.indexAt(lyrics, totalTimeMs);
        Lyric lyric = lyrics.get(index);
        float timeSec = (totalTimeMs - lyric.beginTime) / 1000f;
        LyricLineStyle line = lines.isEmpty() ? null : lines.get(index % lines.size());
        AnimationSegment segment = line == null ? null : line.getSegment(timeSec);
        LyricsCanvas.Item item;
        if (segment == null) {
            item = new LyricsCanvas.Item(text, 0.1f, 0.85f, 36f);
        } else {
            float progress = segment.getProgress(timeSec);
            float[] position = segment.getPosition(progress);
            item = new LyricsCanvas.Item(text, position[0], position[1], segment.getFontSize(progress));
            item.scale = segment.getScale(progress);
            item.color = segment.getColor(progress);
        }
        List<LyricsCanvas.Item> items = new ArrayList<>(1);
        items.add(item);
        return canvas.draw(items);
    }

    @Override
    protected void onFrameEnd() {
        canvas.unlink();
    }

    @Override
    protected void onRelease() {
        canvas.release();
    }
}
