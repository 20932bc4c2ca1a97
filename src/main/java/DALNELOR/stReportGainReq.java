package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reports a flower gain of some type (1: daily login).
 */
public final class stReportGainReq extends JceStruct {

    public int gain_type = 0;

    public stReportGainReq() {
    }

    public stReportGainReq(int gain_type) {
        this.gain_type = gain_type;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(gain_type, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.gain_type = _is.read(gain_type, 0, false);
    }
}
