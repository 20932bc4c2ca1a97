/*
 * Describes one part of an upload: a version, a sequence number, a session string, an offset, a
 * part length, and part_md5 with its part_md5_type. writeTo puts the seven fields under tags 0 to
 * 6 in constructor order, and readFrom decodes them by the same tags. readFrom treats every field
 * as required, so it expects a writer that sends all seven. display and displaySimple print the
 * same fields in the same order for logging.
 */
package FileUpload;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SvcPartUploadHead extends JceStruct implements Cloneable {
    static int cache_part_md5_type = 0;

    public short iVersionId=0;

    public SvcPartUploadHead() {

    }
    /**
     * Each argument is assigned to the field of the same name with no checks, so a null sSession
     * or part_md5 is stored as given.
     */
    public SvcPartUploadHead(short iVersionId, long iSeq, String sSession, long iOffset, long iPartLen, int part_md5_type, String part_md5) {
        this.iVersionId=iVersionId;
        this.iSeq=iSeq;
        this.sSession=sSession;
        this.iOffset=iOffset;
        this.iPartLen=iPartLen;
        this.part_md5_type=part_md5_type;
        this.part_md5=part_md5;
    }

    public long iSeq=0;

    public String sSession="";

    public long iOffset=0;

    public long iPartLen=0;

    public int part_md5_type=0;

    public String part_md5="";
    public String className()
    {
        return "FileUpload.SvcPartUploadHead";
    }

    public String fullClassName()
    {
        return "FileUpload.SvcPartUploadHead";
    }

    public short getIVersionId() {
        return iVersionId;
    }

    public void setIVersionId(short iVersionId) {
        this.iVersionId=iVersionId;
    }

    public long getISeq() {
        return iSeq;
    }

    public void setISeq(long iSeq) {
        this.iSeq=iSeq;
    }

    public String getSSession() {
        return sSession;
    }

    public void setSSession(String sSession) {
        this.sSession=sSession;
    }

    public long getIOffset() {
        return iOffset;
    }

    public void setIOffset(long iOffset) {
        this.iOffset=iOffset;
    }

    public long getIPartLen() {
        return iPartLen;
    }

    public void setIPartLen(long iPartLen) {
        this.iPartLen=iPartLen;
    }

    public int getPart_md5_type() {
        return part_md5_type;
    }

    public void setPart_md5_type(int part_md5_type) {
        this.part_md5_type=part_md5_type;
    }

    public String getPart_md5() {
        return part_md5;
    }

    public void setPart_md5(String part_md5) {
        this.part_md5=part_md5;
    }

    /**
     * Compares all seven fields with JceUtil.equals, so two heads are equal only when every field
     * matches. A null argument gives false.
     */
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }
        SvcPartUploadHead t = (SvcPartUploadHead) o;
        return (JceUtil.equals(this.iVersionId, t.iVersionId) && JceUtil.equals(this.iSeq, t.iSeq) && JceUtil.equals(this.sSession, t.sSession) && JceUtil.equals(this.iOffset, t.iOffset) && JceUtil.equals(this.iPartLen, t.iPartLen) && JceUtil.equals(this.part_md5_type, t.part_md5_type) && JceUtil.equals(this.part_md5, t.part_md5));
    }

    /**
     * Throws and catches its own exception and prints a stack trace on each call, then returns 0
     * for every instance.
     */
    public int hashCode() {

        try {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy from Object.clone: the copy holds the same String references as the original,
     * and the primitive fields are copied by value.
     */
    public Object clone()
    {
        Object o = null;
        try {
            o=super.clone();
        }
        catch(CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * This tag order is the contract with readFrom and with any peer decoding the stream;
     * renumbering a field breaks decoding on the other side.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iVersionId, 0);
        _os.write(this.iSeq, 1);
        _os.write(this.sSession, 2);
        _os.write(this.iOffset, 3);
        _os.write(this.iPartLen, 4);
        _os.write(this.part_md5_type, 5);
        _os.write(this.part_md5, 6);
    }

    /**
     * Each read passes the field's current value only so that the overload for its Java type is
     * chosen. With the flag true, a missing tag is raised as an error by the stream instead of
     * keeping the default.
     */
    public void readFrom(JceInputStream _is) {
        this.iVersionId=_is.read(this.iVersionId, 0, true);
        this.iSeq=_is.read(this.iSeq, 1, true);
        this.sSession=_is.readString(2, true);
        this.iOffset=_is.read(this.iOffset, 3, true);
        this.iPartLen=_is.read(this.iPartLen, 4, true);
        this.part_md5_type=_is.read(this.part_md5_type, 5, true);
        this.part_md5=_is.readString(6, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds=new JceDisplayer(_os, _level);
        _ds.display(this.iVersionId, "iVersionId");
        _ds.display(this.iSeq, "iSeq");
        _ds.display(this.sSession, "sSession");
        _ds.display(this.iOffset, "iOffset");
        _ds.display(this.iPartLen, "iPartLen");
        _ds.display(this.part_md5_type, "part_md5_type");
        _ds.display(this.part_md5, "part_md5");
    }


    /**
     * Every field except part_md5 passes true, so a separator follows each value except the last.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds=new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iVersionId, true);
        _ds.displaySimple(this.iSeq, true);
        _ds.displaySimple(this.sSession, true);
        _ds.displaySimple(this.iOffset, true);
        _ds.displaySimple(this.iPartLen, true);
        _ds.displaySimple(this.part_md5_type, true);
        _ds.displaySimple(this.part_md5, false);
    }

}
