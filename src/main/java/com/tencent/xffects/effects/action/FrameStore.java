package com.tencent.xffects.effects.action;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;

import java.util.Arrays;

/**
 * A ring of textures holding copies of past frames with their times (ms). store overwrites the
 * oldest slot; find picks the newest frame stored at or before a time. GL work needs the render
 * thread.
 */
class FrameStore {
    private final int[] textures;
    private final long[] times;
    private int next;
    private int count;
    private final BaseFilter copyFilter = new BaseFilter(GLSLRender.DEFAULT_FRAGMENT_SHADER);
    private final Frame copyFrame = new Frame();
    private boolean created;

    FrameStore(int capacity) {
        textures = new int[capacity];
        times = new long[capacity];
        Arrays.fill(textures, -1);
    }

    void create() {
        GLES20.glGenTextures(textures.length, textures, 0);
        copyFilter.ApplyGLSLFilter();
        created = true;
        reset();
    }

    void reset() {
        next = 0;
        count = 0;
    }

    int capacity() {
        return textures.length;
    }

    int size() {
        return count;
    }

    /**
     * Copies texture into the oldest slot and records time for it; returns the slot.
     */
    int store(int texture, int width, int height, long time) {
        int slot = next;
        if (created) {
            copyFrame.clear();
            copyFilter.RenderProcess(texture, width, height, textures[slot], 0.0, copyFrame);
        }
        times[slot] = time;
        next = (next + 1) % textures.length;
        if (count < textures.length) {
            count++;
        }
        return slot;
    }

    /**
     * Time of the newest frame, or -1 when nothing is stored.
     */
    long newestTime() {
        if (count == 0) {
            return -1;
        }
        return times[(next - 1 + textures.length) % textures.length];
    }

    /**
     * Slot of the newest frame stored at or before time; the oldest frame when all are later, -1
     * when nothing is stored.
     */
    int find(long time) {
        int best = -1;
        int oldest = -1;
        for (int i = 0; i < count; i++) {
            int slot = (next - 1 - i + textures.length) % textures.length;
            oldest = slot;
            if (times[slot] <= time && (best < 0 || times[slot] > times[best])) {
                best = slot;
            }
        }
        return best >= 0 ? best : oldest;
    }

    long timeAt(int slot) {
        return times[slot];
    }

    int textureAt(int slot) {
        return slot < 0 ? -1 : textures[slot];
    }

    void release() {
        if (created) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            copyFilter.ClearGLSL();
        }
        Arrays.fill(textures, -1);
        created = false;
        reset();
    }
}
