package com.tencent.xffects.effects.action;

import android.os.Bundle;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.utils.EffectLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An action that runs over [begin, end) of the effect cycle (ms) and hands a filter for each frame
 * it is active in. startTimes and endTimes hold one span per cycle when the effect schedules its
 * groups; Effect.buildFilter loads the span of the current cycle into begin and end.
 * <p>
 * valueBegin and valueEnd are the action's value at begin and at end. With interpolate the value
 * moves linearly between them, otherwise it holds valueBegin for the whole span.
 */
public abstract class TimedAction {

    protected final String logTag = getClass().getSimpleName();

    public String name;
    public long begin;
    public long end;
    public float valueBegin;
    public float valueEnd;
    public boolean interpolate;
    public int priority;
    public final List<Long> startTimes = new ArrayList<>();
    public final List<Long> endTimes = new ArrayList<>();

    protected String videoPath;
    protected long videoDuration;
    protected int videoWidth;
    protected int videoHeight;
    protected ArrayList<Lyric> lyrics;

    private boolean initialized;
    private boolean active;

    /**
     * A fresh instance carrying the subclass's own settings; copy adds the shared timing fields.
     */
    protected abstract TimedAction newInstance();

    protected abstract void onInit(Bundle opt);

    protected abstract void onRelease();

    /**
     * Cuts whatever the last frame chained after this action's filter; runs before every frame.
     */
    protected abstract void onFrameEnd();

    /**
     * Deep copy: the subclass settings plus name, span, values, priority and the per-cycle spans.
     * The copy is not initialised.
     */
    public TimedAction copy() {
        TimedAction action = newInstance();
        if (action == null) {
            return null;
        }
        action.name = name;
        action.begin = begin;
        action.end = end;
        action.valueBegin = valueBegin;
        action.valueEnd = valueEnd;
        action.interpolate = interpolate;
        action.priority = priority;
        action.startTimes.addAll(startTimes);
        action.endTimes.addAll(endTimes);
        return action;
    }

    /**
     * Reads the video's path, duration (ms), size and lyrics from opt, then lets the action set up
     * its filters. Needs the GL context of the render thread.
     */
    public void init(Bundle opt) {
        updateVideoInfo(opt);
        onInit(opt);
        initialized = true;
        active = false;
    }

    @SuppressWarnings("unchecked")
    public void updateVideoInfo(Bundle opt) {
        if (opt == null) {
            return;
        }
        videoPath = opt.getString("videoPath", videoPath);
        videoDuration = opt.getLong("videoDuration", videoDuration);
        videoWidth = opt.getInt("videoWidth", videoWidth);
        videoHeight = opt.getInt("videoHeight", videoHeight);
        Serializable lyricList = opt.getSerializable("lyrics");
        if (lyricList instanceof ArrayList) {
            lyrics = (ArrayList<Lyric>) lyricList;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Whether the last frame fell inside the span.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isActiveAt(long effectTimeMs) {
        return effectTimeMs >= begin && effectTimeMs < end;
    }

    /**
     * Position in the span: 0 at begin, 1 at end, clamped outside it; 0 for an empty span.
     */
    public float getProgress(long effectTimeMs) {
        if (end <= begin) {
            return 0f;
        }
        float progress = (float) (effectTimeMs - begin) / (float) (end - begin);
        if (progress < 0f) {
            return 0f;
        }
        return progress > 1f ? 1f : progress;
    }

    /**
     * The action's value at effectTimeMs (see the class comment).
     */
    public float getValue(long effectTimeMs) {
        if (!interpolate) {
            return valueBegin;
        }
        return valueBegin + (valueEnd - valueBegin) * getProgress(effectTimeMs);
    }

    /**
     * The filter for one frame, or null when the action is outside its span or not initialised.
     * effectTimeMs is the time inside the cycle, totalTimeMs the time in the video and
     * styleDuration the cycle length.
     */
    public BaseFilter getFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        if (!initialized) {
            return null;
        }
        boolean nowActive = isActiveAt(effectTimeMs);
        if (nowActive != active) {
            boolean wasActive = active;
            active = nowActive;
            EffectLogger.debug(logTag, name + (nowActive ? " enters" : " leaves") + " at " + effectTimeMs);
            onActiveChanged(effectTimeMs, nowActive, wasActive);
        }
        onFrameEnd();
        if (!active) {
            return null;
        }
        return renderFilter(textureId, effectTimeMs, totalTimeMs, styleDuration);
    }

    /**
     * Called when the action enters (active true) or leaves its span.
     */
    protected void onActiveChanged(long effectTimeMs, boolean active, boolean wasActive) {
    }

    protected BaseFilter renderFilter(int textureId, long effectTimeMs, long totalTimeMs, long styleDuration) {
        return getFilterForFrame(textureId, effectTimeMs);
    }

    /**
     * The filter for a frame inside the span, with its parameters set for effectTimeMs.
     */
    public BaseFilter getFilterForFrame(int textureId, long effectTimeMs) {
        return null;
    }

    /**
     * Frees the action's filters; init must run again before it draws.
     */
    public void clear() {
        if (initialized) {
            onRelease();
        }
        initialized = false;
        active = false;
    }

    @Override
    public String toString() {
        return logTag + "{" + name + ", " + begin + "-" + end + ", priority " + priority + "}";
    }
}
