package com.tencent.wns.speedtest;

import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures how long the addresses the configuration lists under "ThirdPartySpeedTestUrls" (split
 * by ';') take to answer, and reports each time. With no such setting nothing is measured.
 */
public class ThirdPartySpeedTest {
    private static final String TAG = "ThirdPartySpeedTest";
    private static final ThirdPartySpeedTest INSTANCE = new ThirdPartySpeedTest();

    private volatile boolean running = false;

    public static ThirdPartySpeedTest getInstance() {
        return INSTANCE;
    }

    public void start() {
        final Object urls = ConfigManager.getInstance().getSetting().getObject("ThirdPartySpeedTestUrls", null);
        if (urls == null || running) {
            return;
        }
        running = true;
        WnsThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String url : String.valueOf(urls).split(";")) {
                        if (url.trim().length() > 0) {
                            test(url.trim());
                        }
                    }
                } finally {
                    running = false;
                }
            }
        });
    }

    private void test(String url) {
        long begin = System.currentTimeMillis();
        int code = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            code = conn.getResponseCode();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[4096];
            while (in.read(buf) > 0) {
                // read the whole answer
            }
            in.close();
        } catch (Exception e) {
            WnsLog.w(TAG, "test " + url + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Statistic s = AccessCollector.getInstance().create();
        s.setValue(10, "wns.thirdparty.speedtest");
        s.setValue(11, code);
        s.setValue(12, System.currentTimeMillis() - begin);
        s.setValue(17, url);
        AccessCollector.getInstance().collect(s);
    }
}
