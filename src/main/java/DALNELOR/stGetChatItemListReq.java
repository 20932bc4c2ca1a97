/*
 * attach_info is at tag 0 and chat_id is at tag 1. Both are written unconditionally and required
 * on decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetChatItemListReq extends JceStruct
{
    public String attach_info = "";
    public String chat_id = "";

    public stGetChatItemListReq()
    {
    }

    public stGetChatItemListReq(String attach_info_, String chat_id_)
    {
        attach_info = attach_info_;
        chat_id = chat_id_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        jce_os.write(chat_id, 1);
    }

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);
        // If chat_id is missing, readFrom fails after attach_info has already been replaced.
        chat_id = jce_is.readString(1, true);
    }
}
