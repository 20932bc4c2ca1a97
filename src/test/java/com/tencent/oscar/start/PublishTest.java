package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.main.profile.DraftsActivity;
import com.tencent.oscar.module.main.profile.ProfileFragment;
import com.tencent.oscar.module.preview.MsPreviewActivity;
import com.tencent.oscar.module.preview.SetCoverActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import tv.danmaku.ijk.media.player.MediaProbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: a clip of the album, trimmed and rendered through an effect by the effects screen, opens in the preview,
 * which takes a cover frame from the set-cover screen, saves the video to the album and to the
 * drafts, and publishes it: back on the main screen the upload and the post run, and the new work
 * is first in the feed list and in the profile's works grid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void previewChoosesCoverSavesAndPublishes() throws Exception {
        AppStart.startApplication();
        PhoneMediaStore.install();
        Activity main = AppStart.signInWithQq(AppStart.startSplash().get());
        assertNotNull(main);

        // A video of the album, cut on the trim screen, opens the effects screen; an effect is
        // picked and 下一步 renders it.
        File clip = PhoneMediaStore.makeVideo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/clip.mp4"), 5);
        PhoneMediaStore.addVideo(main.getContentResolver(), clip);
        Activity effects = ImportTrimTest.cut(ImportTrimTest.openAlbum(), clip, 1000, 5000);
        File cut = new File(effects.getIntent().getStringExtra("whole_video_path"));
        MsPreviewActivity preview = ImportTrimTest.render(effects);
        File video = new File(preview.getIntent().getStringExtra("whole_video_path"));
        MediaProbe.Info rendered = MediaProbe.probe(video.getPath());
        assertNotEquals(cut, video);
        assertTrue("the rendered take lasts as long as the cut, with its sound: " + rendered.durationMs,
                Math.abs(rendered.durationMs - MediaProbe.probe(cut.getPath()).durationMs) < 200 && rendered.hasAudio);

        preview.findViewById(R.id.image_set_cover).performClick();
        SetCoverActivity cover = FeedScreens.next(SetCoverActivity.class).get();
        File fourth = new File(cover.getIntent().getStringArrayListExtra("captured_image_path_array").get(3));
        assertTrue("cover frames taken from the video", AppStart.soon(() -> fourth.length() > 0));
        ((ViewPager) cover.findViewById(R.id.cover_pager)).setCurrentItem(3);
        shadowOf(cover).clickMenuItem(R.id.menu_set_cover);
        String chosen = shadowOf(cover).getResultIntent().getStringExtra("selected_image_path");
        assertEquals("fourth frame chosen", fourth.getPath(), chosen);
        shadowOf(preview).receiveResult(cover.getIntent(), shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());

        preview.findViewById(R.id.btn_save2_media).performClick();
        assertTrue(AppStart.soon(() -> AppStart.visibleTexts(preview).contains("已保存")));
        try (Cursor album = preview.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media._ID + " DESC")) {
            assertTrue("saved video in the album", album.moveToFirst() && new File(album.getString(0)).length() == video.length());
        }

        shadowOf(preview).clickMenuItem(R.id.menu_save_to_drafts);
        AppStart.run(1000);
        main.startActivity(new Intent(main, DraftsActivity.class));
        Activity drafts = FeedScreens.next(DraftsActivity.class).get();
        assertTrue(AppStart.soon(() -> AppStart.visibleTexts(drafts).contains("原创")));
        assertEquals(1, ((RecyclerView) drafts.findViewById(R.id.drafts_list_recycler_view)).getAdapter().getItemCount());

        preview.findViewById(R.id.image_publish).performClick();
        Intent back = AppStart.started(MainActivity.class);
        assertNotNull("publishing returns to the main screen", back);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        // The new work, under its material's name, heads the feed list once uploaded and posted.
        assertTrue(AppStart.visibleTexts(main).toString(), AppStart.soon(() -> "原创".equals(AppStart.visibleTexts(main).get(0))));
        main.findViewById(R.id.main_tab_profile).performClick();
        assertTrue("the new work in the profile's works grid",
                AppStart.soon(() -> worksGrid((FragmentActivity) main).getAdapter().getItemCount() == 1));
    }

    /** The grid of the profile tab's first page, the account's own works (feed_type 1). */
    private static RecyclerView worksGrid(FragmentActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ProfileFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page.getArguments() != null && page.getArguments().getInt("feed_type") == 1) {
                        return (RecyclerView) page.getView().findViewById(R.id.feed_grid_recycler_view);
                    }
                }
            }
        }
        throw new AssertionError("no works grid on the profile tab");
    }
}
