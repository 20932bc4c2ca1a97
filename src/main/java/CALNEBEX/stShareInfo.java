package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * What a share links to, with one body per destination (0 Qzone, 1 QQ, 4 Weibo ...).
 */
public final class stShareInfo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static Map<Integer, stShareBody> cache_body_map = new HashMap<Integer, stShareBody>();

    static {
        cache_body_map.put(0, new stShareBody());
    }

    public String jump_url = "";
    public Map<Integer, stShareBody> body_map = null;

    public stShareInfo() {
    }

    public stShareInfo(String jump_url, Map<Integer, stShareBody> body_map) {
        this.jump_url = jump_url;
        this.body_map = body_map;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (jump_url != null) {
            _os.write(jump_url, 0);
        }
        if (body_map != null) {
            _os.write(body_map, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.jump_url = _is.readString(0, false);
        this.body_map = (Map<Integer, stShareBody>) _is.read(cache_body_map, 1, false);
    }
}
