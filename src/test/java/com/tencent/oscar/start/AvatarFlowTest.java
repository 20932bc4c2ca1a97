package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.settings.AvatarCutActivity;
import com.tencent.oscar.module.settings.SetProfileActivity;
import com.tencent.oscar.server.StoreAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing one's avatar: the profile editor's avatar, a picture picked from the phone's pictures,
 * the crop screen showing it, and the saved crop on the server as the person's avatar.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarFlowTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void pickedPictureIsCroppedAndSavedAsAvatar() throws Exception {
        Activity main = AppStart.signedIn();
        String me = LifePlayApplication.getAccountManager().getActiveAccountId();
        // the phone: mounted storage holding a red picture, and a gallery app
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "red.jpg");
        picture.getParentFile().mkdirs();
        Files.copy(new File("stubs/com/tencent/oscar/server/seed/media/cover1.jpg").toPath(), picture.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);

        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(3000);
        main.findViewById(R.id.profile_avatar).performClick();
        SetProfileActivity editor = FeedScreens.next(SetProfileActivity.class).get();
        editor.findViewById(R.id.setting_profile_avatar).performClick();
        FeedScreens.tapInDialog(editor.getString(R.string.photo));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        AvatarCutActivity cut = FeedScreens.next(AvatarCutActivity.class).get();
        SimpleDraweeView crop = (SimpleDraweeView) cut.findViewById(R.id.avatar_cut_simple_drawee_view);
        assertTrue("picture shown", FeedScreens.waitFor(() -> crop.getHierarchy().hasImage()));
        AppStart.show("avatar-cut", cut);
        cut.findViewById(R.id.avatar_cut_save).performClick();
        assertTrue(cut.isFinishing());
        Intent saved = shadowOf(cut).getResultIntent();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(cut).getResultCode(), saved);

        // the server's avatar of the person is the crop of the picked red picture
        assertTrue("uploaded", FeedScreens.waitFor(() -> isRed(StoreAccess.avatarFile(AppStart.server, me))));
    }

    private static boolean isRed(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        if (bitmap == null) {
            return false;
        }
        int center = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(center) > 200 && Color.green(center) < 60 && Color.blue(center) < 60;
    }
}
