package com.tencent.xffects.effects;

/**
 * Playback state of the engine's preview player; called on the main thread. Times are in ms.
 */
public interface PlayerListener {
    void onProgress(int current, int duration);

    void onPreparing();

    void onPrepared(int duration);

    void onPlayStart();

    void onCompleted();

    void onError();
}
