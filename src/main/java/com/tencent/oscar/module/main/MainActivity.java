package com.tencent.oscar.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tencent.component.utils.Logger;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.SchemeAction;
import com.tencent.oscar.app.SchemeUri;
import com.tencent.oscar.module.feed.detail.NewFeedDetailActivity;
import com.tencent.oscar.module.feedlist.FeedListFragment;
import com.tencent.oscar.module.main.feed.FeedPostManager;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;
import com.tencent.oscar.module.splash.SplashActivity;
import com.tencent.oscar.module.topic.TopicDetailActivity;
import com.tencent.oscar.module_ui.pager.TabVisibilityListener;
import com.tencent.oscar.widget.TabBar;
import com.tencent.oscar.widget.TabChangeListener;

/**
 * 主界面：首页、发现、消息、我 四个 tab
 * <p>
 * Opened by the splash screen (plain, with a scheme URI, or with "key_target_feed_id"), by the
 * publish screens (the posting extras, "whole_video_path"), by the camera ("KEY_EXIT_2_MAIN") and
 * by push notifications. It is single-top for the last three, so those arrive in onNewIntent.
 */
public class MainActivity extends BaseActivity implements TabChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    static final int TAB_FEED = 0;
    static final int TAB_DISCOVERY = 1;
    static final int TAB_MESSAGE = 2;
    static final int TAB_PROFILE = 3;

    private static final int[] TAB_IDS = {R.id.main_tab_feed, R.id.main_tab_discovery, R.id.main_tab_message,
            R.id.main_tab_profile};

    private ViewPager viewPager;
    private TabBar tabBar;
    MainPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate()" + this);
        translucentStatusBar();
        setContentView(R.layout.activity_main);

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // All four pages stay attached, so switching tabs never rebuilds a page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);

        tabBar = (TabBar) findViewById(R.id.main_tab_bar);
        tabBar.setOnTabChangeListener(this);

        // Posting tasks are announced on the tertiary bus and follow network changes only while
        // the manager is registered; onDestroy saves what is still running.
        FeedPostManager.getInstance().register();

        selectTab(TAB_FEED);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeedPostManager.getInstance().pauseAndSaveTasks();
        FeedPostManager.getInstance().unregister();
    }

    /**
     * Posting extras start a post and show the feed tab, a target feed opens its detail, and a
     * scheme URI is dispatched on its action.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Logger.d(TAG, "handleIntent: " + intent);

        if (intent.getBooleanExtra("KEY_EXIT_2_MAIN", false)) {
            selectTab(TAB_FEED);
            return;
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("whole_video_path"))) {
            Logger.i(TAG, "publish feed");
            FeedPostManager.getInstance().addTask(new FeedPostTask(intent));
            selectTab(TAB_FEED);
            // The extras are used once; a later recreation must not post the video again.
            intent.removeExtra("whole_video_path");
            return;
        }

        String targetFeedId = intent.getStringExtra("key_target_feed_id");
        if (!TextUtils.isEmpty(targetFeedId)) {
            intent.removeExtra("key_target_feed_id");
            if (intent.getBooleanExtra(SplashActivity.KEY_GO_TO_FEED_DETAIL, false)
                    || intent.getBooleanExtra(SplashActivity.KEY_GO_TO_PLAY_TOGETHER, false)) {
                openFeedDetail(targetFeedId);
            } else {
                selectTab(TAB_FEED);
            }
            return;
        }

        SchemeUri schemeUri = SchemeUri.parse(intent);
        if (schemeUri != null) {
            // Handled once: the data is dropped so a recreation does not repeat the jump.
            intent.setData(null);
            handleScheme(schemeUri);
        }
    }

    private void handleScheme(SchemeUri schemeUri) {
        SchemeAction action = schemeUri.getAction();
        Logger.i(TAG, "handleScheme: " + action);
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_DISCOVER:
                selectTab(TAB_DISCOVERY);
                break;
            case ACTION_MESSAGE:
                selectTab(TAB_MESSAGE);
                break;
            case ACTION_FEED:
                if (!TextUtils.isEmpty(schemeUri.getFeedId())) {
                    openFeedDetail(schemeUri.getFeedId());
                }
                break;
            case ACTION_TOPIC:
                if (!TextUtils.isEmpty(schemeUri.getTopicId())) {
                    startActivity(new Intent(this, TopicDetailActivity.class).putExtra("topic_id", schemeUri.getTopicId()));
                }
                break;
            case ACTION_MATERIAL:
                if (!TextUtils.isEmpty(schemeUri.getMaterialId())) {
                    startActivity(new Intent(this, MaterialDetailActivity.class).putExtra("material_id", schemeUri.getMaterialId()));
                }
                break;
            case ACTION_PROFILE:
                if (!TextUtils.isEmpty(schemeUri.getProfileId())) {
                    startActivity(new Intent(this, ProfileActivity.class).putExtra("person_id", schemeUri.getProfileId()));
                } else {
                    selectTab(TAB_PROFILE);
                }
                break;
            default:
                selectTab(TAB_FEED);
                break;
        }
    }

    private void openFeedDetail(String feedId) {
        startActivity(new Intent(this, NewFeedDetailActivity.class).putExtra("feed_id", feedId));
    }

    /**
     * Selects a tab through the tab bar, which calls back onTabChanged to move the pager.
     */
    void selectTab(int index) {
        tabBar.setCurrentTabById(TAB_IDS[index]);
    }

    @Override
    public void onTabChanged(int newIndex, int oldIndex) {
        Logger.d(TAG, "onTabChanged: " + oldIndex + " -> " + newIndex);
        viewPager.setCurrentItem(newIndex, false);
        if (newIndex != oldIndex) {
            Fragment oldPage = pagerAdapter.getFragment(oldIndex);
            if (oldPage instanceof TabVisibilityListener) {
                ((TabVisibilityListener) oldPage).onTabHidden();
            }
        }
        Fragment newPage = pagerAdapter.getFragment(newIndex);
        if (newPage instanceof TabVisibilityListener) {
            ((TabVisibilityListener) newPage).onTabShown();
        }
    }

    @Override
    public void onTabReselected(int index) {
        // Tapping the feed tab again reloads the list from the top.
        Fragment page = pagerAdapter.getFragment(index);
        if (page instanceof FeedListFragment) {
            ((FeedListFragment) page).refresh();
        }
    }
}
