package com.tencent.xffects.effects.lyrics;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.model.config.LineConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Text queue: the current lyric and the ones before it are shown together, the current one in
 * the look of styles[0], the one before in styles[1] and so on; there are as many places
 * as items.
 */
public class LyricsTextEffect extends TimedAction {
    public final List<LineConfig> styles = new ArrayList<>();
    private final LyricsCanvas canvas = new LyricsCanvas();
    private List<LyricLineStyle> looks;

    @Override
    protected TimedAction newInstance() {
        LyricsTextEffect effect = new LyricsTextEffect();
        effect.styles.addAll(styles);
        return effect;
    }

    @Override
    protected void onInit(Bundle opt) {
        canvas.init(videoWidth, videoHeight);
    }

    List<LyricLineStyle> getLooks() {
        if (looks == null) {
            looks = new ArrayList<>();
            for (LineConfig config : styles) {
                if (config != null) {
                    looks.add(config.toLineStyle());
                }
            }
        }
        return looks;
    }

    /**
     * Indices of the lyrics shown at totalTimeMs, current first; empty when none shows.
     */
    public List<Integer> getQueue(long totalTimeMs) {
        List<Integer> queue = new ArrayList<>();
        int current = LyricsCanvas.indexAt(lyrics, totalTimeMs);
        int places = Math.max(1, getLooks().size());
        for (int i = current; i >= 0 && queue.size() < places; i--) {
            queue.add(i);
        }
        return queue;
    }

    @Override
    protected BaseFilter renderFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        List<Integer> queue = getQueue(totalTimeMs);
        if (queue.isEmpty()) {
            return null;
        }
        Lyric current = lyrics.get(queue.get(0));
        float timeSec = (totalTimeMs - current.beginTime) / 1000f;
        List<LyricsCanvas.Item> items = new ArrayList<>(queue.size());
        for (int place = 0; place < queue.size(); place++) {
            Lyric lyric = lyrics.get(queue.get(place));
            LyricLineStyle look = getLooks().isEmpty() ? null : getLooks().get(place);
            AnimationSegment segment = look == null ? null : look.getSegment(timeSec);
            LyricsCanvas.Item item;
            if (segment == null) {
                item = new LyricsCanvas.Item(lyric.text, 0.1f, 0.85f - place * 0.08f, 36f);
            } else {
                float progress = segment.getProgress(timeSec);
                float[] position = segment.getPosition(progress);
                item = new LyricsCanvas.Item(lyric.text, position[0], position[1], segment.getFontSize(progress));
                item.scale = segment.getScale(progress);
                item.color = segment.getColor(progress);
            }
            items.add(item);
        }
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
