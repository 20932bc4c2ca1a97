package com.tencent.oscar.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import CALNEBEX.stMetaPerson;
import CALNEBEX.stWealthInfo;
import DALNELOR.stGetPersonalPageRsp;

import android.os.Parcel;

import com.tencent.oscar.base.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserTest {

    private static stMetaPerson person(String id, int followStatus) {
        stMetaPerson p = new stMetaPerson();
        p.id = id;
        p.nick = "nick-" + id;
        p.avatar = "http://127.0.0.1/a/" + id + ".png";
        p.sex = 1;
        p.rich_flag = 3;
        p.followStatus = followStatus;
        p.follower_num = 7;
        p.wealth = new stWealthInfo(12, 345);
        return p;
    }

    @Test
    public void personSurvivesUserAndBackAndFollowStatusMapsToFollowed() {
        User followed = new User(person("u1", 1));
        User notFollowed = new User(person("u2", 0));

        assertEquals(1, followed.followed);
        assertEquals(2, notFollowed.followed);
        assertEquals(12, followed.wealthInfo.mFlowerNum);

        stMetaPerson back = followed.toStMetaPerson();
        assertEquals("u1", back.id);
        assertEquals("nick-u1", back.nick);
        assertEquals("http://127.0.0.1/a/u1.png", back.avatar);
        assertEquals(1, back.sex);
        assertEquals(3, back.rich_flag);
        assertEquals(7, back.follower_num);
        assertEquals(1, back.followStatus);
        assertEquals(345, back.wealth.score);
        assertEquals(0, notFollowed.toStMetaPerson().followStatus);
    }

    @Test
    public void personalPageCountsWinAndNullsChangeNothing() {
        stGetPersonalPageRsp page = new stGetPersonalPageRsp();
        page.person = person("u1", 0);
        page.follower_num = 99;
        page.feed_num = 5;
        page.relationship = 1;
        User user = new User();
        user.setValues(page);
        assertEquals(99, user.follower_num);
        assertEquals(5, user.feed_num);
        assertEquals(1, user.relationship);

        user.setValues((stMetaPerson) null);
        user.setValues((stGetPersonalPageRsp) null);
        assertEquals("u1", user.id);
        assertTrue(user.sameUser("u1"));
        assertFalse(new User().sameUser(""));
    }

    @Test
    public void listsSkipNullsAndSearchDropsPeopleWithoutId() {
        List<stMetaPerson> persons = Arrays.asList(person("a", 0), null, person("", 0));
        assertEquals(2, User.parse(persons).size());
        assertEquals(1, User.parseSearchUsersRspBody(persons).size());
        assertTrue(User.parse(null).isEmpty());
    }

    @Test
    public void userSurvivesJsonCacheAndParcel() {
        User user = new User(person("u1", 1));
        User fromJson = JsonUtils.fromJson(JsonUtils.toJson(user), User.class);
        assertEquals("nick-u1", fromJson.nick);
        assertEquals(345, fromJson.wealthInfo.mScore);

        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        User fromParcel = User.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(user.toStMetaPerson().nick, fromParcel.nick);
        assertEquals(1, fromParcel.followed);
        assertEquals(12, fromParcel.wealthInfo.mFlowerNum);
    }
}
