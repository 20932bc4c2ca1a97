/*
 * Profile screen view. initView inflates the layout, binds the pager and tabs, then the toolbar
 * and header, and finally installs tab behaviour. showProfile stores the user and two flags,
 * isSelfProfile and isEmbedded, that decide which toolbar buttons, counters, back button, bottom
 * bar and follow button appear; it then fills the header and tab titles from the user. Collapsing
 * the app bar fades in a black action-bar background and swaps toolbar icons at the halfway point.
 * Pull-to-refresh works only while the app bar is fully expanded and the current page is at its
 * top, and it reloads that page.
 */
package com.tencent.oscar.module.main.profile.page;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.oscar.R;
import com.tencent.oscar.config.UserLevelTable;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.widgets.CanChildScrollUpProvider;
import com.tencent.oscar.base.widgets.CleverSwipeRefreshLayout;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module_ui.pager.TabInfo;
import com.tencent.oscar.module_ui.pager.TabPagerAdapter;
import com.tencent.oscar.utils.BlurPostprocessor;
import com.tencent.oscar.utils.ImageUtils;
import com.tencent.oscar.utils.NumberFormatter;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.widget.AvatarView;
import com.tencent.oscar.widget.FollowButtonNew;
import com.tencent.oscar.widget.ToolbarWithCustomLayout;

public class ProfileFragment extends ProfileTabFragment implements ProfileView {

    private static final String TAG = ProfileFragment.class.getSimpleName();

    protected Toolbar contentToolbar;
    protected View bottomBar;
    protected CleverSwipeRefreshLayout refreshLayout;
    protected AppBarLayout appBarLayout;

    private View settingsContainer;
    private ImageView settingsIcon;
    private ImageView settingsDot;
    private View draftContainer;
    private ImageView draftIcon;
    private TextView draftCount;
    private ImageView moreIcon;

    private SimpleDraweeView backgroundView;
    private TextView titleView;
    private AvatarView avatarView;
    private ImageView levelTipView;
    private TextView statusView;
    private TextView followingCountView;
    private TextView friendCountView;
    private TextView followerCountView;

    private FollowButtonNew followButton;

    /**
     * Last user passed to showProfile; while it is null, tab titles fall back to the masculine
     * other-user strings.
     */
    private User user;

    private Context context;

    private boolean isSelfProfile;
    private boolean isEmbedded;

    /**
     * Collapse fraction from the last app bar offset, clamped to 0..1. It is compared with each
     * new value to detect a crossing of 0.5, and applyProfileMode reads it to pick icons for the
     * current state.
     */
    float offsetRatio = 0.0f;

    /**
     * A public no-argument constructor lets ProfileBaseFragment create this view through
     * getViewClass().
     */
    public ProfileFragment() {
    }

    @Override
    public View getView() {
        // Null until initView has inflated the layout.
        return rootView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, FragmentManager fragmentManager) {
        // Context must be set before bindViews, because initTabIcons inflates each tab view from
        // it.
        context = container.getContext();
        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_profile, container, false);

        // Order matters: bindViews assigns toolbar, tabLayout, viewPager and pagerAdapter, and
        // bindHeaderViews and initTabLayout then dereference them.
        bindViews(rootView, inflater, fragmentManager);
        bindHeaderViews(rootView);

