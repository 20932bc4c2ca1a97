package com.tencent.oscar.module.camera.config;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.oscar.base.utils.Logger;

import java.net.InetAddress;

/**
 * Camera state shared by the recording screens, and the server details of material downloads
 * for their reports.
 */
public class CameraConfig2 {
    private static final String TAG = "CameraConfig2";

    /** Set when the server has been announced stopped; recording screens then close. */
    public static volatile boolean serverStopped = false;

    /** Asks the camera count off the main thread, so the first recording screen finds it cached. */
    public static void preload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "preload, cameras = " + CameraCapabilities.getNumberOfCameras());
            }
        }, "CameraConfigPreload").start();
    }

    /** The address the host of url resolves to; the host itself when it does not resolve. */
    public static String getServerIp(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            Logger.w(TAG, "resolve " + host + " failed: " + e);
            return host;
        }
    }

    /** The port of url, or its scheme's default: 443 for https, else 80. */
    public static int getPort(String url) {
        if (TextUtils.isEmpty(url)) {
            return 80;
        }
        Uri uri = Uri.parse(url);
        if (uri.getPort() > 0) {
            return uri.getPort();
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }
}
