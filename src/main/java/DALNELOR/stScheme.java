package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Where an action leads.
 */
public final class stScheme extends JceStruct {

    public String schemeURL = "";

    public stScheme() {
    }

    public stScheme(String schemeURL) {
        this.schemeURL = schemeURL;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (schemeURL != null) {
            _os.write(schemeURL, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.schemeURL = _is.readString(0, false);
    }
}
