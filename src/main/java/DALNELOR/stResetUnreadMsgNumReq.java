package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Marks a chat read.
 */
public final class stResetUnreadMsgNumReq extends JceStruct {

    public String chat_id = "";

    public stResetUnreadMsgNumReq() {
    }

    public stResetUnreadMsgNumReq(String chat_id) {
        this.chat_id = chat_id;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (chat_id != null) {
            _os.write(chat_id, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.chat_id = _is.readString(0, false);
    }
}
