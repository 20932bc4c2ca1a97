package com.tencent.oscar.utils.executor.response.meta;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.camera.PlaybackCallback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Asks for a material to be downloaded, unpacked and parsed into its style. The handler on the
 * default bus answers according to step: 0 a MaterialDownloadEvent carrying callback and listener
 * back, 1 a MaterialStyleInfo, 2 to 4 a PreviousStyleEvent, PartnerStyleEvent and
 * AddAndSelectStyleEvent.
 */
public class ParseMaterialEvent {

    public MaterialMetaData material;

    /** Handed back with the answer of step 0, for the screen that plays the material's audio. */
    public PlaybackCallback callback;

    public IMediaPlayer.OnCompletionListener listener;

    public int step;

    public ParseMaterialEvent(MaterialMetaData material, PlaybackCallback callback,
                              IMediaPlayer.OnCompletionListener listener, int step) {
        this.material = material;
        this.callback = callback;
        this.listener = listener;
        this.step = step;
    }
}
