/*
 * Holds a batch of control responses as a map from string keys to FileControlRsp values, sent as
 * one JCE field at tag 0. writeTo and readFrom use that same tag, and the static template map
 * tells the decoder which key and value types to create. The display methods write the map into a
 * StringBuilder at the given indent level.
 */
package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class FileBatchControlRsp extends JceStruct implements Cloneable {

    /**
     * Its one entry serves only as a type template for String keys and FileControlRsp values while
     * decoding.
     */
    static Map<String, FileControlRsp> cache_control_rsp = new HashMap<String, FileControlRsp>();

    static {
        cache_control_rsp.put("", new FileControlRsp());
    }

    public Map<String, FileControlRsp> control_rsp = null;

    public String className() {
        return "VALSARO.FileBatchControlRsp";
    }

    public String fullClassName() {
        return "VALSARO.FileBatchControlRsp";
    }

    public FileBatchControlRsp() {
    }

    public FileBatchControlRsp(Map<String, FileControlRsp> control_rsp) {
        this.control_rsp = control_rsp;
    }

    public Map<String, FileControlRsp> getControl_rsp() {
        return control_rsp;
    }

    public void setControl_rsp(Map<String, FileControlRsp> control_rsp) {
        this.control_rsp = control_rsp;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Any argument that is not this class or null makes the cast throw; only control_rsp is
        // compared.
        FileBatchControlRsp t = (FileBatchControlRsp) o;
        return JceUtil.equals(this.control_rsp, t.control_rsp);
    }

    public int hashCode() {
        try {
            // The exception exists only to print its stack trace, and every instance then hashes
            // to 0.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // The copy is shallow, so changes to the map through either object show in both.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(control_rsp, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Reads the map as required tag 0, which pairs with the unconditional write at tag 0
        // above.
        this.control_rsp = (Map<String, FileControlRsp>) _is.read(cache_control_rsp, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(control_rsp, "control_rsp");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(control_rsp, false);
    }
}
