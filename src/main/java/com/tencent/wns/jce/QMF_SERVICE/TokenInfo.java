package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A token of some type (0xC1: OAuth) and its lifetime in seconds.
 */
public final class TokenInfo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static byte[] cache_token = new byte[]{0};

    public int type = 0;
    public byte[] token = null;
    public int expire_in = 0;

    public TokenInfo() {
    }

    public TokenInfo(int type, byte[] token, int expire_in) {
        this.type = type;
        this.token = token;
        this.expire_in = expire_in;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        if (token != null) {
            _os.write(token, 1);
        }
        _os.write(expire_in, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(type, 0, false);
        this.token = (byte[]) _is.read(cache_token, 1, false);
        this.expire_in = _is.read(expire_in, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(type, "type");
        _ds.display(token, "token");
        _ds.display(expire_in, "expire_in");
    }
}
