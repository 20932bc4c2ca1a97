package com.tencent.oscar.utils;

import android.content.SharedPreferences;

/**
 * What the recording screens remember between visits: whether the auto-pause guide is due or was
 * shown (kept by PreferenceHelper), and, per material type, the library tab and the item that were
 * selected last.
 */
public class AutoPauseGuide {

    private static final String KEY_ACTOR_SHOW_TAB = "material_library_actor_show_tab";
    private static final String KEY_ACTOR_SHOW_ITEM = "material_library_actor_show_item";
    private static final String KEY_MUSIC_TAB = "material_library_music_tab";
    private static final String KEY_MUSIC_ITEM = "material_library_music_item";
    private static final String KEY_EFFECTS_TAB = "material_library_effects_tab";
    private static final String KEY_EFFECTS_ITEM = "material_library_effects_item";

    /**
     * The actor show guide is due once the user has paused a take by hand.
     */
    public static boolean shouldShowGuide() {
        return PreferenceHelper.isMoviePausedByUser();
    }

    public static boolean isGuideShown() {
        return PreferenceHelper.isMovieGuideAutoPauseShown();
    }

    public static void markGuideShown() {
        PreferenceHelper.markMovieGuideAutoPauseShown();
    }

    public static void markPaused() {
        PreferenceHelper.markMoviePausedByUser();
    }

    /**
     * The music show guide is due once the user has paused a take by hand.
     */
    public static boolean shouldShowMusicGuide() {
        return PreferenceHelper.isMusicPausedByUser();
    }

    public static boolean isMusicGuideShown() {
        return PreferenceHelper.isMsGuideAutoPauseShown();
    }

    public static void markMusicGuideShown() {
        PreferenceHelper.markMsGuideAutoPauseShown();
    }

    public static int getActorShowTabIndex() {
        return getInt(KEY_ACTOR_SHOW_TAB);
    }

    public static void saveActorShowTabIndex(int index) {
        putInt(KEY_ACTOR_SHOW_TAB, index);
    }

    public static void saveActorShowItemIndex(int index) {
        putInt(KEY_ACTOR_SHOW_ITEM, index);
    }

    public static int getMusicTabIndex() {
        return getInt(KEY_MUSIC_TAB);
    }

    public static void saveMusicTabIndex(int index) {
        putInt(KEY_MUSIC_TAB, index);
    }

    public static void saveMusicItemIndex(int index) {
        putInt(KEY_MUSIC_ITEM, index);
    }

    public static int getEffectsTabIndex() {
        return getInt(KEY_EFFECTS_TAB);
    }

    public static void saveEffectsTabIndex(int index) {
        putInt(KEY_EFFECTS_TAB, index);
    }

    public static void saveEffectsItemIndex(int index) {
        putInt(KEY_EFFECTS_ITEM, index);
    }

    /**
     * A tab or item never saved, or saved as -1 for no selection, reads as 0, the first one.
     */
    private static int getInt(String key) {
        return Math.max(0, PreferenceHelper.getPrefs().getInt(key, 0));
    }

    private static void putInt(String key, int value) {
        SharedPreferences.Editor editor = PreferenceHelper.getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
