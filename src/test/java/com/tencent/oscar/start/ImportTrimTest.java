package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import com.tencent.oscar.R;
import com.tencent.oscar.module.effects.EffectsActivity;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.module.selector.LocalAlbumActivity;
import com.tencent.oscar.module.selector.TinLocalImageInfo;
import com.tencent.oscar.module.trim.TrimVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import tv.danmaku.ijk.media.player.MediaProbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: the local album (opened as OriginalShowActivity's local-video button opens it) lists the
 * videos of the phone's media store; the picked one is trimmed to the chosen span into a new file
 * of the app's, the original stays, and the cut goes on to the effects screen, whose render keeps
 * the cut's size and length.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportTrimTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void albumListsVideosAndTrimsThePickedOneIntoANewFileThatTheEffectsScreenRenders() throws Exception {
        assertNotNull(AppStart.signedIn());
        PhoneMediaStore.install();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File first = PhoneMediaStore.makeVideo(new File(camera, "first.mp4"), 8);
        File second = PhoneMediaStore.makeVideo(new File(camera, "second.mp4"), 5);
        PhoneMediaStore.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), first);
        PhoneMediaStore.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), second);
        long originalLength = first.length();

        Activity album = openAlbum();
        assertTrue(AppStart.soon(() -> AppStart.visibleTexts(album).containsAll(Arrays.asList("0:08", "0:05"))));
        assertEquals(2, find(album.getWindow().getDecorView(), GridView.class).getAdapter().getCount());
        Activity effects = cut(album, first, 2700, 6700);
        Intent toEffects = effects.getIntent();
        File cut = new File(toEffects.getStringExtra("whole_video_path"));
        assertNotEquals(first, cut);
        assertEquals("the cut's sound is its audio", cut.getPath(), toEffects.getStringExtra("whole_audeo_path"));
        assertTrue("a file of the app's: " + cut, cut.getPath().contains("/" + RuntimeEnvironment.getApplication().getPackageName() + "/"));
        MediaProbe.Info span = MediaProbe.probe(cut.getPath());
        assertTrue("cut lasts the span: " + span.durationMs, span.durationMs >= 3500 && span.durationMs <= 4600);
        assertEquals("original kept", originalLength, first.length());

        // 下一步 on the effects screen renders the cut, of its size and length, with its sound.
        MediaProbe.Info rendered = MediaProbe.probe(render(effects).getIntent().getStringExtra("whole_video_path"));
        assertEquals(span.width + "x" + span.height, rendered.width + "x" + rendered.height);
        assertTrue("rendered " + rendered.durationMs + " ms of " + span.durationMs,
                Math.abs(rendered.durationMs - span.durationMs) <= 1000 / 15 && rendered.hasAudio);
    }

    /** The local album, opened as OriginalShowActivity's local-video button opens it. */
    static Activity openAlbum() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumActivity.class);
        RuntimeEnvironment.getApplication().startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return FeedScreens.next(LocalAlbumActivity.class).get();
    }

    /** Picks the video in the album, moves the trim screen's handles to the span and taps next: the effects screen. */
    static Activity cut(Activity album, File video, int from, int to) {
        GridView grid = find(album.getWindow().getDecorView(), GridView.class);
        int[] position = {-1};
        assertTrue("the album lists " + video, AppStart.soon(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (video.getPath().equals(((TinLocalImageInfo) grid.getAdapter().getItem(i)).getPath())) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        }));
        grid.performItemClick(grid.getChildAt(position[0]), position[0], position[0]);

        Activity trim = FeedScreens.next(TrimVideoActivity.class).get();
        View root = trim.getWindow().getDecorView();
        Button next = find(root, Button.class);
        assertTrue("the video plays and can be cut", AppStart.soon(next::isEnabled));
        SeekBar start = find(root, SeekBar.class);
        SeekBar end = (SeekBar) ((ViewGroup) start.getParent()).getChildAt(((ViewGroup) start.getParent()).indexOfChild(start) + 1);
        shadowOf(start).getOnSeekBarChangeListener().onProgressChanged(start, from, true);
        shadowOf(end).getOnSeekBarChangeListener().onProgressChanged(end, to, true);
        assertTrue(AppStart.visibleTexts(trim).contains(String.format(Locale.ROOT, "%.1fs - %.1fs", from / 1000f, to / 1000f)));
        next.performClick();
        assertTrue("the cut is made", AppStart.soon(trim::isFinishing));
        return FeedScreens.next(EffectsActivity.class).get();
    }

    /** On the effects screen an effect is picked and 下一步 renders it: the preview it opens. */
    static MsPreviewActivity render(Activity effects) {
        RecyclerView effectList = effects.findViewById(R.id.effects);
        assertTrue(AppStart.soon(() -> effectList.findViewHolderForAdapterPosition(1) != null));
        effectList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppStart.soon(() -> !ShadowDialog.getLatestDialog().isShowing()));
        effects.findViewById(R.id.btn_next).performClick();
        assertTrue("the render opens the preview", AppStart.soon(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return FeedScreens.next(MsPreviewActivity.class).get();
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
