/*
 * Holds int constants that other classes pass as view ids, so layout code names views by field
 * rather than by number. ChartViewImpl looks up the chart screen's views with them, and
 * RankViewHolder uses them to fill each row. Each field is a static final int set from a literal,
 * which makes it a compile-time constant: Java copies the number into every class that reads it.
 * For example, findView(ViewIds.toolbar) in ChartViewImpl compiles to a lookup with toolbar's
 * number written in directly. After changing any value, every class that reads it must be
 * recompiled, or it keeps using the old id.
 */
package com.tencent.oscar.module_ui;

/**
 * Final and without instance fields; callers read the constants statically and never create an
 * instance.
 */
public final class ViewIds {
    public static final int action0 = 2131690319;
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
    /**
     * This is not the same as appBar further down, which is the id ChartViewImpl casts to
     * AppBarLayout. The two names differ only by case and hold different ids.
     */
    public static final int appbar = 2131690043;
    public static final int backdrop = 2131690045;
    public static final int beginning = 2131689540;
    public static final int both = 2131689554;
    public static final int bottom = 2131689510;
    public static final int buttonPanel = 2131689585;
    public static final int cancel_action = 2131690320;
    public static final int center = 2131689511;
    public static final int centerCrop = 2131689533;
    public static final int centerInside = 2131689534;
    public static final int center_horizontal = 2131689512;
    public static final int center_vertical = 2131689513;
    public static final int checkbox = 2131689599;
    public static final int chronometer = 2131690325;
    public static final int clip_horizontal = 2131689525;
    public static final int clip_vertical = 2131689526;
    public static final int collapseActionView = 2131689550;
    public static final int contentPanel = 2131689591;
    public static final int cover_tips = 2131689970;
    public static final int cover_title = 2131689969;
    public static final int custom = 2131689597;
    public static final int customPanel = 2131689596;
    public static final int decor_content_parent = 2131689605;
    public static final int default_activity_button = 2131689581;
    public static final int design_menu_item_action_area = 2131689998;
    public static final int design_menu_item_action_area_stub = 2131689997;
    public static final int design_menu_item_text = 2131689996;
    public static final int design_navigation_view = 2131689995;
    public static final int dialog = 2131689529;
    public static final int disableHome = 2131689494;
    public static final int disabled = 2131689555;
    public static final int dropdown = 2131689530;
    public static final int edit_query = 2131689609;
    public static final int end = 2131689514;
    public static final int end_padder = 2131690329;
    public static final int enterAlways = 2131689501;
    public static final int enterAlwaysCollapsed = 2131689502;
    public static final int error_msg = 2131690408;
    public static final int exitUntilCollapsed = 2131689503;
    public static final int expand_activities_button = 2131689579;
    public static final int expanded_menu = 2131689598;
    public static final int fill = 2131689527;
    public static final int fill_horizontal = 2131689528;
    public static final int fill_vertical = 2131689515;
    public static final int fitCenter = 2131689535;
    public static final int fitEnd = 2131689536;
    public static final int fitStart = 2131689537;
    public static final int fitXY = 2131689538;
    public static final int fixed = 2131689566;
    public static final int focusCrop = 2131689539;
    public static final int framelayout = 2131689479;
    public static final int gridview = 2131689480;
    public static final int height = 2131689558;
    public static final int home = 2131689481;
    public static final int homeAsUp = 2131689495;
    public static final int horizontal = 2131689573;
    public static final int icon = 2131689583;
    public static final int ifRoom = 2131689551;
    public static final int image = 2131689580;
    public static final int info = 2131690328;
    public static final int insideInset = 2131689569;
    public static final int insideOverlay = 2131689570;
    public static final int item_touch_helper_previous_elevation = 2131689482;
    public static final int left = 2131689516;
    public static final int left_bottom = 2131689545;
    public static final int left_top = 2131689546;
    public static final int line1 = 2131689897;
    public static final int line3 = 2131690327;
    public static final int listMode = 2131689491;
    public static final int list_item = 2131689582;
    public static final int main_content = 2131689671;
    public static final int media_actions = 2131690322;
    public static final int middle = 2131689541;
    public static final int mini = 2131689532;
    public static final int multiply = 2131689520;
    public static final int navigation_header_container = 2131689994;
    public static final int never = 2131689552;
    public static final int none = 2131689496;
    public static final int normal = 2131689492;
    public static final int outsideInset = 2131689571;
    public static final int outsideOverlay = 2131689572;
    public static final int parallax = 2131689508;
    public static final int parentPanel = 2131689587;
    public static final int pin = 2131689509;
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
    public static final int radiobutton = 2131690361;
    public static final int right = 2131689517;
    public static final int right_bottom = 2131689547;
    public static final int right_top = 2131689548;
    public static final int rvp_fragment_container = 2131690365;
    public static final int screen = 2131689521;
    public static final int scroll = 2131689504;
    public static final int scrollIndicatorDown = 2131689595;
    public static final int scrollIndicatorUp = 2131689592;
    /**
     * Differs from scrollview below only in letter case and holds a different value, so a wrong
     * capital silently picks the other id.
     */
    public static final int scrollView = 2131689593;
    public static final int scrollable = 2131689567;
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
    public static final int snackbar_action = 2131689993;
    public static final int snackbar_text = 2131689992;
    public static final int snap = 2131689505;
    public static final int spacer = 2131689586;
    public static final int split_action_bar = 2131689486;
    public static final int src_atop = 2131689522;
    public static final int src_in = 2131689523;
    public static final int src_over = 2131689524;
    public static final int start = 2131689518;
    public static final int status_bar_latest_event_content = 2131690321;
    public static final int submit_area = 2131689618;
    public static final int tabMode = 2131689493;
    public static final int text = 2131689991;
    public static final int text2 = 2131690326;
    public static final int textSpacerNoButtons = 2131689594;
    public static final int time = 2131690324;
    public static final int title = 2131689584;
    public static final int title_template = 2131689589;
    public static final int top = 2131689519;
    public static final int topPanel = 2131689588;
    public static final int top_tips = 2131689974;
    public static final int top_title = 2131689973;
    public static final int up = 2131689487;
    public static final int useLogo = 2131689500;
    public static final int vertical = 2131689574;
    public static final int view_offset_helper = 2131689488;
    public static final int width = 2131689559;
    public static final int withText = 2131689553;
    public static final int wrap_content = 2131689568;

