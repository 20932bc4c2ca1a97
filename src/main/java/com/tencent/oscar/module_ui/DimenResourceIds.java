/*
 * Maps names to fixed int values through public static final fields, with no methods or other
 * behavior. All but one field are initialized in their declarations, so they are compile-time
 * constants that javac copies into any class that reads them. A caller compiled against an older
 * value keeps that old number until it is recompiled. The single exception, common_divider_height,
 * is a blank final that gets its value in the static initializer at the end. The fields are
 * declared in name order as text, not in value order, so a field's value cannot be inferred from
 * its position.
 */
package com.tencent.oscar.module_ui;

/**
 * Declared final so it cannot be subclassed; it holds only constants and one static initializer,
 * so no state changes after class initialization.
 */
public final class DimenResourceIds {
    /**
     * The compiler does not reject two fields with the same value, so before adding or editing
     * one, search the whole class for the number. For example, this field holds 2131361805 while
     * the next line holds 2131361793, so neighbouring lines are not a reliable guide to which
     * values are taken.
     */
    public static final int abc_action_bar_content_inset_material = 2131361805;
    public static final int abc_action_bar_default_height_material = 2131361793;
    public static final int abc_action_bar_default_padding_end_material = 2131361806;
    public static final int abc_action_bar_default_padding_start_material = 2131361807;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131361819;
    public static final int abc_action_bar_overflow_padding_end_material = 2131361820;
    public static final int abc_action_bar_overflow_padding_start_material = 2131361821;
    /**
     * An example of how the abc_ values are interleaved: 2131361793 is on the line above, this is
     * 2131361794, and 2131361795 appears far below on abc_text_size_subtitle_material_toolbar.
     */
    public static final int abc_action_bar_progress_bar_size = 2131361794;
    public static final int abc_action_bar_stacked_max_height = 2131361822;
    public static final int abc_action_bar_stacked_tab_max_width = 2131361823;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361824;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131361825;
    public static final int abc_action_button_min_height_material = 2131361826;
    public static final int abc_action_button_min_width_material = 2131361827;
    public static final int abc_action_button_min_width_overflow_material = 2131361828;
    /**
     * 2131361792 is the smallest value in the class; values below it are unused here.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131361792;
    public static final int abc_button_inset_horizontal_material = 2131361829;
    public static final int abc_button_inset_vertical_material = 2131361830;
    public static final int abc_button_padding_horizontal_material = 2131361831;
    public static final int abc_button_padding_vertical_material = 2131361832;
    /**
     * 2131361797 and the dialog fields that follow (2131361798 to 2131361803) form a short run of
     * low values inside the abc_ block.
     */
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
    /**
     * Holds 2131361804, while its neighbours hold 2131361850 and 2131361851, which shows how far
     * value order can drift from line order.
     */
    public static final int abc_search_view_text_min_width = 2131361804;
    public static final int abc_seekbar_track_background_height_material = 2131361851;
    public static final int abc_seekbar_track_progress_height_material = 2131361852;
    public static final int abc_select_dialog_padding_start_material = 2131361853;
    /**
     * abc_switch_padding takes 2131361815 from the low range, between the 2131361814 of
     * design_tab_scrollable_min_width and the 2131361816 of chart_cover_margin_bottom.
     */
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
     * From here most lines rise by one per line: actionbar_height is 2131361869,
     * activity_vertical_margin is 2131361870 and avatar_size_s1 is 2131361871. Low values still
     * break the run on a few lines further down.
     */
    public static final int actionbar_height = 2131361869;
    /**
     * Breaks the rising run with 2131361818, a value from the low range, between 2131361869 above
     * and 2131361870 below.
     */
    public static final int activity_horizontal_margin = 2131361818;
    public static final int activity_vertical_margin = 2131361870;
    /**
     * The three avatar sizes hold 2131361871, 2131361872 and 2131361873, so here name order and
     * value order agree.
     */
    public static final int avatar_size_s1 = 2131361871;
    public static final int avatar_size_s2 = 2131361872;
    public static final int avatar_size_s3 = 2131361873;
    public static final int blank_top_padding = 2131361874;
    public static final int camera_bottom_action_bar_h = 2131361875;
    public static final int camera_bottom_bar_min_h = 2131361876;
    public static final int camera_capture_btn_size = 2131361877;
    public static final int camera_focus_inner_offset = 2131361878;
    public static final int camera_focus_inner_stroke = 2131361879;
    public static final int camera_focus_outer_stroke = 2131361880;
    public static final int camera_focus_radius_offset = 2131361881;
    public static final int camera_lyric_music_text_size_high_light = 2131361882;
    public static final int camera_lyric_music_text_size_normal = 2131361883;
    public static final int camera_lyric_text_size_high_light = 2131361884;
    public static final int camera_lyric_text_size_normal = 2131361885;
    public static final int camera_pie_progress_radius = 2131361886;
    public static final int camera_pie_progress_width = 2131361887;
    public static final int camera_pie_radius_start = 2131361888;
    public static final int camera_play_progress_height = 2131361889;
    public static final int camera_top_bar_height = 2131361890;
    public static final int camera_zoom_font_size = 2131361891;
    public static final int camera_zoom_ring_min = 2131361892;
    public static final int chart_bottom_bar_height = 2131361893;
    public static final int chart_cover_height = 2131361894;
    /**
     * Holds 2131361816. The run continues around it: chart_cover_height is 2131361894 and
     * chart_item_height is 2131361895.
     */
    public static final int chart_cover_margin_bottom = 2131361816;
    public static final int chart_item_height = 2131361895;
    public static final int common_divider_bar_height = 2131361896;
    public static final int common_divider_height;
    public static final int common_horizontal_line_height = 2131361898;
    public static final int common_margin = 2131361899;
    public static final int common_round_button_height = 2131361900;
    public static final int common_round_button_width = 2131361901;
    public static final int common_settings_divider_bar_height = 2131361902;
    public static final int default_circle_indicator_radius = 2131361903;
    public static final int default_circle_indicator_space = 2131361904;
    public static final int default_circle_indicator_stroke_width = 2131361905;
    public static final int default_line_indicator_gap_width = 2131361906;
    public static final int default_line_indicator_line_width = 2131361907;
    public static final int default_line_indicator_stroke_width = 2131361908;
    public static final int default_title_indicator_clip_padding = 2131361909;
    public static final int default_title_indicator_footer_indicator_height = 2131361910;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131361911;
    public static final int default_title_indicator_footer_line_height = 2131361912;
    public static final int default_title_indicator_footer_padding = 2131361913;
    public static final int default_title_indicator_text_size = 2131361914;
    public static final int default_title_indicator_title_padding = 2131361915;
    public static final int default_title_indicator_top_padding = 2131361916;
    /**
     * The design_ fields mix the two ranges. Most continue the run (2131361917 here), but a few
     * take low values, such as the navigation padding at 2131361817 and several snackbar fields.
     */
    public static final int design_appbar_elevation = 2131361917;
    public static final int design_fab_border_width = 2131361918;
    public static final int design_fab_content_size = 2131361919;
    public static final int design_fab_elevation = 2131361920;
    public static final int design_fab_size_mini = 2131361921;
    public static final int design_fab_size_normal = 2131361922;
    public static final int design_fab_translation_z_pressed = 2131361923;
    public static final int design_navigation_elevation = 2131361924;
    public static final int design_navigation_icon_padding = 2131361925;
    public static final int design_navigation_icon_size = 2131361926;
    public static final int design_navigation_max_width = 2131361927;
    public static final int design_navigation_padding_bottom = 2131361928;
    /**
     * Holds 2131361817 from the low range. The rising run skips over it, going from 2131361928 on
     * the line above to 2131361929 on the line below.
     */
    public static final int design_navigation_padding_top_default = 2131361817;
    public static final int design_navigation_separator_vertical_padding = 2131361929;
    /**
     * The snackbar fields alternate between ranges: 2131361808 and 2131361809, then 2131361930,
     * then 2131361810 to 2131361812, then 2131361931 and 2131361932, then 2131361813, then
     * 2131361933.
     */
    public static final int design_snackbar_action_inline_max_width = 2131361808;
    public static final int design_snackbar_background_corner_radius = 2131361809;
    public static final int design_snackbar_elevation = 2131361930;
    public static final int design_snackbar_extra_spacing_horizontal = 2131361810;
    public static final int design_snackbar_max_width = 2131361811;
    public static final int design_snackbar_min_width = 2131361812;
    public static final int design_snackbar_padding_horizontal = 2131361931;
    public static final int design_snackbar_padding_vertical = 2131361932;
    public static final int design_snackbar_padding_vertical_2lines = 2131361813;
    public static final int design_snackbar_text_size = 2131361933;
    public static final int design_tab_max_width = 2131361934;
    /**
     * Holds 2131361814, between the 2131361934 of design_tab_max_width and the 2131361935 of
     * design_tab_text_size.
     */
    public static final int design_tab_scrollable_min_width = 2131361814;
    public static final int design_tab_text_size = 2131361935;
    public static final int design_tab_text_size_2line = 2131361936;
    /**
     * From this line to the last field, each value is exactly one more than the line above. This
     * runs from 2131361937 here to 2131362069, 133 values over 133 lines, so a value in this
     * stretch equals 2131361937 plus its distance in lines from here.
     */
    public static final int disabled_alpha_material_dark = 2131361937;
    public static final int disabled_alpha_material_light = 2131361938;
    public static final int discovery_main_banner_bottom_margin = 2131361939;
    public static final int discovery_main_banner_check_more_text_right_padding = 2131361940;
    public static final int discovery_main_banner_check_more_text_size = 2131361941;
    public static final int discovery_main_banner_indicator_bottom_margin = 2131361942;
    public static final int discovery_main_banner_indicator_radius = 2131361943;
    public static final int discovery_main_banner_indicator_space = 2131361944;
    public static final int discovery_main_banner_right_margin = 2131361945;
    public static final int feed_common_margin = 2131361946;
    public static final int feed_detail_action_group_height = 2131361947;
    public static final int feed_detail_comment_text_tip_height = 2131361948;
    public static final int feed_detail_like_bar_height = 2131361949;
    public static final int feed_detail_person_avatar_size = 2131361950;
    /**
     * feed_dp40 is 2131361951, which follows the rule above: 14 lines after
     * disabled_alpha_material_dark, and 2131361937 + 14 = 2131361951.
     */
    public static final int feed_dp40 = 2131361951;
    public static final int feed_grid_list_divider = 2131361952;
    public static final int feed_item_action_height = 2131361953;
    public static final int feed_item_avatar_size = 2131361954;
    public static final int feed_item_header_h_padding_left = 2131361955;
    public static final int feed_item_header_profile_margin_left = 2131361956;
    public static final int feed_item_header_v_bottom = 2131361957;
    public static final int feed_item_header_v_top = 2131361958;
    public static final int feed_item_info_height = 2131361959;
    public static final int feed_item_padding_common = 2131361960;
    public static final int feed_item_video_height = 2131361961;
    public static final int feed_loading_height = 2131361962;
    public static final int feed_posted_share_action_bar_height = 2131361963;
    public static final int filter_item_width = 2131361964;
    public static final int filter_thumb_height = 2131361965;
    public static final int filter_thumb_width = 2131361966;
    public static final int guide_done_btn_height = 2131361967;
    public static final int guide_done_btn_margin_bottom = 2131361968;
    public static final int guide_done_btn_width = 2131361969;
    public static final int guide_page_indicator_margin_bottom = 2131361970;
    public static final int highlight_alpha_material_colored = 2131361971;
    public static final int highlight_alpha_material_dark = 2131361972;
    public static final int highlight_alpha_material_light = 2131361973;
    public static final int indicator_corner_radius = 2131361974;
    public static final int indicator_internal_padding = 2131361975;
    public static final int indicator_right_padding = 2131361976;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361977;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131361978;
    public static final int item_touch_helper_swipe_escape_velocity = 2131361979;
    public static final int login_btn_text_margin_left = 2131361980;
    public static final int login_btn_text_size = 2131361981;
    public static final int logo_margin_top = 2131361982;
    public static final int logo_size = 2131361983;
    public static final int logo_size_plus = 2131361984;
    public static final int main_bottom_camera_button_h = 2131361985;
    public static final int main_bottom_camera_button_w = 2131361986;
    public static final int main_bottom_tab_bar_height = 2131361987;
    /**
     * Sorting as text puts margin_10 and margin_12 (2131361988 and 2131361989) before margin_h0
     * through margin_h6 (2131361990 to 2131361996), because digits sort before letters.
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
    public static final int material_detail_header_act_button_top_margin = 2131361997;
    public static final int material_detail_header_bottom_margin = 2131361998;
    public static final int name_margin_top = 2131361999;
    public static final int noname_base_frag_default_tab_height = 2131362000;
    public static final int notification_large_icon_height = 2131362001;
    public static final int notification_large_icon_width = 2131362002;
    public static final int notification_subtext_size = 2131362003;
    public static final int profile_avatar_right_margin = 2131362004;
    public static final int profile_avatar_size = 2131362005;
    public static final int profile_avatar_vertical_margin = 2131362006;
    public static final int profile_feed_item_divider_size = 2131362007;
    public static final int profile_feed_item_like_count_top_margin = 2131362008;
    public static final int profile_feed_item_title_top_margin = 2131362009;
    public static final int profile_follow_drawable_padding = 2131362010;
    public static final int profile_user_info_layout_height = 2131362011;
    public static final int profile_user_info_layout_horizontal_padding = 2131362012;
    public static final int profile_user_intro_top_margin = 2131362013;
    public static final int profile_username_bottom_margin = 2131362014;
    public static final int qq_login_btn_margin_top = 2131362015;
    public static final int server_status_dlg_height = 2131362016;
    public static final int server_status_dlg_text_margin = 2131362017;
    public static final int server_status_dlg_width = 2131362018;
    public static final int share_dlg_after_uploading_icon = 2131362019;
    public static final int share_dlg_height = 2131362020;
    public static final int share_dlg_ic_drawable_padding = 2131362021;
    public static final int share_dlg_ic_interval = 2131362022;
    public static final int share_dlg_padding = 2131362023;
    public static final int slogan_margin_top = 2131362024;
    /**
     * Text sorting puts sp8 after sp18, so sp8 holds 2131362033 while sp10 holds 2131362025.
     * Values follow line position here, not the digits in the name.
     */
    public static final int sp10 = 2131362025;
    public static final int sp12 = 2131362026;
    public static final int sp13 = 2131362027;
    public static final int sp14 = 2131362028;
    public static final int sp15 = 2131362029;
    public static final int sp16 = 2131362030;
    public static final int sp17 = 2131362031;
    public static final int sp18 = 2131362032;
    public static final int sp8 = 2131362033;
    public static final int spb_default_stroke_separator_length = 2131362034;
    public static final int spb_default_stroke_width = 2131362035;
    public static final int text_size_large = 2131362036;
    public static final int text_size_medium = 2131362037;
    public static final int text_size_medium_15 = 2131362038;
    public static final int text_size_medium_16 = 2131362039;
    public static final int text_size_micro = 2131362040;
    public static final int text_size_nano = 2131362041;
    public static final int text_size_s1 = 2131362042;
    /**
     * In the same way, text_size_s10 (2131362043) sits between text_size_s1 (2131362042) and
     * text_size_s2 (2131362044).
     */
    public static final int text_size_s10 = 2131362043;
    public static final int text_size_s2 = 2131362044;
    public static final int text_size_s3 = 2131362045;
    public static final int text_size_s4 = 2131362046;
    public static final int text_size_s5 = 2131362047;
    public static final int text_size_s6 = 2131362048;
    public static final int text_size_s7 = 2131362049;
    public static final int text_size_s8 = 2131362050;
    public static final int text_size_s9 = 2131362051;
    public static final int text_size_small = 2131362052;
    public static final int text_size_xlarge = 2131362053;
    public static final int text_size_xnano = 2131362054;
    /**
     * The topic_ fields continue the one-per-line run, from 2131362055 here to 2131362061 on
     * topic_list_divider_height.
     */
    public static final int topic_detail_header_small_cover_size = 2131362055;
    public static final int topic_detail_header_small_cover_top_big_cover_bottom = 2131362056;
    public static final int topic_detail_header_viewed_count_tip_bottom_margin = 2131362057;
    public static final int topic_detail_header_viewed_count_tip_right_margin = 2131362058;
    public static final int topic_item_topic_name_bottom_margin = 2131362059;
    public static final int topic_item_topic_name_left_margin = 2131362060;
    public static final int topic_list_divider_height = 2131362061;
    public static final int user_list_horizontal_padding = 2131362062;
    public static final int user_list_item_avatar_right_margin = 2131362063;
    public static final int user_list_item_avatar_size = 2131362064;
    public static final int user_list_item_height = 2131362065;
    public static final int user_list_item_nickname_left_margin = 2131362066;
    public static final int user_list_item_nickname_right_margin = 2131362067;
    public static final int user_name_level_icon_margin = 2131362068;
    /**
     * The last declared field and the largest value in the class, 2131362069, is 2131361937 plus
     * the 132 lines since disabled_alpha_material_dark.
     */
    public static final int wechat_login_btn_margin_top = 2131362069;

    static {
        // Runs once, during class initialization, and is the only assignment to
        // common_divider_height. The compiler requires a blank static final to be assigned exactly
        // once here, so a second assignment or removing this one will not compile. Moving the
        // value into the field's declaration would make it a compile-time constant again, and
        // readers would then inline it.
        common_divider_height = 2131361897;
    }
}
