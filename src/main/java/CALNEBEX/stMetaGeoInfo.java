package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A place by name.
 */
public final class stMetaGeoInfo extends JceStruct {

    public String country = "";
    public String province = "";
    public String city = "";

    public stMetaGeoInfo() {
    }

    public stMetaGeoInfo(String country, String province, String city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (country != null) {
            _os.write(country, 0);
        }
        if (province != null) {
            _os.write(province, 1);
        }
        if (city != null) {
            _os.write(city, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.country = _is.readString(0, false);
        this.province = _is.readString(1, false);
        this.city = _is.readString(2, false);
    }
}
