/*
 * Holds one int result code, encoded under tag 0 in both directions.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stDeleteFeedCommentRsp extends JceStruct
{
    public int ret = 0;

    public stDeleteFeedCommentRsp()
    {
    }

    public stDeleteFeedCommentRsp(int ret_)
    {
        ret = ret_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(ret, 0);
    }

    public void readFrom(JceInputStream jce_is)
    {
        // This read is required, so a stream without tag 0 makes decoding fail instead of leaving
        // 0.
        ret = jce_is.read(ret, 0, true);
    }
}
