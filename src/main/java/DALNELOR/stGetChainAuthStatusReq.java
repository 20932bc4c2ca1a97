/*
 * Sends a single string at tag 0, which is written unconditionally and required on decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetChainAuthStatusReq extends JceStruct
{
    public String nothing = "";

    public stGetChainAuthStatusReq()
    {
    }

    public stGetChainAuthStatusReq(String nothing_)
    {
        nothing = nothing_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(nothing, 0);
    }

    public void readFrom(JceInputStream jce_is)
    {
        // Unlike the optional string in the share response, this read fails on a missing tag
        // rather than tolerating its absence.
        nothing = jce_is.readString(0, true);
    }
}
