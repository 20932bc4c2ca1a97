package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * An operation slot (banner or topic) on the discovery page; its values sit in data.
 */
public final class stMetaOpdata extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static Map<String, String> cache_data = new HashMap<String, String>();

    static {
        cache_data.put("", "");
    }

    public String id = "";
    public int type = 0;
    public Map<String, String> data = null;

    public stMetaOpdata() {
    }

    public stMetaOpdata(String id, int type, Map<String, String> data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (id != null) {
            _os.write(id, 0);
        }
        _os.write(type, 1);
        if (data != null) {
            _os.write(data, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.type = _is.read(type, 1, false);
        this.data = (Map<String, String>) _is.read(cache_data, 2, false);
    }
}
