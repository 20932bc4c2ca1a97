// Stand-in for the common library's M4aUtil: turns recorded 16-bit PCM (44.1 kHz mono) into m4a
// (AAC), alone or mixed with the accompaniment's PCM. Work is done by MediaTools.
package com.tencent.common;

import android.util.Log;

import java.io.IOException;

public final class M4aUtil {
    private M4aUtil() {
    }

    public static int savePcm2M4a(String pcmPath, String m4aPath) {
        try {
            return MediaTools.encodeAac(MediaTools.readPcm(pcmPath), MediaTools.PCM_SAMPLE_RATE, MediaTools.PCM_CHANNELS, m4aPath);
        } catch (IOException e) {
            Log.e("M4aUtil", "cannot read " + pcmPath, e);
            return MediaTools.ERROR_IO;
        }
    }

    /**
     * Mixes the accompaniment (obb) with the microphone recording, the microphone delayed by
     * offsetMs, and saves the mix as m4a.
     */
    public static int saveObbMicPcm2M4a(String obbPcmPath, String micPcmPath, String m4aPath, int offsetMs) {
        try {
            short[] obb = MediaTools.readPcm(obbPcmPath);
            short[] mix = micPcmPath == null || micPcmPath.equals(obbPcmPath) ? obb
                    : MediaTools.mix(obb, MediaTools.readPcm(micPcmPath),
                    (int) ((long) offsetMs * MediaTools.PCM_SAMPLE_RATE * MediaTools.PCM_CHANNELS / 1000));
            return MediaTools.encodeAac(mix, MediaTools.PCM_SAMPLE_RATE, MediaTools.PCM_CHANNELS, m4aPath);
        } catch (IOException e) {
            Log.e("M4aUtil", "cannot read pcm", e);
            return MediaTools.ERROR_IO;
        }
    }
}
