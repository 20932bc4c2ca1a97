package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Milliseconds a speed test spent connecting, sending, waiting and receiving.
 */
public final class WnsSpeedLatencyInfo extends JceStruct {

    public long conect = 0L;
    public long upstream = 0L;
    public long accepy = 0L;
    public long downstram = 0L;

    public WnsSpeedLatencyInfo() {
    }

    public WnsSpeedLatencyInfo(long conect, long upstream, long accepy, long downstram) {
        this.conect = conect;
        this.upstream = upstream;
        this.accepy = accepy;
        this.downstram = downstram;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(conect, 0);
        _os.write(upstream, 1);
        _os.write(accepy, 2);
        _os.write(downstram, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.conect = _is.read(conect, 0, false);
        this.upstream = _is.read(upstream, 1, false);
        this.accepy = _is.read(accepy, 2, false);
        this.downstram = _is.read(downstram, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(conect, "conect");
        _ds.display(upstream, "upstream");
        _ds.display(accepy, "accepy");
        _ds.display(downstram, "downstram");
    }

    public long getConect() {
        return conect;
    }

    public long getUpstream() {
        return upstream;
    }

    public long getAccepy() {
        return accepy;
    }

    public long getDownstram() {
        return downstram;
    }
}
