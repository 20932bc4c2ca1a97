package QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * How the business body of an upstream is compressed, and whether a compressed answer is welcome.
 */
public final class QmfBusiControl extends JceStruct {

    /** 1 when the body is compressed */
    public int compFlag = 0;
    public int lenBeforeComp = 0;
    public int rspCompFlag = 0;
    public boolean noexit = false;

    public QmfBusiControl() {
    }

    public QmfBusiControl(int compFlag, int lenBeforeComp, int rspCompFlag, boolean noexit) {
        this.compFlag = compFlag;
        this.lenBeforeComp = lenBeforeComp;
        this.rspCompFlag = rspCompFlag;
        this.noexit = noexit;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(compFlag, 0);
        _os.write(lenBeforeComp, 1);
        _os.write(rspCompFlag, 2);
        _os.write(noexit, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.compFlag = _is.read(compFlag, 0, false);
        this.lenBeforeComp = _is.read(lenBeforeComp, 1, false);
        this.rspCompFlag = _is.read(rspCompFlag, 2, false);
        this.noexit = _is.read(noexit, 3, false);
    }
}
