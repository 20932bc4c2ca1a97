/*
 * attach_info and topic_id are required strings at tags 0 and 1, while is_refresh, type and uin
 * are optional at tags 2 to 4. When an optional tag is absent on decode, the field keeps its
 * current value, which is 0 for a new instance.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetActivityFeedListReq extends JceStruct
{
    static int cache_type = 0;
    public String attach_info = "";
    public String topic_id = "";
    public byte is_refresh = 0;
    public int type = 0;
    public long uin = 0;

    public stGetActivityFeedListReq()
    {
    }

    public stGetActivityFeedListReq(String attach_info_, String topic_id_, byte is_refresh_, int type_, long uin_)
    {
        attach_info = attach_info_;
        topic_id = topic_id_;
        is_refresh = is_refresh_;
        type = type_;
        uin = uin_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        jce_os.write(topic_id, 1);
        jce_os.write(is_refresh, 2);
        jce_os.write(type, 3);
        // uin is written as a long, so readFrom must also read it as a long to stay compatible.
        jce_os.write(uin, 4);
    }

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);
        topic_id = jce_is.readString(1, true);
        is_refresh = jce_is.read(is_refresh, 2, false);
        type = jce_is.read(type, 3, false);
        uin = jce_is.read(uin, 4, false);
    }
}
