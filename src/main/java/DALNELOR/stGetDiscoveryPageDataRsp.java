/*
 * Returns a required attach_info and ops list, then an optional feeds list, an is_finished flag, a
 * string-to-integer followinfo map and a usersOnChart list, at tags 0 to 5. writeTo skips feeds,
 * followinfo and usersOnChart when they are null, and readFrom reads those tags as optional, so
 * both sides tolerate their absence. Each collection is decoded through a static template whose
 * sample element fixes its element types.
 */
package DALNELOR;

import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaOpdata;
import CALNEBEX.stMetaPerson;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class stGetDiscoveryPageDataRsp extends JceStruct
{
    public String attach_info = "";
    public ArrayList<stMetaOpdata> ops = null;
    public ArrayList<stMetaFeed> feeds = null;
    /**
     * The default is true, and the field keeps that value when tag 3 is absent on decode.
     */
    public boolean is_finished = true;
    public Map<String, Integer> followinfo = null;
    public ArrayList<stMetaPerson> usersOnChart = null;

    public stGetDiscoveryPageDataRsp()
    {
    }

    public stGetDiscoveryPageDataRsp(String attach_info_, ArrayList<stMetaOpdata> ops_, ArrayList<stMetaFeed> feeds_, boolean is_finished_,
                                     Map<String, Integer> followinfo_, ArrayList<stMetaPerson> usersOnChart_)
    {
        attach_info = attach_info_;
        ops = ops_;
        feeds = feeds_;
        is_finished = is_finished_;
        followinfo = followinfo_;
        usersOnChart = usersOnChart_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        // ops has no null check, which matches the required read of tag 1 in readFrom.
        jce_os.write(ops, 1);
        if (null != feeds) {
            jce_os.write(feeds, 2);
        }
        jce_os.write(is_finished, 3);
        if (null != followinfo) {
            jce_os.write(followinfo, 4);
        }
        if (null != usersOnChart) {
            jce_os.write(usersOnChart, 5);
        }
    }

    static ArrayList<stMetaOpdata> cache_ops;

    static {
        cache_ops = new ArrayList<stMetaOpdata>();
        stMetaOpdata tmp = new stMetaOpdata();
        cache_ops.add(tmp);
    }

    static ArrayList<stMetaFeed> cache_feeds;

    static {
        cache_feeds = new ArrayList<stMetaFeed>();
        stMetaFeed tmp = new stMetaFeed();
        cache_feeds.add(tmp);
    }

    static Map<String, Integer> cache_followinfo;

    static {
        // The single entry only supplies the key and value types, String and Integer, for decoding
        // tag 4.
        cache_followinfo = new HashMap<>();
        cache_followinfo.put("", 0);
    }

    static ArrayList<stMetaPerson> cache_usersOnChart;

    static {
        cache_usersOnChart = new ArrayList<>();
        stMetaPerson tmp = new stMetaPerson();
        cache_usersOnChart.add(tmp);
    }

    public void readFrom(JceInputStream jce_is)
    {
        // The reads run in ascending tag order, matching writeTo.
        attach_info = jce_is.readString(0, true);

        ops = (ArrayList<stMetaOpdata>) jce_is.read(cache_ops, 1, true);
        feeds = (ArrayList<stMetaFeed>) jce_is.read(cache_feeds, 2, false);
        is_finished = jce_is.read(is_finished, 3, false);
        followinfo = (Map<String, Integer>) jce_is.read(cache_followinfo, 4, false);
        usersOnChart = (ArrayList<stMetaPerson>) jce_is.read(cache_usersOnChart, 5, false);
    }
}
