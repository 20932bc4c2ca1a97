/*
 * Defines one commit request as a JCE struct with four tagged fields: uin at tag 0, session at tag
 * 1, biz_req at tag 2 and appid at tag 3. writeTo always writes tags 0 and 1 and writes tags 2 and
 * 3 only when they are non-null, and readFrom matches this by requiring tags 0 and 1 and treating
 * tags 2 and 3 as optional. FileBatchCommitReq keeps these objects as the values of its map.
 */
package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FileCommitReq extends JceStruct implements Cloneable {

    /**
     * A one-byte template that tells the input stream to decode tag 2 as a byte array; its content
     * is not used as data.
     */
    static byte[] cache_biz_req = new byte[1];

    static {
        cache_biz_req[0] = 0;
    }

    public String uin = "";

    public String session = "";

    public byte[] biz_req = null;

    public String appid = "";

    public String className() {
        return "VALSARO.FileCommitReq";
    }

    public String fullClassName() {
        return "VALSARO.FileCommitReq";
    }

    public FileCommitReq() {
    }

    public FileCommitReq(String uin, String session, byte[] biz_req, String appid) {
        this.uin = uin;
        this.session = session;
        this.biz_req = biz_req;
        this.appid = appid;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public byte[] getBiz_req() {
        return biz_req;
    }

    public void setBiz_req(byte[] biz_req) {
        this.biz_req = biz_req;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Callers must pass this class or null, because another type fails the cast; all four
        // fields must match for the objects to be equal.
        FileCommitReq t = (FileCommitReq) o;
        return (JceUtil.equals(this.uin, t.uin)) && (JceUtil.equals(this.session, t.session)) && (JceUtil.equals(this.biz_req, t.biz_req)) && (JceUtil.equals(this.appid, t.appid));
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
            // This is a shallow copy: biz_req and the strings are shared by reference, so writing
            // into the biz_req array of one object also changes the other.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Tags 0 and 1 are written even when empty, which matches readFrom requiring them.
        _os.write(uin, 0);
        _os.write(session, 1);
        // A null biz_req or appid leaves its tag out of the output, so the reader sees that field
        // as absent.
        if (null != biz_req) {
            _os.write(biz_req, 2);
        }
        if (null != appid) {
            _os.write(appid, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.uin = _is.readString(0, true);
        this.session = _is.readString(1, true);
        // The false flag makes tags 2 and 3 optional, so input without them still decodes.
        this.biz_req = (byte[]) _is.read(cache_biz_req, 2, false);
        this.appid = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uin, "uin");
        _ds.display(session, "session");
        _ds.display(biz_req, "biz_req");
        _ds.display(appid, "appid");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uin, true);
        _ds.displaySimple(session, true);
        _ds.displaySimple(biz_req, true);
        // The flag is true for every field except the last.
        _ds.displaySimple(appid, false);
    }
}
