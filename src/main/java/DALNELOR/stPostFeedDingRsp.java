package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The like state of the feed after the request.
 */
public final class stPostFeedDingRsp extends JceStruct {

    public int is_ding = 0;

    public stPostFeedDingRsp() {
    }

    public stPostFeedDingRsp(int is_ding) {
        this.is_ding = is_ding;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(is_ding, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.is_ding = _is.read(is_ding, 0, false);
    }
}
