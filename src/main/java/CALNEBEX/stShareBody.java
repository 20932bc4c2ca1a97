package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Text and image of a share to one destination.
 */
public final class stShareBody extends JceStruct {

    public String title = "";
    public String desc = "";
    public String image_url = "";

    public stShareBody() {
    }

    public stShareBody(String title, String desc, String image_url) {
        this.title = title;
        this.desc = desc;
        this.image_url = image_url;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (title != null) {
            _os.write(title, 0);
        }
        if (desc != null) {
            _os.write(desc, 1);
        }
        if (image_url != null) {
            _os.write(image_url, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, false);
        this.desc = _is.readString(1, false);
        this.image_url = _is.readString(2, false);
    }
}
