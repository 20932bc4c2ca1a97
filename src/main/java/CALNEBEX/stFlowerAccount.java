package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A user's flower balance with the records that changed it.
 */
public final class stFlowerAccount extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static ArrayList<stWealthRunRecord> cache_records = new ArrayList<stWealthRunRecord>();

    static {
        cache_records.add(new stWealthRunRecord());
    }

    public int flower_num = 0;
    public ArrayList<stWealthRunRecord> records = null;

    public stFlowerAccount() {
    }

    public stFlowerAccount(int flower_num, ArrayList<stWealthRunRecord> records) {
        this.flower_num = flower_num;
        this.records = records;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(flower_num, 0);
        if (records != null) {
            _os.write(records, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.flower_num = _is.read(flower_num, 0, false);
        this.records = (ArrayList<stWealthRunRecord>) _is.read(cache_records, 1, false);
    }
}
