package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.common.IntentHandleActivity;
import com.tencent.oscar.module.feed.detail.NewFeedDetailActivity;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.splash.SplashActivity;
import com.tencent.oscar.server.StoreAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Job 5, a feed's own page: a link to one feed opens it on the detail page, which plays it; from
 * there its poster deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedDetailTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void feedLinkOpensTheFeedAndItsPosterDeletesIt() throws Exception {
        AppStart.signedIn();
        String me = LifePlayApplication.getAccountManager().getActiveAccountId();
        // a feed the signed-in person posted earlier: f1's video and material ("Beach beat")
        String own = StoreAccess.copyFeedAs(AppStart.server, "f1", me);

        // the link goes through the app's link screen and the splash to the main screen
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("toscar://feed?feed_id=" + own));
        Robolectric.buildActivity(IntentHandleActivity.class, link).setup();
        FeedScreens.next(SplashActivity.class);
        AppStart.run(4000);
        FeedScreens.next(MainActivity.class);
        Activity detail = FeedScreens.next(NewFeedDetailActivity.class).get();
        assertTrue("playing", FeedScreens.waitForPlaying("feed1.mp4"));
        List<String> texts = AppStart.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Visitor", "Beach beat", "评论", "合拍")));
        View page = FeedScreens.shownPage(detail);
        assertTrue(page.findViewById(R.id.feed_like_status).isShown());

        // share/more offers the poster to delete the feed, after a confirmation
        page.findViewById(R.id.btn_more).performClick();
        FeedScreens.tapInDialog(detail.getString(R.string.delete));
        FeedScreens.tapInDialog(detail.getString(R.string.confirm_del));
        assertTrue("deleted", FeedScreens.waitFor(() -> !StoreAccess.hasFeed(AppStart.server, own)));
        assertTrue("page closed", FeedScreens.waitFor(detail::isFinishing));
    }
}
