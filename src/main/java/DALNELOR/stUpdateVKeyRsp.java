package DALNELOR;

import CALNEBEX.VideoSpecUrl;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Fresh playback URLs by spec.
 */
public final class stUpdateVKeyRsp extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static Map<Integer, VideoSpecUrl> cache_video_spec_urls = new HashMap<Integer, VideoSpecUrl>();

    static {
        cache_video_spec_urls.put(0, new VideoSpecUrl());
    }

    public Map<Integer, VideoSpecUrl> video_spec_urls = null;

    public stUpdateVKeyRsp() {
    }

    public stUpdateVKeyRsp(Map<Integer, VideoSpecUrl> video_spec_urls) {
        this.video_spec_urls = video_spec_urls;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (video_spec_urls != null) {
            _os.write(video_spec_urls, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.video_spec_urls = (Map<Integer, VideoSpecUrl>) _is.read(cache_video_spec_urls, 0, false);
    }
}
