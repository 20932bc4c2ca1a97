/*
 * Fetches playable video URLs for file ids from the video download API, downloads videos into the
 * video cache directory with a disk cache in front, uploads images, and posts reports through
 * reportCaton. fetchVideoUrls picks a fileType from the network level and delegates to
 * requestVideoUrls; resolveVideoPath chains a single-id lookup into downloadVideo. The URL request
 * and the video download are timed and reported through HubbleReporter. Most failures surface as
 * empty strings or null rather than exceptions.
 */
package com.tencent.oscar.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.FileUtils2;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.config.ApiUrls;
import com.tencent.oscar.module.camera.config.CameraConfig;
import com.tencent.oscar.utils.cache.DiskCache;
import com.tencent.oscar.utils.report.HubbleReportInfo;
import com.tencent.oscar.utils.report.HubbleReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class VideoFetchUtils {
    private static final String tag = VideoFetchUtils.class.getSimpleName();

    /**
     * Network level 1 maps to 30, levels 2 to 4 map to 20, and any other level maps to 0. The
     * result is passed as the fileType of ApiUrls.videoDownloadUrl.
     */
    public static ArrayMap<String, String> fetchVideoUrls(@NonNull ArrayList<String> fileIds, String feedId, int report) {
        int fileType;
        switch (DeviceUtils.getNetworkLevel()) {
            case 1:
                fileType = 30;
                break;
            case 2:
            case 3:
            case 4:
                fileType = 20;
                break;
            default:
                fileType = 0;
                break;
        }
        return requestVideoUrls(fileIds, feedId, report, fileType);
    }

    private static ArrayMap<String, String> requestVideoUrls(@NonNull ArrayList<String> fileIds, String feedId, int report, int fileType) {
        // Every requested id is pre-filled with an empty string, so the result holds each
        // requested id even when the request or parsing fails; duplicate ids collapse to one key.
        ArrayMap<String, String> urlsById = new ArrayMap();
        Iterator it = fileIds.iterator();
        while (it.hasNext()) {
            urlsById.put((String) it.next(), "");
        }
        try {
            HubbleReportInfo hubbleReportInfo = new HubbleReportInfo("oscar.fetchVideoURL");
            long startTime = System.currentTimeMillis();
            String videoDownloadUrl = ApiUrls.videoDownloadUrl(fileIds, 3, fileType, feedId, report);
            String response = HttpUtils.get(videoDownloadUrl);
            long endTime = System.currentTimeMillis();
            hubbleReportInfo.setServerIp(CameraConfig.getServerIp(videoDownloadUrl));
            hubbleReportInfo.setPort(CameraConfig.getPort(videoDownloadUrl));
            hubbleReportInfo.setReqSize(0);
            // Result code -1 marks an empty response and 0 any non-empty one, even if that
            // response later fails to parse.
            if (TextUtils.isEmpty(response)) {
                hubbleReportInfo.setRspSize(0);
                hubbleReportInfo.setResultCode(String.valueOf(-1));
            } else {
                hubbleReportInfo.setRspSize((long) response.length());
                hubbleReportInfo.setResultCode(String.valueOf(0));
            }
            hubbleReportInfo.setStime(String.valueOf(TimeUtils.floorToInterval(startTime)));
            hubbleReportInfo.setTimeCost(endTime - startTime);
            HubbleReporter.getInstance().report(hubbleReportInfo);
            String url;
            JSONObject jsonObject;
            Iterator keys;
            String fileId;
            // The response is read as an object with a "urls" object that maps each file id to a
            // URL string.
            if (!TextUtils.isEmpty(response)) {
                jsonObject = new JSONObject(response);
                if (jsonObject.has("urls")) {
                    JSONObject urls = jsonObject.getJSONObject("urls");
                    keys = urls.keys();
                    while (keys.hasNext()) {
                        fileId = (String) keys.next();
                        // Ids in the response that were not requested are added too, since put is
                        // not limited to pre-filled keys.
                        url = urls.get(fileId).toString();
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            // A URL is kept only if its scheme is exactly "http", host and path
                            // are non-empty, the path contains both the file id and ".mp4", and
                            // the query has a non-empty vkey. Otherwise the id keeps its empty
                            // string; an "https" URL, for example, is dropped.
                            if ("http".equals(uri.getScheme())) {
                                if (!(TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(uri.getPath()))) {
                                    if (uri.getPath().contains(fileId) && uri.getPath().contains(".mp4")) {
                                        if (!(TextUtils.isEmpty(uri.getQuery()) || TextUtils.isEmpty(uri.getQueryParameter("vkey")))) {
                                            urlsById.put(fileId, url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception from the request, the reporting or the JSON parsing is swallowed, so the
        // returned map holds whatever was filled in before the failure.
        return urlsById;
    }

    public static String resolveVideoPath(@NonNull String fileId) {
        ArrayList fileIds = new ArrayList();
        fileIds.add(fileId);
        // Uses an empty feed id, report 0 and fileType 0, the same fileType fetchVideoUrls uses
        // for unmatched network levels.
        ArrayMap urlsById = requestVideoUrls(fileIds, "", 0, 0);
        // The key is present because requestVideoUrls pre-fills it, so the value passed on is
        // either a URL that passed validation or an empty string.
        if (urlsById.containsKey(fileId)) {
            String url = (String) urlsById.get(fileId);
            return downloadVideo(url);
        }
        return null;
    }

    public static String downloadVideo(@NonNull String url) {
        String localFile;
        File cacheDir = CacheDirs.getVideoDir();
        String path = cacheDir.getPath();
        // Adds a trailing separator so the timestamp name joins as a child: "video" plus
        // "<millis>.mp4" becomes "video/<millis>.mp4".
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        localFile = path + System.currentTimeMillis() + ".mp4";
        File file = new File(localFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Keyed by the URL's hashCode, so the same URL maps to the same cache entry even though
        // each call writes a new timestamp-named file.
        String cacheKey = String.valueOf(url.hashCode());
        DiskCache diskCache = DiskCache.getInstance();
        if (diskCache.contains(cacheKey)) {
            // On a cache hit the cached entry is read into the new local file, skipping the
            // network and the reporting.
            diskCache.read(cacheKey, localFile);
        } else {
            HubbleReportInfo hubbleReportInfo = new HubbleReportInfo("oscar.fetchCPsVideo");
            long startTime = System.currentTimeMillis();
            boolean downloaded = FileUtils2.downloadFile(url, localFile);
            long endTime = System.currentTimeMillis();
            hubbleReportInfo.setServerIp(CameraConfig.getServerIp(url));
            hubbleReportInfo.setPort(CameraConfig.getPort(url));
            hubbleReportInfo.setReqSize(0);
            if (downloaded) {
                hubbleReportInfo.setRspSize(new File(localFile).length());
                hubbleReportInfo.setResultCode(String.valueOf(0));
            } else {
                hubbleReportInfo.setRspSize(0);
                hubbleReportInfo.setResultCode(String.valueOf(-1));
            }
            hubbleReportInfo.setStime(String.valueOf(TimeUtils.floorToInterval(startTime)));
            hubbleReportInfo.setTimeCost(endTime - startTime);
            HubbleReporter.getInstance().report(hubbleReportInfo);
            // Only successful downloads are cached; a failed download returns null.
            if (downloaded) {
                diskCache.write(cacheKey, localFile);
            } else {
                localFile = null;
            }
        }
        return localFile;
    }

    private static final String generateFileId() {
        // Uniqueness rests mainly on the random UUID. The device fields are prepended, and all
        // dots and hyphens are stripped, such as those in the IP address and the UUID.
        return (DeviceUtils.getOsVersion() + DeviceUtils.getLocalIpAddress() + DeviceUtils.getHeapAllocatedSizeInKb() + UUID.randomUUID()).replace(".", "").replace("-", "");
    }

    public static String uploadImage(@NonNull String path) {
        ArrayMap arrayMap = new ArrayMap();
        // The whole file is Base64-encoded into the form body, along with a generated file id and
        // a salted MD5 check key.
        arrayMap.put("image_data", FileUtils2.fileToBase64(path));
        arrayMap.put("file_id", generateFileId());
        arrayMap.put("check_key", FileUtils2.getMd5WithSalt(path, "YOUR_CHECK_KEY_SALT"));
        try {
            String post = HttpUtils.post(ApiUrls.imageUploadUrl(), arrayMap);
            Logger.info(tag, "uploadImageFile res:" + post + ",path:" + path);
            if (!TextUtils.isEmpty(post)) {
                JSONObject jsonObject = new JSONObject(post);
                Logger.info(tag, "uploadImageFile jo:" + jsonObject.toString());
                // Success needs retcode to print as "0" and an image_url field to be present; any
                // other reply, an empty reply or an exception yields null.
                if (jsonObject.has("retcode") && jsonObject.get("retcode").toString().equals("0") && jsonObject.has("image_url")) {
                    return jsonObject.get("image_url").toString();
                }
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void reportCaton(String feedId, String videoUrl, float videoTl, String catonPos){
        // Built with Gson's JsonObject and sent as a single form field named data that holds the
        // JSON text.
        JsonObject jbody = new JsonObject();
        jbody.addProperty("personid",LifePlayApplication.getAccountManager().getActiveAccountId());
        jbody.addProperty("videoUrl",videoUrl);
        jbody.addProperty("feedid", feedId);
        jbody.addProperty("catonPos", catonPos);
        jbody.addProperty("videoTl", videoTl);
        jbody.addProperty("isWifi",DeviceUtils.isWifiConnected(LifePlayApplication.get()));
        jbody.addProperty("ssid",DeviceUtils.getWifiSsid(LifePlayApplication.get()));
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("data", jbody.toString());
        Logger.e("reportCaton", jbody.toString());
        try {
            // The response is ignored, and an IOException is only printed, so the caller never
            // learns whether the report arrived.
            HttpUtils.post(ApiUrls.reportCatonUrl(), arrayMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
