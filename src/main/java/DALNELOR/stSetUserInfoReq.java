package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The login user's full profile to store.
 */
public final class stSetUserInfoReq extends JceStruct {

    public String nick = "";
    public String avatar = "";
    public int sex = 0;
    public String addr = "";
    public String status = "";
    public String background = "";

    public stSetUserInfoReq() {
    }

    public stSetUserInfoReq(String nick, String avatar, int sex, String addr, String status,
            String background) {
        this.nick = nick;
        this.avatar = avatar;
        this.sex = sex;
        this.addr = addr;
        this.status = status;
        this.background = background;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (nick != null) {
            _os.write(nick, 0);
        }
        if (avatar != null) {
            _os.write(avatar, 1);
        }
        _os.write(sex, 2);
        if (addr != null) {
            _os.write(addr, 3);
        }
        if (status != null) {
            _os.write(status, 4);
        }
        if (background != null) {
            _os.write(background, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.nick = _is.readString(0, false);
        this.avatar = _is.readString(1, false);
        this.sex = _is.read(sex, 2, false);
        this.addr = _is.readString(3, false);
        this.status = _is.readString(4, false);
        this.background = _is.readString(5, false);
    }
}
