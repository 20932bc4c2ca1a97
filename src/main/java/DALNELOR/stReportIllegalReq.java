package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reports a feed for a reason.
 */
public final class stReportIllegalReq extends JceStruct {

    public int type = 0;
    public String feed_id = "";
    public int reason = 0;

    public stReportIllegalReq() {
    }

    public stReportIllegalReq(int type, String feed_id, int reason) {
        this.type = type;
        this.feed_id = feed_id;
        this.reason = reason;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(type, 0);
        if (feed_id != null) {
            _os.write(feed_id, 1);
        }
        _os.write(reason, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(type, 0, false);
        this.feed_id = _is.readString(1, false);
        this.reason = _is.read(reason, 2, false);
    }
}
