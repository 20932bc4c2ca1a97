package DALNELOR;

import CALNEBEX.stMetaPerson;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * One page of users found.
 */
public final class stSearchUsersRsp extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static ArrayList<stMetaPerson> cache_users = new ArrayList<stMetaPerson>();

    static {
        cache_users.add(new stMetaPerson());
    }

    public String attach_info = "";
    public ArrayList<stMetaPerson> users = null;
    public boolean is_finished = false;

    public stSearchUsersRsp() {
    }

    public stSearchUsersRsp(String attach_info, ArrayList<stMetaPerson> users,
            boolean is_finished) {
        this.attach_info = attach_info;
        this.users = users;
        this.is_finished = is_finished;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (attach_info != null) {
            _os.write(attach_info, 0);
        }
        if (users != null) {
            _os.write(users, 1);
        }
        _os.write(is_finished, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.attach_info = _is.readString(0, false);
        this.users = (ArrayList<stMetaPerson>) _is.read(cache_users, 1, false);
        this.is_finished = _is.read(is_finished, 2, false);
    }
}
