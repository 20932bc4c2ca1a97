/*
 * Chooses an app folder on external storage, reports package version, network and screen facts,
 * and measures Java heap use. checkSdcard calls initAppDirectory first, so primary storage is
 * tried before the mounts from StorageListProvider, and it leaves storageRoot and appDir pointing
 * at whichever location won. getFilesDirectory later falls back to storageRoot, so its result
 * depends on whether checkSdcard or initAppDirectory has already run. The network helpers build on
 * each other: isNetworkAvailable, isWifiConnected and getNetworkType feed getNetworkLevel, and
 * getNetworkName turns that level into a label. Screen width and height are cached in static
 * fields after the first positive read.
 */
package com.tencent.oscar.base.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.oscar.base.app.App;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Static helpers for storage locations, version info, network state, screen metrics and heap
 * figures. storageRoot and appDir are shared mutable state, set by initAppDirectory and
 * checkSdcard.
 */
public class DeviceUtils
{
    public static final String RELATIVE_DIR = "KingPlay";
    /**
     * Written by initAppDirectory and possibly replaced by checkSdcard with a larger mount. It is
     * null until one of them runs, and getFilesDirectory treats that as empty and skips this
     * fallback.
     */
    public static String storageRoot;
    public static String appDir;
    private static final String logTag = DeviceUtils.class.getSimpleName();
    public static String emptyPath = "";

    /**
     * Joins with the platform separator, e.g. root "/mnt/sdcard" gives "/mnt/sdcard/KingPlay".
     */
    public static String buildAppDir(String root)
    {
        return root + File.separator + RELATIVE_DIR;
    }

