package com.tencent.oscar.utils.request.meta;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.module.camera.PlaybackCallback;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 素材下载结果对象. The answer to a ParseMaterialEvent of step 0: the parsed style (config), the
 * material with its unpacked path, and the callback and listener that the request carried.
 * errorType is 0 on success, 1 download failed, 2 unzip failed, 3 parse failed.
 */
public class MaterialDownloadEvent {

    public MovieStyle config;

    public boolean isSuccess;

    public MaterialMetaData material;

    public PlaybackCallback callback;

    public IMediaPlayer.OnCompletionListener listener;

    public int errorType;

    /** The success flag again, as the library screens read it. */
    public boolean success;

    public boolean succeed;

    public MaterialDownloadEvent(MovieStyle config, boolean isSuccess, MaterialMetaData material,
                                 PlaybackCallback callback, IMediaPlayer.OnCompletionListener listener, int errorType) {
        this.config = config;
        this.isSuccess = isSuccess;
        this.material = material;
        this.callback = callback;
        this.listener = listener;
        this.errorType = errorType;
        this.success = isSuccess;
        this.succeed = isSuccess;
    }
}
