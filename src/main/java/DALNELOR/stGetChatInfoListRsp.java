/*
 * Returns attach_info plus four chat info structs at tags 1 to 4, all required when decoding.
 * readFrom reads them in tag order, each through its own static template that is created on first
 * use and shared by every instance of this class.
 */
package DALNELOR;

import CALNEBEX.stMetaChatInfo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetChatInfoListRsp extends JceStruct
{
    public String attach_info = "";
    public stMetaChatInfo fan_chat = null;
    public stMetaChatInfo cp_chat = null;
    public stMetaChatInfo sys_chat = null;
    public stMetaChatInfo ntc_chat = null;

    public stGetChatInfoListRsp()
    {
    }

    public stGetChatInfoListRsp(String attach_info_, stMetaChatInfo fan_chat_, stMetaChatInfo cp_chat_, stMetaChatInfo sys_chat_, stMetaChatInfo ntc_chat_)
    {
        attach_info = attach_info_;
        fan_chat = fan_chat_;
        cp_chat = cp_chat_;
        sys_chat = sys_chat_;
        ntc_chat = ntc_chat_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        // All four structs are written without null checks, which matches readFrom requiring each
        // of them.
        jce_os.write(fan_chat, 1);
        jce_os.write(cp_chat, 2);
        jce_os.write(sys_chat, 3);
        jce_os.write(ntc_chat, 4);
    }

    /**
     * There are four templates of the same type, and each one guides a single tag's read whose
     * result is assigned to the matching field.
     */
    static stMetaChatInfo cache_fan_chat;
    static stMetaChatInfo cache_cp_chat;
    static stMetaChatInfo cache_sys_chat;
    static stMetaChatInfo cache_ntc_chat;

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);

        // Each check-and-create pair must come before its read, because the read needs a non-null
        // template to know what to build.
        if (null == cache_fan_chat) {
            cache_fan_chat = new stMetaChatInfo();
        }
        fan_chat = (stMetaChatInfo) jce_is.read(cache_fan_chat, 1, true);

        if (null == cache_cp_chat) {
            cache_cp_chat = new stMetaChatInfo();
        }
        cp_chat = (stMetaChatInfo) jce_is.read(cache_cp_chat, 2, true);

        if (null == cache_sys_chat) {
            cache_sys_chat = new stMetaChatInfo();
        }
        sys_chat = (stMetaChatInfo) jce_is.read(cache_sys_chat, 3, true);

        if (null == cache_ntc_chat) {
            cache_ntc_chat = new stMetaChatInfo();
        }
        ntc_chat = (stMetaChatInfo) jce_is.read(cache_ntc_chat, 4, true);
    }
}
