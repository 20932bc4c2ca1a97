package com.tencent.component.utils;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Whether the URL is fetched over the network (http or https).
     */
    public static boolean isNetworkUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
