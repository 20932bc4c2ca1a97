/*
 * Carries one optional int type at tag 0, and decoding a stream without it keeps the field's
 * current value.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetCategoryTreeReq extends JceStruct
{
    public int type = 0;

    public stGetCategoryTreeReq()
    {
    }

    public stGetCategoryTreeReq(int type_)
    {
        type = type_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        // The int is written even when it is 0.
        jce_os.write(type, 0);
    }

    public void readFrom(JceInputStream jce_is)
    {
        type = jce_is.read(type, 0, false);
    }
}
