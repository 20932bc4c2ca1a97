/*
 * Holds named int constants in a final class with no methods, so callers read them as static
 * fields and never need an instance. Most values are given in their declarations, which makes them
 * compile-time constants that javac copies into each class reading them. The six default_circle
 * and default_line indicator fields are instead assigned in the static block at the end, so they
 * are read from this class at run time, once it has been initialized.
 */
package com.tencent.oscar.base;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance can be
 * created but carries nothing, since every field is static.
 */
public final class DimenRes {
	/**
	 * Fields are ordered alphabetically by name, not by value: this one holds 2131361805 while the
	 * next holds 2131361793. Look values up by name and never assume that neighbouring fields
	 * differ by one.
	 */
	public static final int abc_action_bar_content_inset_material = 2131361805;
	public static final int abc_action_bar_default_height_material = 2131361793;
	public static final int abc_action_bar_default_padding_end_material = 2131361806;
	public static final int abc_action_bar_default_padding_start_material = 2131361807;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131361819;
	public static final int abc_action_bar_overflow_padding_end_material = 2131361820;
	public static final int abc_action_bar_overflow_padding_start_material = 2131361821;
	public static final int abc_action_bar_progress_bar_size = 2131361794;
	public static final int abc_action_bar_stacked_max_height = 2131361822;
	public static final int abc_action_bar_stacked_tab_max_width = 2131361823;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361824;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131361825;
	public static final int abc_action_button_min_height_material = 2131361826;
	public static final int abc_action_button_min_width_material = 2131361827;
	public static final int abc_action_button_min_width_overflow_material = 2131361828;
	/**
	 * The lowest value in this class, 2131361792, sits here in the middle of the list, which shows
	 * again that a field's position says nothing about its value.
	 */
	public static final int abc_alert_dialog_button_bar_height = 2131361792;
	public static final int abc_button_inset_horizontal_material = 2131361829;
	public static final int abc_button_inset_vertical_material = 2131361830;
	public static final int abc_button_padding_horizontal_material = 2131361831;
	public static final int abc_button_padding_vertical_material = 2131361832;
	public static final int abc_config_prefDialogWidth = 2131361797;
	public static final int abc_control_corner_material = 2131361833;
	public static final int abc_control_inset_material = 2131361834;
	public static final int abc_control_padding_material = 2131361835;
	public static final int abc_dialog_fixed_height_major = 2131361798;
	public static final int abc_dialog_fixed_height_minor = 2131361799;
	public static final int abc_dialog_fixed_width_major = 2131361800;
	public static final int abc_dialog_fixed_width_minor = 2131361801;
	public static final int abc_dialog_list_padding_vertical_material = 2131361836;
	public static final int abc_dialog_min_width_major = 2131361802;
	public static final int abc_dialog_min_width_minor = 2131361803;
	public static final int abc_dialog_padding_material = 2131361837;
	public static final int abc_dialog_padding_top_material = 2131361838;
	public static final int abc_disabled_alpha_material_dark = 2131361839;
	public static final int abc_disabled_alpha_material_light = 2131361840;
	public static final int abc_dropdownitem_icon_width = 2131361841;
	public static final int abc_dropdownitem_text_padding_left = 2131361842;
	public static final int abc_dropdownitem_text_padding_right = 2131361843;
	public static final int abc_edit_text_inset_bottom_material = 2131361844;
	public static final int abc_edit_text_inset_horizontal_material = 2131361845;
	public static final int abc_edit_text_inset_top_material = 2131361846;
	public static final int abc_floating_window_z = 2131361847;
	public static final int abc_list_item_padding_horizontal_material = 2131361848;
	public static final int abc_panel_menu_list_width = 2131361849;
	public static final int abc_search_view_preferred_width = 2131361850;
	public static final int abc_search_view_text_min_width = 2131361804;
	public static final int abc_seekbar_track_background_height_material = 2131361851;
	public static final int abc_seekbar_track_progress_height_material = 2131361852;
	public static final int abc_select_dialog_padding_start_material = 2131361853;
	public static final int abc_switch_padding = 2131361815;
	public static final int abc_text_size_body_1_material = 2131361854;
	public static final int abc_text_size_body_2_material = 2131361855;
	public static final int abc_text_size_button_material = 2131361856;
	public static final int abc_text_size_caption_material = 2131361857;
	public static final int abc_text_size_display_1_material = 2131361858;
	public static final int abc_text_size_display_2_material = 2131361859;
	public static final int abc_text_size_display_3_material = 2131361860;
	public static final int abc_text_size_display_4_material = 2131361861;
	public static final int abc_text_size_headline_material = 2131361862;
	public static final int abc_text_size_large_material = 2131361863;
	public static final int abc_text_size_medium_material = 2131361864;
	public static final int abc_text_size_menu_material = 2131361865;
	public static final int abc_text_size_small_material = 2131361866;
	public static final int abc_text_size_subhead_material = 2131361867;
	public static final int abc_text_size_subtitle_material_toolbar = 2131361795;
	public static final int abc_text_size_title_material = 2131361868;
	public static final int abc_text_size_title_material_toolbar = 2131361796;
	/**
	 * This field is declared blank final and left without a value here, and Java requires it to be
	 * assigned exactly once, which the static block does. Because it is not a compile-time
	 * constant, it cannot serve as a case label in a switch, unlike the fields that have values in
	 * their declarations.
	 */
	public static final int default_circle_indicator_radius;
	public static final int default_circle_indicator_space;
	public static final int default_circle_indicator_stroke_width;
	public static final int default_line_indicator_gap_width;
	public static final int default_line_indicator_line_width;
	public static final int default_line_indicator_stroke_width;
	/**
	 * Declared values resume after the six blank fields and continue upward from the static
	 * block's last value, 2131361908 for default_line_indicator_stroke_width, to 2131361909 here
	 * and 2131361910 on the next field.
	 */
	public static final int default_title_indicator_clip_padding = 2131361909;
	public static final int default_title_indicator_footer_indicator_height = 2131361910;
	public static final int default_title_indicator_footer_indicator_underline_padding = 2131361911;
	public static final int default_title_indicator_footer_line_height = 2131361912;
	public static final int default_title_indicator_footer_padding = 2131361913;
	public static final int default_title_indicator_text_size = 2131361914;
	public static final int default_title_indicator_title_padding = 2131361915;
	public static final int default_title_indicator_top_padding = 2131361916;
	public static final int disabled_alpha_material_dark = 2131361937;
	public static final int disabled_alpha_material_light = 2131361938;
	public static final int highlight_alpha_material_colored = 2131361971;
	public static final int highlight_alpha_material_dark = 2131361972;
	public static final int highlight_alpha_material_light = 2131361973;
	public static final int indicator_corner_radius = 2131361974;
	public static final int indicator_internal_padding = 2131361975;
	public static final int indicator_right_padding = 2131361976;
	/**
	 * Changing a declared value here reaches other classes only when they are recompiled, because
	 * javac inlines the number at each use site rather than reading this field.
	 */
	public static final int margin_10 = 2131361988;
	public static final int margin_12 = 2131361989;
	public static final int margin_h0 = 2131361990;
	public static final int margin_h1 = 2131361991;
	public static final int margin_h2 = 2131361992;
	public static final int margin_h3 = 2131361993;
	public static final int margin_h4 = 2131361994;
	public static final int margin_h5 = 2131361995;
	public static final int margin_h6 = 2131361996;
	public static final int notification_large_icon_height = 2131362001;
	public static final int notification_large_icon_width = 2131362002;
	public static final int notification_subtext_size = 2131362003;
	public static final int text_size_large = 2131362036;
	public static final int text_size_medium = 2131362037;
	public static final int text_size_medium_15 = 2131362038;
	public static final int text_size_medium_16 = 2131362039;
	public static final int text_size_micro = 2131362040;
	public static final int text_size_nano = 2131362041;
	public static final int text_size_small = 2131362052;
	public static final int text_size_xlarge = 2131362053;
	/**
	 * This is the last field. A new entry added with a value in its declaration becomes a
	 * compile-time constant like the others.
	 */
	public static final int text_size_xnano = 2131362054;

	static {
		// The block runs once, during class initialization. Removing one of these assignments
		// breaks compilation, because a blank static final must be definitely assigned. The order
		// does not matter, since no line reads another field.
		default_circle_indicator_radius = 2131361903;
		default_circle_indicator_space = 2131361904;
		default_circle_indicator_stroke_width = 2131361905;
		default_line_indicator_gap_width = 2131361906;
		default_line_indicator_line_width = 2131361907;
		default_line_indicator_stroke_width = 2131361908;
	}

}
