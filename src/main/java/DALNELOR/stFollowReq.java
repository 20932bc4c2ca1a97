/*
 * Sends a person id at tag 0 and an int type at tag 1. Both are required when decoding, so a
 * stream missing either tag fails.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stFollowReq extends JceStruct
{
    public String person_id = "";
    public int type = 0;

    public stFollowReq()
    {
    }

    public stFollowReq(String person_id_, int type_)
    {
        person_id = person_id_;
        type = type_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(person_id, 0);
        jce_os.write(type, 1);
    }

    public void readFrom(JceInputStream jce_is)
    {
        person_id = jce_is.readString(0, true);
        // The current field is passed in so that the int read overload is chosen, and the decoded
        // value then overwrites it.
        type = jce_is.read(type, 1, true);
    }
}
