package DALNELOR;

import CALNEBEX.stMetaPerson;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The profile as stored.
 */
public final class stSetUserInfoRsp extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stMetaPerson cache_person = new stMetaPerson();

    public stMetaPerson person = null;

    public stSetUserInfoRsp() {
    }

    public stSetUserInfoRsp(stMetaPerson person) {
        this.person = person;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (person != null) {
            _os.write(person, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.person = (stMetaPerson) _is.read(cache_person, 0, false);
    }
}
