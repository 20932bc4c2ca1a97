/*
 * Holds a batch of commit responses as one map from string keys to FileCommitRsp values, which
 * make up its only JCE field. writeTo writes the map at tag 0, and readFrom reads it back from the
 * same tag with the static template map as a type guide.
 */
package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class FileBatchCommitRsp extends JceStruct implements Cloneable {

    /**
     * Decoding template: its single entry tells the stream to produce String keys and
     * FileCommitRsp values, and it is not returned as data.
     */
    static Map<String, FileCommitRsp> cache_commit_rsp = new HashMap<String, FileCommitRsp>();

    static {
        cache_commit_rsp.put("", new FileCommitRsp());
    }

    public Map<String, FileCommitRsp> commit_rsp = null;

    public String className() {
        return "VALSARO.FileBatchCommitRsp";
    }

    public String fullClassName() {
        return "VALSARO.FileBatchCommitRsp";
    }

    public FileBatchCommitRsp() {
    }

    public FileBatchCommitRsp(Map<String, FileCommitRsp> commit_rsp) {
        this.commit_rsp = commit_rsp;
    }

    public Map<String, FileCommitRsp> getCommit_rsp() {
        return commit_rsp;
    }

    public void setCommit_rsp(Map<String, FileCommitRsp> commit_rsp) {
        this.commit_rsp = commit_rsp;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Passing any type other than this class or null makes the cast throw; equality depends
        // only on the map contents.
        FileBatchCommitRsp t = (FileBatchCommitRsp) o;
        return JceUtil.equals(this.commit_rsp, t.commit_rsp);
    }

    public int hashCode() {
        try {
            // Returns 0 for every instance; the exception is created only so that its stack trace
            // is printed.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // The clone is shallow: it points to the same commit_rsp map as the original.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(commit_rsp, 0);
    }

    public void readFrom(JceInputStream _is) {
        // The tag and the required flag must stay paired with the tag 0 write in writeTo, or
        // decoding no longer finds the field.
        this.commit_rsp = (Map<String, FileCommitRsp>) _is.read(cache_commit_rsp, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(commit_rsp, "commit_rsp");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(commit_rsp, false);
    }
}
