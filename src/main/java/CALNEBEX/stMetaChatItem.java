/*
 * Describes a single chat message with a timestamp, a type code, the sender's person id, nick and
 * avatar, the content, two extra info strings and a flag, encoded on a JCE stream under tags 0 to
 * 8. The ints sit at the ends, at tags 0, 1 and 8, with the six strings at tags 2 to 7 in between.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stMetaChatItem extends JceStruct
{

    public stMetaChatItem()
    {
        timestamp = 0;
        type = 0;
        person_id = "";
        nick = "";
        avatar = "";
        content = "";
        info1 = "";
        info2 = "";
        rich_flag = 0;
    }

    public stMetaChatItem(int timestamp, int type, String person_id, String nick, String avatar, String content, String info1, 
            String info2, int rich_flag)
    {
        this.timestamp = 0;
        this.type = 0;
        this.person_id = "";
        this.nick = "";
        this.avatar = "";
        this.content = "";
        this.info1 = "";
        this.info2 = "";
        this.rich_flag = 0;
        this.timestamp = timestamp;
        this.type = type;
        this.person_id = person_id;
        this.nick = nick;
        this.avatar = avatar;
        this.content = content;
        this.info1 = info1;
        this.info2 = info2;
        this.rich_flag = rich_flag;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Timestamp, type and flag are always written. The six strings below are skipped when
        // null, which leaves gaps in the tag sequence that the reader handles as absent optional
        // tags.
        jceoutputstream.write(timestamp, 0);
        jceoutputstream.write(type, 1);
        if(person_id != null)
            jceoutputstream.write(person_id, 2);
        if(nick != null)
            jceoutputstream.write(nick, 3);
        if(avatar != null)
            jceoutputstream.write(avatar, 4);
        if(content != null)
            jceoutputstream.write(content, 5);
        if(info1 != null)
            jceoutputstream.write(info1, 6);
        if(info2 != null)
            jceoutputstream.write(info2, 7);
        jceoutputstream.write(rich_flag, 8);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Reads must keep the same tag numbers as writeTo. For example, if content were read from
        // tag 6, it would pick up the info1 text instead.
        timestamp = jceinputstream.read(timestamp, 0, false);
        type = jceinputstream.read(type, 1, false);
        person_id = jceinputstream.readString(2, false);
        nick = jceinputstream.readString(3, false);
        avatar = jceinputstream.readString(4, false);
        content = jceinputstream.readString(5, false);
        info1 = jceinputstream.readString(6, false);
        info2 = jceinputstream.readString(7, false);
        // An absent tag 8 leaves rich_flag at its current value, which is zero on a new object.
        rich_flag = jceinputstream.read(rich_flag, 8, false);
    }

    public int timestamp;
    public int type;
    public String person_id;
    public String nick;
    public String avatar;
    public String content;
    public String info1;
    public String info2;
    public int rich_flag;
}