        initTabLayout();
    }

    private void bindViews(View rootView, LayoutInflater inflater, FragmentManager fragmentManager) {
        this.rootView = (ViewGroup) rootView;

        this.contentToolbar = rootView.findViewById(R.id.toolbar);
        this.bottomBar = rootView.findViewById(R.id.bottom_bar_delegate);

        this.refreshLayout = rootView.findViewById(R.id.noname_base_swipe_refresh_layout);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPage();
            }
        });
        // Refresh starts disabled. The offset listener below enables it only at offset 0, when the
        // app bar is fully expanded, and any collapse (negative offset) disables it again.
        this.refreshLayout.setEnabled(false);
        this.appBarLayout = rootView.findViewById(R.id.noname_base_app_bar_layout);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                // toggle the enable state
                refreshLayout.setEnabled(offset >= 0);
            }
        });
        // The refresh layout asks whether content can still scroll up. Only a ProfilePage at the
        // current position can answer; a missing page or any other kind of page counts as being at
        // the top.
        this.refreshLayout.setCanChildScrollUpProvider(new CanChildScrollUpProvider() {
            @Override
            public boolean canChildScrollUp() {
                boolean flag = false;
                if (viewPager != null) {
                    int pos = viewPager.getCurrentItem();
                    if (pagerAdapter.getFragment(pos) != null && pagerAdapter.getFragment(pos) instanceof ProfilePage) {
                        flag = ((ProfilePage)pagerAdapter.getFragment(pos)).canScrollUp();
                    }
                }
                return flag;
            }
        });

        this.toolbar = rootView.findViewById(R.id.noname_base_toolbar);
        this.viewPager = rootView.findViewById(R.id.noname_base_view_pager);
        // The adapter gets whatever tabs were set before this point, which may be null; a later
        // setTabs call passes new ones to it.
        this.pagerAdapter = new TabPagerAdapter(fragmentManager, inflater.getContext(), this.tabs);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout = rootView.findViewById(R.id.noname_base_tab_layout);
        this.initTabIcons(this.tabLayout);
    }

    @Override
    public void setTabs(TabInfo[] tabs) {
        // The base call relinks the tab layout to the pager, so the custom tab views are applied
        // again afterwards. Before bindViews runs, tabLayout is null and bindViews applies them
        // itself.
        super.setTabs(tabs);
        if (tabLayout != null) {
            initTabIcons(tabLayout);
        }
    }

    /**
     * 设置不同状态的tab图标
     */
    protected void initTabIcons(TabLayout tabLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each tab gets a custom view with a bold title and an icon selector chosen by index.
        // Indexes 0 and 1 have their own selectors; any later index reuses index 0's and logs it,
        // so with three tabs the third shows the first tab's icon.
        int tabCount = tabLayout.getTabCount();
        // add background selector to tab
        final int[] iconIds = new int[]{R.drawable.mv_selector_profile_myshow, R.drawable.mv_selector_profile_mycostar};
        for (int i = 0; i < tabCount; i++) {
            View tabView = inflater.inflate(R.layout.profile_tab, tabLayout, false);
            TextView title = (TextView) tabView.findViewById(R.id.text1);
            title.getPaint().setFakeBoldText(true);
            int iconId = 0;
            if (i < iconIds.length) {
                iconId = iconIds[i];
            } else {
                iconId = iconIds[0];
                Logger.d(TAG, "onSetupTabLayout(): use default icon");
            }
            ImageView icon = (ImageView) tabView.findViewById(R.id.icon);
            icon.setImageResource(iconId);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabView);
            }
            // Marks the first tab's view as selected up front, so its selector shows the selected
            // state before any tab event arrives.
            if (i == 0) {
                tabView.setSelected(true);
            }
        }
    }

    /**
     * Does nothing unless the current page is a ProfilePage. Otherwise it turns the spinner on and
     * then asks the page to reload; the spinner stays on until setRefreshing(false) is called.
     */
    protected final void refreshCurrentPage() {
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();
            if (pagerAdapter.getFragment(pos) != null && pagerAdapter.getFragment(pos) instanceof ProfilePage) {
                setRefreshing(true);
                ((ProfilePage) pagerAdapter.getFragment(pos)).reload();
            }
        }
    }

    public void reloadPage() {
        refreshCurrentPage();
    }

    protected void bindHeaderViews(View rootView) {
        // Both toolbar steps use the toolbar bound in bindViews. The custom layout is installed
        // before the toolbar becomes the support action bar.
        setupCustomToolbar();
        setupToolbar();
        this.backgroundView = rootView.findViewById(R.id.profile_background);
        this.avatarView = rootView.findViewById(R.id.profile_avatar);
        this.levelTipView = rootView.findViewById(R.id.profile_user_level_tip);
        this.statusView = rootView.findViewById(R.id.profile_status);
        this.followingCountView = rootView.findViewById(R.id.profile_following_count);
        this.friendCountView = rootView.findViewById(R.id.profile_friend_count);
        this.followerCountView = rootView.findViewById(R.id.profile_follower_count);
        this.followButton = rootView.findViewById(R.id.profile_follow_button);
        // Stays hidden until updateFollowButton shows it for another user's profile.
        this.followButton.setVisibility(View.GONE);
    }

    private void updateTabTitles() {
        // Only the first two tabs get titles: position 0 shows the user's feeds and position 1 the
        // related feeds. A tab without a custom view or a text1 view is skipped.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View view = tab.getCustomView();
            if (view == null) {
                continue;
            }
            TextView title = view.findViewById(R.id.text1);
            if (title == null) {
                continue;
            }
            title.setText(getTabTitle(i == 0));
        }
    }

    protected CharSequence getTabTitle(boolean isMyShow) {
        // Picks the first-person string for the user's own profile. For another user it picks the
        // feminine string when sex is 0 and the masculine one otherwise, including when user is
        // null.
        int resId;
        if (isMyShow) {
            if (isSelfProfile) {
                resId = R.string.profile_my_feeds;
            } else if (user != null && user.sex == 0) {
                // set tab name according to sex
                resId = R.string.profile_her_feeds;
            } else {
                resId = R.string.profile_his_feeds;
            }
        } else {
            if (isSelfProfile) {
                resId = R.string.profile_my_related_feeds;
            } else if (user != null && user.sex == 0) {
                // set tab name according to sex
                resId = R.string.profile_her_related_feeds;
            } else {
                resId = R.string.profile_his_related_feeds;
            }
        }
        // Resolved through the root view, so initView must have run first.
        return getView().getResources().getString(resId);
    }

    private void setupToolbar() {
        // Expects the inflating context to be an AppCompatActivity; with any other context this
        // cast throws.
        AppCompatActivity appCompatActivity = (AppCompatActivity) rootView.getContext();
        if (appCompatActivity != null) {
            toolbar.setVisibility(View.VISIBLE);
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();

            // Opaque black background. It stays fully opaque until the first offset callback below
            // sets its alpha.
            ColorDrawable drawable = new ColorDrawable(0xff000000);
            if (actionBar != null) {
                actionBar.setTitle(null);
                actionBar.setBackgroundDrawable(drawable);
            }
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The fraction reaches 1 at half the app bar height. With a 600px bar, offset
                    // -150 gives 0.5 (alpha 127), and -300 or beyond gives 1 (alpha 255).
                    float offset = Math.abs(verticalOffset * 2f / appBarLayout.getHeight());
                    if (offset < 0f) {
                        offset = 0f;
                    } else if (offset > 1) {
                        offset = 1;
                    }
                    drawable.setAlpha((int) (255f * offset));
                    if (actionBar != null) {
                        // Icons switch only when the fraction crosses 0.5 relative to the previous
                        // value. Going from 0.4 to 0.6 calls updateSettingsIcons(true) and going
                        // from 0.6 to 0.5 calls it with false; moves that stay on one side do
                        // nothing.
                        if (offset > 0.5f) {
                            if (offsetRatio < 0.5) {
                                updateSettingsIcons(true);
                            }
                        } else {
                            if (offsetRatio >= 0.5) {
                                updateSettingsIcons(false);
                            }
                        }
                    }
                    // Stored after the comparison, so the next event compares against this value.
                    offsetRatio = offset;
                }
            });
        }
    }

    private void setupCustomToolbar() {
        // The toolbar in the layout must be a ToolbarWithCustomLayout, or this cast throws.
        ToolbarWithCustomLayout customToolbar = (ToolbarWithCustomLayout) toolbar;
        customToolbar.setCustomLayout(R.layout.toolbar_for_profile);
        // Zero insets let the custom layout use the toolbar's full width.
        customToolbar.setContentInsetsAbsolute(0, 0);
        customToolbar.setContentInsetsRelative(0, 0);
        titleView = customToolbar.findViewById(R.id.my_title);
        titleView.getPaint().setFakeBoldText(true);
        draftContainer = customToolbar.findViewById(R.id.btn_file_container);
        draftIcon = draftContainer.findViewById(R.id.draft_menu_icon);
        draftCount = draftContainer.findViewById(R.id.draft_count);

        settingsContainer = customToolbar.findViewById(R.id.btn_set_container);
        settingsIcon = settingsContainer.findViewById(R.id.settings_menu_icon);
        settingsDot = settingsContainer.findViewById(R.id.setting_dot);
        // hideSettingsDot writes this flag, so once the dot has been dismissed it stays hidden on
        // every later inflation.
        if (!PreferenceHelper.getPrefs().getBoolean("settings_menu_dot_has_show", false)) {
            // 第一次进入时显示一个小红点
            settingsDot.setVisibility(View.VISIBLE);
        } else {
            settingsDot.setVisibility(View.GONE);
        }
        moreIcon = customToolbar.findViewById(R.id.menu_profile_more);
    }

    /**
     * isNight is true when the app bar is more than half collapsed. For the user's own profile
     * both states apply the same settings and draft icons; for another user's profile the expanded
     * state sets the light more icon.
     */
    private void updateSettingsIcons(boolean isNight) {
        if (isNight) {
            if (isSelfProfile) {
                if (settingsContainer != null) {
                    settingsIcon.setImageResource(R.drawable.btn_set);
                }
                if (draftContainer != null) {
                    draftIcon.setImageResource(R.drawable.btn_file);
                }
            } else if (moreIcon != null){
            }
        } else {
            if (isSelfProfile) {
                if (settingsContainer != null) {
                    settingsIcon.setImageResource(R.drawable.btn_set);
                }
                if (draftContainer != null) {
                    draftIcon.setImageResource(R.drawable.btn_file);
                }
            } else {
                if (moreIcon != null) {
                    moreIcon.setImageResource(R.drawable.menu_profile_more_light);
                }
            }
        }
    }


    @Override
    public void showProfile(User user, boolean isSelfProfile, boolean isEmbedded) {
        // The fields are stored first because both following calls read them; applyProfileMode
        // also runs updateFollowButton, which needs user.
        this.user = user;
        this.isSelfProfile = isSelfProfile;
        this.isEmbedded = isEmbedded;
        applyProfileMode();
        updateUserInfo();
    }

    /**
     * 更新关注按钮状态
     */
    private void updateFollowButton() {
        // A null user or the user's own profile leaves the button unchanged. A followed value of 1
        // counts as following; any other value counts as not following.
        if (user != null && followButton != null) {
            if (!isSelfProfile) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setPersonId(user.id);
                followButton.setIsFollowed(user.followed == 1);
            }
        }
    }

    @Override
    public void hideSettingsDot() {
        // isShown is false when the dot or any ancestor is hidden or detached, so the preference
        // is written only when the dot was actually on screen.
        if (settingsDot != null && settingsDot.isShown()) {
            settingsDot.setVisibility(View.GONE);
            PreferenceHelper.getPrefs().edit().putBoolean("settings_menu_dot_has_show", true).apply();
        }
    }

    @Override
    public void setDraftCount(Integer count) {
        // Acts only while the draft container is visible; applyProfileMode hides it on other
        // users' profiles, so counts are ignored there.
        if (draftContainer != null && draftContainer.getVisibility() == View.VISIBLE) {
            if (draftCount != null) {
                // Null, zero or a negative count hides the badge. Counts 1 to 99 show the number,
                // and larger values show 99+, so 150 shows 99+.
                if (count != null && count > 0) {
                    draftCount.setVisibility(View.VISIBLE);
                    if (count <= 99) {
                        draftCount.setText(count.toString());
                    } else {
                        draftCount.setText("99+");
                    }
                } else {
                    draftCount.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (refreshLayout != null) {
            // Safe to call before initView; it does nothing until the refresh layout is bound.
            refreshLayout.setRefreshing(isRefreshing);
        }
    }

    @Override
    public void refresh() {
        refreshCurrentPage();
    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        toolbar.findViewById(R.id.backButton).setOnClickListener(listener);
    }

    @Override
    public void setBackgroundClickListener(View.OnClickListener listener) {
        if (backgroundView != null) {
            backgroundView.setOnClickListener(listener);
        }
    }

    @Override
    public void setAvatarClickListener(View.OnClickListener listener) {
        if (avatarView != null) {
            avatarView.setOnClickListener(listener);
        }
    }

    @Override
    public void setLevelTipClickListener(View.OnClickListener listener) {
        if (levelTipView != null) {
            levelTipView.setOnClickListener(listener);
        }
    }

    @Override
    public void setFollowingClickListener(View.OnClickListener listener) {
        // The count layouts are looked up on each call, so rootView must already be inflated.
        View following = rootView.findViewById(R.id.profile_following_count_layout);
        if (following != null) {
            following.setOnClickListener(listener);
        }
    }

    @Override
    public void setFriendClickListener(View.OnClickListener listener) {
        View friendClick = rootView.findViewById(R.id.profile_friend_count_layout);
        if (friendClick != null) {
            friendClick.setOnClickListener(listener);
        }
    }

    @Override
    public void setFollowerClickListener(View.OnClickListener listener) {
        View follower = rootView.findViewById(R.id.profile_follower_count_layout);
        if (follower != null) {
            follower.setOnClickListener(listener);
        }
    }

    @Override
    public void setDraftClickListener(View.OnClickListener listener) {
        if (draftContainer != null) {
            draftContainer.setOnClickListener(listener);
        }
    }

    @Override
    public void setSettingsClickListener(View.OnClickListener listener) {
        if (settingsContainer != null) {
            settingsContainer.setOnClickListener(listener);
        }
    }

    @Override
    public void setMoreClickListener(View.OnClickListener listener) {
        if (moreIcon != null) {
            moreIcon.setOnClickListener(listener);
        }
    }

    /**
     * 个人主页 / 他人主页 不同显示
     */
    private void applyProfileMode() {
        // The user's own profile hides the more icon, and any other profile hides settings and
        // drafts; nothing in this method makes them visible again.
        if (isSelfProfile) {
            moreIcon.setVisibility(View.GONE);
        } else {
            settingsContainer.setVisibility(View.GONE);
            draftContainer.setVisibility(View.GONE);
        }
        // Brings the toolbar icons in line with the current collapse state, because the offset
        // listener updates them only when the fraction crosses 0.5.
        updateSettingsIcons(offsetRatio > 0.5f);

        updateBackButton();

        // The content toolbar is hidden in both cases. Only the bottom bar depends on the flags:
        // it is shown just for the user's own profile in embedded mode.
        if (isSelfProfile && isEmbedded) {
            this.contentToolbar.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.contentToolbar.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
        }

        View friendCountLayout = rootView.findViewById(R.id.profile_friend_count_layout);
        if (!isSelfProfile) {
            // Hidden for other users but never shown again here, so its visibility for the user's
            // own profile comes from the layout.
            friendCountLayout.setVisibility(View.GONE);
        }

        View followButtonRoot = rootView.findViewById(R.id.follow_button_root);
        // Unlike the friend count, this is set both ways, so it follows every showProfile call.
        followButtonRoot.setVisibility(isSelfProfile ? View.GONE : View.VISIBLE);

        updateFollowButton();
    }

    private void updateBackButton() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) rootView.getContext();
        if (appCompatActivity != null) {
            View backButton = toolbar.findViewById(R.id.backButton);
            // The back button is hidden only for the user's own profile shown embedded; every
            // other combination shows it.
            if (isSelfProfile && isEmbedded) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新用户资料
     */
    private void updateUserInfo() {
        if (user != null) {
            Logger.info(TAG, "nick:" + user.nick + ", id:" + user.id + ", avatar:" + user.avatar + ", friN:" + user.friend_num + ", followN:" + user.interester_num + ", fansN:" + user.follower_num);
            // A non-empty background URL takes priority. Otherwise the avatar, blurred by a Fresco
            // postprocessor, becomes the background, and passing the old controller lets Fresco
            // replace the image in place. With neither, the previous background remains.
            if (!TextUtils.isEmpty(user.background)) {
                backgroundView.setImageURI(Uri.parse(user.background));
            } else if (user.avatar != null){
                BlurPostprocessor postProcessor = ImageUtils.createBlurProcessor();
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.avatar))
                        .setPostprocessor(postProcessor)
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(backgroundView.getController())
                        .build();
                backgroundView.setController(controller);
            }
            titleView.setText(user.nick);
            // A null avatar leaves the previous avatar; user.wealthInfo must be non-null.
            if (user.avatar != null) {
                avatarView.setAvatar(Uri.parse(user.avatar), user.rich_flag);
            }
            levelTipView.setImageResource(UserLevelTable.getLevelIcon(user.wealthInfo.mScore));
            // An empty or null status hides the line instead of leaving it blank.
            if (!TextUtils.isEmpty(user.status)) {
                statusView.setText(user.status);
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }
            //set number format
            followingCountView.setText(NumberFormatter.formatCount(user.interester_num));
            friendCountView.setText(NumberFormatter.formatCount(user.friend_num));
            followerCountView.setText(NumberFormatter.formatCount(user.follower_num));

            // Runs last so the titles reflect this user's sex and the isSelfProfile flag set in
            // showProfile.
            updateTabTitles();
        }
    }
}
