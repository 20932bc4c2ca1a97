package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A log report: the log pieces, the device and the feedback they come with.
 */
public final class WnsCmdReportLog extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static ArrayList<LogInfo> cache_loglist = new ArrayList<LogInfo>();
    static byte[] cache_UID = new byte[]{0};

    static {
        cache_loglist.add(new LogInfo());
    }

    public ArrayList<LogInfo> loglist = null;
    public String qua = "";
    public int plat = 0;
    public short version = (short) 0;
    public int size = 0;
    public byte[] UID = null;
    public String sUID = "";
    public String sFeedbackTitle = "";
    public String sFeedback = "";
    public String category = "";
    public int total_size = 0;
    public String attach_info = "";
    public long batchid = 0L;

    public WnsCmdReportLog() {
    }

    public WnsCmdReportLog(ArrayList<LogInfo> loglist, String qua, int plat, short version,
            int size, byte[] UID, String sUID, String sFeedbackTitle, String sFeedback,
            String category, int total_size, String attach_info, long batchid) {
        this.loglist = loglist;
        this.qua = qua;
        this.plat = plat;
        this.version = version;
        this.size = size;
        this.UID = UID;
        this.sUID = sUID;
        this.sFeedbackTitle = sFeedbackTitle;
        this.sFeedback = sFeedback;
        this.category = category;
        this.total_size = total_size;
        this.attach_info = attach_info;
        this.batchid = batchid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (loglist != null) {
            _os.write(loglist, 0);
        }
        if (qua != null) {
            _os.write(qua, 1);
        }
        _os.write(plat, 2);
        _os.write(version, 3);
        _os.write(size, 4);
        if (UID != null) {
            _os.write(UID, 5);
        }
        if (sUID != null) {
            _os.write(sUID, 6);
        }
        if (sFeedbackTitle != null) {
            _os.write(sFeedbackTitle, 7);
        }
        if (sFeedback != null) {
            _os.write(sFeedback, 8);
        }
        if (category != null) {
            _os.write(category, 9);
        }
        _os.write(total_size, 10);
        if (attach_info != null) {
            _os.write(attach_info, 11);
        }
        _os.write(batchid, 12);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.loglist = (ArrayList<LogInfo>) _is.read(cache_loglist, 0, false);
        this.qua = _is.readString(1, false);
        this.plat = _is.read(plat, 2, false);
        this.version = _is.read(version, 3, false);
        this.size = _is.read(size, 4, false);
        this.UID = (byte[]) _is.read(cache_UID, 5, false);
        this.sUID = _is.readString(6, false);
        this.sFeedbackTitle = _is.readString(7, false);
        this.sFeedback = _is.readString(8, false);
        this.category = _is.readString(9, false);
        this.total_size = _is.read(total_size, 10, false);
        this.attach_info = _is.readString(11, false);
        this.batchid = _is.read(batchid, 12, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(loglist, "loglist");
        _ds.display(qua, "qua");
        _ds.display(plat, "plat");
        _ds.display(version, "version");
        _ds.display(size, "size");
        _ds.display(UID, "UID");
        _ds.display(sUID, "sUID");
        _ds.display(sFeedbackTitle, "sFeedbackTitle");
        _ds.display(sFeedback, "sFeedback");
        _ds.display(category, "category");
        _ds.display(total_size, "total_size");
        _ds.display(attach_info, "attach_info");
        _ds.display(batchid, "batchid");
    }
}
