package com.tencent.oscar.module.selector;

/**
 * The extras the local album reads and returns.
 */
public class IntentKeys {
    /** How many items may still be picked (int). */
    public static final String MAX_SELECT_COUNT = "max_select_count";
    /** Opened from another app (boolean). */
    public static final String FROM_OTHER_APP = "from_other_app";
    /** Who opened the album, for reports (String). */
    public static final String SOURCE_TAG = "source_tag";
    /** How many items one pick may hold (int). */
    public static final String SELECTION_LIMIT = "selection_limit";
    /** A toast shown on opening (String). */
    public static final String TOAST_TIP = "toast_tip";
    /** Items picked before (ArrayList of TinLocalImageInfo). */
    public static final String SELECTED_IMAGES = "selected_images";
    /** The result came from the system picker (boolean). */
    public static final String SELECT_FROM_SYSTEM = "select_from_system";
    /** The picked items (ArrayList of TinLocalImageInfo). */
    public static final String RESULT_IMAGES = "result_images";
}
