package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The outcome of speed-testing one server address.
 */
public final class WnsReportTestIpInfo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static WnsSpeedLatencyInfo cache_latencyInfo = new WnsSpeedLatencyInfo();

    public int ip = 0;
    public short port = (short) 0;
    public String domain = "";
    public byte apn = (byte) 0;
    public String signal = "";
    public short retCmd = (short) 0;
    /** the client's address as the server saw it */
    public int clientip = 0;
    public WnsSpeedLatencyInfo latencyInfo = null;

    public WnsReportTestIpInfo() {
    }

    public WnsReportTestIpInfo(int ip, short port, String domain, byte apn, String signal,
            short retCmd, int clientip, WnsSpeedLatencyInfo latencyInfo) {
        this.ip = ip;
        this.port = port;
        this.domain = domain;
        this.apn = apn;
        this.signal = signal;
        this.retCmd = retCmd;
        this.clientip = clientip;
        this.latencyInfo = latencyInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ip, 0);
        _os.write(port, 1);
        if (domain != null) {
            _os.write(domain, 2);
        }
        _os.write(apn, 3);
        if (signal != null) {
            _os.write(signal, 4);
        }
        _os.write(retCmd, 5);
        _os.write(clientip, 6);
        if (latencyInfo != null) {
            _os.write(latencyInfo, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ip = _is.read(ip, 0, false);
        this.port = _is.read(port, 1, false);
        this.domain = _is.readString(2, false);
        this.apn = _is.read(apn, 3, false);
        this.signal = _is.readString(4, false);
        this.retCmd = _is.read(retCmd, 5, false);
        this.clientip = _is.read(clientip, 6, false);
        this.latencyInfo = (WnsSpeedLatencyInfo) _is.read(cache_latencyInfo, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(ip, "ip");
        _ds.display(port, "port");
        _ds.display(domain, "domain");
        _ds.display(apn, "apn");
        _ds.display(signal, "signal");
        _ds.display(retCmd, "retCmd");
        _ds.display(clientip, "clientip");
        _ds.display(latencyInfo, "latencyInfo");
    }

    public int getIp() {
        return ip;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public short getPort() {
        return port;
    }

    public void setPort(short port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setApn(byte apn) {
        this.apn = apn;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public short getRetCmd() {
        return retCmd;
    }

    public void setRetCmd(short retCmd) {
        this.retCmd = retCmd;
    }

    public WnsSpeedLatencyInfo getLatencyInfo() {
        return latencyInfo;
    }
}
