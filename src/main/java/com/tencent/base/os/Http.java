package com.tencent.base.os;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Plain HTTP requests, direct or through the system's proxy.
 */
public final class Http {

    private static final String TAG = "Http";

    /** A request that could not be made or got no answer. */
    public static final int ERROR = -1;

    private Http() {
    }

    /**
     * Which proxy a request goes through.
     */
    public enum HttpProxy {
        /** The system's HTTP proxy (on WAP access points, the operator's). */
        Default;

        Proxy toProxy() {
            String host = System.getProperty("http.proxyHost");
            if (host == null || host.length() == 0) {
                host = android.net.Proxy.getDefaultHost();
            }
            if (host == null || host.length() == 0) {
                return null;
            }
            int port = 80;
            try {
                String portText = System.getProperty("http.proxyPort");
                port = portText != null ? Integer.parseInt(portText) : android.net.Proxy.getDefaultPort();
            } catch (NumberFormatException e) {
                Log.w(TAG, "bad proxy port", e);
            }
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port > 0 ? port : 80));
        }
    }

    /**
     * What a caller learned about how requests get through on this network.
     */
    public enum HttpProxyMode {
        NeverTry, Direct, ViaProxy
    }

    /**
     * Sends the request and reads the whole answer.
     *
     * @param data      body; null sends none
     * @param keepAlive false asks the server to close the connection after the answer
     * @param proxy     null for a direct connection
     * @param host      Host header to send; null for the URL's own
     * @return the HTTP status code, or ERROR
     */
    public static int doRequest(String url, String method, byte[] data, boolean keepAlive, HttpProxy proxy,
            int connectTimeout, int readTimeout, String host) {
        HttpURLConnection conn = null;
        try {
            URL target = new URL(url);
            Proxy p = proxy == null ? null : proxy.toProxy();
            if (proxy != null && p == null) {
                return ERROR;
            }
            conn = (HttpURLConnection) (p == null ? target.openConnection() : target.openConnection(p));
            conn.setRequestMethod(method == null ? "GET" : method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            if (!keepAlive) {
                conn.setRequestProperty("Connection", "close");
            }
            if (host != null) {
                conn.setRequestProperty("Host", host);
            }
            if (data != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[4096];
                    while (in.read(buf) != -1) {
                        // drain so the answer is complete
                    }
                } finally {
                    in.close();
                }
            }
            return code;
        } catch (Exception e) {
            Log.w(TAG, "request to " + url + " failed", e);
            return ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean isSuccess(int code) {
        return code >= 200 && code < 300;
    }
}
