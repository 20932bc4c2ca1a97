package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import com.tencent.oscar.R;
import com.tencent.oscar.module.camera.OriginalShowActivity;
import com.tencent.oscar.module.effects.EffectsActivity;
import com.tencent.oscar.module.selector.LocalAlbumActivity;
import com.tencent.oscar.module.trim.TrimVideoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import tv.danmaku.ijk.media.player.MediaProbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the local album (opened as OriginalShowActivity's local-video button opens it) lists the
 * videos of the phone's media store; the picked one is trimmed to the chosen span into a new file
 * of the app's, the original stays, and the cut goes on to the effects screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportTrimTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void albumListsVideosAndTrimsThePickedOneIntoANewFile() throws Exception {
        AppStart.startApplication();
        PhoneMediaStore.install();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File first = PhoneMediaStore.makeVideo(new File(camera, "first.mp4"), 8);
        File second = PhoneMediaStore.makeVideo(new File(camera, "second.mp4"), 5);
        PhoneMediaStore.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), first, 8000);
        PhoneMediaStore.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), second, 5000);
        long originalLength = first.length();

        Intent open = new Intent(new Intent()).setClass(RuntimeEnvironment.getApplication(), LocalAlbumActivity.class);
        Activity album = Robolectric.buildActivity(LocalAlbumActivity.class, open).setup().get();
        AppStart.run(1000);
        AppStart.show("album", album);
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        int position = first.getPath().equals(((com.tencent.oscar.module.selector.TinLocalImageInfo) grid.getAdapter().getItem(0)).getPath()) ? 0 : 1;
        grid.performItemClick(grid.getChildAt(position), position, position);

        Intent toTrim = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(TrimVideoActivity.class.getName(), toTrim.getComponent().getClassName());
        Activity trim = Robolectric.buildActivity(TrimVideoActivity.class, toTrim).setup().get();
        AppStart.run(1000);
        View root = trim.getWindow().getDecorView();
        SeekBar start = find(root, SeekBar.class);
        SeekBar end = (SeekBar) ((ViewGroup) start.getParent()).getChildAt(((ViewGroup) start.getParent()).indexOfChild(start) + 1);
        shadowOf(start).getOnSeekBarChangeListener().onProgressChanged(start, 2000, true);
        shadowOf(end).getOnSeekBarChangeListener().onProgressChanged(end, 6000, true);
        AppStart.show("trim", trim);
        find(root, Button.class).performClick();
        for (int i = 0; i < 50 && !trim.isFinishing(); i++) {
            AppStart.run(200);
        }
        Intent toEffects = shadowOf(trim).getNextStartedActivity();
        assertNotNull("effects screen opened", toEffects);
        assertEquals(EffectsActivity.class.getName(), toEffects.getComponent().getClassName());
        File cut = new File(toEffects.getStringExtra("whole_video_path"));
        assertNotEquals(first, cut);
        assertTrue(cut.getPath().startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath())
                || cut.getPath().contains(RuntimeEnvironment.getApplication().getPackageName()));
        long duration = MediaProbe.probe(cut.getPath()).durationMs;
        assertTrue("cut lasts the span: " + duration, duration >= 3500 && duration <= 4600);
        assertEquals("original kept", originalLength, first.length());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
