package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Searches users by keyword; attach_info continues an earlier page.
 */
public final class stSearchUsersReq extends JceStruct {

    public String keyword = "";
    public String attach_info = "";

    public stSearchUsersReq() {
    }

    public stSearchUsersReq(String keyword, String attach_info) {
        this.keyword = keyword;
        this.attach_info = attach_info;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (keyword != null) {
            _os.write(keyword, 0);
        }
        if (attach_info != null) {
            _os.write(attach_info, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.keyword = _is.readString(0, false);
        this.attach_info = _is.readString(1, false);
    }
}
