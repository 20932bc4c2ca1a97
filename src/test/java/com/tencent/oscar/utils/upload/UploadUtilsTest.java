package com.tencent.oscar.utils.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import tv.danmaku.ijk.media.player.MediaProbe;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void videoObjectCarriesTheFileSizeAndDuration() throws Exception {
        File video = folder.newFile("clip.mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi",
                "-i", "testsrc=size=240x320:rate=15", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                video.getAbsolutePath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());

        UploadVideoObject object = UploadUtils.buildVideoObject(video.getPath());

        assertEquals(video.length(), object.getFileSize());
        assertEquals(MediaProbe.probe(video.getPath()).durationMs, object.getDuration());
        assertEquals(240, object.width);
    }
}