    /**
     * 初始化sd卡下应用文件目录
     */
    public static void initAppDirectory() {
        // Always resets storageRoot and appDir to the primary external storage, overwriting any
        // mount chosen earlier by checkSdcard.
        storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        appDir = buildAppDir(storageRoot);

        File dir = new File(appDir);

        try {
            // A plain file at the folder's path would stop mkdirs from making the folder, so it is
            // deleted first.
            if((dir.exists()) && (dir.isFile())) {
                dir.delete();
            }
            if(!dir.exists()) {
                // The mkdirs result is not checked, so a failed create shows up later only as a
                // failed StatFs or writability check in checkSdcard.
                dir.mkdirs();
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * Creates the folder when it is absent, then reports canWrite. An existing plain file at the
     * path skips the inner block and yields false. A failed mkdirs also yields false, since
     * isDirectory is then false.
     */
    public static boolean isWritableDir(String path) {
        boolean canWrite = false;
        File file = new File(path);

        if(!file.exists() || file.isDirectory()) {
            if(!file.exists())
                file.mkdirs();

            if(file.isDirectory()) {
                try {
                    canWrite = file.canWrite();
                }
                catch (Exception e)
                {
                    Logger.error(e);
                }
            }
        }
        return canWrite;
    }

    public static boolean checkSdcard() {
        boolean found = false;

        // Resets storageRoot and appDir to primary storage first, so those values are what remains
        // when no mount qualifies.
        initAppDirectory();
        try {
            // A StatFs or size failure here is caught below and only sends control on to the mount
            // scan.
            StatFs statFs = new StatFs(appDir);
            long size = getAvailableBytes(statFs);
            boolean writable = false;

            // Writability is probed only when some space is free, and the probe may create the
            // folder.
            if(size > 0L)
                writable = isWritableDir(appDir);

            Logger.debug(logTag, "checkSdcard(), DIRECTORY = %s, size = %d, writable = %b", appDir, Long.valueOf(size), Boolean.valueOf(writable));
            // 52428800 is 50 * 1024 * 1024, a 50 MB floor. Primary storage that meets it and is
            // writable ends the search without consulting the mount list.
            if((writable) && (size >= 52428800L)) {
                found = true;
                return found;
            }
        }
        catch (Exception e) {
            Logger.error(e);
        }

        // Otherwise every listed mount is measured and the writable one with the most free bytes
        // is kept. For example, writable mounts with 30 MB and 80 MB leave mount on the second and
        // maxTot at 83886080.
        List<String> mountList = StorageListProvider.getStorageList(App.get());
        long maxTot = 0L;
        long size = 0L;
        String mount = null;

        if(mountList != null) {
            try {
                if(mountList.size() > 0) {
                    for (String mountPath : mountList) {
                        StatFs statFs = new StatFs(mountPath);
                        size = getAvailableBytes(statFs);
                        boolean isWritable = false;

                        if(size > 0L) {
                            isWritable = isWritableDir(mountPath);
                        }

                        Logger.debug(logTag, "checkSdcard(), mount = %s, size = %d, writable = %b", mountPath, Long.valueOf(size), Boolean.valueOf(isWritable));
                        // The strict comparison keeps the earlier mount on a tie, so list order
                        // breaks ties.
                        if(isWritable && (size > maxTot)) {
                            maxTot = size;
                            mount = mountPath;
                        }
                    }

                }
            }
            catch (Exception e) {
                // An exception on one mount stops the loop, but the best mount found before it
                // still competes below.
                Logger.error(e);
            }
        }

        Logger.debug(logTag, "checkSdcard(), maxMount = %s, maxSize = %d", mount, Long.valueOf(maxTot));

        // The winner must still clear the 50 MB floor. Otherwise false is returned and storageRoot
        // and appDir keep the primary storage values.
        if((maxTot >= 52428800L) && (!TextUtils.isEmpty(mount))) {
            storageRoot = mount;
            appDir = buildAppDir(mount);
            found = true;
        }

        return found;
    }

    /**
     * Returns an empty string, never null, when the id is null or empty or when any Throwable is
     * raised, including a NullPointerException from a null service.
     */
    public static String getDeviceId(Context context)
    {
        String devId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            devId = tm.getDeviceId();
            if (!TextUtils.isEmpty(devId))
                return devId;
        } catch (Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    public static int getVersionCode(Context context)
    {
        // -1 is returned when the package lookup throws, and the exception is swallowed without
        // logging.
        int versionCode = -1;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Stays null when the lookup throws, and getShortVersionName turns that into an empty
        // string.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e) {
        }
        return versionName;
    }

    public static String getShortVersionName(Context context) {
        String versionName = getVersionName(context);
        if (TextUtils.isEmpty(versionName))
            return "";
        // Keeps the text after the last dot, e.g. "2.5.130" gives "130". With no dot, lastIndexOf
        // gives -1 and the whole name is returned.
        return versionName.substring(versionName.lastIndexOf(".") + 1);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isNetworkAvailable(Context context)
    {
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            available = false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null) {
                // A network that is still connecting counts as available, as does a connected one.
                available = info.isConnectedOrConnecting();
            }
        }
        return available;
    }

    /**
     * -1 marks a value that has not been read yet. Once a size is positive, it is returned on
     * every later call, so later changes to the display metrics are not seen.
     */
    private static int cachedScreenWidth = -1;
    private static int cachedScreenHeight = -1;
    private static float cachedDensity = -1.0F;

    public static int getScreenWidth(Context context)
    {
        if (cachedScreenWidth <= 0) {
            cachedScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return cachedScreenWidth;
    }

    public static int getScreenHeight(Context context)
    {
        if (cachedScreenHeight <= 0) {
            cachedScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return cachedScreenHeight;
    }

    /**
     * Width over height of the screen, the aspect that full-screen covers are drawn at.
     */
    public static float getScreenRatio() {
        Context context = App.get();
        // The cast makes this float division, e.g. 1080 / 1920 = 0.5625, where integer division
        // would give 0.
        return (float) getScreenWidth(context) / getScreenHeight(context);
    }

    public static float getScreenDensity() {
        // A fixed fallback is returned while cachedDensity is not positive.
        if (cachedDensity <= 0.0F) {
            return 0.64285713F;
        }
        return cachedDensity;
    }

    /**
     * Returns 4 without a context or service, and 5 when the queried network is not both available
     * and connected. Otherwise it buckets the subtype code into 1, 2 or 3, with 4 for any unlisted
     * code. getNetworkLevel turns buckets 1 to 3 into levels 2 to 4.
     */
    public static int getNetworkType(Context context)
    {
        if (context == null) {
            return 4;
        }
        ConnectivityManager connect = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect == null) {
            return 4;
        }
        NetworkInfo netInfo = connect.getNetworkInfo(0);
        if ((netInfo != null) && (netInfo.isAvailable()) && (netInfo.isConnected())) {
            switch (netInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 1;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return 2;
                case 13:
                    return 3;
            }

            return 4;
        }

        return 5;
    }

    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        if (context == null) {
            return false;
        }

        ConnectivityManager connect = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect == null) {
            return false;
        }
        NetworkInfo netInfo = connect.getNetworkInfo(1);
        // Requires a connected network; unlike isNetworkAvailable, a network that is only
        // connecting does not count.
        if ((netInfo != null) && (netInfo.isAvailable()) && (netInfo.isConnected())) {
            result = true;
        }

        return result;
    }

    public static int getNetworkLevel() {
        // Starts at 5, so an exception or a bucket outside 1 to 3 leaves 5, which getNetworkName
        // reports as unknow.
        int level = 5;
        try {
            if (!isNetworkAvailable(App.get())) {
                level = 0;
            } else if (isWifiConnected(App.get())) {
                level = 1;
            } else {
                switch (getNetworkType(App.get())) {
                    case 1:
                        level = 2;
                        break;
                    case 2:
                        level = 3;
                        break;
                    case 3:
                        level = 4;
                        break;
                    default:
                        break;
                }

            }

        } catch (Exception e) {
            Logger.error(e);
        }

        return level;
    }

    public static String getNetworkName() {
        int level = getNetworkLevel();
        String netName = "unknow";
        //0:无连接,1:wifi,2:2G,3:3G,4:4G,其他:unknow
        switch (level) {
            case 0:
                netName = "none";
                break;
            case 1:
                netName = "wifi";
                break;
            case 2:
                netName = "2G";
                break;
            case 3:
                netName = "3G";
                break;
            case 4:
                netName = "4G";
                break;
        }

        return netName;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, trimmed. An
     * empty string means none was found or enumeration threw a SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            if (NetworkInterface.getNetworkInterfaces() != null) {
                Enumeration enNetI = NetworkInterface.getNetworkInterfaces();
                while (enNetI.hasMoreElements()) {
                    NetworkInterface netI = (NetworkInterface)enNetI.nextElement();
                    if (netI != null) {
                        Enumeration enumIpAddr = netI.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();
                            if ((!inetAddress.isLoopbackAddress()) &&
                                    (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) &&
                                    (!inetAddress.getHostAddress().equals("null")) &&
                                    (inetAddress.getHostAddress() != null)) {
                                return inetAddress.getHostAddress().trim();
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Logger.error(e);
        }
        return "";
    }

    @TargetApi(18)
    public static long getAvailableBytes(StatFs statFs) {
        // On API 18 and later the free byte count comes directly from the platform.
        if(Build.VERSION.SDK_INT >= 18)
            return statFs.getAvailableBytes();

        // The cast to long happens before the multiply, so e.g. 2,000,000 blocks of 4096 bytes
        // gives 8,192,000,000 without int overflow.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    public static boolean isExternalStorageUsable() {
        // Returns false only when storage is both unmounted and removable; non-removable storage
        // counts as usable in any state.
        if((!"mounted".equals(Environment.getExternalStorageState())) && isStorageRemovable())
            return false;

        return true;
    }

    /**
     * Strictly greater, so exactly requiredBytes free bytes returns false.
     */
    public static boolean hasEnoughSpace(long requiredBytes) {
        boolean enough = false;
        // Always measures primary external storage, not storageRoot.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        if(getAvailableBytes(statFs) >requiredBytes)
            enough = true;

        return enough;
    }

    @TargetApi(9)
    public static boolean isStorageRemovable()
    {
        return Environment.isExternalStorageRemovable();
    }

    private static File getExternalAppFilesDir(Context context) {
        File filesDir = context.getExternalFilesDir(null);

        // When the platform gives no external files folder, the conventional
        // Android/data/<package>/files path under primary storage is built instead.
        if(filesDir == null) {
            String relativePath  = "/Android/data/" + context.getPackageName() + "/files/";
            filesDir = new File(Environment.getExternalStorageDirectory().getPath() + relativePath);
        }

        return filesDir;
    }

    public static File getFilesDirectory(Context context, String dir)
    {
        String basePath = null;

        // The external app folder is used only when storage is usable, more than 50 MB is free and
        // the folder is writable. Any failed check clears basePath so the fallbacks below apply.
        if(isExternalStorageUsable() && hasEnoughSpace(52428800L)) {
            basePath = getExternalAppFilesDir(context).getPath();
            if (!isWritableDir(basePath))
                basePath = null;

        }

        // Fallback order is storageRoot plus the app's files path, then the internal files folder,
        // then an empty base. The empty base makes the result File.separator followed by dir.
        if(TextUtils.isEmpty(basePath)) {
            if(!TextUtils.isEmpty(storageRoot)) {
                basePath = storageRoot + File.separator + getRelativeFilesPath(context);
            } else if(context.getFilesDir() != null) {
                basePath = context.getFilesDir().getPath();
            } else {
                basePath = "";
            }
        }

        File filesDir = new File(basePath + File.separator + dir);

        Logger.verbose(logTag, "getExternalFilesDir returns: " + filesDir.getPath());

        try {

            // A plain file at the target path is deleted so the folder can be made. mkdirs
            // failures are not reported, so callers get the File either way.
            if((filesDir.exists()) && (filesDir.isFile())) {
                filesDir.delete();
            }
            if(!filesDir.exists()) {
                filesDir.mkdirs();
            }
        }
        catch (Exception e) {
            Logger.error(e);
        }

        return filesDir;
    }

    private static String getRelativeFilesPath(Context context) {
        return "Android/data/" + context.getPackageName() + "/files";
    }

    private static int retryCount = 0;
    private static long lastTotalMemory = 0L;
    private static long lastFreeMemory = 0L;
    private static int lastNetworkType = 0;

    /**
     * Total heap minus free heap, both in KB through unit 1, e.g. 65536 KB total and 16384 KB free
     * gives 49152. The log line divides by 1024 again to show MB.
     */
    public static long getHeapAllocatedSizeInKb()
    {
        long heapAllocated;

        long totalMemory = getRuntimeTotalMemory(1);
        long free = getRuntimeFreeMemory(1);
        heapAllocated = totalMemory - free;

        Logger.debug(logTag, "getHeapAllocatedSizeInKb(), heapAllocated = " + heapAllocated / 1024.0F + "(Mb), " + heapAllocated + "(Kb)");

        return heapAllocated;
    }

    /**
     * unit 0 is bytes, 1 is KB, 2 is MB, and any other value falls back to bytes. The log always
     * shows MB and KB, whatever the unit.
     */
    private static long getRuntimeTotalMemory(int unit)
    {
        long totalMemory = 0;
        switch (unit) {
            case 0:
                totalMemory = Runtime.getRuntime().totalMemory();
                break;
            case 1:
                totalMemory = Runtime.getRuntime().totalMemory() / 1024L;
                break;
            case 2:
                totalMemory = Runtime.getRuntime().totalMemory() / 1024L / 1024L;
                break;
            default:
                totalMemory = Runtime.getRuntime().totalMemory();
        }

        Logger.info(logTag, "[getRuntimeTotalMemory] totalMemory = " + Runtime.getRuntime().totalMemory() / 1024L / 1024L +
                "(Mb), " + Runtime.getRuntime().totalMemory() / 1024L + "(Kb)");

        return totalMemory;
    }

    /**
     * Uses the same unit codes as getRuntimeTotalMemory.
     */
    public static long getRuntimeFreeMemory(int unit)
    {
        long freeMemory = 0;
        switch (unit) {
            case 0:
                freeMemory = Runtime.getRuntime().freeMemory();
                break;
            case 1:
                freeMemory = Runtime.getRuntime().freeMemory() / 1024L;
                break;
            case 2:
                freeMemory = Runtime.getRuntime().freeMemory() / 1024L / 1024L;
                break;
            default:
                freeMemory = Runtime.getRuntime().freeMemory();
        }
        Logger.info(logTag, "[getRuntimeFreeMemory] freeMemory = " + Runtime.getRuntime().freeMemory() / 1024L / 1024L +
                "(Mb), " + Runtime.getRuntime().freeMemory() / 1024L + "(Kb)");

        return freeMemory;
    }

    public static int dpToPx(Context context, float dp) {
        int pxVal = 0;

        if(context != null) {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g.
            // density 2.75 and 10 dp gives 27.5 + 0.5, truncated to 28. A null context yields 0.
            pxVal = (int)(density * dp + 0.5F);
        }

        return pxVal;
    }

    /**
     * Returns "unknown" unless Wi-Fi is on, connection info exists and the supplicant state maps
     * to CONNECTED or OBTAINING_IPADDR. The SSID text is passed through exactly as the platform
     * gives it.
     */
    public static String getWifiSsid(Context context) {
        String ssid = "unknown";
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        if(wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if(wifiInfo != null)
            {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());

                if((state == NetworkInfo.DetailedState.CONNECTED) || (state == NetworkInfo.DetailedState.OBTAINING_IPADDR))
                    ssid = wifiInfo.getSSID();
            }

        }

        return ssid;
    }
}
