package NS_KING_PUBLIC;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Header of every app response: 0 or an error code with its message.
 */
public final class stRspHeader extends JceStruct {

    public int iRet = 0;
    public String sErrmsg = "";

    public stRspHeader() {
    }

    public stRspHeader(int iRet, String sErrmsg) {
        this.iRet = iRet;
        this.sErrmsg = sErrmsg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iRet, 0);
        if (sErrmsg != null) {
            _os.write(sErrmsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iRet = _is.read(iRet, 0, false);
        this.sErrmsg = _is.readString(1, false);
    }
}
