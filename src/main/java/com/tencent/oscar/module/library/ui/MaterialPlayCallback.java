/*
 * Playback callbacks for a preview started from MaterialHolder, holding the holder weakly. onStart
 * switches the row to its playing look and starts the progress loop. onStop stops the player
 * first, even if the holder is gone, then resets the row and sets SearchStateHolder.initialSearch
 * so the next click on the current row restarts playback instead of toggling it.
 */
package com.tencent.oscar.module.library.ui;

import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.camera.PlaybackCallback;
import com.tencent.oscar.module.library.callback.SearchStateHolder;

import java.lang.ref.WeakReference;

class MaterialPlayCallback implements PlaybackCallback {
    private WeakReference<MaterialHolder> holderRef;

    public MaterialPlayCallback(MaterialHolder holder) {
        holderRef = new WeakReference<>(holder);
    }

    @Override
    public void onStart() {
        MaterialHolder holder = holderRef.get();
        if (holder != null) {
            holder.showPlaying();
            holder.progressHandler.startProgress(holder);
        }
    }

    @Override
    public void onStop() {
        MediaPlayerManager.getInstance().stopPlayback();
        MaterialHolder holder = holderRef.get();
        if (holder != null) {
            holder.showPlay();
            SearchStateHolder.initialSearch = true;
        }
    }
}
