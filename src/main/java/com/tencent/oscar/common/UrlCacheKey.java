/*
 * Builds cache keys for network URLs from an MD5 of the last path segments, so host and query are
 * ignored; any other or unparsable URL is its own key.
 */
package com.tencent.oscar.common;

import android.webkit.URLUtil;

import com.tencent.mobileqq.qzoneplayer.util.MD5;

import java.net.URL;

public class UrlCacheKey {
    static String pathTail(String path) {
        String[] strings = path.split("/");
        int index = strings.length - 1;
        while (index >= 0) {
            if (strings[index].length() <= 0) {
                index--;
            } else if (index - 1 > 0) {
                return strings[index - 1] + "/" + strings[index];
            } else {
                return strings[index];
            }
        }
        return path;
    }

    public String toCacheKey(String url) {
        if (URLUtil.isNetworkUrl(url)) {
            try {
                URL aURL = new URL(url);
                if (aURL != null) {
                    return MD5.md5(pathTail(aURL.getPath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
