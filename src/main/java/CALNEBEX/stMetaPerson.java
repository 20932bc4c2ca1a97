package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A user as the server shows it: profile, list ids, counters, follow state and chart place.
 */
public final class stMetaPerson extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stWealthInfo cache_wealth = new stWealthInfo();

    public String id = "";
    public int type = 0;
    public String uid = "";
    public int createtime = 0;
    public String nick = "";
    public String avatar = "";
    public int sex = 0;
    public String feedlist_time_id = "";
    public String feedlist_hot_id = "";
    public String related_feedlist_id = "";
    public String followerlist_id = "";
    public String interesterlist_id = "";
    public String chatlist_id = "";
    public int rich_flag = 0;
    public String address = "";
    public String status = "";
    public String background = "";
    public stWealthInfo wealth = null;
    /** 1 when the viewer follows this person */
    public int followStatus = 0;
    public int follower_num = 0;
    public int interester_num = 0;
    public int friend_num = 0;
    public int feed_num = 0;
    public int chartScore = 0;
    public int chartRank = 0;

    public stMetaPerson() {
    }

    public stMetaPerson(String id, int type, String uid, int createtime, String nick, String avatar,
            int sex, String feedlist_time_id, String feedlist_hot_id, String related_feedlist_id,
            String followerlist_id, String interesterlist_id, String chatlist_id, int rich_flag,
            String address, String status, String background, stWealthInfo wealth, int followStatus,
            int follower_num, int interester_num, int friend_num, int feed_num, int chartScore,
            int chartRank) {
        this.id = id;
        this.type = type;
        this.uid = uid;
        this.createtime = createtime;
        this.nick = nick;
        this.avatar = avatar;
        this.sex = sex;
        this.feedlist_time_id = feedlist_time_id;
        this.feedlist_hot_id = feedlist_hot_id;
        this.related_feedlist_id = related_feedlist_id;
        this.followerlist_id = followerlist_id;
        this.interesterlist_id = interesterlist_id;
        this.chatlist_id = chatlist_id;
        this.rich_flag = rich_flag;
        this.address = address;
        this.status = status;
        this.background = background;
        this.wealth = wealth;
        this.followStatus = followStatus;
        this.follower_num = follower_num;
        this.interester_num = interester_num;
        this.friend_num = friend_num;
        this.feed_num = feed_num;
        this.chartScore = chartScore;
        this.chartRank = chartRank;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (id != null) {
            _os.write(id, 0);
        }
        _os.write(type, 1);
        if (uid != null) {
            _os.write(uid, 2);
        }
        _os.write(createtime, 3);
        if (nick != null) {
            _os.write(nick, 4);
        }
        if (avatar != null) {
            _os.write(avatar, 5);
        }
        _os.write(sex, 6);
        if (feedlist_time_id != null) {
            _os.write(feedlist_time_id, 7);
        }
        if (feedlist_hot_id != null) {
            _os.write(feedlist_hot_id, 8);
        }
        if (related_feedlist_id != null) {
            _os.write(related_feedlist_id, 9);
        }
        if (followerlist_id != null) {
            _os.write(followerlist_id, 10);
        }
        if (interesterlist_id != null) {
            _os.write(interesterlist_id, 11);
        }
        if (chatlist_id != null) {
            _os.write(chatlist_id, 12);
        }
        _os.write(rich_flag, 13);
        if (address != null) {
            _os.write(address, 14);
        }
        if (status != null) {
            _os.write(status, 15);
        }
        if (background != null) {
            _os.write(background, 16);
        }
        if (wealth != null) {
            _os.write(wealth, 17);
        }
        _os.write(followStatus, 18);
        _os.write(follower_num, 19);
        _os.write(interester_num, 20);
        _os.write(friend_num, 21);
        _os.write(feed_num, 22);
        _os.write(chartScore, 23);
        _os.write(chartRank, 24);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.type = _is.read(type, 1, false);
        this.uid = _is.readString(2, false);
        this.createtime = _is.read(createtime, 3, false);
        this.nick = _is.readString(4, false);
        this.avatar = _is.readString(5, false);
        this.sex = _is.read(sex, 6, false);
        this.feedlist_time_id = _is.readString(7, false);
        this.feedlist_hot_id = _is.readString(8, false);
        this.related_feedlist_id = _is.readString(9, false);
        this.followerlist_id = _is.readString(10, false);
        this.interesterlist_id = _is.readString(11, false);
        this.chatlist_id = _is.readString(12, false);
        this.rich_flag = _is.read(rich_flag, 13, false);
        this.address = _is.readString(14, false);
        this.status = _is.readString(15, false);
        this.background = _is.readString(16, false);
        this.wealth = (stWealthInfo) _is.read(cache_wealth, 17, false);
        this.followStatus = _is.read(followStatus, 18, false);
        this.follower_num = _is.read(follower_num, 19, false);
        this.interester_num = _is.read(interester_num, 20, false);
        this.friend_num = _is.read(friend_num, 21, false);
        this.feed_num = _is.read(feed_num, 22, false);
        this.chartScore = _is.read(chartScore, 23, false);
        this.chartRank = _is.read(chartRank, 24, false);
    }
}
