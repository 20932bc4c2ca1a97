package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Weather at a place.
 */
public final class stMetaWeatherInfo extends JceStruct {

    public int temperature = 0;
    public String weatherName = "";

    public stMetaWeatherInfo() {
    }

    public stMetaWeatherInfo(int temperature, String weatherName) {
        this.temperature = temperature;
        this.weatherName = weatherName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(temperature, 0);
        if (weatherName != null) {
            _os.write(weatherName, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.temperature = _is.read(temperature, 0, false);
        this.weatherName = _is.readString(1, false);
    }
}
