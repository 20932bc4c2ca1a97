/*
 * Holds the VideoPlayerManager given to create() and implements FrameCallback without declaring
 * any method of its own; the manager keeps one as reportCallback.
 */
package com.tencent.oscar.media;

import com.tencent.oscar.media.surface.FrameCallback;

final class PlayerEventCallback implements FrameCallback {

    private final VideoPlayerManager owner;

    private PlayerEventCallback(VideoPlayerManager manager) {
        owner = manager;
    }

    public static FrameCallback create(VideoPlayerManager manager) {
        return new PlayerEventCallback(manager);
    }
}
