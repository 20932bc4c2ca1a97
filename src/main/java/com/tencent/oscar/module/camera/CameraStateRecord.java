/*
 * One diagnostic snapshot in CameraHolder's history: time, camera id, device text, call stack.
 */
package com.tencent.oscar.module.camera;

class CameraStateRecord {
    long timestamp;
    int cameraId;
    String deviceDescription;
    String[] stackTrace;
}
