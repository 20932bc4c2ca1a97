package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Whether and how often a request was retried, and the package it belongs to.
 */
public final class RetryInfo extends JceStruct {

    public short Flag = (short) 0;
    public short RetryCount = (short) 0;
    public long PkgId = 0L;

    public RetryInfo() {
    }

    public RetryInfo(short Flag, short RetryCount, long PkgId) {
        this.Flag = Flag;
        this.RetryCount = RetryCount;
        this.PkgId = PkgId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(Flag, 0);
        _os.write(RetryCount, 1);
        _os.write(PkgId, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.Flag = _is.read(Flag, 0, false);
        this.RetryCount = _is.read(RetryCount, 1, false);
        this.PkgId = _is.read(PkgId, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(Flag, "Flag");
        _ds.display(RetryCount, "RetryCount");
        _ds.display(PkgId, "PkgId");
    }
}
