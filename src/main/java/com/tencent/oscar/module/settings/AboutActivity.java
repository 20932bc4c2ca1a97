/*
 * Shows the About screen, with the app version and four tappable rows that each get a listener
 * holding this activity. The listeners call back into showDebugModeDialog and logout.
 * showDebugModeDialog lists build and device details and lets the URL mode be picked from a
 * spinner. logout clears the current user's data and then asks the login manager to sign out.
 */
package com.tencent.oscar.module.settings;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.component.account.login.LoginBasic.LogoutArgs;
import com.tencent.component.debug.DebugFlags;
import com.tencent.oscar.R;
import com.tencent.oscar.config.EnvConfig;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.utils.PreferenceHelper;

public class AboutActivity extends BaseActivity {

    /**
     * Package-private and never changed in this class, so classes in this package can read and
     * update it.
     */
    int versionTapCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version_text)).setText(DeviceUtils.getVersionName(this));
        // Every listener is handed this activity so it can reach the package-level methods below.
        findViewById(R.id.about_license_layout).setOnClickListener(new LicenseClickListener(this));
        findViewById(R.id.about_welcome_page_layout).setOnClickListener(new WelcomePageClickListener(this));
        findViewById(R.id.about_check_updates_layout).setOnClickListener(new CheckUpdateClickListener(this));
        findViewById(R.id.about_version_layout).setOnClickListener(new EasterEggClickListener(this));
	}

    /**
     * 显示调试信息并切换URL模式的弹窗
     */
	final void showDebugModeDialog() {
        AlertDialog.Builder builder;
        View debugView = getLayoutInflater().inflate(R.layout.dialog_change_debug_mode, null);
        final TextView textViewChannelId = (TextView) debugView.findViewById(R.id.channelId);
        final TextView textViewDebug = (TextView) debugView.findViewById(R.id.isDebug);
        final TextView textViewVersionCode = (TextView) debugView.findViewById(R.id.verCode);
        final TextView textViewVersionName = (TextView) debugView.findViewById(R.id.verName);
        final TextView textViewDeviceId = (TextView) debugView.findViewById(R.id.imei);
        final TextView textViewUrlMode = (TextView) debugView.findViewById(R.id.urlMode);
        final Spinner spinner = (Spinner) debugView.findViewById(R.id.urlModeSpinner);
        final TextView texViewPersonId = (TextView) debugView.findViewById(R.id.personid);
        builder = new AlertDialog.Builder(this);
        LifePlayApplication application = (LifePlayApplication) getApplication();
        String personId = LifePlayApplication.getAccountManager().getActiveAccountId();
        textViewChannelId.setText("QUA: " + application.getAppChannelId());
        textViewDebug.setText("DEBUG: " + String.valueOf(DebugFlags.checkAppDebuggable(App.get())));
        textViewVersionCode.setText("VER_CODE: " + application.getAppVersionCode());
        textViewVersionName.setText("VER_NAME: " + application.getAppVersionName());
        textViewDeviceId.setText("IMEI: " + application.getAppImei());
        textViewUrlMode.setText("URL_MODE: ");
        texViewPersonId.setText("PERSONID: " + personId);
        // The stored URL mode is 1-based; when it was never saved, EnvConfig.testEnv is used.
        int mode = PreferenceHelper.getPrefs().getInt("pref_key_umode",EnvConfig.testEnv);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{
                        "Debug",
                        "Experience",
                        "Release"
                });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Converts the 1-based mode to a spinner index, e.g. mode 1 selects "Debug" (index 0) and
        // mode 3 selects "Release" (index 2).
        spinner.setSelection(mode - 1);
        // Not cancelable, so back or an outside tap cannot close it; only the buttons do. Cancel
        // does nothing, while confirm passes the spinner and the mode the dialog opened with to
        // DebugModeDialogListener.
        builder.setCancelable(false).setView(debugView).setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DebugModeDialogListener(this, spinner, mode))
                .create().show();

	}

    /**
     * 注销当前登录
     */
	final void logout() {
        // Local data for the current user is removed before the logout request is built.
        LifePlayApplication.removeInfoOfCurrUser();

        LogoutArgs logoutArgs = new LogoutArgs();
        logoutArgs.id = LifePlayApplication.getAccountManager().getActiveAccountId();
        // Asks for a fast logout with no automatic re-login and no remembered token;
        // LogoutCallback gets the result.
        logoutArgs.getExtras().putBoolean("fast_logout", true);
        logoutArgs.getExtras().putBoolean("auto_re_login", false);
        logoutArgs.getExtras().putBoolean("remember_token", false);
        LifePlayApplication.getLoginManager().logout(logoutArgs, new LogoutCallback(this), null);
	}
}
