/*
 * Builds the HTTP endpoint URLs the app calls, choosing the host through getHost from
 * EnvConfig.currentEnv on every call, so a change to that field affects every URL built
 * afterwards. Builders that take arguments either join a list with commas or URL-encode text as
 * UTF-8 before formatting it into the query string.
 */
package com.tencent.oscar.config;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/** 各类接口目录列表。
 * 所有地址都在这里描述
 */
public class ApiUrls {


    /**
     * 检查升级
     */
    public final static String checkUpdateUrl() {
        return String.format("http://%s/cgi/checkUpdate.php", getHost());
    }

    /**
     * 服务状态
     */
    public final static String kingServiceStatusUrl() {
        return String.format("http://%s/cgi/kingServiceStatus.json", getHost());
    }
    /**
     * 用户协议文档地址
     */
    public final static String agreementUrl() {
        return String.format("http://%s/agreement_2.0.html", getHost());
    }

    /** 获取视频下载URL
     */
    public static String videoDownloadUrl(ArrayList<String> fileids, int platform, int fileType, String feedId, int report) {
        // Joins the file ids with commas and no trailing separator, e.g. ["a","b","c"] gives
        // "a,b,c"; an empty list leaves fileids empty.
        StringBuilder sb = new StringBuilder();
        for (String p: fileids) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(p);
        }
        return String.format("http://%s/cgi/kingGetVideoDownloadAddrs.php?fileids=%s&platform=%d&filetype=%d&feedid=%s&report=%d",
                getHost(), sb.toString(), platform, fileType, feedId, report);
    }

    public static String imageUploadUrl() {
        return String.format("http://%s/cgi/imageUploader.php", getHost());
    }

    public static String reportCatonUrl() {
        return String.format("http://%s/cgi/kingReportCaton.php", getHost());
    }

    public static String supportHost() {
        return "help.api.example";
    }

    public final static String speedTestUrl() {

        // The switch has only a default branch, so every environment gets the same speed-test URL.
        switch (EnvConfig.currentEnv) {
            default:
                return "http://metrics.api.example/w.cgi";
        }
    }

    private static String getHost() {
        String host = "";
        // Environment 1 maps to the staging host; 2 and any other value map to api.example.
        switch (EnvConfig.currentEnv) {
            case 1:
                host = "staging.api.example";
                break;
            case 2:
                host = "api.example";
                break;
            default:
                host = "api.example";
        }
        return host;
    }

    public static String searchUrl(String person_id, String key_words, int type) {
        // Null arguments become empty strings before encoding, so the query keys are always
        // present.
        String encoded_id = person_id == null? "" : person_id;
        String encoded_key = key_words == null? "" : key_words;
        try {
            encoded_id = java.net.URLEncoder.encode(encoded_id, "utf-8");
            encoded_key = java.net.URLEncoder.encode(encoded_key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding throws, both parameters are cleared rather than sent unencoded.
            encoded_id = "";
            encoded_key = "";
        } finally {
            // The return sits in finally, so a URL is produced on both paths; type goes through %s
            // and prints as plain decimal text.
            return String.format("http://%s/cgi/search.php?person_id=%s&key_words=%s&type=%s",
                    getHost(), encoded_id, encoded_key, type);
        }
    }

    /**
     * Follows the same null, encoding and fallback steps as searchUrl, but for the feedback
     * endpoint.
     */
    public static String searchFeedbackUrl(String person_id, String content) {
        String encoded_id = person_id == null? "" : person_id;
        String encoded_key = content == null? "" : content;
        try {
            encoded_id = java.net.URLEncoder.encode(encoded_id, "utf-8");
            encoded_key = java.net.URLEncoder.encode(encoded_key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encoded_id = "";
            encoded_key = "";
        } finally {
            return String.format("http://%s/cgi/searchFeedback.php?person_id=%s&content=%s",
                    getHost(), encoded_id, encoded_key);
        }
    }
}
