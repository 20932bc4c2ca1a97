package com.tencent.xffects.effects.blend;

import android.graphics.SurfaceTexture;

class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    final BlendMaskFilter owner;

    FrameListener(BlendMaskFilter blendMaskFilter) {
        this.owner = blendMaskFilter;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The first frame clears waitingForFirstFrame for good; nothing sets it true again.
        synchronized (owner.frameLock) {
            owner.frameAvailable = true;
            owner.waitingForFirstFrame = false;
        }
    }

}
