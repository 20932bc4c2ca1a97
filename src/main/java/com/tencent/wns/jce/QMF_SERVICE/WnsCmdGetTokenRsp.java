package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Tokens handed out for the signed-in user.
 */
public final class WnsCmdGetTokenRsp extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static ArrayList<TokenInfo> cache_tokens = new ArrayList<TokenInfo>();

    static {
        cache_tokens.add(new TokenInfo());
    }

    public ArrayList<TokenInfo> tokens = null;

    public WnsCmdGetTokenRsp() {
    }

    public WnsCmdGetTokenRsp(ArrayList<TokenInfo> tokens) {
        this.tokens = tokens;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (tokens != null) {
            _os.write(tokens, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.tokens = (ArrayList<TokenInfo>) _is.read(cache_tokens, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tokens, "tokens");
    }
}
