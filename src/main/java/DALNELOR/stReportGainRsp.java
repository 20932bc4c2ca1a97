package DALNELOR;

import CALNEBEX.stWealthInfo;
import CALNEBEX.stWealthRunRecord;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The balance after a reported gain, and the record it made.
 */
public final class stReportGainRsp extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stWealthInfo cache_left_wealth = new stWealthInfo();
    static stWealthRunRecord cache_record = new stWealthRunRecord();

    public stWealthInfo left_wealth = null;
    public stWealthRunRecord record = null;

    public stReportGainRsp() {
    }

    public stReportGainRsp(stWealthInfo left_wealth, stWealthRunRecord record) {
        this.left_wealth = left_wealth;
        this.record = record;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (left_wealth != null) {
            _os.write(left_wealth, 0);
        }
        if (record != null) {
            _os.write(record, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.left_wealth = (stWealthInfo) _is.read(cache_left_wealth, 0, false);
        this.record = (stWealthRunRecord) _is.read(cache_record, 1, false);
    }
}
