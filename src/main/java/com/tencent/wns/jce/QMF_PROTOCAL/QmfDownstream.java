package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One answer or push from the server: sequence, user, the transport (Wns) and business codes,
 * the command and the business body.
 */
public final class QmfDownstream extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static byte[] cache_BusiBuff = new byte[]{0};
    static byte[] cache_Extra = new byte[]{0};

    public int Seq = 0;
    public long Uin = 0L;
    public int WnsCode = 0;
    public String WnsErrorMsg = "";
    public int BizCode = 0;
    public String ServiceCmd = "";
    public byte[] BusiBuff = null;
    public byte[] Extra = null;
    public String uid = "";

    public QmfDownstream() {
    }

    public QmfDownstream(int Seq, long Uin, int WnsCode, String WnsErrorMsg, int BizCode,
            String ServiceCmd, byte[] BusiBuff, byte[] Extra, String uid) {
        this.Seq = Seq;
        this.Uin = Uin;
        this.WnsCode = WnsCode;
        this.WnsErrorMsg = WnsErrorMsg;
        this.BizCode = BizCode;
        this.ServiceCmd = ServiceCmd;
        this.BusiBuff = BusiBuff;
        this.Extra = Extra;
        this.uid = uid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(Seq, 0);
        _os.write(Uin, 1);
        _os.write(WnsCode, 2);
        if (WnsErrorMsg != null) {
            _os.write(WnsErrorMsg, 3);
        }
        _os.write(BizCode, 4);
        if (ServiceCmd != null) {
            _os.write(ServiceCmd, 5);
        }
        if (BusiBuff != null) {
            _os.write(BusiBuff, 6);
        }
        if (Extra != null) {
            _os.write(Extra, 7);
        }
        if (uid != null) {
            _os.write(uid, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.Seq = _is.read(Seq, 0, false);
        this.Uin = _is.read(Uin, 1, false);
        this.WnsCode = _is.read(WnsCode, 2, false);
        this.WnsErrorMsg = _is.readString(3, false);
        this.BizCode = _is.read(BizCode, 4, false);
        this.ServiceCmd = _is.readString(5, false);
        this.BusiBuff = (byte[]) _is.read(cache_BusiBuff, 6, false);
        this.Extra = (byte[]) _is.read(cache_Extra, 7, false);
        this.uid = _is.readString(8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(Seq, "Seq");
        _ds.display(Uin, "Uin");
        _ds.display(WnsCode, "WnsCode");
        _ds.display(WnsErrorMsg, "WnsErrorMsg");
        _ds.display(BizCode, "BizCode");
        _ds.display(ServiceCmd, "ServiceCmd");
        _ds.display(BusiBuff, "BusiBuff");
        _ds.display(Extra, "Extra");
        _ds.display(uid, "uid");
    }
}
