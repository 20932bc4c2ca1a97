/*
 * Carries one required feed id string under tag 0, written and read with the same tag.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetActivityCompetitionShareReq extends JceStruct
{
    public String feed_id = "";

    public stGetActivityCompetitionShareReq()
    {
    }

    public stGetActivityCompetitionShareReq(String feed_id_)
    {
        feed_id = feed_id_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(feed_id, 0);
    }

    public void readFrom(JceInputStream jce_is)
    {
        // A missing tag 0 makes decoding fail instead of leaving the empty default in place.
        feed_id = jce_is.readString(0, true);
    }
}
