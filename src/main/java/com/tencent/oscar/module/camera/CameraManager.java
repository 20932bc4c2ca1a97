/*
 * Empty marker type: CameraThreadManager implements it, and reconnect-failure callbacks receive
 * it.
 */
package com.tencent.oscar.module.camera;

public interface CameraManager {
}
