package com.tencent.component.network.downloader;

/**
 * How one download ended.
 */
public class DownloadResult {

    private final String url;

    private final String path;

    private boolean succeed;

    private int httpStatus;

    private long contentLength = -1;

    private long received;

    private String failReason;

    public DownloadResult(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    /** Where the file was saved. */
    public String getPath() {
        return path;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    /** Bytes the server announced, -1 when it did not. */
    public long getContentLength() {
        return contentLength;
    }

    public long getReceived() {
        return received;
    }

    public String getFailReason() {
        return failReason;
    }

    void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    void setReceived(long received) {
        this.received = received;
    }

    void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    @Override
    public String toString() {
        return "DownloadResult[url=" + url + ", path=" + path + ", succeed=" + succeed + ", http=" + httpStatus
                + ", received=" + received + "/" + contentLength + (failReason != null ? ", reason=" + failReason : "") + "]";
    }
}
