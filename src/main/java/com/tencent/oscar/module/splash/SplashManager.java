/*
 * Keeps the splash-ad data returned by the server and the media it needs. updateSplashInfo stores
 * each response in SharedPreferences as Base64 text of a Java-serialized object. It starts
 * downloading the active ad's first source only when the task id list changed. getActiveAd picks
 * the highest task_id ad whose time window contains now. Files live under an image or video
 * directory from getStorePath and are named from a hash of the URL path, so getSplashFile and the
 * downloads agree on the location. A missing file found while on Wi-Fi starts a download.
 */
package com.tencent.oscar.module.splash;

import DALNELOR.stAdInfo;
import DALNELOR.stGetSplashRsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tencent.component.network.downloader.DownloadListener;
import com.tencent.component.network.downloader.DownloadResult;
import com.tencent.component.utils.Logger;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.widget.VideoPlayerListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主要负责开屏数据更新、开屏资源下载、开屏资源的创建
 *
 */

public class SplashManager implements DownloadListener {
    private static final String TAG = SplashManager.class.getSimpleName();
    /**
     * Mount points read from fstab files, keyed by name, and rebuilt by every initStorageDevices
     * call under a lock on this map.
     */
    private static HashMap<String, String> mountPoints = new HashMap();
    private static long maxFreeSpace = 0;
    private static boolean storageReady = true;
    public static volatile SplashManager instance = null;
    /**
     * The writable mount point with the most free bytes found by the last scan, or empty when none
     * qualifies.
     */
    public static String storagePath = "";

    /**
     * Double-checked locking on the class: volatile makes the constructed instance visible to
     * every thread.
     */
    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null response or null ad list clears both the stored data and the downloaded files.
     * Otherwise the response is always saved, and resources are downloaded only when there was no
     * usable cache or isSameAds reports a difference.
     */
    public void updateSplashInfo(stGetSplashRsp newRsp) {
        Logger.info(TAG, "updateSplashInfo");

        // 获取保存的开屏数据
        stGetSplashRsp cacheRsp = getSplashInfo();

        if (newRsp == null || newRsp.ad_infos == null) {
            clearSplashCache();
            return;
        }

        Logger.info(TAG, "rsp:ad_infos " + newRsp.ad_infos.toString());

        if (cacheRsp == null || cacheRsp.ad_infos == null) {
            Logger.info(TAG, "old splash is null");
            saveSplashInfo(newRsp);
            downloadSplashResource(newRsp);
        } else {
            if (!isSameAds(cacheRsp.ad_infos, newRsp.ad_infos)) {
                Logger.info(TAG, "old splash not match new one");
                saveSplashInfo(newRsp);
                downloadSplashResource(newRsp);
            } else {
                //只更新开屏数据,不重新下载
                Logger.info(TAG, "only update splash, do not download resource");
                saveSplashInfo(newRsp);
            }
        }
    }

    /**
     * Equal only when both lists have the same length and the task_id at each index matches. Order
     * matters, so [1, 2] against [2, 1] counts as different. No other fields are compared, so
     * edited ad content with the same ids is saved without a new download.
     */
    private boolean isSameAds(ArrayList<stAdInfo> oldList, ArrayList<stAdInfo> newList) {
        boolean sameAd = false;
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            stAdInfo oldad = oldList.get(i);
            stAdInfo newad = newList.get(i);
            if(oldad.task_id != newad.task_id)
            {
                return sameAd;
            }
        }

