/*
 * Turns playback start, stop and completion from the media player into UI updates on
 * MaterialDetailFragment. A weak reference means a callback arriving after the fragment has been
 * garbage collected does nothing.
 */
package com.tencent.oscar.module.material;

import com.tencent.oscar.module.camera.PlaybackCallback;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class MusicPlayerCallback implements PlaybackCallback, IMediaPlayer.OnCompletionListener {

    private final WeakReference<MaterialDetailFragment> fragmentRef;

    MusicPlayerCallback(MaterialDetailFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onStart() {
        MaterialDetailFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // Marks playback as started and begins progress polling.
            fragment.showPlayingState();
        }
    }

    @Override
    public void onStop() {
        MaterialDetailFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // Hides the progress views and stops polling without clearing the playing flag.
            fragment.stopPlayingUi();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        MaterialDetailFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // On natural completion the controls return to idle; playing stays true, so the next
            // tap calls resume.
            fragment.resetPlayUi();
        }
    }
}
