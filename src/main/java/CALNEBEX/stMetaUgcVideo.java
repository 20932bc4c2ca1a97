package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A user's recorded video: its segments and the material and character it was shot for.
 */
public final class stMetaUgcVideo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stMetaPerson cache_user = new stMetaPerson();
    static ArrayList<stMetaUgcVideoSeg> cache_video_seg = new ArrayList<stMetaUgcVideoSeg>();

    static {
        cache_video_seg.add(new stMetaUgcVideoSeg());
    }

    public String id = "";
    public String user_id = "";
    public stMetaPerson user = null;
    public String material_id = "";
    public String character_id = "";
    public ArrayList<stMetaUgcVideoSeg> video_seg = null;
    /** bits 0 and 1 mark an invalid video */
    public int mask = 0;
    public String feed_thumburl = "";

    public stMetaUgcVideo() {
    }

    public stMetaUgcVideo(String id, String user_id, stMetaPerson user, String material_id,
            String character_id, ArrayList<stMetaUgcVideoSeg> video_seg, int mask,
            String feed_thumburl) {
        this.id = id;
        this.user_id = user_id;
        this.user = user;
        this.material_id = material_id;
        this.character_id = character_id;
        this.video_seg = video_seg;
        this.mask = mask;
        this.feed_thumburl = feed_thumburl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (id != null) {
            _os.write(id, 0);
        }
        if (user_id != null) {
            _os.write(user_id, 1);
        }
        if (user != null) {
            _os.write(user, 2);
        }
        if (material_id != null) {
            _os.write(material_id, 3);
        }
        if (character_id != null) {
            _os.write(character_id, 4);
        }
        if (video_seg != null) {
            _os.write(video_seg, 5);
        }
        _os.write(mask, 6);
        if (feed_thumburl != null) {
            _os.write(feed_thumburl, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.user_id = _is.readString(1, false);
        this.user = (stMetaPerson) _is.read(cache_user, 2, false);
        this.material_id = _is.readString(3, false);
        this.character_id = _is.readString(4, false);
        this.video_seg = (ArrayList<stMetaUgcVideoSeg>) _is.read(cache_video_seg, 5, false);
        this.mask = _is.read(mask, 6, false);
        this.feed_thumburl = _is.readString(7, false);
    }
}
