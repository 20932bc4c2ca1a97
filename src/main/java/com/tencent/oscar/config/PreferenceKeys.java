/*
 * Defines the preference key strings. Each fixed key prefixes a suffix with this class's fully
 * qualified name, e.g. "com.tencent.oscar.config.PreferenceKeys_current_user", which keeps the
 * keys apart from other code's keys in the same store. The keys are computed once, when the class
 * is initialized.
 */
package com.tencent.oscar.config;

import com.tencent.oscar.app.LifePlayApplication;

/**
 * 偏好设置Key
 */
public class PreferenceKeys {
    public static final String currentUser = PreferenceKeys.class.getName() + "_current_user";
    public static final String featureAutoPlay = PreferenceKeys.class.getName() + "_feed_auto_play";
    // 消息推送开关
    public static final String msgPushEnabled = PreferenceKeys.class.getName() + "_msg_push_enabled";
    public static final String msgToneEnabled = PreferenceKeys.class.getName() + "_msg_tone_enabled";
    public static final String msgVibrationEnabled = PreferenceKeys.class.getName() + "_msg_vibration_enabled";
    public static final String msgFirstStart = PreferenceKeys.class.getName() + "_msg_first_start";

    // 视频压缩参数设置
    public static final String videoCompressWidth = PreferenceKeys.class.getName() + "_video_compress_width";
    public static final String videoCompressHeight = PreferenceKeys.class.getName() + "_video_compress_height";
    public static final String videoCompressFramerate = PreferenceKeys.class.getName() + "_video_compress_framerate";
    public static final String videoCompressBitrate = PreferenceKeys.class.getName() + "_video_compress_bitrate";
    public static final String videoCompressMagicFactor = PreferenceKeys.class.getName() + "_video_compress_magic_factor";
    public static final String videoCompressMagicFactorInited = PreferenceKeys.class.getName() + "_video_compress_magic_factor_inited";


    /**
     * Built on every call from the account manager's active account id, so each account stores its
     * own status under a separate key, and the key changes when the active account changes.
     */
    public static String wechatAuthStatusKey() {
        return "key_wechat_auth_status_" + LifePlayApplication.getAccountManager().getActiveAccountId();
    }
}
