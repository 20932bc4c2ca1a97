package com.tencent.oscar.module.camera.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.CameraCompatUtils;

/**
 * Per-device camera compatibility switches. init loads them from the compat preferences; setConfig
 * records which app build they were written for and marks the compat step done, so the next start
 * skips it.
 */
public class CameraConfig {
    private static final String TAG = "CameraConfig";

    private static final String KEY_CAMERA_NOT_SUPPORTED = "camera_not_supported";
    private static final String KEY_FACE_DETECTION_DISABLED = "face_detection_disabled";
    private static final String KEY_CUSTOM_MS_RESOLUTION = "custom_music_show_resolution";
    private static final String KEY_MS_RESOLUTION_WIDTH = "music_show_resolution_width";
    private static final String KEY_MS_RESOLUTION_HEIGHT = "music_show_resolution_height";
    private static final String KEY_SLOW_SOFT_DECODER = "slow_soft_video_decoder";
    private static final String KEY_JING_WU = "effect_jingwu_disabled";
    private static final String KEY_WEI_MEI = "effect_weimei_disabled";
    private static final String KEY_KE_AI = "effect_keai_disabled";
    private static final String KEY_SHEN_QU = "effect_shenqu_disabled";
    private static final String KEY_CONFIG_APP = "config_app";
    private static final String KEY_CONFIG_APP_ID = "config_app_id";
    private static final String KEY_CONFIG_VERSION = "config_version";

    private static volatile CameraConfig sInstance;

    public boolean cameraNotSupported;
    public boolean faceDetectionDisabled;
    public boolean customMusicShowResolution;
    public int musicShowResolutionWidth = 480;
    public int musicShowResolutionHeight = 480;
    public boolean slowSoftVideoDecoder;
    /** Effects switched off on this device. */
    public boolean jingWu;
    public boolean weiMei;
    public boolean keAi;
    public boolean shenQu;

    private Context mContext;

    public static CameraConfig getInstance() {
        if (sInstance == null) {
            synchronized (CameraConfig.class) {
                if (sInstance == null) {
                    sInstance = new CameraConfig();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        SharedPreferences sp = prefs();
        cameraNotSupported = sp.getBoolean(KEY_CAMERA_NOT_SUPPORTED, false);
        faceDetectionDisabled = sp.getBoolean(KEY_FACE_DETECTION_DISABLED, false);
        customMusicShowResolution = sp.getBoolean(KEY_CUSTOM_MS_RESOLUTION, false);
        musicShowResolutionWidth = sp.getInt(KEY_MS_RESOLUTION_WIDTH, 480);
        musicShowResolutionHeight = sp.getInt(KEY_MS_RESOLUTION_HEIGHT, 480);
        slowSoftVideoDecoder = sp.getBoolean(KEY_SLOW_SOFT_DECODER, false);
        jingWu = sp.getBoolean(KEY_JING_WU, false);
        weiMei = sp.getBoolean(KEY_WEI_MEI, false);
        keAi = sp.getBoolean(KEY_KE_AI, false);
        shenQu = sp.getBoolean(KEY_SHEN_QU, false);
        CameraCompatUtils.compatDone = sp.getString(KEY_CONFIG_VERSION, null) != null;
        Logger.d(TAG, "init, compatDone = " + CameraCompatUtils.compatDone + ", cameraNotSupported = " + cameraNotSupported);
    }

    /**
     * Writes the current switches for the given app and version, and marks the compat step done.
     * Does nothing before init.
     */
    public synchronized void setConfig(String app, String appId, String version) {
        if (mContext == null) {
            Logger.w(TAG, "setConfig before init");
            return;
        }
        prefs().edit()
                .putBoolean(KEY_CAMERA_NOT_SUPPORTED, cameraNotSupported)
                .putBoolean(KEY_FACE_DETECTION_DISABLED, faceDetectionDisabled)
                .putBoolean(KEY_CUSTOM_MS_RESOLUTION, customMusicShowResolution)
                .putInt(KEY_MS_RESOLUTION_WIDTH, musicShowResolutionWidth)
                .putInt(KEY_MS_RESOLUTION_HEIGHT, musicShowResolutionHeight)
                .putBoolean(KEY_SLOW_SOFT_DECODER, slowSoftVideoDecoder)
                .putBoolean(KEY_JING_WU, jingWu)
                .putBoolean(KEY_WEI_MEI, weiMei)
                .putBoolean(KEY_KE_AI, keAi)
                .putBoolean(KEY_SHEN_QU, shenQu)
                .putString(KEY_CONFIG_APP, app)
                .putString(KEY_CONFIG_APP_ID, appId)
                .putString(KEY_CONFIG_VERSION, version)
                .apply();
        CameraCompatUtils.compatDone = true;
    }

    /** The address of the server a download URL points at, for transfer reports. */
    public static String getServerIp(String url) {
        return CameraConfig2.getServerIp(url);
    }

    public static int getPort(String url) {
        return CameraConfig2.getPort(url);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(CameraCompatUtils.getPrefsName(mContext), Context.MODE_PRIVATE);
    }
}
