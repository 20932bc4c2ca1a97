package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A push asking the client to upload its log for a time range.
 */
public final class WnsCmdLogUploadReq extends JceStruct {

    public long starttime = 0L;
    public long endtime = 0L;
    public String category = "";

    public WnsCmdLogUploadReq() {
    }

    public WnsCmdLogUploadReq(long starttime, long endtime, String category) {
        this.starttime = starttime;
        this.endtime = endtime;
        this.category = category;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(starttime, 0);
        _os.write(endtime, 1);
        if (category != null) {
            _os.write(category, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.starttime = _is.read(starttime, 0, false);
        this.endtime = _is.read(endtime, 1, false);
        this.category = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(starttime, "starttime");
        _ds.display(endtime, "endtime");
        _ds.display(category, "category");
    }
}
