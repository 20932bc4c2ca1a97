package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import com.tencent.oscar.module.effects.EffectsActivity;
import com.tencent.oscar.module.selector.LocalAlbumActivity;
import com.tencent.oscar.module.selector.TinLocalImageInfo;
import com.tencent.oscar.module.trim.TrimVideoActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.Arrays;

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

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void albumListsVideosAndTrimsThePickedOneIntoANewFile() throws Exception {
        AppStart.startApplication();
        PhoneMediaStore.install();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File first = PhoneMediaStore.makeVideo(new File(camera, "first.mp4"), 8);
        File second = PhoneMediaStore.makeVideo(new File(camera, "second.mp4"), 5);
        PhoneMediaStore.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), first);
        PhoneMediaStore.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), second);
        long originalLength = first.length();

        // OriginalShowActivity's local-video button opens the album with that screen's own extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumActivity.class);
        RuntimeEnvironment.getApplication().startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity album = FeedScreens.next(LocalAlbumActivity.class).get();
        assertTrue(AppStart.soon(() -> AppStart.visibleTexts(album).containsAll(Arrays.asList("0:08", "0:05"))));
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        int position = first.getPath().equals(((TinLocalImageInfo) grid.getAdapter().getItem(0)).getPath()) ? 0 : 1;
        grid.performItemClick(grid.getChildAt(position), position, position);

        Activity trim = FeedScreens.next(TrimVideoActivity.class).get();
        View root = trim.getWindow().getDecorView();
        Button next = find(root, Button.class);
        assertTrue("the video plays and can be cut", AppStart.soon(next::isEnabled));
        SeekBar start = find(root, SeekBar.class);
        SeekBar end = (SeekBar) ((ViewGroup) start.getParent()).getChildAt(((ViewGroup) start.getParent()).indexOfChild(start) + 1);
        shadowOf(start).getOnSeekBarChangeListener().onProgressChanged(start, 2000, true);
        shadowOf(end).getOnSeekBarChangeListener().onProgressChanged(end, 6000, true);
        assertTrue(AppStart.visibleTexts(trim).contains("2.0s - 6.0s"));
        next.performClick();
        Intent toEffects = AppStart.started(EffectsActivity.class);
        assertNotNull("effects screen opened", toEffects);
        File cut = new File(toEffects.getStringExtra("whole_video_path"));
        assertNotEquals(first, cut);
        assertEquals("the cut's sound is its audio", cut.getPath(), toEffects.getStringExtra("whole_audeo_path"));
        assertTrue("a file of the app's: " + cut, cut.getPath().contains("/" + RuntimeEnvironment.getApplication().getPackageName() + "/"));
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
