/*
 * Requests discovery data with a required attach_info at tag 0 and optional type, feedlist_id and
 * request_type at tags 1 to 3. writeTo drops feedlist_id when it is null, and readFrom tolerates
 * its absence.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetDiscoveryPageDataReq extends JceStruct
{
    static int cache_type = 0;
    public String attach_info = "";
    public int type = 0;
    public String feedlist_id = "";
    public int request_type = 0;

    public stGetDiscoveryPageDataReq()
    {
    }

    public stGetDiscoveryPageDataReq(String attach_info_, int type_, String feedlist_id_, int request_type_)
    {
        attach_info = attach_info_;
        type = type_;
        feedlist_id = feedlist_id_;
        request_type = request_type_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        jce_os.write(type, 1);
        if (null != feedlist_id) {
            jce_os.write(feedlist_id, 2);
        }
        jce_os.write(request_type, 3);
    }

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);

        type = jce_is.read(type, 1, false);
        // Unlike the int reads, this optional string read takes no default argument, so when the
        // tag is absent the field is set to whatever readString returns instead of keeping its
        // current value.
        feedlist_id = jce_is.readString(2,  false);
        request_type = jce_is.read(request_type, 3, false);
    }
}
