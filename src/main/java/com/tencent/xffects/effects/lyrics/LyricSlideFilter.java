package com.tencent.xffects.effects.lyrics;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.action.TimedAction;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.model.config.LineConfig;
import com.tencent.xffects.model.config.ScaleKeyframe;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving text queue: lyrics stack upward, the current one at the bottom. When a new lyric starts
 * the stack slides up by one line over SLIDE_MS, and the current lyric's scale follows the
 * animation keyframes (seconds after the lyric starts). Line n of the stack takes its colour and
 * font size from styles[n] when given.
 */
public class LyricSlideFilter extends TimedAction {
    static final long SLIDE_MS = 300;
    static final float LINE_HEIGHT = 0.08f;
    static final float BOTTOM = 0.85f;

    public final List<LineConfig> styles = new ArrayList<>();
    private List<ScaleKeyframe> animations = new ArrayList<>();
    private final LyricsCanvas canvas = new LyricsCanvas();

    public void addAnimation(ScaleKeyframe animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    @Override
    protected TimedAction newInstance() {
        LyricSlideFilter filter = new LyricSlideFilter();
        filter.styles.addAll(styles);
        filter.animations = new ArrayList<>(animations);
        return filter;
    }

    @Override
    protected void onInit(Bundle opt) {
        canvas.init(videoWidth, videoHeight);
    }

    /**
     * Scale of the current lyric timeSec after it starts: the keyframe containing the time,
     * interpolated; the end scale of the last keyframe passed; 1 before any.
     */
    public float getScale(float timeSec) {
        float scale = 1f;
        for (ScaleKeyframe keyframe : animations) {
            if (timeSec >= keyframe.begin && timeSec < keyframe.end) {
                float progress = (timeSec - keyframe.begin) / (keyframe.end - keyframe.begin);
                return keyframe.scaleBegin + (keyframe.scaleEnd - keyframe.scaleBegin) * progress;
            }
            if (timeSec >= keyframe.end) {
                scale = keyframe.scaleEnd;
            }
        }
        return scale;
    }

    /**
     * How far (in lines, 0 to 1) the stack still sits below its place timeMs after the current
     * lyric began.
     */
    public float getSlideOffset(long sinceBeginMs) {
        if (sinceBeginMs >= SLIDE_MS || sinceBeginMs < 0) {
            return 0f;
        }
        return 1f - (float) sinceBeginMs / SLIDE_MS;
    }

    @Override
    protected BaseFilter renderFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        int current = LyricsCanvas.indexAt(lyrics, totalTimeMs);
        if (current < 0) {
            return null;
        }
        Lyric lyric = lyrics.get(current);
        long since = totalTimeMs - lyric.beginTime;
        float offset = getSlideOffset(since) * LINE_HEIGHT;
        int places = Math.max(3, styles.size());
        List<LyricsCanvas.Item> items = new ArrayList<>(places);
        for (int place = 0; place < places && current - place >= 0; place++) {
            Lyric line = lyrics.get(current - place);
            float y = BOTTOM - place * LINE_HEIGHT + offset;
            LyricsCanvas.Item item = new LyricsCanvas.Item(line.text, 0.1f, y, 36f);
            if (place < styles.size() && styles.get(place) != null) {
                LyricLineStyle look = styles.get(place).toLineStyle();
                AnimationSegment segment = look.getSegment(since / 1000f);
                if (segment != null) {
                    float progress = segment.getProgress(since / 1000f);
                    item.fontSize = segment.getFontSize(progress) > 0 ? segment.getFontSize(progress) : item.fontSize;
                    item.color = segment.getColor(progress);
                }
            }
            if (place == 0) {
                item.scale = getScale(since / 1000f);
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
