/*
 * Requests categories with a required attach_info plus optional ints lastTimestamp and type at
 * tags 1 and 2. When an optional tag is absent, the field keeps its current value, which is 0 for
 * a new object.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetCategoryReq extends JceStruct
{
    public String attach_info = "";
    public int lastTimestamp = 0;
    public int type = 0;

    public stGetCategoryReq()
    {
    }

    public stGetCategoryReq(String attach_info_, int lastTimestamp_, int type_)
    {
        attach_info = attach_info_;
        lastTimestamp = lastTimestamp_;
        type = type_;
    }

    public void writeTo(JceOutputStream jce_os)
    {
        jce_os.write(attach_info, 0);
        // Both ints are always written, so a reader finds tags 1 and 2 even when they hold 0.
        jce_os.write(lastTimestamp, 1);
        jce_os.write(type, 2);
    }

    public void readFrom(JceInputStream jce_is)
    {
        attach_info = jce_is.readString(0, true);
        lastTimestamp = jce_is.read(lastTimestamp, 1, false);
        type = jce_is.read(type, 2, false);
    }
}
