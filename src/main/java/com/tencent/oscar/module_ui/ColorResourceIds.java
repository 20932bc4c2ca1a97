/*
 * Holds int constants named for colors, each a public static final field that other code reads
 * directly; the class has no methods and no state beyond these values. Every field except
 * charts_divider is set from a literal, which makes it a compile-time constant that javac copies
 * into each class that reads it, so a changed value only reaches those callers after they are
 * recompiled. charts_divider is declared blank and assigned in the static initializer at the end
 * of the class, so callers read it from this class at run time, and that first read triggers this
 * class's initialization.
 */
package com.tencent.oscar.module_ui;

/**
 * Being final, the class cannot be subclassed; since it declares no constructor, Java still gives
 * it a public no-argument one, but an instance has no fields of its own because every member is
 * static.
 */
public final class ColorResourceIds {
    /**
     * Fields are listed by name, not by value, so values cannot be worked out from position: this
     * first field holds 2131624126, while the lowest value in the class, 2131623936, appears three
     * lines below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624126;
    public static final int abc_background_cache_hint_selector_material_light = 2131624127;
    public static final int abc_color_highlight_material = 2131624128;
    /**
     * A caller writing ColorResourceIds.abc_input_method_navigation_guard has the literal
     * 2131623936 built into its own bytecode, so editing this value without rebuilding that caller
     * leaves it using 2131623936.
     */
    public static final int abc_input_method_navigation_guard = 2131623936;
    public static final int abc_primary_text_disable_only_material_dark = 2131624129;
    public static final int abc_primary_text_disable_only_material_light = 2131624130;
    public static final int abc_primary_text_material_dark = 2131624131;
    public static final int abc_primary_text_material_light = 2131624132;
    public static final int abc_search_url_text = 2131624133;
    /**
     * The plain abc_search_url_text above holds 2131624133, while these three suffixed names hold
     * 2131623937 to 2131623939, so a suffixed field's value cannot be derived from the plain
     * field's value or the other way round.
     */
    public static final int abc_search_url_text_normal = 2131623937;
    public static final int abc_search_url_text_pressed = 2131623938;
    public static final int abc_search_url_text_selected = 2131623939;
    public static final int abc_secondary_text_material_dark = 2131624134;
    public static final int abc_secondary_text_material_light = 2131624135;
    public static final int accent_material_dark = 2131623940;
    public static final int accent_material_light = 2131623941;
    public static final int almost_black = 2131623942;
    public static final int background_floating_material_dark = 2131623943;
    public static final int background_floating_material_light = 2131623944;
    public static final int background_material_dark = 2131623945;
    public static final int background_material_light = 2131623946;
    public static final int background_tab_pressed = 2131623947;
    public static final int bg_charts_bottom_bar = 2131623948;
    public static final int bg_list = 2131623949;
    public static final int black = 2131623950;
    /**
     * The black_alpha_30 to black_alpha_90 fields hold the consecutive values 2131623951 to
     * 2131623957, but nothing in the class relies on that run, so code should name each field
     * rather than add an offset to another one.
     */
    public static final int black_alpha_30 = 2131623951;
    public static final int black_alpha_40 = 2131623952;
    public static final int black_alpha_50 = 2131623953;
    public static final int black_alpha_60 = 2131623954;
    public static final int black_alpha_70 = 2131623955;
    public static final int black_alpha_80 = 2131623956;
    public static final int black_alpha_90 = 2131623957;
    public static final int bright_foreground_disabled_material_dark = 2131623958;
    public static final int bright_foreground_disabled_material_light = 2131623959;
    public static final int bright_foreground_inverse_material_dark = 2131623960;
    public static final int bright_foreground_inverse_material_light = 2131623961;
    public static final int bright_foreground_material_dark = 2131623962;
    public static final int bright_foreground_material_light = 2131623963;
    public static final int btn_preview_save2_media_text_color = 2131624136;
    public static final int button_material_dark = 2131623964;
    public static final int button_material_light = 2131623965;
    /**
     * Declared without an initializer, this field is not a constant variable, so it cannot be used
     * as a switch case label or in other constant expressions, unlike the literal-initialized
     * fields around it.
     */
    public static final int charts_divider;
    public static final int colorAccent = 2131623967;
    public static final int colorPrimary = 2131623968;
    public static final int colorPrimaryDark = 2131623969;
    public static final int color_btn_close = 2131624137;
    public static final int color_c1 = 2131623970;
    public static final int color_c2 = 2131623971;
    public static final int color_c3 = 2131623972;
    public static final int color_c4 = 2131623973;
    public static final int color_c5 = 2131623974;
    public static final int color_c6 = 2131623975;
    public static final int color_circle_normal = 2131623976;
    public static final int color_circle_selected = 2131623977;
    public static final int color_l1 = 2131623978;
    public static final int color_l2 = 2131623979;
    public static final int common_black = 2131623980;
    public static final int common_black_50 = 2131623981;
    public static final int common_divider_bar_color = 2131623982;
    public static final int common_green = 2131623983;
    public static final int common_horizontal_line = 2131623984;
    public static final int common_lemon = 2131623985;
    public static final int common_light_green = 2131623986;
    public static final int common_pink = 2131623987;
    public static final int common_red = 2131623988;
    public static final int common_text_color_dark = 2131623989;
    public static final int common_text_color_dark_lite = 2131623990;
    public static final int common_text_color_gray = 2131623991;
    public static final int common_text_color_pink = 2131623992;
    public static final int cut_lyric_reset_chorus_text = 2131624138;
    public static final int dark_orange = 2131623993;
    public static final int default_circle_indicator_fill_color = 2131623994;
    public static final int default_circle_indicator_page_color = 2131623995;
    public static final int default_circle_indicator_stroke_color = 2131623996;
    public static final int default_line_indicator_selected_color = 2131623997;
    public static final int default_line_indicator_unselected_color = 2131623998;
    public static final int default_title_indicator_footer_color = 2131623999;
    public static final int default_title_indicator_selected_color = 2131624000;
    public static final int default_title_indicator_text_color = 2131624001;
    public static final int default_underline_indicator_selected_color = 2131624002;
    public static final int design_fab_shadow_end_color = 2131624003;
    public static final int design_fab_shadow_mid_color = 2131624004;
    public static final int design_fab_shadow_start_color = 2131624005;
    public static final int design_fab_stroke_end_inner_color = 2131624006;
    public static final int design_fab_stroke_end_outer_color = 2131624007;
    public static final int design_fab_stroke_top_inner_color = 2131624008;
    public static final int design_fab_stroke_top_outer_color = 2131624009;
    public static final int design_snackbar_background_color = 2131624010;
    public static final int design_textinput_error_color = 2131624011;
    public static final int dim_foreground_disabled_material_dark = 2131624012;
    public static final int dim_foreground_disabled_material_light = 2131624013;
    public static final int dim_foreground_material_dark = 2131624014;
    public static final int dim_foreground_material_light = 2131624015;
    public static final int feed_detail_comment_text_tip_bg = 2131624016;
    public static final int feed_item_action_text_color = 2131624017;
    public static final int feed_item_actor_no_meaning_color = 2131624018;
    /**
     * The plain name holds 2131624139, but its _normal and _pressed variants below hold 2131624019
     * and 2131624020; the same split between a higher plain value and lower suffixed values also
     * appears for main_bottom_tab_text_color at 2131624143 and its _normal variant at 2131624051.
     */
    public static final int feed_item_other_actor_text_color = 2131624139;
    public static final int feed_item_other_actor_text_color_normal = 2131624019;
    public static final int feed_item_other_actor_text_color_pressed = 2131624020;
    public static final int feed_rank_tip_bg_color = 2131624021;
    public static final int feed_recommended_user_title = 2131624022;
    public static final int feed_tab_title_unselected_color = 2131624023;
    public static final int flower_background = 2131624024;
    public static final int flower_background_act = 2131624025;
    public static final int flower_background_share = 2131624026;
    public static final int flower_button_text = 2131624027;
    public static final int flower_gray_text = 2131624028;
    public static final int flower_hint = 2131624029;
    public static final int flower_red = 2131624030;
    public static final int foreground_material_dark = 2131624031;
    public static final int foreground_material_light = 2131624032;
    /**
     * The fields on either side hold 2131624032 and 2131624035; no field here uses 2131624033 or
     * 2131624034, so values are not contiguous and no count of fields can be derived from the
     * range they span.
     */
    public static final int gray_background = 2131624035;
    public static final int grey = 2131624036;
    public static final int highlighted_text_material_dark = 2131624037;
    public static final int highlighted_text_material_light = 2131624038;
    public static final int hint_foreground_material_dark = 2131624039;
    public static final int hint_foreground_material_light = 2131624040;
    public static final int karaoke_circle_normal = 2131624140;
    public static final int karaoke_circle_selected = 2131624141;
    public static final int library_bg_button = 2131624041;
    public static final int library_bg_page = 2131624042;
    public static final int library_bg_tab = 2131624043;
    public static final int library_divider = 2131624044;
    public static final int library_search_bg = 2131624045;
    public static final int library_sentence = 2131624142;
    public static final int library_text_gray = 2131624046;
    public static final int library_text_pink = 2131624047;
    public static final int library_text_white = 2131624048;
    public static final int light_gray = 2131624049;
    public static final int main_bottom_tab_bar_bg = 2131624050;
    /**
     * As with other plain and suffixed pairs, this field holds 2131624143 and its _normal variant
     * on the next line holds 2131624051, so neither value follows from the other.
     */
    public static final int main_bottom_tab_text_color = 2131624143;
    public static final int main_bottom_tab_text_color_normal = 2131624051;
    public static final int material_blue_grey_800 = 2131624052;
    public static final int material_blue_grey_900 = 2131624053;
    public static final int material_blue_grey_950 = 2131624054;
    public static final int material_deep_teal_200 = 2131624055;
    public static final int material_deep_teal_500 = 2131624056;
    public static final int material_grey_100 = 2131624057;
    public static final int material_grey_300 = 2131624058;
    public static final int material_grey_50 = 2131624059;
    public static final int material_grey_600 = 2131624060;
    public static final int material_grey_800 = 2131624061;
    public static final int material_grey_850 = 2131624062;
    public static final int material_grey_900 = 2131624063;
    public static final int movie_filter_text_color = 2131624144;
    public static final int movie_material_text_color = 2131624145;
    public static final int player_blue = 2131624064;
    public static final int player_mask_70 = 2131624065;
    public static final int player_mask_80 = 2131624066;
    public static final int player_red = 2131624067;
    public static final int post_btn_normal = 2131624068;
    public static final int post_btn_pressed = 2131624069;
    public static final int preview_text_color = 2131624070;
    public static final int primary_dark_material_dark = 2131624071;
    public static final int primary_dark_material_light = 2131624072;
    public static final int primary_material_dark = 2131624073;
    public static final int primary_material_light = 2131624074;
    public static final int primary_text_default_material_dark = 2131624075;
    public static final int primary_text_default_material_light = 2131624076;
    public static final int primary_text_disabled_material_dark = 2131624077;
    public static final int primary_text_disabled_material_light = 2131624078;
    public static final int profile_feed_item_like_count_color = 2131624079;
    public static final int profile_user_self_intro = 2131624080;
    public static final int profile_username = 2131624081;
    public static final int progress_blue = 2131624082;
    public static final int progress_grey = 2131624083;
    public static final int progress_red = 2131624084;
    public static final int red = 2131624085;
    public static final int ripple_material_dark = 2131624086;
    public static final int ripple_material_light = 2131624087;
    public static final int search_cancel = 2131624146;
    public static final int secondary_text_default_material_dark = 2131624088;
    public static final int secondary_text_default_material_light = 2131624089;
    public static final int secondary_text_disabled_material_dark = 2131624090;
    public static final int secondary_text_disabled_material_light = 2131624091;
    public static final int selector_discovery_tab_title_color = 2131624147;
    public static final int setting_activity_bar_color = 2131624092;
    public static final int settings_change_avatar_button_bg = 2131624093;
    public static final int settings_logout_button_bg_color = 2131624094;
    public static final int settings_wechat_auth_tip = 2131624095;
    public static final int share_horizontal_line = 2131624096;
    public static final int spb_default_color = 2131624097;
    public static final int switch_thumb_disabled_material_dark = 2131624098;
    public static final int switch_thumb_disabled_material_light = 2131624099;
    /**
     * The plain switch_thumb_material_dark and switch_thumb_material_light names hold 2131624148
     * and 2131624149, while their _disabled and _normal variants hold values between 2131624098
     * and 2131624101.
     */
    public static final int switch_thumb_material_dark = 2131624148;
    public static final int switch_thumb_material_light = 2131624149;
    public static final int switch_thumb_normal_material_dark = 2131624100;
    public static final int switch_thumb_normal_material_light = 2131624101;
    public static final int tab_color_highlight = 2131624102;
    public static final int text_color_dark = 2131624103;
    public static final int text_color_dark_disable = 2131624104;
    public static final int text_color_grey = 2131624105;
    public static final int text_color_light_normal = 2131624106;
    public static final int text_color_material_category_tab = 2131624150;
    public static final int text_color_orange = 2131624107;
    public static final int text_color_spring_festival = 2131624108;
    public static final int topic_detail_status_bar_color = 2131624109;
    public static final int topic_list_failure_color = 2131624110;
    public static final int transparent = 2131624111;
    public static final int user_list_item_text_2 = 2131624112;
    public static final int user_search_top_search_btn_tip = 2131624113;
    public static final int white = 2131624114;
    public static final int white_30 = 2131624115;
    public static final int white_alpha_10 = 2131624116;
    public static final int white_alpha_20 = 2131624117;
    public static final int white_alpha_30 = 2131624118;
    public static final int white_alpha_40 = 2131624119;
    public static final int white_alpha_50 = 2131624120;
    public static final int white_alpha_60 = 2131624121;
    public static final int white_alpha_70 = 2131624122;
    public static final int white_alpha_80 = 2131624123;
    public static final int white_alpha_93 = 2131624124;
    /**
     * yellow at 2131624125 is the highest value in the lower run that starts at 2131623936; values
     * from 2131624126 up to 2131624150 belong to other fields scattered through the name-ordered
     * list.
     */
    public static final int yellow = 2131624125;

    static {
        // Java requires this blank static final field to be assigned exactly once before class
        // initialization finishes; removing this line or adding a second assignment is a compile
        // error. The value 2131623966 falls between button_material_light at 2131623965 and
        // colorAccent at 2131623967.
        charts_divider = 2131623966;
    }
}
