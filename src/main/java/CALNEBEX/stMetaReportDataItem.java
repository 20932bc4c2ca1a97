package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One report record as string pairs.
 */
public final class stMetaReportDataItem extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static Map<String, String> cache_strData = new HashMap<String, String>();

    static {
        cache_strData.put("", "");
    }

    public Map<String, String> strData = null;

    public stMetaReportDataItem() {
    }

    public stMetaReportDataItem(Map<String, String> strData) {
        this.strData = strData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (strData != null) {
            _os.write(strData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.strData = (Map<String, String>) _is.read(cache_strData, 0, false);
    }
}
