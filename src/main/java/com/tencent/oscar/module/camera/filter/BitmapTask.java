/*
 * Carries a bitmap to the GL thread, where run() hands it to the owner's videoFilter as the
 * overlay; VideoPreview_40.setOverlay queues it.
 */
package com.tencent.oscar.module.camera.filter;

import android.graphics.Bitmap;

class BitmapTask implements Runnable {
    final Bitmap bitmap;
    final VideoPreview_40 owner;

    BitmapTask(VideoPreview_40 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.owner.videoFilter.setBitmapOverlay(this.bitmap);
    }
}
