/*
 * Holds named int constants in a final class. All are compile-time constants except
 * default_circle_indicator_orientation, which is assigned in the static block and read at run
 * time.
 */
package com.tencent.oscar.base;

public final class IntegerRes {
	public static final int abc_config_activityDefaultDur = 2131492866;
	public static final int abc_config_activityShortDur = 2131492867;
	public static final int abc_max_action_buttons = 2131492864;
	public static final int cancel_button_image_alpha = 2131492868;
	/**
	 * This is a blank final assigned once in the static block, so it cannot be used as a switch
	 * case label.
	 */
	public static final int default_circle_indicator_orientation;
	public static final int default_title_indicator_footer_indicator_style = 2131492870;
	public static final int default_title_indicator_line_position = 2131492871;
	public static final int default_underline_indicator_fade_delay = 2131492872;
	public static final int default_underline_indicator_fade_length = 2131492873;
	public static final int status_bar_notification_info_maxnum = 2131492876;

	static {
		default_circle_indicator_orientation = 2131492869;
	}
}
