/*
 * Sends one attach_info string at tag 0, which is required on decode and uses the same tag on both
 * paths.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetChatInfoListReq extends JceStruct
{
    public String attach_info = "";

    public stGetChatInfoListReq()
    {
    }

    public stGetChatInfoListReq(String attach_info_)
    {
        attach_info = attach_info_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
    }

    public void readFrom(JceInputStream jce_is)
    {
        // A missing tag 0 makes decoding fail instead of keeping the empty default.
        attach_info = jce_is.readString(0, true);
    }
}
