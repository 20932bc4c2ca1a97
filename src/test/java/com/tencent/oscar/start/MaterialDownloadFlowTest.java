package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;

import com.tencent.oscar.R;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.material.MaterialDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import static com.tencent.oscar.start.AppStart.soon;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 12, download: play on a material's page downloads the material's package from the server
 * stand-in, unpacks it, reads its style and plays the style's music.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialDownloadFlowTest extends OnStubServer {

    @Test
    public void playDownloadsThePackageAndPlaysItsMusic() throws Exception {
        assertNotNull(AppStart.signedIn());
        Activity page = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent().putExtra("material_id", "m1")).setup().get();
        assertTrue(soon(() -> AppStart.visibleTexts(page).contains("Beach beat")));
        assertFalse(new File(CacheDirs.getMaterialDir(), "m1").exists());

        page.findViewById(R.id.material_detail_play).performClick();
        assertTrue(RecordFlowTest.liveUntil(() -> MediaPlayerManager.getInstance().isPlaying()));
        assertTrue(page.findViewById(R.id.material_detail_playing_round_progress_bar).isShown());
        assertTrue(new File(CacheDirs.getMaterialDir(), "m1" + File.separator + "m1.xml").isFile());
        AppStart.show("12-material-play", page);

        // A second tap pauses the music.
        page.findViewById(R.id.material_detail_play).performClick();
        assertFalse(MediaPlayerManager.getInstance().isPlaying());
    }
}
