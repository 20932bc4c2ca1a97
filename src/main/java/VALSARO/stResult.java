package VALSARO;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Result of an upload step: 0 or an error code with its message.
 */
public final class stResult extends JceStruct implements Cloneable {

    public int ret = 0;
    public String msg = "";

    public stResult() {
    }

    public stResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public String className() {
        return "VALSARO.stResult";
    }

    public String fullClassName() {
        return "VALSARO.stResult";
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean equals(Object o) {
        if (!(o instanceof stResult)) {
            return false;
        }
        stResult t = (stResult) o;
        return JceUtil.equals(this.ret, t.ret) && JceUtil.equals(this.msg, t.msg);
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[]{ret, msg});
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
        _os.write(ret, 0);
        if (msg != null) {
            _os.write(msg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(ret, 0, false);
        this.msg = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(ret, "ret");
        _ds.display(msg, "msg");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(ret, true);
        _ds.displaySimple(msg, false);
    }
}
