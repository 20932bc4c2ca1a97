/*
 * Starts audio playback once the media player has finished preparing a material's audio. It first
 * reports start to the callback on the download event, then hands the fragment's playerCallback to
 * MediaPlayerManager.
 */
package com.tencent.oscar.module.material;

import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.utils.request.meta.MaterialDownloadEvent;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {

    private final WeakReference<MaterialDetailFragment> fragmentRef;
    private final MaterialDownloadEvent downloadEvent;

    PlayerPreparedListener(MaterialDetailFragment fragment, MaterialDownloadEvent downloadEvent) {
        fragmentRef = new WeakReference<>(fragment);
        this.downloadEvent = downloadEvent;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The download event's callback is notified even if the fragment is already gone.
        if (downloadEvent != null && downloadEvent.callback != null) {
            downloadEvent.callback.onStart();
        }
        MaterialDetailFragment fragment = fragmentRef.get();
        // Playback starts only while the fragment is still reachable, so a collected fragment
        // never starts audio.
        if (fragment != null) {
            MediaPlayerManager.getInstance().startPlayback(fragment.playerCallback);
        }
    }
}
