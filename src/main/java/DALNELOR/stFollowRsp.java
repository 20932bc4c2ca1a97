/*
 * Returns one int follow flag under tag 0, which is required on decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stFollowRsp extends JceStruct
{
    public int isFollow = 0;

    public stFollowRsp()
    {
    }

    public stFollowRsp(int isFollow_)
    {
        isFollow = isFollow_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(isFollow, 0);
    }

    public void readFrom(JceInputStream jce_is)
    {
        // Passing the field picks the int read overload, and the value from the stream then
        // replaces it.
        isFollow = jce_is.read(isFollow, 0, true);
    }
}
