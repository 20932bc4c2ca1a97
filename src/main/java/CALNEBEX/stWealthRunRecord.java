package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One change of a flower balance.
 */
public final class stWealthRunRecord extends JceStruct {

    public int type = 0;
    /** gained when positive, spent when negative */
    public int wealth_num = 0;
    /** seconds */
    public int time = 0;

    public stWealthRunRecord() {
    }

    public stWealthRunRecord(int type, int wealth_num, int time) {
        this.type = type;
        this.wealth_num = wealth_num;
        this.time = time;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        _os.write(wealth_num, 1);
        _os.write(time, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(type, 0, false);
        this.wealth_num = _is.read(wealth_num, 1, false);
        this.time = _is.read(time, 2, false);
    }
}
