/*
 * Holds a batch of commit requests as one map from string keys to FileCommitReq values, sent as a
 * single JCE field. writeTo writes the map at tag 0, and readFrom reads it back from tag 0, using
 * the static template map to pick the key and value types to decode.
 */
package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class FileBatchCommitReq extends JceStruct implements Cloneable {

    /**
     * A decoding template only: its single entry tells the input stream to build String keys and
     * FileCommitReq values, and it is never handed out as data.
     */
    static Map<String, FileCommitReq> cache_commit_req = new HashMap<String, FileCommitReq>();

    static {
        cache_commit_req.put("", new FileCommitReq());
    }

    public Map<String, FileCommitReq> commit_req = null;

    public String className() {
        return "VALSARO.FileBatchCommitReq";
    }

    public String fullClassName() {
        return "VALSARO.FileBatchCommitReq";
    }

    public FileBatchCommitReq() {
    }

    public FileBatchCommitReq(Map<String, FileCommitReq> commit_req) {
        this.commit_req = commit_req;
    }

    public Map<String, FileCommitReq> getCommit_req() {
        return commit_req;
    }

    public void setCommit_req(Map<String, FileCommitReq> commit_req) {
        this.commit_req = commit_req;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Callers must pass this class or null, because any other type fails the cast; only the
        // maps are compared.
        FileBatchCommitReq t = (FileBatchCommitReq) o;
        return JceUtil.equals(this.commit_req, t.commit_req);
    }

    public int hashCode() {
        try {
            // Every instance hashes to 0, after this method throws, catches and prints an
            // exception of its own.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // Object.clone copies the field reference, so the copy and this instance share one
            // map.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(commit_req, 0);
    }

    public void readFrom(JceInputStream _is) {
        // The true flag marks tag 0 as required, which matches writeTo writing the map at tag 0
        // every time.
        this.commit_req = (Map<String, FileCommitReq>) _is.read(cache_commit_req, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(commit_req, "commit_req");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(commit_req, false);
    }
}
