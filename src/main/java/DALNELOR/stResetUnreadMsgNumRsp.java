package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Empty answer to stResetUnreadMsgNumReq.
 */
public final class stResetUnreadMsgNumRsp extends JceStruct {

    public stResetUnreadMsgNumRsp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }
}
