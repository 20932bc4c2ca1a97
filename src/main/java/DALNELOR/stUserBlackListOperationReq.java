package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Adds (1) or removes (2) a person from the black list.
 */
public final class stUserBlackListOperationReq extends JceStruct {

    public String person_id = "";
    public int op_type = 0;

    public stUserBlackListOperationReq() {
    }

    public stUserBlackListOperationReq(String person_id, int op_type) {
        this.person_id = person_id;
        this.op_type = op_type;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (person_id != null) {
            _os.write(person_id, 0);
        }
        _os.write(op_type, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.person_id = _is.readString(0, false);
        this.op_type = _is.read(op_type, 1, false);
    }
}
