package DALNELOR;

import CALNEBEX.stMetaLBSInfo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Location based values for the theme camera.
 */
public final class stGetLBSInfoRsp extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stMetaLBSInfo cache_lbs = new stMetaLBSInfo();

    public stMetaLBSInfo lbs = null;

    public stGetLBSInfoRsp() {
    }

    public stGetLBSInfoRsp(stMetaLBSInfo lbs) {
        this.lbs = lbs;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (lbs != null) {
            _os.write(lbs, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lbs = (stMetaLBSInfo) _is.read(cache_lbs, 0, false);
    }
}
