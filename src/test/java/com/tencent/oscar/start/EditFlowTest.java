package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.module.text.activity.FontEditActivity;
import com.tencent.oscar.module.theme.OriginalThemeActivity;
import com.tencent.xffects.effects.XGLSurfaceView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import tv.danmaku.ijk.media.player.MediaProbe;

import static com.tencent.oscar.start.AppStart.soon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: editing a take. The effects screen lists the shipped effects and applies one through the
 * effect engine; the theme screen lists the shipped themes, a theme brings its own or built-in music and
 * renders on the take, of its size; the text screen edits the text it is given and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFlowTest extends OnStubServer {

    private static final File MEDIA = new File("stubs/com/tencent/oscar/server/seed/media");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void tapItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void effectsThemesAndText() throws Exception {
        assertNotNull(AppStart.signedIn());
        PhoneMediaStore.install();
        File video = PhoneMediaStore.makeVideo(new File(folder.getRoot(), "DCIM/take.mp4"), 5);
        PhoneMediaStore.addVideo(RuntimeEnvironment.getApplication().getContentResolver(), video);

        // Effects, on the app's own cut of an album video: the list comes from the assets; a tap
        // applies the effect and marks it chosen.
        Activity effects = ImportTrimTest.cut(ImportTrimTest.openAlbum(), video, 1000, 5000);
        Intent take = effects.getIntent();
        assertTrue(soon(() -> AppStart.visibleTexts(effects).containsAll(Arrays.asList("唯美粒子", "动感快切", "幻影"))));
        tapItem(effects, R.id.effects, 1);
        RecyclerView effectList = effects.findViewById(R.id.effects);
        assertTrue(soon(() -> effectList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon_selected_bg).isShown()
                && !ShadowDialog.getLatestDialog().isShowing()));
        AppStart.show("14-effects", effects);

        // Themes: a theme with its own music and one with the built-in music, each tapped and 下一步,
        // render on the take, of its size, with the picked music; the preview gets both.
        MediaProbe.Info cut = MediaProbe.probe(take.getStringExtra("whole_video_path"));
        for (int position : new int[]{1, 2}) {
            Activity theme = Robolectric.buildActivity(OriginalThemeActivity.class, new Intent(take)).setup().get();
            assertTrue(soon(() -> AppStart.visibleTexts(theme).containsAll(Arrays.asList("唯美粒子", "幻影"))));
            tapItem(theme, R.id.theme_list, position);
            // the preview shows the take once the theme's music is built, as a user waits for it
            XGLSurfaceView picture = (XGLSurfaceView) ((ViewGroup) theme.findViewById(R.id.x_engine_view)).getChildAt(0);
            assertTrue(soon(() -> theme.findViewById(R.id.music_overlay_image).isShown() && picture.getVideoWidth() > 0));
            AppStart.show("14-theme", theme);
            theme.findViewById(R.id.menu_next).performClick();
            Intent preview = AppStart.started(MsPreviewActivity.class);
            assertNotNull("the render opens the preview", preview);
            String music = preview.getStringExtra("whole_audeo_path");
            assertTrue("picked music " + music, MediaProbe.probe(music).hasAudio);
            String render = preview.getStringExtra("whole_video_path");
            assertTrue("render with the music " + render, soon(() -> MediaProbe.probe(render).hasAudio));
            MediaProbe.Info rendered = MediaProbe.probe(render);
            assertEquals(cut.width + "x" + cut.height, rendered.width + "x" + rendered.height);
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
