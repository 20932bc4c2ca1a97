/*
 * Downloads a URL by HTTP GET into saveDir/fileName on whatever thread runs it, and reports
 * progress, completion or failure through a ProgressCallback. run checks its inputs, recreates the
 * target file and streams the response body in 8 KB chunks. On failure it calls itself again:
 * first a plain retry, then a retry with the host swapped for an IP from HttpDnsResolver and the
 * original host sent in the Host header. retryStage, url, originalHost and startTime keep their
 * values across these nested calls. Success and reportError both clear the callback, so no later
 * code on this task notifies it again.
 */
package com.tencent.oscar.base.utils.download;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.open.utils.HttpUtils;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloadTask extends AbstractDownloadTask {
    private String url;
    private String saveDir;
    private long downloadedLength;
    private String fileName;
    private long totalLength;
    private ProgressCallback callback;
    private long startTime;
    /**
     * 1 on the first attempt, 2 on the plain retry, 3 on the HTTP DNS retry; at stage 3 a failure
     * is reported with no further retry.
     */
    private int retryStage = 1;
    /**
     * Host, plus ":port" when the URL has one, saved before url is rewritten to an IP, so the
     * server still receives the domain name.
     */
    private String originalHost;

    /**
     * When true, free space is checked against the content length and percentage progress is sent;
     * when false, only the final 100 is sent.
     */
    private boolean checkSpace;

    public FileDownloadTask(String inputUrl, String saveDir, String fileName, ProgressCallback callback, boolean checkSpace) {
        this.url = inputUrl;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.callback = callback;
        this.checkSpace = checkSpace;
    }


    @Override
    public void run() {
        // check network connection first
        if (!DeviceUtils.isNetworkAvailable(AppContext.getContext())||TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName)
                || !url.startsWith("http")) {
            // An empty field or a non-http URL is reported the same way as a lost connection, with
            // status 0, and is not retried; "https" URLs pass the prefix check.
            reportError(new HttpUtils.HttpStatusException("no network"),0);

            return;
        }
        // create save dir if not exist
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (dir.isFile() && callback != null) {
            callback.onDownloadError(dir, new Exception("Destination folder has same file exists, path = " + dir.getAbsolutePath()));
            return;
        }


        File file = new File(saveDir + File.separator + fileName);
        int statusCode = -1;
        boolean successful = false;
        Exception exceptionResult = null;

        FileOutputStream fos = null;
        HttpClient client = null;
        InputStream is = null;
        try {
            // Deleting first means every attempt, retries included, starts from an empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            client = new DefaultHttpClient();

            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000); // 超时设置
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);
            HttpConnectionParams.setSocketBufferSize(params, 2048);
            HttpUriRequest request = new HttpGet(url);
            request.setHeader("dm", Build.MODEL); // 机型
            if (originalHost != null) {
                request.setHeader("Host", originalHost);
            }
            // Only the first attempt records the start time, so retries keep the original one.
            if(1 == retryStage){
                startTime = System.currentTimeMillis(); //非重试  记录起始时间
            }
            HttpResponse response = client.execute(request);
            long now = System.currentTimeMillis(); //请求结束时间
            statusCode = response.getStatusLine().getStatusCode();

            HttpEntity entity = response.getEntity();

            if (entity != null && statusCode == HttpStatus.SC_OK) {
                successful = true;
            } else {
                successful = false;
            }

            if (successful) {

                if (checkSpace) {
                    // getContentLength gives -1 when the length is unknown; the loop below then
                    // skips progress because totalLength > 0 fails.
                    totalLength = entity.getContentLength();
                    if (!DeviceUtils.hasEnoughSpace(totalLength)) {
                        Exception exception = new Exception("sdcard full when try to download file = " + url+", filesize = "+totalLength);
                        if (callback != null) {
                            callback.onDownloadError(file, exception);
                        }
                        // Returning here skips the retry logic, because successful is already
                        // true; the finally block still closes the client.
                        return;
                    }
                }
                is = entity.getContent();
                int len = 0;
                byte[] buffer = new byte[8192];
                fos = new FileOutputStream(file);
                downloadedLength = 0;

                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // progress
                    if (checkSpace && totalLength > 0) {
                        // Progress is sent only when the whole percent changes, and it may jump
                        // several points. For example, with totalLength 200000, downloadedLength
                        // 10000 (5%) and an 8192-byte chunk, the new total is 18192, so 9 is sent
                        // and 6 to 8 are skipped. The product is computed as a long, so large
                        // files do not overflow it.
                        int oldProgress = (int) (downloadedLength * 100 / totalLength);
                        downloadedLength += len;
                        int currentProgress = (int) (downloadedLength * 100 / totalLength);
                        if (oldProgress != currentProgress && callback != null) {
                            callback.onProgress(currentProgress);
                        }
                    }
                }
                fos.flush();

                // execute callback
                if (callback != null) {
                    // 100 is sent even when checkSpace is false or the length was unknown, so this
                    // is the only progress those callers receive.
                    callback.onProgress(100);
                    callback.onComplete(file);
                    callback = null;
                }
            } else {
                // A status other than 200, or a missing entity, becomes the error that drives the
                // retries below.
                exceptionResult = new HttpUtils.HttpStatusException("http status got exception. code = " + statusCode);
            }

        } catch (Exception e) {
            // Any exception in the try lands here and leads to a retry, including a failure to
            // create the file and an exception thrown by a callback.
            exceptionResult = e;
            successful = false;

        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        if (!successful) {
            // A retry happens only while the network is available; otherwise the last error and
            // status go straight to reportError.
            switch (retryStage) {
                case 1:{
                    if(DeviceUtils.isNetworkAvailable(AppContext.getContext())){
                        retryStage++;
                        // The nested run repeats every check, the file recreation and the request
                        // on the same thread.
                        this.run();
                        return;
                    }
                    reportError(exceptionResult,statusCode);
                    break;
                }
                case 2: {
                    if(DeviceUtils.isNetworkAvailable(AppContext.getContext())){
                        String url = this.url;
                        Uri originalUri = Uri.parse(url);
                        originalHost = originalUri.getPort() == -1 ? originalUri.getHost() : originalUri.getHost() + ":" + originalUri.getPort();
                        this.url = HttpDnsResolver.convertUrl(url);
                        // A null result means the URL was malformed or the DNS lookup failed; the
                        // error is reported and no third attempt is made.
                        if(this.url == null){
                            Logger.e("HttpDNS","url conversion error: "+url);
                            reportError(exceptionResult,statusCode);
                            return;
                        }

                        retryStage++;
                        this.run();
                        return;
                    }

                    reportError(exceptionResult,statusCode);
                    break;
                }
                // Reached after the HTTP DNS attempt fails, so the error from that attempt is the
                // one reported.
                default:
                    if(DeviceUtils.isNetworkAvailable(AppContext.getContext())){
                    }
                    reportError(exceptionResult,statusCode);

                }
            }
        }

    /**
     * The file argument is always null here; clearing the callback makes any later reportError
     * call send nothing.
     */
    private void reportError(Exception exception,int statusCode) {
        if (callback != null) {
            callback.onFailureWithRetry(null, exception,statusCode);
        }
        callback = null;

    }
}
