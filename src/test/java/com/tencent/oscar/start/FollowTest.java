package com.tencent.oscar.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.feed.FeedLikeUsersActivity;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.main.profile.UserListActivity;
import com.tencent.oscar.module.settings.BlackListActivity;
import com.tencent.oscar.module.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the follow and fans lists, follow and unfollow, the black list and the users who liked a
 * feed. The seed account follows Lin Xiao, whom Chen Hao and Zhou Min follow too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTest extends OnStubServer {

    /**
     * Profile tab → 关注 list → unfollow Lin Xiao: her fans list loses the account, and following
     * her again brings it back; blocking her puts her on the black list, from which she is removed.
     */
    @Test
    public void followListsAndBlackList() throws Exception {
        Activity main = signIn();
        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(3000);
        main.findViewById(R.id.profile_following_count_layout).performClick();
        Activity following = open(UserListActivity.class);
        AppStart.show("follow-1-following", following);
        assertEquals("[返回, 关注, Lin Xiao]", AppStart.visibleTexts(following).toString());

        View row = ((RecyclerView) following.findViewById(R.id.user_list_recycler_view)).getChildAt(0);
        row.findViewById(R.id.user_list_follow_button).performClick();
        AppStart.run(3000);
        row.performClick();
        Activity linXiao = open(ProfileActivity.class);
        linXiao.findViewById(R.id.profile_follower_count_layout).performClick();
        Activity fans = open(UserListActivity.class);
        AppStart.show("follow-2-fans", fans);
        assertEquals("[返回, 粉丝, Chen Hao, Zhou Min]", AppStart.visibleTexts(fans).toString());

        TextView followButton = linXiao.findViewById(R.id.profile_follow_button);
        assertEquals("关注", followButton.getText().toString());
        followButton.performClick();
        AppStart.run(3000);
        linXiao.findViewById(R.id.profile_follower_count_layout).performClick();
        fans = open(UserListActivity.class);
        assertTrue(AppStart.visibleTexts(fans).toString(), AppStart.visibleTexts(fans).contains("Visitor"));

        // 更多 → 加入黑名单 → 确定; settings → 黑名单 lists her, and 移出黑名单 empties it.
        linXiao.findViewById(R.id.menu_profile_more).performClick();
        AppStart.run(1000);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入黑名单").performClick();
        AppStart.run(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.run(3000);
        assertTrue("the profile closes once she is blocked", linXiao.isFinishing());
        // While she is blocked the server refuses to follow her.
        main.startActivity(new Intent(main, ProfileActivity.class).putExtra("person_id", "10001"));
        open(ProfileActivity.class).findViewById(R.id.profile_follow_button).performClick();
        AppStart.run(3000);
        assertEquals("你已将对方加入黑名单，操作失败", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(1000);
        main.findViewById(R.id.btn_set_container).performClick();
        Activity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.black_list_layout).performClick();
        Activity blackList = open(BlackListActivity.class);
        AppStart.show("follow-3-blacklist", blackList);
        List<String> texts = AppStart.visibleTexts(blackList);
        assertTrue(texts.toString(), texts.contains("Lin Xiao") && texts.contains("移出黑名单"));

        findText(blackList.getWindow().getDecorView(), "移出黑名单").performClick();
        AppStart.run(3000);
        texts = AppStart.visibleTexts(blackList);
        assertTrue(texts.toString(), texts.contains("黑名单为空"));
        assertFalse(texts.toString(), texts.contains("Lin Xiao"));
    }

    /** The like count of the newest feed, f4, which Zhou Min liked, opens the users who liked it. */
    @Test
    public void likeUsers() throws Exception {
        Activity main = signIn();
        FeedScreens.tapGridFeed(main, 0);
        Activity pager = FeedScreens.next(NewFeedListActivity.class).get();
        assertTrue("f4 shown", FeedScreens.waitForPlaying("feed4.mp4"));
        FeedScreens.shownPage(pager).findViewById(R.id.feed_like_count).performClick();
        Activity likers = open(FeedLikeUsersActivity.class);
        AppStart.show("follow-4-likers", likers);
        assertEquals("[返回, 赞过的人 1, Zhou Min]", AppStart.visibleTexts(likers).toString());
    }

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    /** Starts the app and signs in with QQ. */
    static Activity signIn() {
        Activity main = AppStart.signedIn();
        assertNotNull("signed in", main);
        return main;
    }

    /** Builds the last screen of the given class that the app started. */
    static Activity open(Class<? extends Activity> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " started", next);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        AppStart.run(3000);
        return activity;
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
