/*
 * Holds named int constants for identifiers in a final class with no methods, so callers use them
 * as static fields. Every field except radiobutton is given its value in its declaration and so is
 * a compile-time constant inlined by javac into the classes that read it. radiobutton is a blank
 * final set in the static block at the end, so its value is read from this class at run time.
 */
package com.tencent.oscar.base;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would hold
 * nothing, since all fields are static.
 */
public final class IdRes2 {
 	/**
 	 * Fields follow alphabetical order by name, not numeric order: action0 is 2131690319 while
 	 * action_bar below it is 2131689607. Code must refer to them by name.
 	 */
 	public static final int action0 = 2131690319;
 	/**
 	 * As a compile-time constant, this value may be used as a case label in a switch over an int;
 	 * radiobutton, set in the static block, may not.
 	 */
 	public static final int action_bar = 2131689607;
 	public static final int action_bar_activity_content = 2131689472;
 	public static final int action_bar_container = 2131689606;
 	public static final int action_bar_root = 2131689602;
 	public static final int action_bar_spinner = 2131689473;
 	public static final int action_bar_subtitle = 2131689576;
 	public static final int action_bar_title = 2131689575;
 	public static final int action_context_bar = 2131689608;
 	public static final int action_divider = 2131690323;
 	public static final int action_menu_divider = 2131689474;
 	public static final int action_menu_presenter = 2131689475;
 	public static final int action_mode_bar = 2131689604;
 	public static final int action_mode_bar_stub = 2131689603;
 	public static final int action_mode_close_button = 2131689577;
 	public static final int activity_chooser_view_content = 2131689578;
 	public static final int alertTitle = 2131689590;
 	public static final int always = 2131689549;
 	public static final int beginning = 2131689540;
 	public static final int both = 2131689554;
 	public static final int buttonPanel = 2131689585;
 	public static final int cancel_action = 2131690320;
 	public static final int center = 2131689511;
 	public static final int checkbox = 2131689599;
 	public static final int chronometer = 2131690325;
 	public static final int collapseActionView = 2131689550;
 	public static final int contentPanel = 2131689591;
 	public static final int custom = 2131689597;
 	public static final int customPanel = 2131689596;
 	public static final int decor_content_parent = 2131689605;
 	public static final int default_activity_button = 2131689581;
 	public static final int dialog = 2131689529;
 	public static final int disableHome = 2131689494;
 	public static final int disabled = 2131689555;
 	public static final int dropdown = 2131689530;
 	public static final int edit_query = 2131689609;
 	public static final int end = 2131689514;
 	public static final int end_padder = 2131690329;
 	public static final int expand_activities_button = 2131689579;
 	public static final int expanded_menu = 2131689598;
 	public static final int framelayout = 2131689479;
 	public static final int gridview = 2131689480;
 	public static final int height = 2131689558;
 	public static final int home = 2131689481;
 	public static final int homeAsUp = 2131689495;
 	public static final int icon = 2131689583;
 	public static final int ifRoom = 2131689551;
 	public static final int image = 2131689580;
 	public static final int info = 2131690328;
 	public static final int left_bottom = 2131689545;
 	public static final int left_top = 2131689546;
 	public static final int line1 = 2131689897;
 	public static final int line3 = 2131690327;
 	public static final int listMode = 2131689491;
 	public static final int list_item = 2131689582;
 	public static final int media_actions = 2131690322;
 	public static final int middle = 2131689541;
 	public static final int multiply = 2131689520;
 	public static final int never = 2131689552;
 	public static final int none = 2131689496;
 	public static final int normal = 2131689492;
 	public static final int parentPanel = 2131689587;
 	public static final int progress_circular = 2131689483;
 	public static final int progress_horizontal = 2131689484;
 	public static final int pullDownFromTop = 2131689556;
 	public static final int pullUpFromBottom = 2131689557;
 	public static final int pull_to_refresh_divider = 2131690360;
 	public static final int pull_to_refresh_header = 2131690355;
 	public static final int pull_to_refresh_image = 2131690359;
 	public static final int pull_to_refresh_image_frame = 2131690358;
 	public static final int pull_to_refresh_sub_text = 2131690357;
 	public static final int pull_to_refresh_text = 2131690356;
 	public static final int radio = 2131689601;
 	public static final int right_bottom = 2131689547;
 	public static final int right_top = 2131689548;
 	public static final int screen = 2131689521;
 	public static final int scrollIndicatorDown = 2131689595;
 	public static final int scrollIndicatorUp = 2131689592;
 	/**
 	 * Java names are case-sensitive, so scrollView here and scrollview on the next line are
 	 * separate fields with separate values, 2131689593 and 2131689485. Mixing them up compiles
 	 * without error but reads the wrong number.
 	 */
 	public static final int scrollView = 2131689593;
 	public static final int scrollview = 2131689485;
 	public static final int search_badge = 2131689611;
 	public static final int search_bar = 2131689610;
 	public static final int search_button = 2131689612;
 	public static final int search_close_btn = 2131689617;
 	public static final int search_edit_frame = 2131689613;
 	public static final int search_go_btn = 2131689619;
 	public static final int search_mag_icon = 2131689614;
 	public static final int search_plate = 2131689615;
 	public static final int search_src_text = 2131689616;
 	public static final int search_voice_btn = 2131689620;
 	public static final int select_dialog_listview = 2131689621;
 	public static final int shortcut = 2131689600;
 	public static final int showCustom = 2131689497;
 	public static final int showHome = 2131689498;
 	public static final int showTitle = 2131689499;
 	public static final int spacer = 2131689586;
 	public static final int split_action_bar = 2131689486;
 	public static final int src_atop = 2131689522;
 	public static final int src_in = 2131689523;
 	public static final int src_over = 2131689524;
 	public static final int status_bar_latest_event_content = 2131690321;
 	public static final int submit_area = 2131689618;
 	public static final int tabMode = 2131689493;
 	/**
 	 * text and text2 are not numerically adjacent (2131689991 and 2131690326), so neither can be
 	 * derived from the other by adding an offset.
 	 */
 	public static final int text = 2131689991;
 	public static final int text2 = 2131690326;
 	public static final int textSpacerNoButtons = 2131689594;
 	public static final int time = 2131690324;
 	public static final int title = 2131689584;
 	public static final int title_template = 2131689589;
 	public static final int topPanel = 2131689588;
 	public static final int up = 2131689487;
 	public static final int useLogo = 2131689500;
	public static final int viewpager = 2131689489;
 	public static final int webview = 2131689490;
 	public static final int width = 2131689559;
 	public static final int withText = 2131689553;
 	public static final int wrap_content = 2131689568;
	/**
	 * This field is declared blank final with no value. It must be assigned exactly once, and that
	 * happens in the static block, so it is not a compile-time constant and other classes read it
	 * from here at run time.
	 */
	public static final int radiobutton;

	static {
		// The assignment runs once, when the class is first initialized. Removing it breaks
		// compilation, because a blank static final has to be definitely assigned.
		radiobutton = 2131690361;
	}
}
