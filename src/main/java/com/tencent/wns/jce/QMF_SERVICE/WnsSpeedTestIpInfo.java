package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A server address to speed-test: ip (0 to resolve the domain instead), port and domain.
 */
public final class WnsSpeedTestIpInfo extends JceStruct {

    public int ip = 0;
    public short port = (short) 0;
    public String domain = "";

    public WnsSpeedTestIpInfo() {
    }

    public WnsSpeedTestIpInfo(int ip, short port, String domain) {
        this.ip = ip;
        this.port = port;
        this.domain = domain;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ip, 0);
        _os.write(port, 1);
        if (domain != null) {
            _os.write(domain, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ip = _is.read(ip, 0, false);
        this.port = _is.read(port, 1, false);
        this.domain = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(ip, "ip");
        _ds.display(port, "port");
        _ds.display(domain, "domain");
    }

    public int getIp() {
        return ip;
    }

    public short getPort() {
        return port;
    }

    public String getDomain() {
        return domain;
    }
}
