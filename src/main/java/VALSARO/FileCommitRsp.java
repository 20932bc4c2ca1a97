/*
 * Defines one commit response as a JCE struct: an stResult at tag 1, session at tag 2 and a byte
 * array biz_rsp at tag 3, with no tag 0. writeTo always writes result and writes session and
 * biz_rsp only when they are non-null, and readFrom requires tag 1 and treats tags 2 and 3 as
 * optional. The two static templates tell the decoder which types to build for the struct and byte
 * fields, and FileBatchCommitRsp keeps these objects as its map values.
 */
package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FileCommitRsp extends JceStruct implements Cloneable {

    /**
     * Decoding templates: cache_result makes tag 1 decode as an stResult, and cache_biz_rsp makes
     * tag 3 decode as bytes.
     */
    static stResult cache_result = new stResult();
    static byte[] cache_biz_rsp = new byte[1];

    static {
        cache_biz_rsp[0] = 0;
    }

    /**
     * Starts as null, but readFrom requires tag 1, so every decoded object has this field filled.
     */
    public stResult result = null;

    public String session = "";

    public byte[] biz_rsp = null;

    public String className() {
        return "VALSARO.FileCommitRsp";
    }

    public String fullClassName() {
        return "VALSARO.FileCommitRsp";
    }

    public FileCommitRsp() {
    }

    public FileCommitRsp(stResult result, String session, byte[] biz_rsp) {
        this.result = result;
        this.session = session;
        this.biz_rsp = biz_rsp;
    }

    public stResult getResult() {
        return result;
    }

    public void setResult(stResult result) {
        this.result = result;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public byte[] getBiz_rsp() {
        return biz_rsp;
    }

    public void setBiz_rsp(byte[] biz_rsp) {
        this.biz_rsp = biz_rsp;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Any argument that is not this class or null fails the cast; result, session and biz_rsp
        // are all compared.
        FileCommitRsp t = (FileCommitRsp) o;
        return (JceUtil.equals(this.result, t.result)) && (JceUtil.equals(this.session, t.session)) && (JceUtil.equals(this.biz_rsp, t.biz_rsp));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // The clone is shallow, so it shares the same result object and biz_rsp array with the
            // original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // The numbering starts at tag 1, so a new field with a new tag must be added to both
        // writeTo and readFrom.
        _os.write(result, 1);
        if (null != session) {
            _os.write(session, 2);
        }
        if (null != biz_rsp) {
            _os.write(biz_rsp, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.result = (stResult) _is.read(cache_result, 1, true);
        // The false flag makes session and biz_rsp optional, which pairs with writeTo leaving out
        // null values.
        this.session = _is.readString(2, false);
        this.biz_rsp = (byte[]) _is.read(cache_biz_rsp, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(result, "result");
        _ds.display(session, "session");
        _ds.display(biz_rsp, "biz_rsp");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(result, true);
        _ds.displaySimple(session, true);
        _ds.displaySimple(biz_rsp, false);
    }
}
