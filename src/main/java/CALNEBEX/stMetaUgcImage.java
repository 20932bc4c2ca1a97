package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A cover image and its size.
 */
public final class stMetaUgcImage extends JceStruct {

    public String url = "";
    public int width = 0;
    public int height = 0;

    public stMetaUgcImage() {
    }

    public stMetaUgcImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (url != null) {
            _os.write(url, 0);
        }
        _os.write(width, 1);
        _os.write(height, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.url = _is.readString(0, false);
        this.width = _is.read(width, 1, false);
        this.height = _is.read(height, 2, false);
    }
}
