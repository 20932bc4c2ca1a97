package com.tencent.xffects.effects.blend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskVideoDecoderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void maskFrameIsDrawnAfterTheMaskLoops() throws Exception {
        File mask = folder.newFile("mask.mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi",
                "-i", "testsrc=size=64x64:rate=15", "-t", "1", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                mask.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        SurfaceTexture texture = new SurfaceTexture(0);
        AtomicInteger frames = new AtomicInteger();
        texture.setOnFrameAvailableListener(t -> frames.incrementAndGet());
        MaskVideoDecoder decoder = new MaskVideoDecoder(texture);

        // Past the last frame the mask reaches its end, then the time wraps to its start.
        decoder.refreshMask(mask.getPath(), 990);
        shadowOf(Looper.getMainLooper()).idle();
        int beforeLoop = frames.get();
        decoder.refreshMask(mask.getPath(), 1100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(beforeLoop + 1, frames.get());
        decoder.release();
    }
}
