/*
 * Describes a chat conversation summary with an id, the other party's id, a title, the last
 * message text, a message list id, an unread count and the last message time, encoded on a JCE
 * stream under tags 0 to 6. The five string fields come first and the two ints last, and writeTo
 * and readFrom must list the tags in the same numbering.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stMetaChatInfo extends JceStruct
{

    public stMetaChatInfo()
    {
        id = "";
        chater_id = "";
        title = "";
        last_message = "";
        messagelist_id = "";
        unread_msg_num = 0;
        last_msg_timestamp = 0;
    }

    public stMetaChatInfo(String id, String chater_id, String title, String last_message, String messagelist_id, int unread_msg_num, 
            int last_msg_timestamp)
    {
        this.id = "";
        this.chater_id = "";
        this.title = "";
        this.last_message = "";
        this.messagelist_id = "";
        this.unread_msg_num = 0;
        this.last_msg_timestamp = 0;
        this.id = id;
        this.chater_id = chater_id;
        this.title = title;
        this.last_message = last_message;
        this.messagelist_id = messagelist_id;
        this.unread_msg_num = unread_msg_num;
        this.last_msg_timestamp = last_msg_timestamp;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Each string is written only when non-null, so a null field appears to the reader as a
        // missing tag.
        if(id != null)
            jceoutputstream.write(id, 0);
        if(chater_id != null)
            jceoutputstream.write(chater_id, 1);
        if(title != null)
            jceoutputstream.write(title, 2);
        if(last_message != null)
            jceoutputstream.write(last_message, 3);
        if(messagelist_id != null)
            jceoutputstream.write(messagelist_id, 4);
        // The ints are always written, so a zero unread count is still sent explicitly as tag 5.
        jceoutputstream.write(unread_msg_num, 5);
        jceoutputstream.write(last_msg_timestamp, 6);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // All tags are read as optional.
        id = jceinputstream.readString(0, false);
        chater_id = jceinputstream.readString(1, false);
        title = jceinputstream.readString(2, false);
        last_message = jceinputstream.readString(3, false);
        messagelist_id = jceinputstream.readString(4, false);
        // The int reads default to the field's current value when their tag is absent.
        unread_msg_num = jceinputstream.read(unread_msg_num, 5, false);
        last_msg_timestamp = jceinputstream.read(last_msg_timestamp, 6, false);
    }

    public String id;
    public String chater_id;
    public String title;
    public String last_message;
    public String messagelist_id;
    public int unread_msg_num;
    public int last_msg_timestamp;
}
