package com.tencent.xffects.effects.lyrics;

/**
 * One animated segment of a lyric line: from begin to end (seconds after the line starts) the
 * text moves from its begin font size, scale, colour (r, g, b, a; 0 to 1) and position (x, y; frame
 * units) to its end ones.
 */
public class AnimationSegment {
    public String name;
    public float begin;
    public float end;
    public float beginFontSize;
    public float endFontSize;
    public float beginScale = 1f;
    public float endScale = 1f;
    public final float[] beginColor = {1f, 1f, 1f, 1f};
    public final float[] endColor = {1f, 1f, 1f, 1f};
    public final float[] beginPosition = new float[2];
    public final float[] endPosition = new float[2];

    /**
     * 0 before begin, 1 from end on, linear between; a segment of no length is at 1 from begin.
     */
    public float getProgress(float timeSec) {
        if (timeSec >= end) {
            return 1f;
        }
        if (timeSec <= begin) {
            return 0f;
        }
        return (timeSec - begin) / (end - begin);
    }

    public boolean contains(float timeSec) {
        return timeSec >= begin && timeSec < end;
    }

    public float getFontSize(float progress) {
        return lerp(beginFontSize, endFontSize, progress);
    }

    public float getScale(float progress) {
        return lerp(beginScale, endScale, progress);
    }

    public float[] getColor(float progress) {
        float[] color = new float[4];
        for (int i = 0; i < 4; i++) {
            color[i] = lerp(beginColor[i], endColor[i], progress);
        }
        return color;
    }

    public float[] getPosition(float progress) {
        return new float[]{lerp(beginPosition[0], endPosition[0], progress),
                lerp(beginPosition[1], endPosition[1], progress)};
    }

    static float lerp(float from, float to, float progress) {
        return from + (to - from) * progress;
    }
}
