package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A GPS position.
 */
public final class stMetaGPSInfo extends JceStruct {

    public double latitude = 0d;
    public double longitude = 0d;
    public double altitude = 0d;

    public stMetaGPSInfo() {
    }

    public stMetaGPSInfo(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(latitude, 0);
        _os.write(longitude, 1);
        _os.write(altitude, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.latitude = _is.read(latitude, 0, false);
        this.longitude = _is.read(longitude, 1, false);
        this.altitude = _is.read(altitude, 2, false);
    }
}
