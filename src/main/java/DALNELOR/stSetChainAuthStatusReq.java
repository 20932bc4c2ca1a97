package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Sets the chain authorisation flag (1 on, 0 off).
 */
public final class stSetChainAuthStatusReq extends JceStruct {

    public int status = 0;

    public stSetChainAuthStatusReq() {
    }

    public stSetChainAuthStatusReq(int status) {
        this.status = status;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(status, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.status = _is.read(status, 0, false);
    }
}
