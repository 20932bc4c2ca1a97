/*
 * Returns one page of chat items with attach_info at tag 0, an is_finished flag at tag 1 and the
 * chat_items list at tag 2, all required on decode.
 */
package DALNELOR;

import CALNEBEX.stMetaChatItem;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stGetChatItemListRsp extends JceStruct
{
    public String attach_info = "";
    /**
     * The default is true, so a response built with the no-argument constructor reports itself
     * finished.
     */
    public boolean is_finished = true;
    public ArrayList<stMetaChatItem> chat_items = null;

    public stGetChatItemListRsp()
    {
    }

    public stGetChatItemListRsp(String attach_info_, boolean is_finished_, ArrayList<stMetaChatItem> chat_items_)
    {
        attach_info = attach_info_;
        is_finished = is_finished_;
        chat_items = chat_items_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        jce_os.write(is_finished, 1);
        jce_os.write(chat_items, 2);
    }

    static ArrayList<stMetaChatItem> cache_chat_items;

    static {
        // The list holds one stMetaChatItem so the decoder knows the element type for tag 2, and
        // it is built once at class load.
        cache_chat_items = new ArrayList<stMetaChatItem>();
        stMetaChatItem tmp = new stMetaChatItem();
        cache_chat_items.add(tmp);
    }

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);

        is_finished = jce_is.read(is_finished, 1, true);

        chat_items = (ArrayList<stMetaChatItem>) jce_is.read(cache_chat_items, 2, true);
    }
}
