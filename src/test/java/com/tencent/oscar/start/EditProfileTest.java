package com.tencent.oscar.start;

import android.app.Activity;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.module.settings.SetProfileActivity;
import com.tencent.oscar.module.settings.SetProfileAddressActivity;
import com.tencent.oscar.module.settings.SetProfileNameActivity;
import com.tencent.oscar.module.settings.SetProfileStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: the own avatar opens the profile editor; nick, sex, address and status are saved on the
 * server and shown on the editor and the profile.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends OnStubServer {

    @Test
    public void editNickSexAddressStatus() throws Exception {
        Activity main = FollowTest.signIn();
        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(3000);
        main.findViewById(R.id.profile_avatar).performClick();
        Activity editor = FollowTest.open(SetProfileActivity.class);

        editor.findViewById(R.id.settings_name_layout).performClick();
        Activity name = FollowTest.open(SetProfileNameActivity.class);
        // An empty nick is refused and the screen stays.
        save(name, R.id.set_profile_name_edit_text, "  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        save(name, R.id.set_profile_name_edit_text, "Xiao Bai");
        assertTrue("saved nick closes the editor", name.isFinishing());

        editor.findViewById(R.id.settings_sex_layout).performClick();
        AppStart.run(1000);
        FollowTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男").performClick();
        AppStart.run(3000);

        editor.findViewById(R.id.settings_address_layout).performClick();
        save(FollowTest.open(SetProfileAddressActivity.class), R.id.set_profile_address_edit_text, "Chengdu");
        editor.findViewById(R.id.settings_status_layout).performClick();
        save(FollowTest.open(SetProfileStatusActivity.class), R.id.set_profile_status_edit_text, "Back soon");

        AppStart.show("edit-1-profile", editor);
        List<String> texts = AppStart.visibleTexts(editor);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Xiao Bai", "男", "Chengdu", "Back soon")));

        // The profile header shows what the server now holds.
        editor.finish();
        main.findViewById(R.id.main_tab_discovery).performClick();
        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(3000);
        texts = AppStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Xiao Bai") && texts.contains("Back soon"));
    }

    /** Types the text and taps 保存 in the action bar, then waits for the server's answer. */
    private static void save(Activity screen, int edit, String text) {
        ((EditText) screen.findViewById(edit)).setText(text);
        FollowTest.findText(screen.getWindow().getDecorView(), "保存").performClick();
        AppStart.run(3000);
    }
}
