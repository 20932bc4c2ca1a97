package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The client's address as it knows it.
 */
public final class QmfClientIpInfo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static byte[] cache_ClientIpv6 = new byte[]{0};

    public byte IpType = (byte) 0;
    public short ClientPort = (short) 0;
    public int ClientIpv4 = 0;
    public byte[] ClientIpv6 = null;

    public QmfClientIpInfo() {
    }

    public QmfClientIpInfo(byte IpType, short ClientPort, int ClientIpv4, byte[] ClientIpv6) {
        this.IpType = IpType;
        this.ClientPort = ClientPort;
        this.ClientIpv4 = ClientIpv4;
        this.ClientIpv6 = ClientIpv6;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(IpType, 0);
        _os.write(ClientPort, 1);
        _os.write(ClientIpv4, 2);
        if (ClientIpv6 != null) {
            _os.write(ClientIpv6, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.IpType = _is.read(IpType, 0, false);
        this.ClientPort = _is.read(ClientPort, 1, false);
        this.ClientIpv4 = _is.read(ClientIpv4, 2, false);
        this.ClientIpv6 = (byte[]) _is.read(cache_ClientIpv6, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(IpType, "IpType");
        _ds.display(ClientPort, "ClientPort");
        _ds.display(ClientIpv4, "ClientIpv4");
        _ds.display(ClientIpv6, "ClientIpv6");
    }
}
