package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Answer to a FileControlReq: the session, where to go on from and the slice size.
 */
public final class FileControlRsp extends JceStruct implements Cloneable {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stResult cache_result = new stResult();
    static byte[] cache_biz_rsp = new byte[]{0};

    public stResult result = null;
    public String session = "";
    public long offset = 0L;
    public int slice_size = 0;
    public byte[] biz_rsp = null;

    public FileControlRsp() {
    }

    public FileControlRsp(stResult result, String session, long offset, int slice_size,
            byte[] biz_rsp) {
        this.result = result;
        this.session = session;
        this.offset = offset;
        this.slice_size = slice_size;
        this.biz_rsp = biz_rsp;
    }

    public String className() {
        return "VALSARO.FileControlRsp";
    }

    public String fullClassName() {
        return "VALSARO.FileControlRsp";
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

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getSlice_size() {
        return slice_size;
    }

    public void setSlice_size(int slice_size) {
        this.slice_size = slice_size;
    }

    public byte[] getBiz_rsp() {
        return biz_rsp;
    }

    public void setBiz_rsp(byte[] biz_rsp) {
        this.biz_rsp = biz_rsp;
    }

    public boolean equals(Object o) {
        if (!(o instanceof FileControlRsp)) {
            return false;
        }
        FileControlRsp t = (FileControlRsp) o;
        return JceUtil.equals(this.result, t.result) && JceUtil.equals(this.session, t.session) && JceUtil.equals(this.offset, t.offset) && JceUtil.equals(this.slice_size, t.slice_size) && JceUtil.equals(this.biz_rsp, t.biz_rsp);
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[]{result, session, offset, slice_size, biz_rsp});
    }

    /**
     * super.clone is shallow, so the clone shares its objects with the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (result != null) {
            _os.write(result, 0);
        }
        if (session != null) {
            _os.write(session, 1);
        }
        _os.write(offset, 2);
        _os.write(slice_size, 3);
        if (biz_rsp != null) {
            _os.write(biz_rsp, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.result = (stResult) _is.read(cache_result, 0, false);
        this.session = _is.readString(1, false);
        this.offset = _is.read(offset, 2, false);
        this.slice_size = _is.read(slice_size, 3, false);
        this.biz_rsp = (byte[]) _is.read(cache_biz_rsp, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(result, "result");
        _ds.display(session, "session");
        _ds.display(offset, "offset");
        _ds.display(slice_size, "slice_size");
        _ds.display(biz_rsp, "biz_rsp");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(result, true);
        _ds.displaySimple(session, true);
        _ds.displaySimple(offset, true);
        _ds.displaySimple(slice_size, true);
        _ds.displaySimple(biz_rsp, false);
    }
}
