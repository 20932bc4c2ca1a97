package com.tencent.xffects.model;

/**
 * One layer of a multi-layer action: its begin/end values and its time span (ms, relative to the
 * effect cycle). Keyframe actions also use the initial/target pairs.
 */
public class LayerConfig {
    public long beginTime;
    public long endTime;

    public float xBegin;
    public float xEnd;
    public float yBegin;
    public float yEnd;
    public float alphaBegin;
    public float alphaEnd;
    public float scaleBegin;
    public float scaleEnd;

    public float initialAlpha;
    public float alpha;
    public float initialScale;
    public float scale;
    public float initialDegree;
    public float degree;

    /**
     * 0 before beginTime, 1 from endTime on, linear between; a span of zero length jumps at
     * beginTime.
     */
    public float getProgress(long timeMs) {
        if (timeMs <= beginTime) {
            return timeMs < beginTime || endTime > beginTime ? 0f : 1f;
        }
        if (timeMs >= endTime) {
            return 1f;
        }
        return (float) (timeMs - beginTime) / (float) (endTime - beginTime);
    }

    public boolean contains(long timeMs) {
        return timeMs >= beginTime && timeMs <= endTime;
    }

    public static float lerp(float from, float to, float progress) {
        return from + (to - from) * progress;
    }

    @Override
    public String toString() {
        return "LayerConfig{" + beginTime + "-" + endTime + ", x " + xBegin + "->" + xEnd + ", y " + yBegin + "->" + yEnd
                + ", alpha " + alphaBegin + "->" + alphaEnd + ", scale " + scaleBegin + "->" + scaleEnd + "}";
    }
}
