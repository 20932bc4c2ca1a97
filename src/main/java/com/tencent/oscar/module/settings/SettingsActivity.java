/*
 * Builds the settings screen. onCreate fills in the profile header and wires the rows to small
 * listener classes in this package, and debug rows are shown only in debuggable builds. Those
 * listeners call back into the package-private methods here, and each checkbox row keeps its
 * preference in sync through a pair of listeners, one for clicks and one for checked changes. The
 * authorization row is live only when isWechatUser is true; it shares wechatAuthCheckBox and
 * wechatAuthUuid with WechatAuthClickListener, WechatAuthDisableListener and WechatAuthReceiver.
 * The default event bus is registered at the end of onCreate and unregistered in onDestroy, and it
 * delivers both onEventMainThread handlers.
 */
package com.tencent.oscar.module.settings;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.account.login.WeChatAuth;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.utils.AuthActions;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.cache.DiskCache;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.ChainAuthStatusResponse;
import com.tencent.oscar.utils.request.event.SetUserInfoResponse;
import com.tencent.oscar.widget.AvatarView;

import java.text.DecimalFormat;
import java.util.UUID;

public class SettingsActivity extends BaseActivity {

    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy. It reads wechatAuthUuid to pick out replies to this screen's own request.
     */
    private final BroadcastReceiver wechatAuthReceiver = new WechatAuthReceiver(this);

    /**
     * Assigned only when isWechatUser is true and null otherwise, which onEventMainThread checks
     * before using it.
     */
    CheckBox wechatAuthCheckBox;
    /**
     * Random state token sent with the authorization request. It stays null until
     * onWechatAuthChanged starts a request, and WechatAuthReceiver compares incoming broadcasts
     * against it.
     */
    String wechatAuthUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(R.string.title_settings);

        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(SettingsBackClickListener.create(this));

        User loginUser = LifePlayApplication.getCurrUser();
        if (loginUser != null) {
            AvatarView avatarView = (AvatarView) findViewById(R.id.setting_avatar_view);
            avatarView.setAvatar(Uri.parse(loginUser.avatar), loginUser.rich_flag);
            TextView userName = (TextView) findViewById(R.id.setting_username);
            userName.setText(loginUser.nick);
        }

