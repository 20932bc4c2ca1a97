package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * A topic with its feed lists.
 */
public final class stMetaTopic extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static Map<String, String> cache_reserve = new HashMap<String, String>();

    static {
        cache_reserve.put("", "");
    }

    public String id = "";
    public String name = "";
    public String detail = "";
    public String thumbUrl2 = "";
    public String feedlist_time_id = "";
    public String feedlist_hot_id = "";
    public int mask = 0;
    public int type = 0;
    public Map<String, String> reserve = null;

    public stMetaTopic() {
    }

    public stMetaTopic(String id, String name, String detail, String thumbUrl2,
            String feedlist_time_id, String feedlist_hot_id, int mask, int type,
            Map<String, String> reserve) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.thumbUrl2 = thumbUrl2;
        this.feedlist_time_id = feedlist_time_id;
        this.feedlist_hot_id = feedlist_hot_id;
        this.mask = mask;
        this.type = type;
        this.reserve = reserve;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (id != null) {
            _os.write(id, 0);
        }
        if (name != null) {
            _os.write(name, 1);
        }
        if (detail != null) {
            _os.write(detail, 2);
        }
        if (thumbUrl2 != null) {
            _os.write(thumbUrl2, 3);
        }
        if (feedlist_time_id != null) {
            _os.write(feedlist_time_id, 4);
        }
        if (feedlist_hot_id != null) {
            _os.write(feedlist_hot_id, 5);
        }
        _os.write(mask, 6);
        _os.write(type, 7);
        if (reserve != null) {
            _os.write(reserve, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.name = _is.readString(1, false);
        this.detail = _is.readString(2, false);
        this.thumbUrl2 = _is.readString(3, false);
        this.feedlist_time_id = _is.readString(4, false);
        this.feedlist_hot_id = _is.readString(5, false);
        this.mask = _is.read(mask, 6, false);
        this.type = _is.read(type, 7, false);
        this.reserve = (Map<String, String>) _is.read(cache_reserve, 8, false);
    }
}
