package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for fresh playback URLs for a video URL whose key ran out.
 */
public final class stUpdateVKeyReq extends JceStruct {

    public String video_url = "";

    public stUpdateVKeyReq() {
    }

    public stUpdateVKeyReq(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (video_url != null) {
            _os.write(video_url, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.video_url = _is.readString(0, false);
    }
}
