/*
 * Static device helpers in three groups: event and ad reporting through one shared ReportRegistry,
 * network labels read through NetworkUtils, and a root check. Reporting wraps either a data item
 * or an ad info in ClickEventData, leaving the other null. The network helpers turn numeric codes
 * into display strings, and unrecognised codes become "unknown" or an empty string rather than an
 * error. The root check combines three probes and stops at the first that reports su.
 */
package com.tencent.oscar.utils;

import DALNELOR.stAdInfo;

import CALNEBEX.stTdwReportDataItem;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.component.utils.LazyInstance;
import com.tencent.component.utils.NetworkUtils;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.report.ReportRegistry;
import com.tencent.oscar.report.model.ClickEventData;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

//手机业务工具.
public class DeviceUtils {
    /**
     * Holds the registry that ReporterHolder.create builds; because the key type is Void, every
     * lookup passes null.
     */
    private static final LazyInstance<ReportRegistry, Void> reporterHolder
            = new ReporterHolder();

    private static ReportRegistry getReporter() {
        return reporterHolder.get(null);
    }

    /**
     * 上报点击事件
     */
    public static void reportEvent(String eventID, Map<String, String> params) {
        stTdwReportDataItem data = new stTdwReportDataItem();
        data.eventID = eventID;
        // The parameters are copied into a new HashMap, so later changes to the caller's map don't
        // reach the report; a null map throws NullPointerException here.
        data.data = new HashMap<>(params);
        ClickEventData event = new ClickEventData(data, null);
        getReporter().report(event);
    }

    /**
     * 上报广告
     */
    public static void reportAd(stAdInfo ad) {
        ClickEventData event = new ClickEventData(null, ad);
        getReporter().report(event);
    }

    /**
     * 获取网络状态
     */
    public static String getNetworkType() {
        String state;
        // Only codes 0, 2, 3 and 4 have labels; 1 and any other value give "unknown".
        switch (NetworkUtils.getNetworkType(AppContext.get())) {
            case 0:
                state = "WIFI";
                break;
            case 2:
                state = "2G";
                break;
            case 3:
                state = "3G";
                break;
            case 4:
                state = "4G";
                break;
            default:
                state = "unknown";
        }
        return state;
    }

    public static String getMobileNetworkName() {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(AppContext.get());
        // With no active network or a non-mobile connection the result is an empty string; only
        // mobile connections are named by their subtype.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mobileSubtypeName(info.getSubtype());
        }
        return "";
    }

    private static String mobileSubtypeName(int networkType) {
        // A subtype not listed here, including NETWORK_TYPE_UNKNOWN, returns an empty string.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "CDMA - 1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "CDMA - EvDo rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "CDMA - EvDo rev. A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "CDMA - EvDo rev. B";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "CDMA - eHRPD";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "GSM";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDEN";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "IWLAN";
            default:
                return "";
        }
    }

    /**
     * 是否是Root状态
     */
    public static boolean isRooted() {
        // Short-circuit order runs the build-tag and file checks first, so the which process
        // starts only when both find nothing.
        return hasTestKeys() ||
                hasSuBinary() ||
                hasWhichSu();
    }

    private static boolean hasTestKeys() {
        // 测试签名的系统视为疑似root
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, hence the null check; for example "release-keys" gives false.
        return (buildTags != null) && buildTags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        // 扫描可疑目录
        String[] paths = {"/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"};

        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static boolean hasWhichSu() {
        //通过which命令验证是否有su可执行文件
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            // which prints a path only when it finds su, so any first line counts as found and end
            // of stream counts as not found.
            if (line != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable ignored) {
            return false;
        } finally {
            if (process != null) {
                // Placing destroy in finally also covers the early returns from the try block.
                process.destroy();
            }
        }
    }
}
