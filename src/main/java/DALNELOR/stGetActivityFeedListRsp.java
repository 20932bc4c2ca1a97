/*
 * Returns a page of activity feeds: a required attach_info, an optional feed list, a has_more byte
 * and two int counters. writeTo omits the list when it is null, and readFrom reads tags 1 to 4 as
 * optional, so a message without the list still decodes.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetActivityFeedListRsp extends JceStruct
{
    public String attach_info = "";
    public ArrayList<stActivityFeed> feed_list = null;
    public byte has_more = 0;
    public int join_num = 0;
    public int all_view_num = 0;

    public stGetActivityFeedListRsp()
    {
    }

    public stGetActivityFeedListRsp(String attach_info_, ArrayList<stActivityFeed> feed_list_, byte has_more_, int join_num_, int all_view_num_)
    {
        attach_info = attach_info_;
        feed_list = feed_list_;
        has_more = has_more_;
        join_num = join_num_;
        all_view_num = all_view_num_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        if (null != feed_list) {
            jce_os.write(feed_list, 1);
        }
        jce_os.write(has_more, 2);
        jce_os.write(join_num, 3);
        jce_os.write(all_view_num, 4);
    }

    static ArrayList<stActivityFeed> cache_feed_list;

    static {
        // The static block runs once per class. The list holds one stActivityFeed so the decoder
        // knows which element type to build for tag 1, since generic types are erased at runtime.
        cache_feed_list = new ArrayList<stActivityFeed>();
        stActivityFeed tmp = new stActivityFeed();
        cache_feed_list.add(tmp);
    }

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);

        feed_list = (ArrayList<stActivityFeed>) jce_is.read(cache_feed_list, 1, false);
        has_more = jce_is.read(has_more, 2, false);
        join_num = jce_is.read(join_num, 3, false);
        all_view_num = jce_is.read(all_view_num, 4, false);
    }
}
