package NS_KING_PUBLIC;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Header sent with every app request: who asks, from which platform and app version.
 */
public final class stReqHeader extends JceStruct {

    public int iChid = 0;
    public String person_id = "";
    public String platform = "";
    public int appversion = 0;

    public stReqHeader() {
    }

    public stReqHeader(int iChid, String person_id, String platform, int appversion) {
        this.iChid = iChid;
        this.person_id = person_id;
        this.platform = platform;
        this.appversion = appversion;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iChid, 0);
        if (person_id != null) {
            _os.write(person_id, 1);
        }
        if (platform != null) {
            _os.write(platform, 2);
        }
        _os.write(appversion, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iChid = _is.read(iChid, 0, false);
        this.person_id = _is.readString(1, false);
        this.platform = _is.readString(2, false);
        this.appversion = _is.read(appversion, 3, false);
    }
}
