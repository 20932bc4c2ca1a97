/*
 * Mutable holder for one URL request: the target, an optional body or form pairs, a timeout, a
 * retry flag and the callback that receives the response.
 */
package com.tencent.oscar.base.utils.download;

import java.util.AbstractMap;
import java.util.List;

public class DownloadRequest {
    public int timeout = 30000;
    public boolean autoRetry = true;
    public byte[] body;
    public String url;
    public UrlDownloadCallback callback;
    public List<AbstractMap.SimpleEntry<String, String>> formParams;
}
