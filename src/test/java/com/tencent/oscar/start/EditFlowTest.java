package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.module.effects.EffectsActivity;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.module.text.activity.FontEditActivity;
import com.tencent.oscar.module.theme.OriginalThemeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import tv.danmaku.ijk.media.player.MediaProbe;

import static com.tencent.oscar.start.AppStart.soon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: editing a take. The effects screen lists the shipped effects and applies one through the
 * effect engine; the theme screen lists the shipped themes and a theme brings its shipped music;
 * the text screen edits the text it is given and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFlowTest {

    private static final File MEDIA = new File("stubs/com/tencent/oscar/server/seed/media");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The extras a record screen sends with its take (a seed video stands in for the take). */
    private Intent take() throws Exception {
        File video = File.createTempFile("take", ".mp4", folder.getRoot());
        Files.copy(new File(MEDIA, "feed1.mp4").toPath(), video.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        File audio = File.createTempFile("take", ".m4a", folder.getRoot());
        Files.copy(new File(MEDIA, "song1.m4a").toPath(), audio.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return new Intent().putExtra("whole_video_path", video.getPath()).putExtra("whole_audeo_path", audio.getPath())
                .putExtra("material_id", "m1").putExtra("video_aspect_ratio", 0.6f).putExtra("SOURCE", "8").putExtra("topic_id", "");
    }

    private static void tapItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void effectsThemesAndText() throws Exception {
        assertNotNull(AppStart.signedIn());

        // Effects: the list comes from the assets; a tap applies the effect and marks it chosen.
        Activity effects = Robolectric.buildActivity(EffectsActivity.class, take()).setup().get();
        assertTrue(soon(() -> AppStart.visibleTexts(effects).containsAll(Arrays.asList("唯美粒子", "动感快切", "幻影"))));
        tapItem(effects, R.id.effects, 1);
        RecyclerView effectList = effects.findViewById(R.id.effects);
        assertTrue(soon(() -> effectList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon_selected_bg).isShown()
                && !ShadowDialog.getLatestDialog().isShowing()));
        AppStart.show("14-effects", effects);

        // Themes: a theme with its own music and one with the built-in music, each tapped and 下一步,
        // render with the picked music; the preview gets it, and the render carries its sound.
        for (int position : new int[]{1, 2}) {
            Activity theme = Robolectric.buildActivity(OriginalThemeActivity.class, take()).setup().get();
            assertTrue(soon(() -> AppStart.visibleTexts(theme).containsAll(Arrays.asList("唯美粒子", "幻影"))));
            tapItem(theme, R.id.theme_list, position);
            assertTrue(soon(() -> theme.findViewById(R.id.music_overlay_image).isShown()));
            AppStart.show("14-theme", theme);
            theme.findViewById(R.id.menu_next).performClick();
            Intent preview = AppStart.started(MsPreviewActivity.class);
            String music = preview.getStringExtra("whole_audeo_path");
            assertTrue("picked music " + music, MediaProbe.probe(music).hasAudio);
            String video = preview.getStringExtra("whole_video_path");
            assertTrue("render with the music " + video, soon(() -> MediaProbe.probe(video).hasAudio));
        }

        // Text: the given text, with its line break, is edited and handed back.
        Activity text = Robolectric.buildActivity(FontEditActivity.class, new Intent()
                .putExtra(FontEditActivity.INTENT_TEXTCONTENT, "Hello\\nsummer")
                .putExtra(FontEditActivity.ACTION_PHOTO_URI, Uri.fromFile(new File(MEDIA, "cover1.jpg").getAbsoluteFile())))
                .setup().get();
        EditText edit = text.findViewById(R.id.font_edit);
        assertEquals("Hello\nsummer", edit.getText().toString());
        AppStart.show("14-text", text);
        edit.setText("  Sunny day ");
        text.findViewById(R.id.btn_edit_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Sunny day", shadowOf(text).getResultIntent().getStringExtra(FontEditActivity.INTENT_TEXTCONTENT));
    }
}
