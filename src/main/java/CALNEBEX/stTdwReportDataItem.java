package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * A click event report with the device facts it was sent from.
 */
public final class stTdwReportDataItem extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static Map<String, String> cache_data = new HashMap<String, String>();

    static {
        cache_data.put("", "");
    }

    public String eventID = "";
    public Map<String, String> data = null;
    /** seconds */
    public long cdate = 0L;
    public String appVersion = "";
    public String sdkVersion = "";
    public long uid = 0L;
    public String manufacturer = "";
    public String model = "";
    public String OS = "";
    public String reachablily = "";
    public String reportVersion = "";
    public String MAC = "";
    public String IMSI = "";
    public String ISP = "";
    public String network = "";
    public String language = "";
    public String resolution = "";
    public String timeZone = "";
    public byte root = (byte) 0;
    public String bundleID = "";
    public String SDCard = "";

    public stTdwReportDataItem() {
    }

    public stTdwReportDataItem(String eventID, Map<String, String> data, long cdate,
            String appVersion, String sdkVersion, long uid, String manufacturer, String model,
            String OS, String reachablily, String reportVersion, String MAC, String IMSI,
            String ISP, String network, String language, String resolution, String timeZone,
            byte root, String bundleID, String SDCard) {
        this.eventID = eventID;
        this.data = data;
        this.cdate = cdate;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.uid = uid;
        this.manufacturer = manufacturer;
        this.model = model;
        this.OS = OS;
        this.reachablily = reachablily;
        this.reportVersion = reportVersion;
        this.MAC = MAC;
        this.IMSI = IMSI;
        this.ISP = ISP;
        this.network = network;
        this.language = language;
        this.resolution = resolution;
        this.timeZone = timeZone;
        this.root = root;
        this.bundleID = bundleID;
        this.SDCard = SDCard;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (eventID != null) {
            _os.write(eventID, 0);
        }
        if (data != null) {
            _os.write(data, 1);
        }
        _os.write(cdate, 2);
        if (appVersion != null) {
            _os.write(appVersion, 3);
        }
        if (sdkVersion != null) {
            _os.write(sdkVersion, 4);
        }
        _os.write(uid, 5);
        if (manufacturer != null) {
            _os.write(manufacturer, 6);
        }
        if (model != null) {
            _os.write(model, 7);
        }
        if (OS != null) {
            _os.write(OS, 8);
        }
        if (reachablily != null) {
            _os.write(reachablily, 9);
        }
        if (reportVersion != null) {
            _os.write(reportVersion, 10);
        }
        if (MAC != null) {
            _os.write(MAC, 11);
        }
        if (IMSI != null) {
            _os.write(IMSI, 12);
        }
        if (ISP != null) {
            _os.write(ISP, 13);
        }
        if (network != null) {
            _os.write(network, 14);
        }
        if (language != null) {
            _os.write(language, 15);
        }
        if (resolution != null) {
            _os.write(resolution, 16);
        }
        if (timeZone != null) {
            _os.write(timeZone, 17);
        }
        _os.write(root, 18);
        if (bundleID != null) {
            _os.write(bundleID, 19);
        }
        if (SDCard != null) {
            _os.write(SDCard, 20);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eventID = _is.readString(0, false);
        this.data = (Map<String, String>) _is.read(cache_data, 1, false);
        this.cdate = _is.read(cdate, 2, false);
        this.appVersion = _is.readString(3, false);
        this.sdkVersion = _is.readString(4, false);
        this.uid = _is.read(uid, 5, false);
        this.manufacturer = _is.readString(6, false);
        this.model = _is.readString(7, false);
        this.OS = _is.readString(8, false);
        this.reachablily = _is.readString(9, false);
        this.reportVersion = _is.readString(10, false);
        this.MAC = _is.readString(11, false);
        this.IMSI = _is.readString(12, false);
        this.ISP = _is.readString(13, false);
        this.network = _is.readString(14, false);
        this.language = _is.readString(15, false);
        this.resolution = _is.readString(16, false);
        this.timeZone = _is.readString(17, false);
        this.root = _is.read(root, 18, false);
        this.bundleID = _is.readString(19, false);
        this.SDCard = _is.readString(20, false);
    }
}
