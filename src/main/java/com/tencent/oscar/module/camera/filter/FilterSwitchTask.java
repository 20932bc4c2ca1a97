package com.tencent.oscar.module.camera.filter;

/**
 * Runs on the GL thread. Clearing switchPending lets requestFilterSwitch accept the next request.
 */
class FilterSwitchTask implements Runnable {
    final GLCameraPreview preview;

    FilterSwitchTask(GLCameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        this.preview.filterManager.switchFilter(this.preview.filterId, this.preview.effectIndex);
        this.preview.switchPending = false;
    }
}
