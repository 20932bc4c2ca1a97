package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One piece of an uploaded log.
 */
public final class LogInfo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static byte[] cache_log_binary_detail = new byte[]{0};

    public long time = 0L;
    public int uin = 0;
    public int hint1 = 0;
    public int hint2 = 0;
    public int loglevel = 0;
    public String log_detail = "";
    public byte[] log_binary_detail = null;
    public int offset = 0;

    public LogInfo() {
    }

    public LogInfo(long time, int uin, int hint1, int hint2, int loglevel, String log_detail,
            byte[] log_binary_detail, int offset) {
        this.time = time;
        this.uin = uin;
        this.hint1 = hint1;
        this.hint2 = hint2;
        this.loglevel = loglevel;
        this.log_detail = log_detail;
        this.log_binary_detail = log_binary_detail;
        this.offset = offset;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(time, 0);
        _os.write(uin, 1);
        _os.write(hint1, 2);
        _os.write(hint2, 3);
        _os.write(loglevel, 4);
        if (log_detail != null) {
            _os.write(log_detail, 5);
        }
        if (log_binary_detail != null) {
            _os.write(log_binary_detail, 6);
        }
        _os.write(offset, 7);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.time = _is.read(time, 0, false);
        this.uin = _is.read(uin, 1, false);
        this.hint1 = _is.read(hint1, 2, false);
        this.hint2 = _is.read(hint2, 3, false);
        this.loglevel = _is.read(loglevel, 4, false);
        this.log_detail = _is.readString(5, false);
        this.log_binary_detail = (byte[]) _is.read(cache_log_binary_detail, 6, false);
        this.offset = _is.read(offset, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(time, "time");
        _ds.display(uin, "uin");
        _ds.display(hint1, "hint1");
        _ds.display(hint2, "hint2");
        _ds.display(loglevel, "loglevel");
        _ds.display(log_detail, "log_detail");
        _ds.display(log_binary_detail, "log_binary_detail");
        _ds.display(offset, "offset");
    }
}
