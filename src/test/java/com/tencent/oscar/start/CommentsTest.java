package com.tencent.oscar.start;

import CALNEBEX.stMetaComment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.oscar.R;
import com.tencent.oscar.module.comment.CommentActivity;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.server.StoreAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 6, comments: the comment screen of a feed lists its comments; a comment is posted, another
 * person's comment answered, one's own deleted, and an empty one refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void commentsArePostedAnsweredDeletedAndEmptyRefused() throws Exception {
        Activity main = AppStart.signedIn();
        // the oldest feed, f1, with the comments of Chen Hao and Zhou Min
        FeedScreens.tapGridFeed(main, 3);
        Activity pager = FeedScreens.next(NewFeedListActivity.class).get();
        assertTrue("playing", FeedScreens.waitForPlaying("feed1.mp4"));
        FeedScreens.shownPage(pager).findViewById(R.id.btn_comment).performClick();
        CommentActivity comments = FeedScreens.next(CommentActivity.class).get();
        assertTrue(AppStart.visibleTexts(comments).toString(), FeedScreens.waitFor(
                () -> AppStart.visibleTexts(comments).containsAll(Arrays.asList("Great moves!", "Teach me please"))));

        EditText input = (EditText) comments.findViewById(R.id.text_input);
        input.setText("Nice one");
        comments.findViewById(R.id.btn_post).performClick();
        assertTrue("posted", FeedScreens.waitFor(() -> StoreAccess.comments(AppStart.server, "f1").contains("Nice one")));
        assertTrue(FeedScreens.waitFor(() -> AppStart.visibleTexts(comments).contains("Nice one")));

        // a tap on Chen Hao's comment answers him
        tapComment(comments, "Great moves!");
        assertEquals("回复 Chen Hao：", input.getHint().toString());
        input.setText("Thanks");
        comments.findViewById(R.id.btn_post).performClick();
        assertTrue("answered", FeedScreens.waitFor(() -> "10002".equals(StoreAccess.receiver(AppStart.server, "f1", "Thanks"))));
        assertTrue(FeedScreens.waitFor(() -> AppStart.visibleTexts(comments).contains("回复 Chen Hao：Thanks")));

        // a tap on one's own comment offers to delete it
        tapComment(comments, "Nice one");
        FeedScreens.tapInDialog(comments.getString(R.string.delete));
        assertTrue("deleted", FeedScreens.waitFor(() -> !StoreAccess.comments(AppStart.server, "f1").contains("Nice one")));
        assertTrue(FeedScreens.waitFor(() -> !AppStart.visibleTexts(comments).contains("Nice one")));

        // a comment of blanks is refused with a tip and never sent
        List<String> before = StoreAccess.comments(AppStart.server, "f1");
        input.setText("   ");
        comments.findViewById(R.id.btn_post).performClick();
        AppStart.run(1000);
        assertEquals(comments.getString(R.string.feed_detail_post_comment_empty_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StoreAccess.comments(AppStart.server, "f1"));
    }

    private static void tapComment(CommentActivity comments, String wording) {
        ListView list = (ListView) comments.findViewById(R.id.feed_comment_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (wording.equals(((stMetaComment) list.getAdapter().getItem(i)).wording)) {
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no comment " + wording);
    }
}