    /**
     * ChartViewImpl reads ids from here on in charts_main: appBar, collapsing_toolbar_layout,
     * toolbar, back, cover, both info containers, myRanking and recyclerView.
     */
    public static final int appBar = 2131689965;
    /**
     * RankViewHolder loads each person's parsed avatar URI into the view with this id in the
     * charts_item row.
     */
    public static final int avatar = 2131689725;
    /**
     * ChartViewImpl casts this view to ImageView, and setBackClickListener attaches the caller's
     * listener to it.
     */
    public static final int back = 2131689971;
    /**
     * ChartViewImpl casts this to CollapsingToolbarLayout, so the view with this id in charts_main
     * must be one, or a subclass; otherwise createView throws ClassCastException. The same holds
     * for each cast id below.
     */
    public static final int collapsing_toolbar_layout = 2131689966;
    /**
     * Cast to ImageView in ChartViewImpl and kept as coverImage.
     */
    public static final int cover = 2131689967;
    /**
     * OffsetChangedListener makes this block over the cover invisible once its screen y reaches
     * the toolbar's recorded y, and makes it visible again when it drops back below.
     */
    public static final int cover_info_container = 2131689968;
    public static final int empty = 2131690232;
    public static final int error = 2131690233;
    /**
     * RankViewHolder writes the person's chartScore here, formatted by NumberFormatUtil with the
     * praise string passed in.
     */
    public static final int likeCounts = 2131689964;
    /**
     * Cast to TextView and hidden in createView. showMyRanking shows it only for ranks 1 to 100,
     * and a tap on it starts the scroll to the user's own row.
     */
    public static final int myRanking = 2131689975;
    /**
     * RankViewHolder sets this from each person's nick.
     */
    public static final int nickname = 2131689963;
    /**
     * The rank cell of each row. The first three adapter positions get empty text and a medal
     * drawable; every later position gets its numeric chartRank and no drawable.
     */
    public static final int no = 2131689962;
    public static final int progress = 2131689691;
    public static final int ptr_layout = 2131690231;
    /**
     * Cast to EasyRecyclerView, not to a plain RecyclerView. ChartViewImpl reaches the inner list
     * through getRecyclerView() for scroll control and view holder lookups.
     */
    public static final int recyclerView = 2131689784;
    public static final int tabs = 2131690044;
    /**
     * Its on-screen position, read once after the first layout, is the reference y that the cover
     * info block is compared with while the app bar moves.
     */
    public static final int toolbar = 2131689672;
    /**
     * The counterpart of cover_info_container. It is made visible exactly when the cover block is
     * made invisible, and the reverse.
     */
    public static final int top_info_container = 2131689972;
    public static final int viewpager = 2131689489;
}
