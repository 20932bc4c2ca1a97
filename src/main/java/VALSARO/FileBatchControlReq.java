/*
 * Holds a batch of control requests as one map from string keys to FileControlReq values, which is
 * the single JCE field at tag 0. Encoding writes the map at that tag, and decoding reads it back
 * there, guided by the static template map.
 */
package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class FileBatchControlReq extends JceStruct implements Cloneable {

    /**
     * Template for decoding only: the single entry gives the stream the key type, String, and the
     * value type, FileControlReq, to build.
     */
    static Map<String, FileControlReq> cache_control_req = new HashMap<String, FileControlReq>();

    static {
        cache_control_req.put("", new FileControlReq());
    }

    public Map<String, FileControlReq> control_req = null;

    public String className() {
        return "VALSARO.FileBatchControlReq";
    }

    public String fullClassName() {
        return "VALSARO.FileBatchControlReq";
    }

    public FileBatchControlReq() {
    }

    public FileBatchControlReq(Map<String, FileControlReq> control_req) {
        this.control_req = control_req;
    }

    public Map<String, FileControlReq> getControl_req() {
        return control_req;
    }

    public void setControl_req(Map<String, FileControlReq> control_req) {
        this.control_req = control_req;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Only this class or null may be passed here, because any other object fails the cast; the
        // comparison covers just control_req.
        FileBatchControlReq t = (FileBatchControlReq) o;
        return JceUtil.equals(this.control_req, t.control_req);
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
        // The result is shallow: super.clone copies the reference, so both objects hold the same
        // control_req map.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Writes the whole map, with every key and value, under tag 0; readFrom must read the same
        // tag.
        _os.write(control_req, 0);
    }

    public void readFrom(JceInputStream _is) {
        // The true flag makes tag 0 a required field when reading.
        this.control_req = (Map<String, FileControlReq>) _is.read(cache_control_req, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(control_req, "control_req");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The false flag is used because control_req is the only and final field shown.
        _ds.displaySimple(control_req, false);
    }
}
