package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One comment on a feed: its poster and, for a reply, the person replied to.
 */
public final class stMetaComment extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stMetaPerson cache_poster = new stMetaPerson();
    static stMetaPerson cache_receiver = new stMetaPerson();

    public String id = "";
    public String wording = "";
    public String poster_id = "";
    public stMetaPerson poster = null;
    /** empty unless the comment replies to someone */
    public String receiver_id = "";
    public stMetaPerson receiver = null;
    /** seconds */
    public int createtime = 0;

    public stMetaComment() {
    }

    public stMetaComment(String id, String wording, String poster_id, stMetaPerson poster,
            String receiver_id, stMetaPerson receiver, int createtime) {
        this.id = id;
        this.wording = wording;
        this.poster_id = poster_id;
        this.poster = poster;
        this.receiver_id = receiver_id;
        this.receiver = receiver;
        this.createtime = createtime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (id != null) {
            _os.write(id, 0);
        }
        if (wording != null) {
            _os.write(wording, 1);
        }
        if (poster_id != null) {
            _os.write(poster_id, 2);
        }
        if (poster != null) {
            _os.write(poster, 3);
        }
        if (receiver_id != null) {
            _os.write(receiver_id, 4);
        }
        if (receiver != null) {
            _os.write(receiver, 5);
        }
        _os.write(createtime, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.wording = _is.readString(1, false);
        this.poster_id = _is.readString(2, false);
        this.poster = (stMetaPerson) _is.read(cache_poster, 3, false);
        this.receiver_id = _is.readString(4, false);
        this.receiver = (stMetaPerson) _is.read(cache_receiver, 5, false);
        this.createtime = _is.read(createtime, 6, false);
    }
}
