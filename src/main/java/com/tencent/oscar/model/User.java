package com.tencent.oscar.model;

import CALNEBEX.stMetaPerson;
import CALNEBEX.stWealthInfo;
import DALNELOR.stGetPersonalPageRsp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A person as the app shows and caches it (as JSON, see LifePlayApplication.updateCurrUser). It is
 * filled from the protocol's stMetaPerson and turned back into one for posts and comments the app
 * makes itself.
 * <p>
 * followed: 1 when the viewer follows this person, 2 when not, 0 when unknown. relationship is a
 * bit set from the personal page (bit 0x1: in the viewer's black list).
 */
public class User implements Parcelable {
    public String id = "";
    public int type = 0;
    public String uid = "";
    public int createtime = 0;
    public String nick = "";
    public String avatar = "";
    public int sex = 0;
    public int age = 0;
    public String address = "";
    public String status = "";
    public String background = "";
    public int rich_flag = 0;

    public String feedlist_time_id = "";
    public String feedlist_hot_id = "";
    public String related_feedlist_id = "";
    public String followerlist_id = "";
    public String interesterlist_id = "";
    public String chatlist_id = "";

    public int followed = 0;
    public int relationship = 0;
    public int feed_num = 0;
    public int related_feed_num = 0;
    public int follower_num = 0;
    public int interester_num = 0;
    public int friend_num = 0;
    public int chartScore = 0;
    public int chartRank = 0;

    public WealthInfo wealthInfo = new WealthInfo();

    public User() {
    }

    public User(stMetaPerson person) {
        setValues(person);
    }

    /**
     * Reads in the order writeToParcel writes: the strings, the ints, then the wealth.
     */
    protected User(Parcel in) {
        id = in.readString();
        uid = in.readString();
        nick = in.readString();
        avatar = in.readString();
        address = in.readString();
        status = in.readString();
        background = in.readString();
        feedlist_time_id = in.readString();
        feedlist_hot_id = in.readString();
        related_feedlist_id = in.readString();
        followerlist_id = in.readString();
        interesterlist_id = in.readString();
        chatlist_id = in.readString();
        type = in.readInt();
        createtime = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        rich_flag = in.readInt();
        followed = in.readInt();
        relationship = in.readInt();
        feed_num = in.readInt();
        related_feed_num = in.readInt();
        follower_num = in.readInt();
        interester_num = in.readInt();
        friend_num = in.readInt();
        chartScore = in.readInt();
        chartRank = in.readInt();
        wealthInfo = in.readParcelable(WealthInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(address);
        dest.writeString(status);
        dest.writeString(background);
        dest.writeString(feedlist_time_id);
        dest.writeString(feedlist_hot_id);
        dest.writeString(related_feedlist_id);
        dest.writeString(followerlist_id);
        dest.writeString(interesterlist_id);
        dest.writeString(chatlist_id);
        dest.writeInt(type);
        dest.writeInt(createtime);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(rich_flag);
        dest.writeInt(followed);
        dest.writeInt(relationship);
        dest.writeInt(feed_num);
        dest.writeInt(related_feed_num);
        dest.writeInt(follower_num);
        dest.writeInt(interester_num);
        dest.writeInt(friend_num);
        dest.writeInt(chartScore);
        dest.writeInt(chartRank);
        dest.writeParcelable(wealthInfo, flags);
    }

    public static final Parcelable.Creator<User> CREATOR = new UserCreator();

    /**
     * Copies every field the struct carries; null strings become "". A null person changes nothing.
     */
    public void setValues(stMetaPerson person) {
        if (person == null) {
            return;
        }
        id = nonNull(person.id);
        type = person.type;
        uid = nonNull(person.uid);
        createtime = person.createtime;
        nick = nonNull(person.nick);
        avatar = nonNull(person.avatar);
        sex = person.sex;
        address = nonNull(person.address);
        status = nonNull(person.status);
        background = nonNull(person.background);
        rich_flag = person.rich_flag;
        feedlist_time_id = nonNull(person.feedlist_time_id);
        feedlist_hot_id = nonNull(person.feedlist_hot_id);
        related_feedlist_id = nonNull(person.related_feedlist_id);
        followerlist_id = nonNull(person.followerlist_id);
        interesterlist_id = nonNull(person.interesterlist_id);
        chatlist_id = nonNull(person.chatlist_id);
        followed = person.followStatus == 1 ? 1 : 2;
        follower_num = person.follower_num;
        interester_num = person.interester_num;
        friend_num = person.friend_num;
        feed_num = person.feed_num;
        chartScore = person.chartScore;
        chartRank = person.chartRank;
        wealthInfo = new WealthInfo();
        if (person.wealth != null) {
            wealthInfo.mFlowerNum = person.wealth.flower_num;
            wealthInfo.mScore = person.wealth.score;
        }
    }

    /**
     * The person of a personal page, with the page's counts and relationship, which win over the
     * person's own counts. A null page or person changes nothing.
     */
    public void setValues(stGetPersonalPageRsp page) {
        if (page == null || page.person == null) {
            return;
        }
        setValues(page.person);
        feed_num = page.feed_num;
        related_feed_num = page.related_feed_num;
        follower_num = page.follower_num;
        interester_num = page.interester_num;
        friend_num = page.friend_num;
        relationship = page.relationship;
    }

    /**
     * The struct form, as the app puts it in posts and comments it makes.
     */
    public stMetaPerson toStMetaPerson() {
        stMetaPerson person = new stMetaPerson();
        person.id = nonNull(id);
        person.type = type;
        person.uid = nonNull(uid);
        person.createtime = createtime;
        person.nick = nonNull(nick);
        person.avatar = nonNull(avatar);
        person.sex = sex;
        person.address = nonNull(address);
        person.status = nonNull(status);
        person.background = nonNull(background);
        person.rich_flag = rich_flag;
        person.feedlist_time_id = nonNull(feedlist_time_id);
        person.feedlist_hot_id = nonNull(feedlist_hot_id);
        person.related_feedlist_id = nonNull(related_feedlist_id);
        person.followerlist_id = nonNull(followerlist_id);
        person.interesterlist_id = nonNull(interesterlist_id);
        person.chatlist_id = nonNull(chatlist_id);
        person.followStatus = followed == 1 ? 1 : 0;
        person.follower_num = follower_num;
        person.interester_num = interester_num;
        person.friend_num = friend_num;
        person.feed_num = feed_num;
        person.chartScore = chartScore;
        person.chartRank = chartRank;
        if (wealthInfo != null) {
            person.wealth = new stWealthInfo(wealthInfo.mFlowerNum, wealthInfo.mScore);
        }
        return person;
    }

    /**
     * True when personId is this user's id (both non-empty).
     */
    public boolean sameUser(String personId) {
        return !TextUtils.isEmpty(id) && id.equals(personId);
    }

    /**
     * Users of the struct list, in order; null entries are skipped, a null list gives an empty one.
     */
    public static List<User> parse(List<stMetaPerson> persons) {
        ArrayList<User> users = new ArrayList<>();
        if (persons != null) {
            for (stMetaPerson person : persons) {
                if (person != null) {
                    users.add(new User(person));
                }
            }
        }
        return users;
    }

    /**
     * The users of a search answer; entries without an id cannot be opened and are skipped.
     */
    public static List<User> parseSearchUsersRspBody(List<stMetaPerson> persons) {
        ArrayList<User> users = new ArrayList<>();
        for (User user : parse(persons)) {
            if (!TextUtils.isEmpty(user.id)) {
                users.add(user);
            }
        }
        return users;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", nick=" + nick + ", followed=" + followed + "}";
    }
}
