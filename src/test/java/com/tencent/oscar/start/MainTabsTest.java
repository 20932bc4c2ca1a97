package com.tencent.oscar.start;

import android.app.Activity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Job 3, the main tabs: after sign-in the feed tab shows the server's feeds, and a tap on each of
 * the other tabs shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest extends OnStubServer {

    @Test
    public void eachTabShowsItsPage() throws Exception {
        Activity main = AppStart.signedIn();
        assertShows(main, "Two voices", "Beach beat");
        // with the covers the server serves
        SimpleDraweeView cover = (SimpleDraweeView) main.findViewById(R.id.feedlist_feed_grid_simple_drawee_view);
        assertTrue("cover shown", FeedScreens.waitFor(() -> cover.getHierarchy().hasImage()));

        main.findViewById(R.id.main_tab_discovery).performClick();
        AppStart.run(3000);
        // the discovery tabs over the server's hot feeds
        assertShows(main, "热门", "最新", "Two voices");

        main.findViewById(R.id.main_tab_message).performClick();
        AppStart.run(3000);
        assertShows(main, "私信", "通知");

        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(3000);
        // the signed-in person as the server made it: nick and status
        assertShows(main, "Visitor", "New here", "我的作品");
    }

    private static void assertShows(Activity main, String... texts) {
        List<String> shown = AppStart.visibleTexts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }
}
