package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A batch of pushed messages, with the push time and a mark to echo in the acknowledgement.
 */
public final class Push extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static ArrayList<STMsg> cache_vecMsg = new ArrayList<STMsg>();
    static byte[] cache_Mark = new byte[]{0};

    static {
        cache_vecMsg.add(new STMsg());
    }

    public ArrayList<STMsg> vecMsg = null;
    public long ptime = 0L;
    public byte[] Mark = null;

    public Push() {
    }

    public Push(ArrayList<STMsg> vecMsg, long ptime, byte[] Mark) {
        this.vecMsg = vecMsg;
        this.ptime = ptime;
        this.Mark = Mark;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (vecMsg != null) {
            _os.write(vecMsg, 0);
        }
        _os.write(ptime, 1);
        if (Mark != null) {
            _os.write(Mark, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.vecMsg = (ArrayList<STMsg>) _is.read(cache_vecMsg, 0, false);
        this.ptime = _is.read(ptime, 1, false);
        this.Mark = (byte[]) _is.read(cache_Mark, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vecMsg, "vecMsg");
        _ds.display(ptime, "ptime");
        _ds.display(Mark, "Mark");
    }
}
