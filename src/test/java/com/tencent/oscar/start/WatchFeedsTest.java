package com.tencent.oscar.start;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.server.StoreAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 4, watching feeds: a feed tapped in the feed tab opens the pager on its page, which plays
 * its video through the player; a like reaches the server, and at the video's end the pager turns
 * to the next feed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFeedsTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void tappedFeedPlaysInThePagerAndIsLiked() throws Exception {
        Activity main = AppStart.signedIn();
        String me = LifePlayApplication.getAccountManager().getActiveAccountId();

        // the newest feed: f4 by Lin Xiao, on the material "Two voices", liked once
        FeedScreens.tapGridFeed(main, 0);
        Activity pager = FeedScreens.next(NewFeedListActivity.class).get();
        assertTrue("playing", FeedScreens.waitForPlaying("feed4.mp4"));
        List<String> texts = AppStart.visibleTexts(pager);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lin Xiao", "Two voices", "1", "评论", "合拍")));
        View page = FeedScreens.shownPage(pager);
        assertTrue(page.findViewById(R.id.btn_more).isShown());

        View like = page.findViewById(R.id.feed_like_status);
        like.performClick();
        assertTrue("like stored", FeedScreens.waitFor(() -> StoreAccess.liked(AppStart.server, "f4", me)));
        assertTrue("like shown", FeedScreens.waitFor(like::isSelected));
        assertEquals("2", ((TextView) page.findViewById(R.id.feed_like_count)).getText().toString());

        // the 2 s video plays to its end, then the pager turns to f3 by Zhou Min
        AppStart.run(4000);
        assertTrue(AppStart.visibleTexts(pager).toString(), AppStart.visibleTexts(pager).contains("Zhou Min"));
    }
}
