/*
 * Turns the upload library's report objects into analytics events through DeviceUtils.reportEvent.
 * Each event carries string fields for network, size, cost time, error code and message, and
 * server address. The other two callbacks do nothing.
 */
package com.tencent.oscar.utils.upload;

import com.tencent.oscar.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class UploadStatReporter implements com.tencent.upload.uinterface.IUploadReport {

    private final static String TAG = UploadStatReporter.class.getSimpleName();

    @Override
    public void a(com.tencent.upload.uinterface.UploadReportObj stat) {
        // Reports are skipped when field g is 0; otherwise g is sent as FileSize.
        if (stat.g != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("NetWork", getNetworkName(stat.l));
            map.put("FileSize", "" + stat.g);
            // The difference i minus h is cut to int, so h 1000 and i 1450 send "450".
            map.put("CostTime", "" + (int) (stat.i - stat.h));
            map.put("ErrCode", "" + stat.a);
            map.put("ErrMsg", "" + stat.b);
            map.put("ServerIp", "" + stat.j);
            // Protocol upload type 0 is reported under event id "1001"; any other value goes under
            // "1000".
            if (stat.e.getProtocolUploadType() == 0) {
                DeviceUtils.reportEvent("1001", map);
            } else {
                DeviceUtils.reportEvent("1000", map);
            }
        }
    }


    @Override
    public void a(int serverConnectTime, String ip, String domain, int port) {

    }

    @Override
    public void a() {

    }

    /**
     * Maps 1, 2 and 3 to "WIFI", "3G" and "2G"; any other value gives "未知".
     */
    public final static String getNetworkName(int netType) {
        String strNetworkType = "未知";
        switch (netType) {
            case 1:
                strNetworkType = "WIFI";
                break;
            case 2:
                strNetworkType = "3G";
                break;
            case 3:
                strNetworkType = "2G";
                break;
            default:
                break;
        }
        return strNetworkType;
    }

}
