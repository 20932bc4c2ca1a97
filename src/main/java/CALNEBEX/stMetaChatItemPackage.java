/*
 * Wraps a list of chat message structs and encodes it as tag 0 on a JCE stream, with each message
 * handling its own fields.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stMetaChatItemPackage extends JceStruct
{

    public stMetaChatItemPackage()
    {
        chatItems = null;
    }

    public stMetaChatItemPackage(ArrayList<stMetaChatItem> chatItems)
    {
        this.chatItems = null;
        this.chatItems = chatItems;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null list writes nothing, while an empty list is still written as tag 0.
        if(chatItems != null)
            jceoutputstream.write(chatItems, 0);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The prototype's single chat item tells the reader what to build for each element.
        chatItems = (ArrayList)jceinputstream.read(cache_chatItems, 0, false);
    }

    public ArrayList<stMetaChatItem> chatItems;
    static ArrayList<stMetaChatItem> cache_chatItems;

    static 
    {
        cache_chatItems = new ArrayList<stMetaChatItem>();
        // Created once at class load purely as a type sample for readFrom.
        stMetaChatItem stmetachatitem = new stMetaChatItem();
        cache_chatItems.add(stmetachatitem);
    }
}
