package com.tencent.xffects.effects;

/**
 * Told on the main thread once an effect handed to the engine is in place.
 */
public interface StyleCallback {
    void onComplete();
}
