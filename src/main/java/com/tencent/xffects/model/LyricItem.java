package com.tencent.xffects.model;

import java.io.Serializable;

/**
 * One lyric line handed to the engine as the "lyrics" variable. Times are in ms; the line stays on
 * screen until showEndTime, which is never before endTime.
 */
public class LyricItem implements Serializable {
    public String character;
    public int startTime;
    public int endTime;
    public int showEndTime;
    public String content;
    public String contentPy;
    public boolean foreign;

    public boolean isShowingAt(long timeMs) {
        return timeMs >= startTime && timeMs < Math.max(showEndTime, endTime);
    }

    @Override
    public String toString() {
        return "LyricItem{" + startTime + "-" + endTime + "/" + showEndTime + ", '" + content + "'}";
    }
}
