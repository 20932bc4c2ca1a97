/*
 * Holds one optional string under tag 0 that may be null after decoding.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetActivityCompetitionShareRsp extends JceStruct
{
    public String nothing = "";

    public stGetActivityCompetitionShareRsp()
    {
    }

    public stGetActivityCompetitionShareRsp(String nothing_)
    {
        nothing = nothing_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        // Skipping a null string leaves tag 0 out of the stream, which readFrom accepts because it
        // reads the tag as optional.
        if (null != nothing) {
            jce_os.write(nothing, 0);
        }
    }

    public void readFrom(JceInputStream jce_is)
    {
        nothing = jce_is.readString(0, false);
    }
}