        View dotView = findViewById(R.id.setting_dot);
        // The dot stays visible until ProfileDotClickListener stores settings_avatar_dot_has_show.
        if (PreferenceHelper.getPrefs().getBoolean("settings_avatar_dot_has_show", false)) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.setting_profile_layout).setOnClickListener(new ProfileDotClickListener(this, dotView));


        if (LifePlayApplication.isWechatUser()) {
            LifePlayApplication.getLocalBroadcastManager().registerReceiver(wechatAuthReceiver, new IntentFilter(AuthActions.authWechatFinished));
            wechatAuthCheckBox = (CheckBox) findViewById(R.id.settings_wechat_relation_chain_auth_check_box);
            // The box only displays the state. Taps go through the row's WechatAuthClickListener,
            // which chooses between enabling and confirming a disable.
            wechatAuthCheckBox.setEnabled(false);
            // Only a stored status of 1 shows as checked; any other value leaves the box
            // unchecked.
            wechatAuthCheckBox.setChecked(PreferenceHelper.getWechatAuthStatus() == 1);
            findViewById(R.id.settings_wechat_relation_chain_auth).setOnClickListener(new WechatAuthClickListener(this));
        } else {
            findViewById(R.id.settings_wechat_relation_chain_auth_layout).setVisibility(View.GONE);
            findViewById(R.id.settings_wechat_relation_chain_auth_line).setVisibility(View.GONE);
            findViewById(R.id.settings_wechat_relation_chain_auth_tip).setVisibility(View.GONE);
        }

        CheckBox autoPlayCheckBox = (CheckBox) findViewById(R.id.setting_feed_auto_play_check_box);
        // The stored state is applied before the listener is attached, so loading the screen does
        // not write the preference back.
        autoPlayCheckBox.setChecked(PreferenceHelper.isAutoPlayEnabled());
        autoPlayCheckBox.setOnCheckedChangeListener(new AutoPlayCheckedListener(this));
        findViewById(R.id.settings_feed_auto_play_layout).setOnClickListener(new AutoPlayClickListener(this, autoPlayCheckBox));


        CheckBox msgPushCheckBox = (CheckBox) findViewById(R.id.setting_msg_push_check_box);
        // Setting the state before attaching the listener means opening the screen does not
        // trigger onMsgPushChanged, so the push service is not started or stopped here.
        msgPushCheckBox.setChecked(PreferenceHelper.isMsgPushEnabled());
        msgPushCheckBox.setOnCheckedChangeListener(new MsgPushCheckedListener(this));
        findViewById(R.id.settings_msg_push_layout).setOnClickListener(new MsgPushClickListener(this, msgPushCheckBox));

        findViewById(R.id.black_list_layout).setOnClickListener(new BlackListClickListener(this, loginUser));

        findViewById(R.id.settings_rating_layout).setOnClickListener(new RatingClickListener(this));

        findViewById(R.id.settings_feedback_layout).setOnClickListener(new FeedbackClickListener(this));

        TextView clearCacheTextView = (TextView) findViewById(R.id.setting_clear_cache_text);
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 5,767,168 bytes gives 5767168 / 1024 = 5632, then 5632 / 1024F = 5.5, which is
        // shown as 5.50 and then 5.50M after the append.
        float commCacheMB = DiskCache.getCacheSize() / 1024 / 1024F;
        clearCacheTextView.setText(df.format(commCacheMB));
        clearCacheTextView.append("M");
        findViewById(R.id.settings_clear_cache_layout).setOnClickListener(new ClearCacheClickListener(this, clearCacheTextView));

        findViewById(R.id.settings_about_layout).setOnClickListener(new AboutClickListener(this));

        View videoTestLayout = findViewById(R.id.settings_videotest_layout);
        // Each of the three debug rows checks DebugFlags.checkAppDebuggable on its own. In
        // non-debuggable builds a row is hidden and gets no listener.
        if (DebugFlags.checkAppDebuggable(App.get())) {
            videoTestLayout.setVisibility(View.VISIBLE);
            videoTestLayout.setOnClickListener(new VideoTestClickListener(this));
        } else {
            videoTestLayout.setVisibility(View.GONE);
        }

        View videoParamLayout = findViewById(R.id.settings_videoparam_layout);
        if (DebugFlags.checkAppDebuggable(App.get())) {
            videoParamLayout.setVisibility(View.VISIBLE);
            videoParamLayout.setOnClickListener(VideoParamClickListener.create(this));
        } else {
            videoParamLayout.setVisibility(View.GONE);
        }

        View serverSetting = findViewById(R.id.settings_server_setting);
        if (DebugFlags.checkAppDebuggable(App.get())) {
            serverSetting.setVisibility(View.VISIBLE);
            serverSetting.setOnClickListener(ServerSettingClickListener.create(this));
        } else {
            serverSetting.setVisibility(View.GONE);
        }
        ThreadPoolManager.getDefaultEventBus().register(this);
    }

    final void onBackClick(View v) {
        finish();
    }


    void openVideoParamSettings(View v) {
        Intent openVideoParamActivityIntent = new Intent(this, SetVideoCompressParamActivity.class);
        startActivity(openVideoParamActivityIntent);
    }

    void openServerSettings(View v) {
        Intent openServerSettingActivityIntent = new Intent(this, ServerSettingActivity.class);
        startActivity(openServerSettingActivityIntent);
    }

    /**
     * WechatAuthClickListener passes the opposite of the box's current state, so prev is the
     * requested new state. For false, a confirm dialog appears and WechatAuthDisableListener does
     * the disabling; cancel changes nothing.
     */
    void onWechatAuthChanged(boolean prev) {
        if (!prev) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.setting_wechat_relation_chain_auth_disabled_tip)
                    .setPositiveButton(R.string.confirm, new WechatAuthDisableListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            // The box is checked at once, before any server reply.
            // onEventMainThread(ChainAuthStatusResponse) later resets it from the stored status.
            wechatAuthCheckBox.setChecked(true);
            // A stored status of -1 starts a new authorization request tagged with a fresh UUID,
            // and 0 only sends true through UserApi.setChainAuthStatus. Any other value, such as
            // 1, sends nothing.
            int userCode = PreferenceHelper.getWechatAuthStatus();
            if (userCode == -1) {
                wechatAuthUuid = UUID.randomUUID().toString();
                WeChatAuth.getInstance().sendLoginRequestWithState(this, wechatAuthUuid);
            } else if (userCode == 0) {
                UserApi.setChainAuthStatus(true);
            }
        }
    }

    /**
     * After a successful response, resets the box from the stored status. The null check covers
     * users for whom the row was never set up.
     */
    public void onEventMainThread(ChainAuthStatusResponse event) {
        if (event.isSuccess && LifePlayApplication.isWechatUser() && wechatAuthCheckBox != null) {
            wechatAuthCheckBox.setChecked((PreferenceHelper.getWechatAuthStatus() == 1));
        }
    }


    /**
     * prev is the box's new checked state. It is stored first, then either push flag 1 with
     * startPushService or flag 0 with stopPushService is applied.
     */
    void onMsgPushChanged(boolean prev) {
        PreferenceHelper.setMsgPushEnabled(prev);
        if (prev) {
            LifePlayApplication.getPushBusiness().setPushFlags(1);
            LifePlayApplication.getPushBusiness().startPushService();
        } else {
            LifePlayApplication.getPushBusiness().setPushFlags(0);
            LifePlayApplication.getPushBusiness().stopPushService();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations in onCreate, so the event bus and the broadcast manager
        // drop their references to this activity.
        ThreadPoolManager.getDefaultEventBus().unregister(this);
        LifePlayApplication.getLocalBroadcastManager().unregisterReceiver(wechatAuthReceiver);
        super.onDestroy();
    }

    /**
     * After a successful profile update, refreshes the header using the same lookups as onCreate.
     * A failed update or a null current user leaves the header unchanged.
     */
    public void onEventMainThread(SetUserInfoResponse pRequest) {
        if (pRequest.isSuccess) {
            User loginUser = LifePlayApplication.getCurrUser();
            if (loginUser != null) {
                AvatarView avatarView = (AvatarView) findViewById(R.id.setting_avatar_view);
                avatarView.setAvatar(Uri.parse(loginUser.avatar), loginUser.rich_flag);
                TextView userName = (TextView) findViewById(R.id.setting_username);
                userName.setText(loginUser.nick);
            }
        }
    }
}
