/*
 * Runs one HTTP request described by a DownloadRequest on the calling thread, reports progress as
 * integer states 1 to 7 to an optional listener, and passes the response text to the request's
 * callback. run() sends a form-encoded POST, a raw-body POST or a GET, and counts only status 200
 * as success. On failure it calls itself again on the same instance. The first retry reuses the
 * URL, the second rewrites it through HttpDnsResolver.convertUrl and sends the original host name,
 * and a third failure is final. Both the success path and onFail clear the request, so each task
 * runs once.
 */
package com.tencent.oscar.base.utils.download;

import android.text.TextUtils;

import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public class HttpDnsTask
        extends AbstractDownloadTask
{
    /**
     * Log tag, which is the simple class name.
     */
    private static final String TAG = HttpDnsTask.class.getSimpleName();
    /**
     * Cleared to null when the task finishes or fails, so run() cannot be called again after that.
     */
    private DownloadRequest request;
    /**
     * Read once at construction; only consulted when formParams is null.
     */
    private boolean hasBody;
    private boolean logEnabled;
    private HttpStateListener listener;
    /**
     * Last state passed to setState or notifyState, one of the codes that stateName names.
     */
    private int state;
    /**
     * Stays null until the second retry, when it receives the host of the original URL so the
     * rewritten URL can be sent with that host header.
     */
    private String host;
    /**
     * Count of failed attempts; it survives the recursive run() calls and chooses the retry
     * branch.
     */
    private int retryCount = 0;
    /**
     * Set only on the first attempt, so it marks the start of the whole request including retries.
     */
    private long startTime;

    /**
     * req must be non-null because its body is read here; the task begins in state 1.
     */
    public HttpDnsTask(DownloadRequest req) {
        this.request = req;
        this.hasBody = (req.body != null);
        this.setState(1);
    }

    /**
     * Any code outside 1 to 7, such as 0 or 8, yields null, which the log message then prints as
     * "null".
     */
    public static String stateName(int state)
    {
        switch (state) {
            case 1:
                return "STATE_WAITING";
            case 2:
                return "STATE_STARTED";
            case 3:
                return "STATE_HEADER_RECEIVED";
            case 4:
                return "STATE_CONTENT_RECEIVING";
            case 5:
                return "STATE_CONTENT_RECEIVED";
            case 6:
                return "STATE_FAILED";
            case 7:
                return "STATE_FINISHED";
        }

        return null;
    }

    /**
     * Reports the new state with status 0 and no exception; notifyState is the variant that
     * carries these.
     */
    protected void setState(int state)
    {
        this.state = state;
        if (this.logEnabled) {
            Logger.info(TAG, new StringBuilder().append(this.request != null ? this.request.url : "update materials").append(" state is ").append(stateName(state)).toString());
        }
        if (this.listener != null) {
            this.listener.onStateChanged(this.state, 0, null);
        }
    }

    /**
     * Same as setState but forwards the HTTP status and the exception; onFail uses it for state 6.
     */
    protected void notifyState(int state, int statusCode, Exception ex)
    {
        this.state = state;
        if (this.logEnabled) {
            Logger.info(TAG, new StringBuilder().append(this.request != null ? this.request.url : "update materials").append(" state is ").append(stateName(state)).toString());
        }
        if (this.listener != null) {
            this.listener.onStateChanged(this.state, statusCode, ex);
        }
    }

    /**
     * Each attempt, including every retry, reports state 2 again before connecting.
     */
    @Override
    public void run()
    {
        setState(2);

        Exception ex = null;

        // Stays -1 if no response code is read, so that is the code the failure path sees when
        // connecting or sending fails.
        int statusCode = -1;
        boolean success = false;
        if (!DeviceUtils.isNetworkAvailable(AppContext.getContext())) {}

        HttpURLConnection httpUrlCon = null;
        BufferedReader br = null;
        try
        {
            URL urlObj = new URL(this.request.url);
            httpUrlCon = (HttpURLConnection) urlObj.openConnection();


            // The same timeout in milliseconds bounds both connecting and each read.
            httpUrlCon.setConnectTimeout(this.request.timeout);
            httpUrlCon.setReadTimeout(this.request.timeout);

            httpUrlCon.setDoInput(true);

            // Sending the original host name matters once the URL has been rewritten on the second
            // retry.
            if (!TextUtils.isEmpty(this.host)) {
                httpUrlCon.setRequestProperty("host", this.host);
            }

            // A non-null formParams list is sent as a form-encoded POST body, else a non-null body
            // is sent as it is. setDoOutput and the method must be set before getOutputStream
            // opens the connection.
            if (this.request.formParams != null) {
                httpUrlCon.setDoOutput(true);
                httpUrlCon.setRequestMethod("POST");
                OutputStream os = httpUrlCon.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write(buildQuery(this.request.formParams));
                writer.flush();
                writer.close();
                os.close();
            } else if (this.hasBody) {
                httpUrlCon.setDoOutput(true);
                httpUrlCon.setRequestMethod("POST");
                OutputStream os = httpUrlCon.getOutputStream();
                os.write(this.request.body);
                os.close();
            } else {
                httpUrlCon.setRequestMethod("GET");
            }

            // Only the first attempt sets the start time, so retries do not reset it.
            if (this.retryCount == 0) {
                this.startTime = System.currentTimeMillis();
            }
            // This call sends the request and waits for the status line; any exception up to here
            // lands in the catch and leads to a retry.
            statusCode = httpUrlCon.getResponseCode();
            System.currentTimeMillis();
            setState(3);

            // Only exactly 200 counts; for example 204 or 302 takes the retry path.
            success = statusCode == 200;
            if (success) {
                StringBuilder sb = new StringBuilder();

                br = new BufferedReader(new InputStreamReader(httpUrlCon.getInputStream()));


                String line;
                // readLine drops line breaks, so a body of "a\nb" reaches the callback as "ab".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String response = sb.toString();

                if (this.request.callback != null) {
                    this.request.callback.onResponse(response, statusCode);
                }
            }
        } catch (Exception e) {
            ex = e;
        } finally {
            // The reader is closed before the connection is dropped. An IOException from either
            // goes to onFailure with a null first argument, apart from the retry logic.
            try {
                if (br != null) {
                    br.close();
                }
                if (httpUrlCon != null) {
                    httpUrlCon.disconnect();
                }
            } catch (IOException e1) {
                if (this.request.callback != null) {
                    this.request.callback.onFailure(null, e1);
                }
            }
        }

        // Success ends in state 7 and drops the request so its callback is not kept.
        if (success) {
            if ((this.request.autoRetry) && (DeviceUtils.isNetworkAvailable(AppContext.getContext()))) {}
            setState(7);
            this.request.callback = null;
            this.request = null;
        } else { this.retryCount += 1;
            switch (this.retryCount) {
                case 1:
                    if ((DeviceUtils.isNetworkAvailable(AppContext.getContext()))) {
                        run();
                    } else {
                        onFail(ex, statusCode);
                    }
                    break;
                case 2:
                    if ((DeviceUtils.isNetworkAvailable(AppContext.getContext()))) {
                        // The original URL is kept for the error log and for extracting the host
                        // header value.
                        String origin = this.request.url;
                        this.request.url = HttpDnsResolver.convertUrl(origin);
                        // A null result from convertUrl ends the task as failed without a third
                        // attempt.
                        if (this.request.url == null) {
                            if (this.request.autoRetry) {}
                            Logger.error("HttpDNS", "url conversion error: " + origin);
                            onFail(ex, statusCode);
                        } else {
                            // The rewritten URL is fetched with the original URL's host name in
                            // the host header.
                            this.host = extractHost(origin);
                            run();
                        }
                    } else {
                        onFail(ex, statusCode);
                    }
                    break;
                default:
                    if ((this.request.autoRetry) && (DeviceUtils.isNetworkAvailable(AppContext.getContext()))) {}

                    // At this point the logged URL may be the rewritten one.
                    Logger.error("HttpDNS", "final error: " + this.request.url);
                    onFail(ex, statusCode);
            }
        }
    }

    /**
     * Joins URL-encoded UTF-8 key=value pairs with "&". For example, [("a","1 2"),("b","x")]
     * becomes "a=1+2&b=x", and an empty list gives "".
     */
    private String buildQuery(List<AbstractMap.SimpleEntry<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (AbstractMap.SimpleEntry<String, String> entry : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Only values are encoded, and keys are written as given. The order follows the map's
     * iteration. For example, {"a":"x y"} becomes "a=x+y". For an empty map deleteCharAt(-1)
     * throws, and the catch leaves "" to be returned.
     */
    public static String encodeParams(Map<String, String> params, String charset) {
        StringBuffer sb = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), charset)).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    private String extractHost(String url) {
        String host = null;
        if (!TextUtils.isEmpty(url))
            try {
                URL myURL = new URL(url);
                host = myURL.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Throwable t) {
            }
        return host;
    }

    /**
     * Order matters: the callback hears of the failure first, then the listener gets state 6 with
     * the status and exception, then state 7, and only then is the request dropped.
     */
    private void onFail(Exception ex, int statusCode) {
        Logger.info(TAG, "in fail() the statusCode is " + statusCode);
        if (this.request.callback != null) {
            this.request.callback.onFailureWithRetry(null, ex, statusCode);
        }
        notifyState(6, statusCode, ex);
        setState(7);
        this.request.callback = null;
        this.request = null;
    }
}
