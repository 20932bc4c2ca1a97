package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A material (music, movie or style package) that videos are shot with.
 */
public final class stMetaMaterial extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static ArrayList<String> cache_topic_ids = new ArrayList<String>();

    static {
        cache_topic_ids.add("");
    }

    public String id = "";
    public String name = "";
    public String desc = "";
    public String type = "";
    public String thumbUrl = "";
    public int version = 0;
    /** lowest app version code that supports the package */
    public int miniSptVersion = 0;
    public String packageUrl = "";
    public String feedlist_time_id = "";
    public String feedlist_hot_id = "";
    public ArrayList<String> topic_ids = null;
    public int mask = 0;
    public String shortName = "";
    public int rich_flag = 0;

    public stMetaMaterial() {
    }

    public stMetaMaterial(String id, String name, String desc, String type, String thumbUrl,
            int version, int miniSptVersion, String packageUrl, String feedlist_time_id,
            String feedlist_hot_id, ArrayList<String> topic_ids, int mask, String shortName,
            int rich_flag) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.type = type;
        this.thumbUrl = thumbUrl;
        this.version = version;
        this.miniSptVersion = miniSptVersion;
        this.packageUrl = packageUrl;
        this.feedlist_time_id = feedlist_time_id;
        this.feedlist_hot_id = feedlist_hot_id;
        this.topic_ids = topic_ids;
        this.mask = mask;
        this.shortName = shortName;
        this.rich_flag = rich_flag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (id != null) {
            _os.write(id, 0);
        }
        if (name != null) {
            _os.write(name, 1);
        }
        if (desc != null) {
            _os.write(desc, 2);
        }
        if (type != null) {
            _os.write(type, 3);
        }
        if (thumbUrl != null) {
            _os.write(thumbUrl, 4);
        }
        _os.write(version, 5);
        _os.write(miniSptVersion, 6);
        if (packageUrl != null) {
            _os.write(packageUrl, 7);
        }
        if (feedlist_time_id != null) {
            _os.write(feedlist_time_id, 8);
        }
        if (feedlist_hot_id != null) {
            _os.write(feedlist_hot_id, 9);
        }
        if (topic_ids != null) {
            _os.write(topic_ids, 10);
        }
        _os.write(mask, 11);
        if (shortName != null) {
            _os.write(shortName, 12);
        }
        _os.write(rich_flag, 13);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.name = _is.readString(1, false);
        this.desc = _is.readString(2, false);
        this.type = _is.readString(3, false);
        this.thumbUrl = _is.readString(4, false);
        this.version = _is.read(version, 5, false);
        this.miniSptVersion = _is.read(miniSptVersion, 6, false);
        this.packageUrl = _is.readString(7, false);
        this.feedlist_time_id = _is.readString(8, false);
        this.feedlist_hot_id = _is.readString(9, false);
        this.topic_ids = (ArrayList<String>) _is.read(cache_topic_ids, 10, false);
        this.mask = _is.read(mask, 11, false);
        this.shortName = _is.readString(12, false);
        this.rich_flag = _is.read(rich_flag, 13, false);
    }
}