        return true;
    }

    public stAdInfo getCurrentAd(){
        return getActiveAd(getSplashInfo());
    }

    /**
     * 读取本地缓存的开屏包
     *
     * @return stGetSplashRsp 缓存的开屏包，读取失败时返回null
     */
    public stGetSplashRsp getSplashInfo() {
        Logger.info(TAG, "getSplashInfo");

        /**
         * 从sp里面读开屏包
         */
        SharedPreferences sp = LifePlayApplication.getPreferenceManager()
                .getSharedPreferences("SPLASH_MANAGER", "SPLASH_MANAGER");
        String cacheData = sp.getString("SPLASH_INFO", "");

        // Decodes the Base64 text back to bytes and deserializes it. Any exception, including a
        // stored object of another type, is printed and the method returns null.
        ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(
                Base64.decode(cacheData.getBytes(), Base64.DEFAULT));
        ObjectInputStream objectInput;
        stGetSplashRsp rsp = null;
        try {
            objectInput = new ObjectInputStream(byteArrayInput);
            rsp = (stGetSplashRsp) objectInput.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }

    /**
     * 获取当前展示的开屏元素，
     * 如果无需展示，则返回为null
     *
     * @param rsp 包含所有节目的开屏包数据
     * @return 一个节目的开屏数据
     */
    public stAdInfo getActiveAd(stGetSplashRsp rsp) {

        // No response or no ad list means there is nothing to show.
        if (rsp == null || rsp.ad_infos == null) {
            return null;
        }

        /**
         * 节目按照task_id降序排列
         */
        ArrayList<stAdInfo> adList = new ArrayList<stAdInfo>(rsp.ad_infos);
        ArrayList<stAdInfo> sortAdList = new ArrayList<stAdInfo>();
        // Selection sort by task_id, highest first, done on a copy so the response's own list is
        // untouched. For ids [3, 7, 5], pass 0 swaps 7 to the front and pass 1 keeps 5, giving [7,
        // 5, 3]. Ties keep the earlier element because the comparison is strict.
        for (int i = 0; i < adList.size(); i++) {
            int maxValIndex = i;
            for (int j = i + 1; j < adList.size(); j++) {
                stAdInfo jad = adList.get(j);
                stAdInfo maxValIndexad = adList.get(maxValIndex);
                maxValIndex = jad.task_id > maxValIndexad.task_id ? j : maxValIndex;
            }
            // 把最大的节目换到当前位置，保证每个节目只出现一次
            stAdInfo maxAd = adList.get(maxValIndex);
            adList.set(maxValIndex, adList.get(i));
            adList.set(i, maxAd);
            sortAdList.add(maxAd);
        }


        /**
         * 根据当前时间，匹配出需要展示的节目
         */
        for (int i = 0; i < sortAdList.size(); i++) {
            stAdInfo activeAd = sortAdList.get(i);
            if (activeAd.begin_time * 1000L < System.currentTimeMillis() &&
                    activeAd.end_time * 1000L > System.currentTimeMillis()) {
                return activeAd;
            }
        }

        return null;
    }

    /**
     * 保存开屏包
     */
    public void saveSplashInfo(stGetSplashRsp rsp) {
        Logger.info(TAG, "setSplashInfo");

        SharedPreferences.Editor editor = LifePlayApplication.getPreferenceManager()
                .getSharedPreferences("SPLASH_MANAGER", "SPLASH_MANAGER")
                .edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Java serialization followed by Base64 lets the object be stored as a string preference.
        // commit writes synchronously, so a getSplashInfo call right after sees the new value. A
        // serialization failure is only printed, and the stored value is left as it was.
        try {
            new ObjectOutputStream(baos).writeObject(rsp);
            // 将对象序列化为字符串进行存储
            editor.putString("SPLASH_INFO",
                    new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first source of the ad that is active right now is fetched: type 1 as video, type 0
     * as picture. Other types, no active ad, or no sources download nothing.
     */
    private void downloadSplashResource(stGetSplashRsp rsp) {
        // 下载新视频
        stAdInfo activeAd = getActiveAd(rsp);

        if (activeAd != null && activeAd.sources != null && !activeAd.sources.isEmpty()) {
            if (activeAd.sources.get(0).type == 1) {
                downloadVideo(activeAd.sources.get(0).url);
            } else if (activeAd.sources.get(0).type == 0) {
                downloadPicture(activeAd.sources.get(0).url);
            }
        }
    }

    /**
     * 下载视频
     */
    public void downloadVideo(@NonNull String url) {
        // 获取视频的存储路径
        Context context = AppContext.getContext();
        // getResourceFile returns null for a non-http URL, and then no download starts.
        File videoFile = getResourceFile(context, url, 1);

        if (videoFile != null) {
            // 开始下载视频
            SplashDownloader downloader = SplashDownloader.getInstance();
            // This manager is the listener; its failure and cancel callbacks do nothing.
            downloader.downloadFile(url, videoFile.getAbsolutePath(), this);
        }
    }

    /**
     * 下载开屏图片
     */
    public void downloadPicture(@NonNull String url) {
        Context context = AppContext.getContext();
        // Same null check as downloadVideo, but the file goes under the image directory.
        File pictureFile = getResourceFile(context, url, 0);

        if (pictureFile != null) {
            // 开始下载图片
            SplashDownloader downloader = SplashDownloader.getInstance();
            downloader.downloadFile(url, pictureFile.getAbsolutePath(), this);
        }
    }

    /**
     * 清空缓存的开屏数据
     */
    public void clearSplashCache() {
        Logger.info(TAG, "cleanSplashCacheData");

        // 清空本地数据
        SharedPreferences.Editor editor = LifePlayApplication.getPreferenceManager().getSharedPreferences(
                "SPLASH_MANAGER", "SPLASH_MANAGER").edit();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Stores a serialized empty response instead of removing the key. The downloaded
            // images and videos are then deleted.
            new ObjectOutputStream(baos).writeObject(new stGetSplashRsp());
            // 将对象序列化为字符串进行存储
            editor.putString("SPLASH_INFO", new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清空下载并缓存在本地的开屏内容
        deleteSplashFiles();
    }

    /**
     * Removes the files in the image and video directories but keeps the directories themselves,
     * because isFileOnly is true.
     */
    public void deleteSplashFiles() {
        Context context = AppContext.getContext();
        String imageDir = getStorePath(context, "image", false, false);
        String videoDir = getStorePath(context, "video", false, false);
        deleteRecursively(new File(imageDir), true);
        deleteRecursively(new File(videoDir), true);
    }

    /**
     * 新建开屏视图
     */
    public View createSplashView(Context context, stAdInfo rsp, View.OnClickListener adClickListener,
                                 VideoPlayerListener videoListener) {
        // May be null when the resource is not on disk yet; SplashView receives it as is.
        File splashFile = getSplashFile(context, rsp);
        SplashView splashView = new SplashView(context);
        splashView.showAdContent(rsp, splashFile, videoListener);

        splashView.setOnClickListener(adClickListener);
        return splashView;
    }

    /**
     * Returns the local file for the ad's first source only if it already exists, and video only
     * on API level 14 or above. A missing file starts a download when Wi-Fi is connected, but this
     * call still returns null. Other source types also give null.
     */
    public File getSplashFile(Context context, stAdInfo rsp) {
        if ((rsp != null) && (rsp.sources != null && !rsp.sources.isEmpty())) {
            if (rsp.sources.get(0).type == 1) {
                if (isSdkSupported()) {
                    String videoUrl = rsp.sources.get(0).url;
                    File videoFile = getResourceFile(context, videoUrl, rsp.sources.get(0).type);
                    if (videoFile == null || !videoFile.exists()) {
                        Logger.info(TAG, "splash file video null or not exists");
                        if (DeviceUtils.isWifiConnected(context)) {
                            downloadVideo(videoUrl);
                        }
                    } else {
                        return videoFile;
                    }
                }
            } else if (rsp.sources.get(0).type == 0) {
                String pictureUrl = rsp.sources.get(0).url;
                File pictureFile = getResourceFile(context, pictureUrl, rsp.sources.get(0).type);
                if (pictureFile == null || !pictureFile.exists()) {
                    Logger.info(TAG, "splash file pic null or not exists");
                    if (DeviceUtils.isWifiConnected(context)) {
                        downloadPicture(pictureUrl);
                    }
                } else {
                    return pictureFile;
                }
            }
        }
        return null;
    }

    /**
     * 获取欢迎资源存储文件
     *
     * @param context      context
     * @param url          url
     * @param resourceType resourceType
     * @return File
     */
    private File getResourceFile(Context context, String url, int resourceType) {
        // The path is the store directory plus the hash of the URL key, for example the image
        // directory plus the hashCode of "p/a.jpg". Non-http URLs and types other than 0 and 1
        // give null. getSplashFile and both download methods go through here, so they agree on the
        // file.
        File fullFile = null;
        if (resourceType == 0) {// 图片
            String dirPath = getStorePath(context, "image", false, false);
            if (isHttpUrl(url)) {
                String key = getUrlKey(url, true, resourceType);
                String fileName = dirPath + urlToFileName(key, true);
                Logger.info(TAG, "pic file path:" + fileName);
                fullFile = new File(fileName);
            }
        } else if (resourceType == 1) {// 视频
            String dirPath = getStorePath(context, "video", false, false);
            if (isHttpUrl(url)) {
                String key = getUrlKey(url, true, resourceType);
                String fileName = dirPath + urlToFileName(key, true);
                Logger.info(TAG, "video file path:" + fileName);
                fullFile = new File(fileName);
            }
        }
        return fullFile;
    }

    /**
     * Rescans storage devices, then picks a root. With usePrivate false it uses the largest fstab
     * mount point if mountOrPrivate is set, otherwise the primary external storage when it is
     * mounted and writable, each under Android/data/<package>/splash_cache. If neither applies it
     * falls back to the app cache dir. The directory is created if missing, and the result ends
     * with a separator so a file name can be appended directly.
     */
    private String getStorePath(Context context, String name, boolean usePrivate, boolean mountOrPrivate) {
        initStorageDevices();

        String root = "";
        String state = Environment.getExternalStorageState();

        boolean storageReady = false;

        if (!usePrivate) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (mountOrPrivate && !TextUtils.isEmpty(storagePath)) {
                    root = storagePath + File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "splash_cache";
                    storageReady = true;
                } else if (Environment.getExternalStorageDirectory().canWrite() && isDirWritable(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "splash_cache";
                    storageReady = true;
                }
            }
        }


        if (!storageReady) {
            root = Environment.getDataDirectory().getAbsolutePath();
            root = context.getCacheDir().getAbsolutePath();
        }

        // "image" becomes "/image/", so root plus name forms a proper subdirectory path.
        if (!name.startsWith(File.separator)) {
            name = File.separator + name;
        }

        if (!name.endsWith(File.separator)) {
            name = name + File.separator;
        }

        File dir = new File(root + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fullPath = dir.getAbsolutePath();
        if (!fullPath.endsWith(File.separator)) {
            fullPath = fullPath + File.separator;
        }

        Logger.info(TAG, "get store path:" + fullPath);

        return fullPath;
    }

    /**
     * Resets the previous scan and merges mount points from three fstab files. It keeps the
     * writable one with the most available bytes as storagePath. Synchronizing on mountPoints
     * keeps two scans from interleaving.
     */
    private static void initStorageDevices() {
        synchronized (mountPoints) {
            mountPoints.clear();
            storagePath = "";
            maxFreeSpace = 0;
            parseFstab("/etc/void.fstab");
            parseFstab("/etc/intenal_sd.fstab");
            parseFstab("/etc/external_sd.fstab");

            for (String point : mountPoints.values()) {
                try {
                    File file = new File(point);
                    if (file.exists() && file.canWrite() && isDirWritable(point)) {
                        StatFs stat = new StatFs(point);
                        // Casting before multiplying avoids int overflow: 1,000,000 blocks of 4096
                        // bytes is 4,096,000,000, beyond the int range.
                        long availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
                        // Points with zero space are skipped. With equal space, the first one in
                        // map iteration order wins because the comparison is strict.
                        if (availableSpace > 0L && maxFreeSpace < availableSpace) {
                            maxFreeSpace = availableSpace;
                            storagePath = point;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(TAG, e.toString());
                }
            }

        }
    }

    /**
     * Probes writability by creating a file named splash plus the thread id under the path, so
     * probes from different threads use different names. A leftover probe is deleted first, and
     * the probe is removed in finally whether or not creation worked. Returns true only if
     * createNewFile succeeded.
     */
    private static boolean isDirWritable(String path) {
        long threadId = Thread.currentThread().getId();
        File testFile = new File(path + "/splash" + threadId);
        boolean result = false;

        try {
            if (testFile.exists()) {
                if (testFile.delete()) {
                    result = testFile.createNewFile();
                }
            } else {
                result = testFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
        } finally {
            testFile.delete();
        }

        return result;
    }

    /**
     * Reads lines starting with dev_ and splits them on single spaces. With at least three fields,
     * the second is the name and the third the device path, which is kept only if it exists. A
     * later entry with the same name replaces an earlier one. Missing files are skipped; read
     * errors are logged, and the reader is closed in finally.
     */
    private static void parseFstab(String fstabPath) {
        File file = new File(fstabPath);
        if (file.exists()) {
            BufferedReader br = null;

            try {
                String line = null;
                br = new BufferedReader(new FileReader(file));

                while ((line = br.readLine()) != null) {
                    if (line.startsWith("dev_")) {
                        String[] pair = line.split(" ");
                        if (pair.length >= 3) {
                            String device = pair[2];
                            String name = pair[1];
                            File f = new File(device);
                            if (f.exists()) {
                                mountPoints.put(name, device);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, e.toString());
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * 生成文件的名字
     *
     * @param key    url
     * @param isFull true
     * @return String
     */
    private static String urlToFileName(String key, boolean isFull) {
        String fileName;
        if (isFull) {
            fileName = String.valueOf(key.hashCode());
        } else {
            fileName = key.startsWith("file://") ? key.substring("file://".length(), key.length()) : key;
        }
        Logger.info(TAG, "urlKey2FileName:" + fileName);
        return fileName;
    }

    /**
     * 下载地址
     *
     * @param key          url
     * @param add          是否从url中截取key
     * @param resourceType resourceType
     * @return String
     */
    private static String getUrlKey(String key, boolean add, int resourceType) {
        String urlKey = key;
        if (add) {
            if (1 == resourceType) {// 视频
                int index1 = key.indexOf('/', 8);
                String tmp = key;
                int index2 = key.indexOf("ek=1");
                if (index2 == -1) {
                    index2 = key.indexOf('#');
                    if (index2 == -1)
                        index2 = key.length();
                }
                urlKey = tmp.substring(index1 + 1, index2);
                Logger.info(TAG, "getUrlKey video:" + urlKey);
            } else {// 图片
                // 获取图片地址的路径部分
                int index1 = key.indexOf('/', 8);
                String tmp = key;
                int index3 = key.indexOf("?");
                if (index1 == -1) {
                    urlKey = "";
                } else {
                    // 如果有参数(?)，去掉参数后返回
                    if (index3 != -1) {
                        urlKey = tmp.substring(index1 + 1, index3);
                    } else {
                        // 如果结尾没有参数，就直接返回
                        urlKey = tmp.substring(index1 + 1);
                    }
                }
                Logger.info(TAG, "getUrlKey:" + urlKey);
            }
        }
        return urlKey;
    }

    /**
     * 当前sdk是否支持视频播放器
     *
     * @return true/false
     */
    public static boolean isSdkSupported() {
        // Video splash is used only on API level 14 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Null or empty URLs are not treated as http.
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 删除路径下面的所有文件
     *
     * @param path       path
     * @param isFileOnly true
     */
    public static void deleteRecursively(File path, boolean isFileOnly) {
        // Works depth first: files are deleted and directories are recursed into. A directory is
        // deleted after its children only when isFileOnly is false, and a directory that cannot be
        // listed is left alone.
        if (path != null && path.exists()) {
            if (path.isFile()) {
                path.delete();
            } else {
                File[] files = path.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child, isFileOnly);
                    }

                    if (!isFileOnly) {
                        path.delete();
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(String url, long totalReceived, float progress) {

    }

    /**
     * Success is only logged; getSplashFile later finds the file by its path.
     */
    @Override
    public void onDownloadSucceed(String url, DownloadResult result) {
        Logger.info(TAG, "download splash success:" + url + ", downloadresult:" + result.toString());
    }

    /**
     * Failures and cancellations are ignored. A missing file is requested again the next time
     * getSplashFile runs while Wi-Fi is connected.
     */
    @Override
    public void onDownloadFailed(String s, DownloadResult downloadResult) {

    }

    @Override
    public void onDownloadCanceled(String s) {

    }

}
