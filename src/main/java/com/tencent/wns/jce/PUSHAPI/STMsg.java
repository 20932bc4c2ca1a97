package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One pushed message: its data, when it was added, flags (bit 0: skip deduplication) and tag.
 */
public final class STMsg extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static byte[] cache_Data = new byte[]{0};

    public byte[] Data = null;
    public long AddTime = 0L;
    public int Flag = 0;
    public String MsgTag = "";

    public STMsg() {
    }

    public STMsg(byte[] Data, long AddTime, int Flag, String MsgTag) {
        this.Data = Data;
        this.AddTime = AddTime;
        this.Flag = Flag;
        this.MsgTag = MsgTag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (Data != null) {
            _os.write(Data, 0);
        }
        _os.write(AddTime, 1);
        _os.write(Flag, 2);
        if (MsgTag != null) {
            _os.write(MsgTag, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.Data = (byte[]) _is.read(cache_Data, 0, false);
        this.AddTime = _is.read(AddTime, 1, false);
        this.Flag = _is.read(Flag, 2, false);
        this.MsgTag = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(Data, "Data");
        _ds.display(AddTime, "AddTime");
        _ds.display(Flag, "Flag");
        _ds.display(MsgTag, "MsgTag");
    }

    public int getFlag() {
        return Flag;
    }
}
