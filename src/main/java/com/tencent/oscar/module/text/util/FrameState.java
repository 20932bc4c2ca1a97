package com.tencent.oscar.module.text.util;

/**
 * What the current touch on the picture frame hit: 0 outside, 1 inside the frame, 2 the flip
 * icon, 3 the scale and rotate icon, -1 released. One touch is handled at a time, so one value
 * serves every frame.
 */
final class FrameState {
    static volatile int state = -1;

    private FrameState() {
    }
}
