package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.profile.FriendsRankingActivity;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.main.profile.UserDetailActivity;
import com.tencent.oscar.module.main.profile.UserLevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the own profile with its counts, empty grid and level; the friends ranking; another's
 * profile with her grids and details.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends OnStubServer {

    @Test
    public void ownAndOtherProfiles() throws Exception {
        Activity main = FollowTest.signIn();
        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.run(3000);
        List<String> texts = AppStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Visitor", "New here", "1", "关注", "粉丝", "好友", "我的作品", "我参与的", "还没有作品")));

        // The level tip opens the level screen, which shows the level the server gives.
        main.findViewById(R.id.profile_user_level_tip).performClick();
        Activity level = FollowTest.open(UserLevelActivity.class);
        AppStart.show("profile-1-level", level);
        texts = AppStart.visibleTexts(level);
        assertTrue(texts.toString(), texts.contains("我的等级") && texts.contains("还需500积分升级"));

        // The ranking lists the followed Lin Xiao above the account; her row opens her profile.
        main.startActivity(new Intent(main, FriendsRankingActivity.class));
        Activity ranking = FollowTest.open(FriendsRankingActivity.class);
        AppStart.show("profile-2-ranking", ranking);
        texts = AppStart.visibleTexts(ranking);
        assertTrue(texts.toString(), texts.indexOf("Lin Xiao") >= 0 && texts.indexOf("Lin Xiao") < texts.lastIndexOf("Visitor"));
        ranking.findViewById(R.id.tv_header_first_nick).performClick();
        Activity linXiao = FollowTest.open(ProfileActivity.class);
        ((AppBarLayout) linXiao.findViewById(R.id.noname_base_app_bar_layout)).setExpanded(false, false);
        AppStart.run(1000);
        AppStart.show("profile-3-other", linXiao);
        texts = AppStart.visibleTexts(linXiao);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Lin Xiao", "她的作品", "Two voices", "Beach beat")));

        // Her second tab holds the feed she liked (f2, played 31 times).
        ((TabLayout) linXiao.findViewById(R.id.noname_base_tab_layout)).getTabAt(1).select();
        AppStart.run(3000);
        // The pager's smooth scroll moves as the screen is drawn.
        AppStart.show("profile-4-related", linXiao);
        texts = AppStart.visibleTexts(linXiao);
        assertTrue(texts.toString(), texts.contains("31") && !texts.contains("Beach beat"));

        linXiao.findViewById(R.id.profile_avatar).performClick();
        Activity detail = FollowTest.open(UserDetailActivity.class);
        assertEquals("[Lin Xiao, 路人甲, 女, Shenzhen, Dancing every day]",
                AppStart.visibleTexts(detail).toString());
    }
}
