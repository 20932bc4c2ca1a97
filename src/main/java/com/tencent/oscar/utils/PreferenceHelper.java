/*
 * Typed getters and setters over the app's default SharedPreferences for feature switches, WeChat
 * auth state, video compression parameters, one-time guide and pause flags, and per-panel effect
 * state. Every accessor goes through getPrefs, which builds the shared instance lazily.
 * Compression getters fall back to AppConfig values, which in turn fall back to hard-coded
 * numbers, and a stored preference wins over both. Writes use apply, so they are asynchronous,
 * except markEffectClicked, which commits.
 */
package com.tencent.oscar.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.config.AppConfig;
import com.tencent.oscar.config.PreferenceKeys;

public class PreferenceHelper {
    private static final String tag = PreferenceHelper.class.getSimpleName();
    private static SharedPreferences prefs;

    public static android.content.SharedPreferences getPrefs() {
        // Double-checked lazy initialisation: the outer check skips the lock once prefs is set,
        // and the inner one stops two threads that both saw null from creating it twice.
        if (prefs == null) {
            synchronized (PreferenceHelper.class) {
                if (prefs == null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(App.get());
                }
            }
        }
        return prefs;
    }

    public static int getWechatAuthStatus() {
        // Non-WeChat users get -2 without any read from storage, and -2 is also the default when
        // nothing is stored.
        return LifePlayApplication.isWechatUser() ? getPrefs().getInt(PreferenceKeys.wechatAuthStatusKey(), -2) : -2;
    }

    /**
     * Ignored for non-WeChat users, so getWechatAuthStatus keeps returning -2 for them.
     */
    public static void setWechatAuthStatus(int status) {
        if (LifePlayApplication.isWechatUser()) {
            getPrefs().edit().putInt(PreferenceKeys.wechatAuthStatusKey(), status).apply();
        }
    }

    public static boolean isAutoPlayEnabled() {
        // Defaults to enabled when the key has never been written.
        return getPrefs().getBoolean(PreferenceKeys.featureAutoPlay, true);
    }

    public static void setAutoPlayEnabled(boolean enable) {
        getPrefs().edit().putBoolean(PreferenceKeys.featureAutoPlay, enable).apply();
    }

    public static int getCompressWidth() {
        // Example: with no stored value and no AppConfig entry this yields 480; calling
        // setCompressWidth overrides any AppConfig value.
        int defaultValue = AppConfig.getInt("OscarVideoCompressParam", "CompresssWidth",
                480);
        return getPrefs().getInt(PreferenceKeys.videoCompressWidth, defaultValue);
    }

    public static void setCompressWidth(int width) {
        getPrefs().edit().putInt(PreferenceKeys.videoCompressWidth, width).apply();
    }

    public static int getCompressHeight() {
        int defaultValue = AppConfig.getInt("OscarVideoCompressParam", "CompressHeight",
                800);
        return getPrefs().getInt(PreferenceKeys.videoCompressHeight, defaultValue);
    }

    public static void setCompressHeight(int height) {
        getPrefs().edit().putInt(PreferenceKeys.videoCompressHeight, height).apply();
    }

    public static int getCompressFramerate() {
        int defaultValue = AppConfig.getInt("OscarVideoCompressParam", "CompressFramerate",
                25);
        return getPrefs().getInt(PreferenceKeys.videoCompressFramerate, defaultValue);
    }

    public static void setCompressFramerate(int framerate) {
        getPrefs().edit().putInt(PreferenceKeys.videoCompressFramerate, framerate).apply();
    }

    public static int getCompressBitrate() {
        // This AppConfig bitrate is used only when CompressMagicSwitch is not 1.
        int defaultValue = AppConfig.getInt("OscarVideoCompressParam", "CompressBitrate",
                5242880);
        // Example: magic on with scale 1.5 gives 2097152 * 1.5 = 3145728; magic off gives 5242880
        // whatever the scale.
        float calcValue = (isCompressMagicOn() ? 2097152f * getCompressScale() : 5242880f);
        // CompressMagicSwitch defaults to 1, so the computed value normally replaces the AppConfig
        // bitrate; a stored videoCompressBitrate still takes precedence.
        defaultValue = AppConfig.getInt("OscarVideoCompressParam", "CompressMagicSwitch", 1) == 1 ? (int) calcValue : defaultValue;
        return getPrefs().getInt(PreferenceKeys.videoCompressBitrate, defaultValue);
    }

    public static void setCompressBitrate(int bitrate) {
        getPrefs().edit().putInt(PreferenceKeys.videoCompressBitrate, bitrate).apply();
    }

