package com.tencent.oscar.module.camera.filter;

/**
 * Runs on the GL thread. Clearing rendering lets updateFilterSize accept the next request.
 */
class FilterSizeTask implements Runnable {
    final GLCameraPreview preview;

    FilterSizeTask(GLCameraPreview paramGLCameraPreview) {
        this.preview = paramGLCameraPreview;
    }

    @Override
    public void run() {
        this.preview.filterManager.switchFilter(this.preview.filterId, this.preview.effectIndex);
        this.preview.rendering = false;
    }
}
