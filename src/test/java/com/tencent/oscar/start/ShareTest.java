package com.tencent.oscar.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.module.main.profile.UserListActivity;
import com.tencent.oscar.module.share.sina.ShareSinaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: the share sheet sends what is shared, with its text and link, to the QQ and WeChat
 * stand-ins, and to Weibo through the app's own post screen, which posts it to the Weibo
 * stand-in: a feed from its page's share/more, and the invite of the friend list's invite row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void feedPageAndInviteRowShareToQqWechatAndWeibo() throws Exception {
        AppStart.startApplication();
        // The phone has the QQ and WeChat apps that the SDK stand-ins stand for.
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Activity main = AppStart.signInWithQq(AppStart.startSplash().get());
        assertNotNull(main);

        // The newest feed, f4 by Lin Xiao: "Second take".
        FeedScreens.tapGridFeed(main, 0);
        Activity pager = FeedScreens.next(NewFeedListActivity.class).get();
        assertTrue("f4 playing", FeedScreens.waitForPlaying("feed4.mp4"));
        View more = FeedScreens.shownPage(pager).findViewById(R.id.btn_more);
        shareFrom(more, 0);
        assertSent("Tencent", "share to QQ: Lin Xiao Second take", "/share/feed/f4");
        shareFrom(more, 2);
        assertSent("WXApi", "share to scene 0: Lin Xiao Second take", "/share/feed/f4");
        shareFrom(more, 4);
        postOnWeibo("Lin Xiao", "/share/feed/f4");

        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(1000);
        main.findViewById(R.id.profile_friend_count_layout).performClick();
        Activity friends = FeedScreens.next(UserListActivity.class).get();
        AppStart.run(1000);

        String nick = LifePlayApplication.getCurrUser().nick;
        String link = "/share/invite/" + LifePlayApplication.getCurrUser().id;
        View invite = friends.findViewById(R.id.user_list_invite_friends_layout);
        shareFrom(invite, 0);
        assertSent("Tencent", "share to QQ: " + nick, link);
        shareFrom(invite, 2);
        assertSent("WXApi", "share to scene 0: " + nick, link);
        shareFrom(invite, 4);
        postOnWeibo(nick, link);
    }

    /** The Weibo post screen the sheet opened shows the text; its 发送 posts it to the stand-in. */
    private static void postOnWeibo(String text, String link) throws Exception {
        Activity sina = FeedScreens.next(ShareSinaActivity.class).get();
        assertTrue(AppStart.visibleTexts(sina).toString(), AppStart.visibleTexts(sina).contains(text));
        // Posting waits for the Weibo authorisation the screen asks for as it opens.
        AppStart.run(500);
        sina.findViewById(R.id.submit_btn).performClick();
        assertTrue("the post screen closes once posted", AppStart.soon(sina::isFinishing));
        assertSent("StatusesAPI", text, link);
        assertEquals(Activity.RESULT_OK, shadowOf(sina).getResultCode());
    }

    /** Taps the view that opens the share sheet, then the sheet's button at the given place. */
    private static void shareFrom(View opener, int button) throws InterruptedException {
        opener.performClick();
        FeedScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView buttons = (RecyclerView) sheet.findViewById(R.id.share_buttons);
        buttons.getChildAt(button).performClick();
        assertFalse(sheet.isShowing());
    }

    /** The stand-in under the given log tag soon receives the text and the link. */
    private static void assertSent(String tag, String text, String link) throws InterruptedException {
        assertTrue(tag + " got " + text + " " + link + ": " + ShadowLog.getLogsForTag(tag), FeedScreens.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text) && item.msg.contains(link)) {
                    return true;
                }
            }
            return false;
        }));
    }
}
