package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * A sign-in token: its type, key and extra keys by number.
 */
public final class QmfTokenInfo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static byte[] cache_Key = new byte[]{0};
    static Map<Integer, byte[]> cache_ext_key = new HashMap<Integer, byte[]>();

    static {
        cache_ext_key.put(0, new byte[]{0});
    }

    public int Type = 0;
    public byte[] Key = null;
    public Map<Integer, byte[]> ext_key = null;

    public QmfTokenInfo() {
    }

    public QmfTokenInfo(int Type, byte[] Key, Map<Integer, byte[]> ext_key) {
        this.Type = Type;
        this.Key = Key;
        this.ext_key = ext_key;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(Type, 0);
        if (Key != null) {
            _os.write(Key, 1);
        }
        if (ext_key != null) {
            _os.write(ext_key, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.Type = _is.read(Type, 0, false);
        this.Key = (byte[]) _is.read(cache_Key, 1, false);
        this.ext_key = (Map<Integer, byte[]>) _is.read(cache_ext_key, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(Type, "Type");
        _ds.display(Key, "Key");
        _ds.display(ext_key, "ext_key");
    }

    public int getType() {
        return Type;
    }

    public byte[] getKey() {
        return Key;
    }

    public void setKey(byte[] Key) {
        this.Key = Key;
    }
}
