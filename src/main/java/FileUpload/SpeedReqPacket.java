/*
 * Holds a time string and an optional byte payload, and moves them to and from the Jce tagged wire
 * format. writeTo puts the string under tag 0 and the bytes under tag 1, and readFrom reads them
 * back by the same tags.
 */
package FileUpload;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SpeedReqPacket extends JceStruct implements Cloneable {

    public SpeedReqPacket() {
    }

    public SpeedReqPacket(String strtime, byte[] testdata) {
        this.strtime = strtime;
        this.testdata = testdata;
    }

    public String strtime = "";

    public byte[] testdata = null;

    public String className() {
        return "FileUpload.SpeedReqPacket";
    }

    public String fullClassName() {
        return "FileUpload.SpeedReqPacket";
    }

    public String getStrtime() {
        return strtime;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public byte[] getTestdata() {
        return testdata;
    }

    public void setTestdata(byte[] testdata) {
        this.testdata = testdata;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SpeedReqPacket t = (SpeedReqPacket) o;
        return (JceUtil.equals(this.strtime, t.strtime) && JceUtil.equals(this.testdata, t.testdata));
    }

    public int hashCode() {

        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Tag 0 is always written. Tag 1 is left out when testdata is null, which fits readFrom
     * reading tag 1 as optional.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.strtime, 0);
        if (this.testdata != null) {
            _os.write(this.testdata, 1);
        }
    }

    /**
     * One-element template array whose type makes JceInputStream.read decode tag 1 as a byte
     * array; its content is not the result.
     */
    static byte[] cache_testdata = new byte[1];

    static {
        cache_testdata[0] = 0;
    }

    /**
     * Tag numbers must stay in step with writeTo. Tag 0 is read as required, while tag 1 may be
     * absent from the stream.
     */
    public void readFrom(JceInputStream _is) {
        this.strtime = _is.readString(0, true);
        this.testdata = (byte[]) _is.read(cache_testdata, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strtime, "strtime");
        _ds.display(this.testdata, "testdata");
    }

    /**
     * The flag with each field says whether a separator follows it, so only the last field passes
     * false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.strtime, true);
        _ds.displaySimple(this.testdata, false);
    }

}
