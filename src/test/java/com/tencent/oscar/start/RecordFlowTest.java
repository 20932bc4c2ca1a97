package com.tencent.oscar.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tencent.oscar.R;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.camera.CutLyricActivity;
import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.camera.MusicShowActivity;
import com.tencent.oscar.module.camera.OriginalShowActivity;
import com.tencent.oscar.module.camera.lyric.LyricSentence;
import com.tencent.oscar.module.effects.EffectsActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.preview.MsPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import tv.danmaku.ijk.media.player.MediaProbe;

import static com.tencent.oscar.start.AppStart.soon;
import static com.tencent.oscar.start.AppStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: recording. A material's page opens the camera with the material's lyrics and music; the
 * take is paused and resumed and, with its music, merged into the video the effects screen opens
 * and renders; cut lyric opens with the material's lines and hands the cut of the picked lines, or
 * of them all, back to the music screen. The duet material's lines reach the actor screen, and the
 * original screen's take of two segments is merged for the effects screen too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordFlowTest extends OnStubServer {

    /**
     * The phone: a front camera, a microphone that gives silence as fast as time passes, and
     * frames drawn as the clock goes (the music screen smooth-scrolls its hidden material list,
     * which must not run the clock ahead of the take).
     */
    @Before
    public void phone() {
        ShadowChoreographer.setPaused(true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (2 * 44100));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** The phone's running task has the activity on top, as the camera screens ask before starting. */
    static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Lets the app run for about the given real time: the camera screens time a take by the clock,
     * and the player reads its file on a thread of its own.
     */
    static void live(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            AppStart.run(100);
            Thread.sleep(80);
        }
    }

    /** Lets the app run in about real time until the condition holds, at most fifteen seconds. */
    static boolean liveUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            live(100);
        }
        return false;
    }

    /** Taps use on the material's page and opens the camera screen the app starts. */
    static <T extends Activity> T useMaterial(String materialId, Class<T> camera) throws InterruptedException {
        Activity page = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent().putExtra("material_id", materialId)).setup().get();
        assertTrue(soon(() -> page.findViewById(R.id.material_detail_header_act).isShown()));
        onTop(page);
        page.findViewById(R.id.material_detail_header_act).performClick();
        Intent[] intent = new Intent[1];
        assertTrue(camera.getSimpleName() + " started", liveUntil(() -> (intent[0] = AppStart.nextStarted(camera)) != null));
        return Robolectric.buildActivity(camera, intent[0]).setup().get();
    }

    @Test
    public void materialPageRecordsAPausedTakeWithItsMusicIntoTheEffectsScreen() throws Exception {
        assertNotNull(AppStart.signedIn());
        MusicShowActivity camera = useMaterial("m1", MusicShowActivity.class);
        assertTrue(soon(() -> AppStart.visibleTexts(camera).containsAll(Arrays.asList("Sun on the sand", "Waves in the light"))));
        AppStart.show("13-music-show", camera);

        // Opened from a material, the take starts by itself after the count down: pause, then resume.
        assertTrue(liveUntil(() -> camera.findViewById(R.id.btn_replay).isShown() && MediaPlayerManager.getInstance().isPlaying()));
        camera.findViewById(R.id.shutter_button).performClick();
        live(500);
        assertFalse("music held with the take", MediaPlayerManager.getInstance().isPlaying());
        camera.findViewById(R.id.shutter_button).performClick();
        assertTrue(liveUntil(() -> MediaPlayerManager.getInstance().isPlaying()));

        // When the music ends the take is merged with it, and the effects screen opens on the video.
        Intent[] effects = new Intent[1];
        assertTrue("effects screen opened", liveUntil(() -> (effects[0] = AppStart.nextStarted(EffectsActivity.class)) != null));
        MediaProbe.Info take = MediaProbe.probe(effects[0].getStringExtra("whole_video_path"));
        assertTrue(take.durationMs >= 2500);
        assertTrue(effects[0].getStringExtra("whole_audeo_path").endsWith("m1" + File.separator + "m1.m4a"));

        // An effect is picked and 下一步 renders the take, of its size and length, with the music.
        ActivityController<EffectsActivity> effectsScreen = Robolectric.buildActivity(EffectsActivity.class, effects[0]).setup();
        MsPreviewActivity preview = ImportTrimTest.render(effectsScreen.get());
        MediaProbe.Info rendered = MediaProbe.probe(preview.getIntent().getStringExtra("whole_video_path"));
        // The preview takes its cover frames first: the app keeps one ffmpeg (FFmpegCommands), and a new command cancels the last.
        Semaphore covers = ReflectionHelpers.getField(preview, "coverSemaphore");
        assertTrue("cover frames taken", soon(() -> covers.availablePermits() > 0));
        FeedScreens.closeAll();
        effectsScreen.pause().stop().destroy();
        assertTrue(take.width + "x" + take.height + " rendered " + rendered.width + "x" + rendered.height,
                take.width > 2 && rendered.width == take.width && rendered.height == take.height);
        assertTrue("rendered " + rendered.durationMs + " ms of " + take.durationMs,
                Math.abs(rendered.durationMs - take.durationMs) < 200 && rendered.hasAudio);

        // Cut lyric opens with the material's lines.
        assertTrue(soon(() -> camera.findViewById(R.id.btn_cut_lyric).isShown()));
        Intent open = openCut(camera);
        Activity cut = Robolectric.buildActivity(CutLyricActivity.class, open).setup().get();
        assertTrue(soon(() -> AppStart.visibleTexts(cut).containsAll(
                Arrays.asList("Sun on the sand", "Waves in the light", "Dance through the night"))));
        AppStart.show("13-cut-lyric", cut);

        // The end marker dragged up a row picks the first two lines; 确定 hands their cut back.
        assertTrue(soon(() -> cut.findViewById(R.id.confirm).isEnabled()));
        ListView rows = cut.findViewById(R.id.lyric_list);
        View end = cut.findViewById(R.id.tv_set_end);
        int row = rows.getChildAt(2).getTop() - rows.getChildAt(1).getTop();
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500 - row, 0));
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500 - row, 0));
        confirmCut(camera, open, cut, 2000, "Sun on the sand", "Waves in the light");
        assertFalse(AppStart.visibleTexts(camera).contains("Dance through the night"));

        // Opened again on the cut, 全选 and 确定 hand back the whole song and its three lines.
        Intent again = openCut(camera);
        Activity all = Robolectric.buildActivity(CutLyricActivity.class, again).setup().get();
        assertTrue(soon(() -> all.findViewById(R.id.confirm).isEnabled()));
        all.findViewById(R.id.tv_select_all).performClick();
        confirmCut(camera, again, all, 3000, "Sun on the sand", "Waves in the light", "Dance through the night");

        // Without a song id it says so and closes.
        Intent noSong = new Intent(again);
        noSong.removeExtra("SONG_ID");
        Activity wrong = Robolectric.buildActivity(CutLyricActivity.class, noSong).setup().get();
        assertTrue(soon(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(wrong.isFinishing());
    }

    /** Taps 截取歌词 on the music show, which the cut lyric screen then covers. */
    static Intent openCut(Activity camera) {
        onTop(camera);
        camera.findViewById(R.id.btn_cut_lyric).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(camera);
        return started(CutLyricActivity.class);
    }

    /**
     * Taps 确定 on the cut lyric screen and hands its result to the music show: the cut audio has
     * the picked lines' length, and the music show shows those lines.
     */
    static void confirmCut(MusicShowActivity camera, Intent open, Activity cut, long lengthMs, String... lines) throws Exception {
        cut.findViewById(R.id.confirm).performClick();
        assertTrue("cut lyric closed", liveUntil(cut::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        Intent result = shadowOf(cut).getResultIntent();
        List<LyricSentence> sentences = (List<LyricSentence>) result.getSerializableExtra("CROPPED_LYRICS");
        assertEquals(Arrays.asList(lines), sentences.stream().map(s -> s.text).collect(Collectors.toList()));
        assertEquals(lengthMs, MediaProbe.probe(result.getStringExtra("CROPPED_AUDIO_PATH")).durationMs, 100);
        shadowOf(camera).receiveResult(open, Activity.RESULT_OK, result);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(camera);
        assertEquals(result.getStringExtra("CROPPED_AUDIO_PATH"), camera.getCurrentAudioPath());
        assertTrue(soon(() -> AppStart.visibleTexts(camera).containsAll(Arrays.asList(lines))));
    }

    @Test
    public void duetMaterialShowsItsLinesOnTheActorScreen() throws Exception {
        assertNotNull(AppStart.signedIn());
        ActorShowActivity camera = useMaterial("m2", ActorShowActivity.class);
        assertTrue(soon(() -> AppStart.visibleTexts(camera).containsAll(
                Arrays.asList("Lin : You sing the first line", "Hao : I answer in time"))));
        AppStart.show("13-actor-show", camera);
    }

    @Test
    public void originalTakeOfTwoSegmentsOpensTheEffectsScreen() throws Exception {
        assertNotNull(AppStart.signedIn());
        Activity camera = Robolectric.buildActivity(OriginalShowActivity.class,
                new Intent().putExtra("activity_from", 0).putExtra("SOURCE", "10")).setup().get();
        assertTrue(liveUntil(() -> camera.findViewById(R.id.original_btn_shutter).isEnabled()));

        // The shutter ignores taps within half a second of the last one, and next shows after three
        // and a half seconds of take, so the taps are spaced out in time.
        camera.findViewById(R.id.original_btn_shutter).performClick();
        live(2000);
        camera.findViewById(R.id.original_btn_shutter).performClick();
        live(600);
        camera.findViewById(R.id.original_btn_shutter).performClick();
        live(2000);
        assertTrue(liveUntil(() -> camera.findViewById(R.id.original_btn_next).isShown()));
        AppStart.show("13-original-show", camera);
        live(600);
        camera.findViewById(R.id.original_btn_next).performClick();

        Intent[] effects = new Intent[1];
        assertTrue("effects screen opened", liveUntil(() -> (effects[0] = AppStart.nextStarted(EffectsActivity.class)) != null));
        assertTrue(MediaProbe.probe(effects[0].getStringExtra("whole_video_path")).durationMs > 0);
        assertTrue(new File(effects[0].getStringExtra("whole_audeo_path")).length() > 0);
    }
}
