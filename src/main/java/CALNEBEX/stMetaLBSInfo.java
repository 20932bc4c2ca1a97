package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Location based values for themes: weather, place and position.
 */
public final class stMetaLBSInfo extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stMetaWeatherInfo cache_weather = new stMetaWeatherInfo();
    static stMetaGeoInfo cache_geo = new stMetaGeoInfo();
    static stMetaGPSInfo cache_gps = new stMetaGPSInfo();

    public stMetaWeatherInfo weather = null;
    public stMetaGeoInfo geo = null;
    public stMetaGPSInfo gps = null;
    public String extraInfo = "";

    public stMetaLBSInfo() {
    }

    public stMetaLBSInfo(stMetaWeatherInfo weather, stMetaGeoInfo geo, stMetaGPSInfo gps,
            String extraInfo) {
        this.weather = weather;
        this.geo = geo;
        this.gps = gps;
        this.extraInfo = extraInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (weather != null) {
            _os.write(weather, 0);
        }
        if (geo != null) {
            _os.write(geo, 1);
        }
        if (gps != null) {
            _os.write(gps, 2);
        }
        if (extraInfo != null) {
            _os.write(extraInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.weather = (stMetaWeatherInfo) _is.read(cache_weather, 0, false);
        this.geo = (stMetaGeoInfo) _is.read(cache_geo, 1, false);
        this.gps = (stMetaGPSInfo) _is.read(cache_gps, 2, false);
        this.extraInfo = _is.readString(3, false);
    }
}
