package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks to start (or resume) a file upload: who, which file and how long it is.
 */
public final class FileControlReq extends JceStruct implements Cloneable {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static byte[] cache_biz_req = new byte[]{0};

    public String uin = "";
    public String appid = "";
    public String checksum = "";
    public int check_type = 0;
    public long file_len = 0L;
    /** empty for a new upload */
    public String session = "";
    public byte[] biz_req = null;

    public FileControlReq() {
    }

    public FileControlReq(String uin, String appid, String checksum, int check_type, long file_len,
            String session, byte[] biz_req) {
        this.uin = uin;
        this.appid = appid;
        this.checksum = checksum;
        this.check_type = check_type;
        this.file_len = file_len;
        this.session = session;
        this.biz_req = biz_req;
    }

    public String className() {
        return "VALSARO.FileControlReq";
    }

    public String fullClassName() {
        return "VALSARO.FileControlReq";
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getCheck_type() {
        return check_type;
    }

    public void setCheck_type(int check_type) {
        this.check_type = check_type;
    }

    public long getFile_len() {
        return file_len;
    }

    public void setFile_len(long file_len) {
        this.file_len = file_len;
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

    public boolean equals(Object o) {
        if (!(o instanceof FileControlReq)) {
            return false;
        }
        FileControlReq t = (FileControlReq) o;
        return JceUtil.equals(this.uin, t.uin) && JceUtil.equals(this.appid, t.appid) && JceUtil.equals(this.checksum, t.checksum) && JceUtil.equals(this.check_type, t.check_type) && JceUtil.equals(this.file_len, t.file_len) && JceUtil.equals(this.session, t.session) && JceUtil.equals(this.biz_req, t.biz_req);
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[]{uin, appid, checksum, check_type, file_len, session, biz_req});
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
        if (uin != null) {
            _os.write(uin, 0);
        }
        if (appid != null) {
            _os.write(appid, 1);
        }
        if (checksum != null) {
            _os.write(checksum, 2);
        }
        _os.write(check_type, 3);
        _os.write(file_len, 4);
        if (session != null) {
            _os.write(session, 5);
        }
        if (biz_req != null) {
            _os.write(biz_req, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.uin = _is.readString(0, false);
        this.appid = _is.readString(1, false);
        this.checksum = _is.readString(2, false);
        this.check_type = _is.read(check_type, 3, false);
        this.file_len = _is.read(file_len, 4, false);
        this.session = _is.readString(5, false);
        this.biz_req = (byte[]) _is.read(cache_biz_req, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uin, "uin");
        _ds.display(appid, "appid");
        _ds.display(checksum, "checksum");
        _ds.display(check_type, "check_type");
        _ds.display(file_len, "file_len");
        _ds.display(session, "session");
        _ds.display(biz_req, "biz_req");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uin, true);
        _ds.displaySimple(appid, true);
        _ds.displaySimple(checksum, true);
        _ds.displaySimple(check_type, true);
        _ds.displaySimple(file_len, true);
        _ds.displaySimple(session, true);
        _ds.displaySimple(biz_req, false);
    }
}
