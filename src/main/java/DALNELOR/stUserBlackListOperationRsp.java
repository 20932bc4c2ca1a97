package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Result of a black list operation (0 success).
 */
public final class stUserBlackListOperationRsp extends JceStruct {

    public int ret = 0;

    public stUserBlackListOperationRsp() {
    }

    public stUserBlackListOperationRsp(int ret) {
        this.ret = ret;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(ret, 0, false);
    }
}
