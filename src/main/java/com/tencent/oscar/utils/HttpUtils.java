/*
 * Performs blocking HTTP GET and form-encoded POST requests and returns the response body as a
 * string. Both verbs open a connection through openConnection, which applies one timeout to both
 * connecting and reading. They then hand the connection to readResponse, which reads the body only
 * on status 200 and otherwise returns null. Each call blocks until the response is read or a
 * timeout expires.
 */
package com.tencent.oscar.utils;

import com.tencent.component.utils.Logger;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;


import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

    private static final String LOG_TAG = HttpUtils.class.getSimpleName();

    public static String get(@NonNull String url) throws IOException {
        // The default timeout is 10000 ms. It is applied separately to the connect phase and to
        // each read, so the total wait can exceed it.
        return get(url, 10000);
    }

    public static String get(@NonNull String url, int timeout) throws IOException {
        HttpURLConnection conn = openConnection(url, timeout);
        conn.setRequestMethod("GET");
        return readResponse(conn);
    }

    public static String post(@NonNull String url, @NonNull ArrayMap<String, String> parameters) throws IOException {
        return post(url, parameters, 10000);
    }

    public static String post(@NonNull String url, @NonNull ArrayMap<String, String> params, int timeout) throws IOException {
        HttpURLConnection conn = openConnection(url, timeout);
        conn.setRequestMethod("POST");
        // With null or empty params no body is written, and the POST goes out without output
        // enabled.
        if (params != null && !params.isEmpty()) {
            conn.setDoOutput(true);
            OutputStream outStream = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"));
            StringBuilder sb = new StringBuilder("");
            for (String key : params.keySet()) {
                // An '=' already in the builder means at least one pair was written, so later
                // pairs get a leading '&'. For example, {a:1, b:2} becomes a=1&b=2.
                if (sb.indexOf("=") > 0) {
                    sb.append("&");
                }
                String value = params.get(key);
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            }
            writer.write(sb.toString());
            writer.flush();
            // The writer and stream are closed before readResponse, so the body is complete when
            // the status is requested.
            writer.close();
            outStream.close();
        }
        return readResponse(conn);
    }

    private static HttpURLConnection openConnection(String url, int timeout) throws IOException {
        URL reqURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) reqURL.openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request if it has not been sent yet, and it waits for the
        // status line within the read timeout.
        int respCode = conn.getResponseCode();
        Logger.info(LOG_TAG, "responseCode:" + respCode);
        // Any status other than 200, including other 2xx codes such as 201 or 204, yields null
        // rather than a body or an exception.
        if (respCode == HttpURLConnection.HTTP_OK) {
            InputStream inStream = conn.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            try {
                // Copies the body in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // On a read failure the connection is disconnected before the exception
                // propagates; the success path does not disconnect.
                conn.disconnect();
                throw e;
            } finally {
                inStream.close();
            }
            // Decodes the bytes with the platform default charset, not with any charset the
            // response declares.
            return new String(outStream.toByteArray());
        } else {
            return null;
        }
    }

}
