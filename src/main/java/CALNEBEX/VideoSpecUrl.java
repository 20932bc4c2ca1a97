package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Playback URL of one video spec (a resolution/bitrate level), keyed by spec in a feed.
 */
public final class VideoSpecUrl extends JceStruct {

    public String url = "";
    /** file size in bytes */
    public long size = 0L;

    public VideoSpecUrl() {
    }

    public VideoSpecUrl(String url, long size) {
        this.url = url;
        this.size = size;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (url != null) {
            _os.write(url, 0);
        }
        _os.write(size, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.url = _is.readString(0, false);
        this.size = _is.read(size, 1, false);
    }
}