    public static float getCompressScale() {
        // Defaults to 1, so the magic bitrate is 2097152 until a scale is stored.
        return getPrefs().getFloat(PreferenceKeys.videoCompressMagicFactor, 1f);
    }

    public static void setCompressScale(float scale) {
        getPrefs().edit().putFloat(PreferenceKeys.videoCompressMagicFactor, scale).apply();
    }

    public static boolean isCompressMagicOn() {
        // Stays false until setCompressMagicOn(true), so the default bitrate stays at 5242880
        // until then, even when the switch is 1.
        return getPrefs().getBoolean(PreferenceKeys.videoCompressMagicFactorInited, false);
    }

    public static void setCompressMagicOn(boolean on) {
        getPrefs().edit().putBoolean(PreferenceKeys.videoCompressMagicFactorInited, on).apply();
    }

    public static boolean isMsgPushEnabled() {
        // Reads the value twice, once to log and once to return; both reads default to true.
        Logger.info(tag, "isMsgPushEnabled = " + getPrefs().getBoolean(PreferenceKeys.msgPushEnabled, true));
        return getPrefs().getBoolean(PreferenceKeys.msgPushEnabled, true);
    }

    public static void setMsgPushEnabled(boolean enable) {
        getPrefs().edit().putBoolean(PreferenceKeys.msgPushEnabled, enable).apply();
    }

    public static void setLaunchReportInfo(String data) {
        getPrefs().edit().putString("app_launch_report_info", data).apply();
    }

    public static String getLaunchReportInfo() {
        // Null when never set.
        return getPrefs().getString("app_launch_report_info", null);
    }

    public static boolean isMsGuideAutoPauseShown() {
        return getPrefs().getBoolean("ms_guide_auto_pause_has_shown", false);
    }

    public static void markMsGuideAutoPauseShown() {
        getPrefs().edit().putBoolean("ms_guide_auto_pause_has_shown", true).apply();
    }

    public static boolean isMovieGuideAutoPauseShown() {
        return getPrefs().getBoolean("movie_guide_auto_pause_has_shown", false);
    }

    public static void markMovieGuideAutoPauseShown() {
        getPrefs().edit().putBoolean("movie_guide_auto_pause_has_shown", true).apply();
    }

    public static boolean isMoviePausedByUser() {
        return getPrefs().getBoolean("movie_paused_by_user_click", false);
    }

    public static void markMoviePausedByUser() {
        getPrefs().edit().putBoolean("movie_paused_by_user_click", true).apply();
    }

    public static boolean isMusicPausedByUser() {
        return getPrefs().getBoolean("music_paused_by_user_click", false);
    }

    public static void markMusicPausedByUser() {
        getPrefs().edit().putBoolean("music_paused_by_user_click", true).apply();
    }

    public static String getPrimaryTopicUrl() {
        // When unset this returns the literal text "null", not a null reference, so callers
        // comparing with null never match.
        return getPrefs().getString("primary_topic_url", "null");
    }

    public static void setPrimaryTopicUrl(String url) {
        getPrefs().edit().putString("primary_topic_url", url).apply();
    }

    /**
     * 隐藏可爱特效
     */
    public static void hideKeAiEffects() {
        getPrefs().edit().putBoolean("hide_ke_ai_effects", true).apply();
    }

    /**
     * Each hidden-effect check defaults to false, meaning the effects are shown.
     */
    public static boolean isJingWuEffectsHidden() {
        return getPrefs().getBoolean("hide_jing_wu_effects", false);
    }

    public static boolean isShenQuEffectsHidden() {
        return getPrefs().getBoolean("hide_shen_qu_effects", false);
    }

    public static boolean isWeiMeiEffectsHidden() {
        return getPrefs().getBoolean("hide_wei_mei_effects", false);
    }

    public static boolean isKeAiEffectsHidden() {
        return getPrefs().getBoolean("hide_ke_ai_effects", false);
    }

    public static boolean isEffectClicked(String effectPanelTitle) {
        // The key is the title appended to "effect_clicked_", so each panel title has its own
        // flag; a null title maps to "effect_clicked_null".
        return getPrefs().getBoolean("effect_clicked_" + effectPanelTitle, false);
    }

    public static void markEffectClicked(String effectPanelTitle) {
        // commit writes synchronously on the calling thread, unlike the apply calls elsewhere; its
        // boolean result is ignored.
        getPrefs().edit().putBoolean("effect_clicked_" + effectPanelTitle, true).commit();
    }

}
