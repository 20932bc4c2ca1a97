/*
 * Pairs a sender person struct with a count, written to a JCE stream as tag 0 and tag 1.
 */
package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGiftInfo extends JceStruct
{

    public stGiftInfo()
    {
        sender = null;
        num = 0;
    }

    public stGiftInfo(stMetaPerson sender, int num)
    {
        this.sender = null;
        this.num = 0;
        this.sender = sender;
        this.num = num;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null sender leaves tag 0 out, while the count is always written.
        if(sender != null)
            jceoutputstream.write(sender, 0);
        jceoutputstream.write(num, 1);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        sender = (stMetaPerson)jceinputstream.read(cache_sender, 0, false);
        num = jceinputstream.read(num, 1, false);
    }

    public stMetaPerson sender;
    public int num;
    /**
     * Prototype that tells the reader which struct type to decode for tag 0.
     */
    static stMetaPerson cache_sender = new stMetaPerson();

}
