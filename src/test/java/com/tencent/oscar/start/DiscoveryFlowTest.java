package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.module.discovery.ui.DiscoveryFragment;
import com.tencent.oscar.module.discovery.ui.UserSearchActivity;
import com.tencent.oscar.module.library.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discovery as a person uses it: each tab lists its own feeds, the search box finds users, and the
 * music library's search screen shows every hot word of its material type.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoveryFlowTest extends OnStubServer {

    /** The discovery tab of the signed-in main screen, tapped open. */
    static View openDiscovery(Activity main) {
        main.findViewById(R.id.main_tab_discovery).performClick();
        AppStart.run(3000);
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoveryFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Draws the screen once, as the phone's next frame would: the pager's smooth scroll to a
     * tapped tab moves on when it is drawn, and Robolectric draws nothing by itself.
     */
    static void drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        AppStart.run(200);
    }

    /**
     * The screen's visible texts once they pass the check, drawn and run a little at a time as the
     * phone would (at most about 30 s of the app's clock); else the last ones seen.
     */
    static List<String> shows(Activity activity, Predicate<List<String>> check) {
        List<String> texts = AppStart.visibleTexts(activity);
        for (int i = 0; i < 150 && !check.test(texts); i++) {
            drawFrame(activity);
            texts = AppStart.visibleTexts(activity);
        }
        return texts;
    }

    @Test
    public void tabsListTheirOwnFeedsSearchFindsUsersAndMusicHotWordsShow() {
        Activity main = AppStart.signedIn();
        View discovery = openDiscovery(main);
        assertNotNull("discovery tab shown", discovery);

        // Play counts tell the seed feeds apart: f1 57 (dance), f2 31 (funny), f3 12 (pretty),
        // f4 8 (handsome); the first row of hot holds the two hottest, of new the two newest.
        TabLayout tabs = (TabLayout) discovery.findViewById(R.id.noname_base_tab_layout);
        // A category tab shows its one feed and no other.
        String[][] shown = {{"57", "31"}, {"31"}, {"12"}, {"57"}, {"8"}, {"8", "12"}};
        List<String> all = Arrays.asList("57", "31", "12", "8");
        for (int i = 0; i < shown.length; i++) {
            tabs.getTabAt(i).select();
            List<String> want = Arrays.asList(shown[i]);
            boolean category = i > 0 && i < 5;
            Predicate<List<String>> listed = t -> {
                for (String plays : all) {
                    if (want.contains(plays) ? !t.contains(plays) : category && t.contains(plays)) {
                        return false;
                    }
                }
                return true;
            };
            List<String> texts = shows(main, listed);
            assertTrue("tab " + i + " shows the feeds with " + want + " plays: " + texts, listed.test(texts));
        }

        discovery.findViewById(R.id.search_view).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(UserSearchActivity.class, next).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.user_search_edittext);
        edit.setText("zhou");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = shows(search, t -> t.contains("Zhou Min") && !t.contains("换一批"));
        assertTrue(found.toString(), found.contains("Zhou Min"));
        assertFalse(found.toString(), found.contains("Chen Hao"));

        // As the library's search button opens it on the music tab (material type 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("material_type", 1);
        Activity musicSearch = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        List<String> words = shows(musicSearch, t -> t.contains("beach"));
        assertTrue(words.toString(), words.containsAll(Arrays.asList("beach", "duet", "love song")));
        assertFalse(words.toString(), words.contains("dance"));
    }
}
