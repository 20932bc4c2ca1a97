/*
 * When the player finishes, puts the holder back into its play-button state; the holder is held
 * weakly, so a collected holder turns completion into a no-op.
 */
package com.tencent.oscar.module.library.ui;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MaterialCompletionListener implements IMediaPlayer.OnCompletionListener {
    private WeakReference<MaterialHolder> holderRef;

    public MaterialCompletionListener(MaterialHolder holder) {
        holderRef = new WeakReference<>(holder);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        MaterialHolder holder = holderRef.get();
        if (holder != null) {
            holder.showPlay();
        }
    }

}
