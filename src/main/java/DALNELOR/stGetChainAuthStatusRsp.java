/*
 * Returns one int status code at tag 0, which is required on decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetChainAuthStatusRsp extends JceStruct
{
    public int status = 0;

    public stGetChainAuthStatusRsp()
    {
    }

    public stGetChainAuthStatusRsp(int status_)
    {
        status = status_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(status, 0);
    }

    public void readFrom(JceInputStream jce_is)
    {
        // The field passed in selects the int read, and a stream missing tag 0 makes the read fail
        // instead of leaving 0.
        status = jce_is.read(status, 0, true);
    }
}
