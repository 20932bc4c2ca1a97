package com.tencent.oscar.start;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/**
 * Host side: the phone's MediaPlayer reads the length of the file it opens; Robolectric's knows
 * only what a test registered. This one gives Robolectric's player the length that the
 * retriever ({@link ShadowFileMetadataRetriever}, ffprobe) reads from the file or URL.
 */
@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void __constructor__() {
        super.__constructor__();
        setMediaInfoProvider(ShadowFileMediaPlayer::fromFile);
    }

    /** The file's length, ready at once; none for what cannot be read, as a phone refuses it. */
    private static MediaInfo fromFile(DataSource source) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource((String) ReflectionHelpers.getField(source, "dataSource"));
            return new MediaInfo(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)), 0);
        } catch (RuntimeException | IOException e) {
            return null;
        }
    }
}
