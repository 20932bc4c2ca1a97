package com.tencent.wns.jce.QMF_PROTOCAL;

import QMF_PROTOCAL.QmfBusiControl;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One request from the client: sequence, app, user, command, token and the business body with
 * its compression control.
 */
public final class QmfUpstream extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static QmfTokenInfo cache_Token = new QmfTokenInfo();
    static QmfClientIpInfo cache_IpInfo = new QmfClientIpInfo();
    static byte[] cache_BusiBuff = new byte[]{0};
    static byte[] cache_Extra = new byte[]{0};
    static RetryInfo cache_retryinfo = new RetryInfo();
    static QmfBusiControl cache_busiControl = new QmfBusiControl();

    public int Seq = 0;
    public int Appid = 0;
    public long Uin = 0L;
    public String Qua = "";
    public String ServiceCmd = "";
    public String DeviceInfo = "";
    public QmfTokenInfo Token = null;
    public QmfClientIpInfo IpInfo = null;
    public byte[] BusiBuff = null;
    public byte[] Extra = null;
    public long Flag = 0L;
    public long sessionID = 0L;
    public RetryInfo retryinfo = null;
    public QmfBusiControl busiControl = null;
    public String imei = "";
    public String mac = "";

    public QmfUpstream() {
    }

    public QmfUpstream(int Seq, int Appid, long Uin, String Qua, String ServiceCmd,
            String DeviceInfo, QmfTokenInfo Token, QmfClientIpInfo IpInfo, byte[] BusiBuff,
            byte[] Extra, long Flag, long sessionID, RetryInfo retryinfo,
            QmfBusiControl busiControl, String imei, String mac) {
        this.Seq = Seq;
        this.Appid = Appid;
        this.Uin = Uin;
        this.Qua = Qua;
        this.ServiceCmd = ServiceCmd;
        this.DeviceInfo = DeviceInfo;
        this.Token = Token;
        this.IpInfo = IpInfo;
        this.BusiBuff = BusiBuff;
        this.Extra = Extra;
        this.Flag = Flag;
        this.sessionID = sessionID;
        this.retryinfo = retryinfo;
        this.busiControl = busiControl;
        this.imei = imei;
        this.mac = mac;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(Seq, 0);
        _os.write(Appid, 1);
        _os.write(Uin, 2);
        if (Qua != null) {
            _os.write(Qua, 3);
        }
        if (ServiceCmd != null) {
            _os.write(ServiceCmd, 4);
        }
        if (DeviceInfo != null) {
            _os.write(DeviceInfo, 5);
        }
        if (Token != null) {
            _os.write(Token, 6);
        }
        if (IpInfo != null) {
            _os.write(IpInfo, 7);
        }
        if (BusiBuff != null) {
            _os.write(BusiBuff, 8);
        }
        if (Extra != null) {
            _os.write(Extra, 9);
        }
        _os.write(Flag, 10);
        _os.write(sessionID, 11);
        if (retryinfo != null) {
            _os.write(retryinfo, 12);
        }
        if (busiControl != null) {
            _os.write(busiControl, 13);
        }
        if (imei != null) {
            _os.write(imei, 14);
        }
        if (mac != null) {
            _os.write(mac, 15);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.Seq = _is.read(Seq, 0, false);
        this.Appid = _is.read(Appid, 1, false);
        this.Uin = _is.read(Uin, 2, false);
        this.Qua = _is.readString(3, false);
        this.ServiceCmd = _is.readString(4, false);
        this.DeviceInfo = _is.readString(5, false);
        this.Token = (QmfTokenInfo) _is.read(cache_Token, 6, false);
        this.IpInfo = (QmfClientIpInfo) _is.read(cache_IpInfo, 7, false);
        this.BusiBuff = (byte[]) _is.read(cache_BusiBuff, 8, false);
        this.Extra = (byte[]) _is.read(cache_Extra, 9, false);
        this.Flag = _is.read(Flag, 10, false);
        this.sessionID = _is.read(sessionID, 11, false);
        this.retryinfo = (RetryInfo) _is.read(cache_retryinfo, 12, false);
        this.busiControl = (QmfBusiControl) _is.read(cache_busiControl, 13, false);
        this.imei = _is.readString(14, false);
        this.mac = _is.readString(15, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(Seq, "Seq");
        _ds.display(Appid, "Appid");
        _ds.display(Uin, "Uin");
        _ds.display(Qua, "Qua");
        _ds.display(ServiceCmd, "ServiceCmd");
        _ds.display(DeviceInfo, "DeviceInfo");
        _ds.display(Token, "Token");
        _ds.display(IpInfo, "IpInfo");
        _ds.display(BusiBuff, "BusiBuff");
        _ds.display(Extra, "Extra");
        _ds.display(Flag, "Flag");
        _ds.display(sessionID, "sessionID");
        _ds.display(retryinfo, "retryinfo");
        _ds.display(busiControl, "busiControl");
        _ds.display(imei, "imei");
        _ds.display(mac, "mac");
    }
}
