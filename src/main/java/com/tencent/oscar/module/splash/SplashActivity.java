/*
 * Runs the launch screen. It shows an ad or the default splash, reads the launch intent and any
 * external scheme, starts the version check, and uses the login state to choose between
 * MainActivity and the auth fragment. Navigation goes through the single handler message
 * MSG_GOTO_MAIN_PAGE: timers, the skip button, video completion or error, and login results queue
 * it or replace it, and authFragmentPending decides which branch it takes when it runs. Listener
 * classes in this package hold the activity and use its package-private fields. Registrations for
 * the event bus, application callbacks and the login receiver are undone in onDestroy.
 */
package com.tencent.oscar.module.splash;

import DALNELOR.stAdInfo;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.handler.MainThreadHandler;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseActivity;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.app.SchemeUri;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.app.ApplicationCallbacks;
import com.tencent.oscar.base.utils.LogUtils;
import com.tencent.oscar.base.utils.PackageUtils;
import com.tencent.oscar.module.account.LifePlayAccount;
import com.tencent.oscar.module.account.login.TencentLoginHelper;
import com.tencent.oscar.module.account.login2.AutoLoginManager;
import com.tencent.oscar.module.account.login2.LoginStatus;
import com.tencent.oscar.module.camera.CameraCompatUtils;
import com.tencent.oscar.module.camera.config.CameraConfig;
import com.tencent.oscar.module.camera.config.DeviceTypeHelper;
import com.tencent.oscar.module.guide.GuideDialog;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.main.auth.AuthFragment;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.module.update.UpdateChecker;
import com.tencent.oscar.utils.DeviceUtils;
import com.tencent.oscar.utils.LoginActions;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.executor.response.SplashResponse;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.dialog.GuidePagesDialog;
import com.tencent.oscar.widget.dialog.LoadingDialog;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity implements Handler.Callback, ApplicationCallbacks {

    static final String TAG = SplashActivity.class.getSimpleName();
    // 启动页逻辑需要处理的消息事件
    static final  int MSG_GOTO_MAIN_PAGE = 1;

    // 是否需要显示引导页
    static boolean showGuide = false;

    private AuthFragment authFragment;

    // 启动页持有的消息对象
    protected MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper(), this);

    /**
     * Set only from the feedid parameter of a toscar video link. A non-empty value makes onLogin
     * use startMainWithExtras, and the value is passed on as key_target_feed_id.
     */
    private String targetFeedId = null;

    private String hostName;

    /**
     * Result of SchemeUri.parse on the launch intent. Non-null means an external invoke, and its
     * URI is forwarded to MainActivity or to the auth fragment.
     */
    private SchemeUri mInvoker;

    /**
     * 用于处理唤醒类型
     */
    String mInvokeSource;
    /**
     * parseSchemeIntent may set 2 or 3. checkExternalInvoke runs after it in onCreate and
     * overwrites the value with the invoker's refer when that refer is non-empty.
     */
    String mLaunchType = "1";// 启动分类 1,主动启动 2,唤醒启动 3,推送唤醒
    public static final String KEY_GO_TO_FEED_DETAIL = "key_go_to_feed_detail";
    public static final String KEY_GO_TO_PLAY_TOGETHER = "key_go_to_play_together";
    /**
     * A video link sets only one of openFeedDetail and goToPlayTogether: action=view picks this
     * one, and any other or missing action picks goToPlayTogether.
     */
    private boolean openFeedDetail = false;

    private boolean goToPlayTogether = false;

    ReportInfo mLaunchReport;

    /**
     * Current ad from SplashManager; it may be null. oper_type is set to 1 when the ad is shown, 2
     * on a click and 3 on a skip, each time just before DeviceUtils.reportAd.
     */
    stAdInfo mAdInfo;
    /**
     * Null when SplashManager could not create a view; every later use checks for that.
     */
    private SplashView splashView;
    // 自动登录的广播，用于接收自动登录的结果
    private BroadcastReceiver autoLoginReceiver;
    // 是否等待进入授权页
    private boolean authFragmentPending = false;

    // 引导页弹窗
    GuidePagesDialog guideDialog = null;

    /**
     * Created on first show and then reused; it cannot be cancelled by the user.
     */
    private LoadingDialog loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate()" + this);

        translucentStatusBar();
        // This only starts the environment reset on a new thread; onCreate carries on without
        // waiting for it.
        checkUrlModeChanged();
        parseSchemeIntent();
        // This runs after parseSchemeIntent, so a refer from the invoker overrides the launch type
        // taken from the scheme.
        checkExternalInvoke();

        getWindow().setBackgroundDrawable(null);

        initView();

        checkVersions();
        logDeviceType();

        if (DebugFlags.checkAppDebuggable(App.get())) {
            FeedPostTask.count(FeedPostTask.class);
        }

        // Lets the event bus deliver SplashResponse to onEventBackgroundThread; onDestroy
        // unregisters.
        ThreadPoolManager.getDefaultEventBus().register(this);

        SplashConfigLoader.load();
        App.get().registerApplicationCallbacks(this);
    }

    /**
     * Builds the splash view for the current ad and reports the impression. When the view fell
     * back to the default image, navigation is queued in 1000 ms, replacing any pending message.
     * For a shown ad, navigation is driven by the login-flow timers, the skip button or the video
     * callbacks.
     */
    private void initView() {

        Logger.d(TAG, "enter initView()");

        mAdInfo = SplashManager.getInstance().getCurrentAd();
        splashView = (SplashView) SplashManager.getInstance().createSplashView(getApplicationContext(), mAdInfo, new SplashAdClickListener(this),
                new SplashVideoListener(this));

        // With no view, no content is set and no timer is queued here, so navigation depends
        // entirely on the login flow.
        if (splashView == null) {
            Logger.e(TAG, "splash view is null");
            return;
        }

        splashView.setSkipOnClickListener(new SplashSkipListener(this));

        setContentView(splashView);

        if (mAdInfo != null) {
            mAdInfo.oper_type = 1;
            DeviceUtils.reportAd(mAdInfo);
        }

        if (splashView.defaultShown) {
            Logger.d(TAG, "default view");
            if (handler.hasMessages(MSG_GOTO_MAIN_PAGE)) {
                Logger.d(TAG, "removeMessages");
                handler.removeMessages(MSG_GOTO_MAIN_PAGE);
            }
            handler.sendEmptyMessageDelayed(MSG_GOTO_MAIN_PAGE, 1000L);
        }
    }

    private void logDeviceType() {
        String deviceType = DeviceTypeHelper.getInstance().getDeviceType();
        // Spaces in Build.DISPLAY become underscores and the text is upper-cased; for example,
        // device type X with display "abc 12" logs X_ABC_12.
        String deviceTypeWithBuildDisplay = deviceType + "_" + Build.DISPLAY.replace(" ", "_").toUpperCase();
        LogUtils.i(TAG, "deviceType = " + deviceType + ", deviceTypeWithBuildDisplay = " + deviceTypeWithBuildDisplay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.i(TAG, "onActivityResult() - requestCode: " + requestCode + "; resultCode: " + resultCode);

        // Only these two request codes are handed to the login helper; other results are only
        // logged.
        if (requestCode == 10100 || requestCode == 11101) {
            // 将登录结果交给登录助手处理
            TencentLoginHelper.getInstance(Global.getApplicationContext()).handleLoginData(requestCode, resultCode, data);
        }
    }

    /**
     * Cancels the pending navigation message and starts MainActivity directly: with the feed
     * extras when a target feed exists, otherwise with the invoker's URI, otherwise plainly.
     * Finishing is passed to FinishSplashRunnable through post, and that runnable preloads the
     * camera settings before it finishes.
     */
    public void onLogin() {
        Logger.d(TAG, "onLogin");
        if (handler.hasMessages(MSG_GOTO_MAIN_PAGE)) {
            Logger.d(TAG, "removeMessages");
            handler.removeMessages(MSG_GOTO_MAIN_PAGE);
        }

        // A target feed takes priority over the invoker, and that path does not attach the
        // invoker's URI.
        if (!TextUtils.isEmpty(targetFeedId)) {
            startMainWithExtras();
        } else if (mInvoker != null) {

            Logger.d(TAG, "goToMainActivity, mInvoker != null,time: " + System.currentTimeMillis());

            Intent intent = new Intent(this, MainActivity.class);
            intent.setData(mInvoker.getUri());
            startActivity(intent);
        } else {
            Logger.d(TAG, "goToNormalMainActivity: time:" + System.currentTimeMillis());
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        post(new FinishSplashRunnable(this));
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume() enter");
        super.onResume();
        if (splashView != null) {
            // SplashView restarts the video only while it is visible, so image and hidden splashes
            // are left alone.
            splashView.resumeVideo();
        }
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause() enter");
        super.onPause();

        //关闭引导页
        if (null != guideDialog && guideDialog.isShowing()) {
            // The guide dialog is dismissed, not hidden, so a return to this activity does not
            // bring it back.
            guideDialog.dismiss();
        }
        if (splashView != null) {
            splashView.pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registrations made in onCreate and checkLoginStatus, then stops any video.
        App.get().unregisterApplicationCallbacks(this);

        ThreadPoolManager.getDefaultEventBus().unregister(this);

        // 注销自动登录成功的广播接收器，避免内存泄漏
        unregisterAutoLoginReceiver();
        if (splashView != null) {
            splashView.stopVideo();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger.d(TAG, "handleMessage: " + msg.what);
        boolean returnValue = true;
        switch (msg.what) {
            case MSG_GOTO_MAIN_PAGE:
                // While the auth fragment is pending, the fragment is added into R.id.main_content
                // and the splash is hidden, and this activity stays open; the fragment receives
                // the invoker URI and showGuide.
                if (authFragmentPending) {
                    Logger.d(TAG, "goToAuthFragment first hide splash view");
                    Logger.d(TAG, "goToAuthFragment showGuide:" + showGuide);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    authFragment = AuthFragment.newInstance(mInvoker != null ? mInvoker.getUri() : null, showGuide);

                    if (!authFragment.isAdded()){
                        transaction.add(R.id.main_content, authFragment);
                    }

                    // commitAllowingStateLoss lets the transaction go through even if the state
                    // has already been saved, because this delayed message can arrive after
                    // onSaveInstanceState.
                    transaction.show(authFragment).commitAllowingStateLoss();
                    if (splashView != null) {
                        splashView.hideSplash();
                    }
                } else {
                    // Uses the same extras as startMainWithExtras, plus the invoker URI when there
                    // is one; the splash is hidden before MainActivity starts.
                    Logger.d(TAG, "goToNormalMainActivity: time:" + System.currentTimeMillis());
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("key_target_feed_id", targetFeedId);
                    intent.putExtra(KEY_GO_TO_FEED_DETAIL, openFeedDetail);
                    intent.putExtra(KEY_GO_TO_PLAY_TOGETHER, goToPlayTogether);

                    if (mInvoker != null) {
                        Logger.d(TAG, "goToMainActivity, mInvoker != null");
                        intent.setData(mInvoker.getUri());
                    }
                    if (splashView != null) {
                        splashView.hideSplash();
                    }
                    startActivity(intent);
                }
                break;
            default:
                returnValue = false;
        }
        return returnValue;
    }

    /**
     * Marks the next navigation as going to the auth fragment. When there is no ad or its first
     * source is not a video (type 1), a message is queued for 3000 ms unless one is already
     * pending. A pending message keeps its earlier time, but it still follows this flag because
     * handleMessage reads the flag when it runs. For a video ad, the video callbacks or the skip
     * button send the message instead.
     */
    private void scheduleAuthFragment() {
        authFragmentPending = true;
        if (mAdInfo == null || mAdInfo.sources == null || mAdInfo.sources.isEmpty() || mAdInfo.sources.get(0).type != 1) {// 不是视频播放
            if (handler.hasMessages(MSG_GOTO_MAIN_PAGE)) {
                Logger.d(TAG, "Already has message");
            } else {
                handler.sendEmptyMessageDelayed(MSG_GOTO_MAIN_PAGE, 3000L);
            }
        }
    }

    private void startMainWithExtras() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key_target_feed_id", targetFeedId);
        intent.putExtra(KEY_GO_TO_FEED_DETAIL, openFeedDetail);
        intent.putExtra(KEY_GO_TO_PLAY_TOGETHER, goToPlayTogether);
        startActivity(intent);
    }

    //登录成功后启动主界面
    final void scheduleMainJump() {

        // Follows the same timing rule as scheduleAuthFragment, but clearing the flag sends the
        // next message to MainActivity. It is reached when a logged-in user gets no guide and on
        // auto-login success.
        authFragmentPending = false;
        if (mAdInfo == null || mAdInfo.sources == null || mAdInfo.sources.isEmpty() || mAdInfo.sources.get(0).type != 1) {// 不是视频播放
            if (handler.hasMessages(MSG_GOTO_MAIN_PAGE)) {
                Logger.d(TAG, "Already has message");
            } else {
                handler.sendEmptyMessageDelayed(MSG_GOTO_MAIN_PAGE, 3000L);
            }
        }
    }

    final void initAfterCheck() {

        Logger.d(TAG, "ENTER init()");

        // An external invoke suppresses the guide dialog before the login check runs.
        if (mInvoker != null) {
            showGuide = false;
        }
        checkLoginStatus();
    }

    /**
     * Shows the blocking loading dialog only when the debug-mode flag is set. The Rx chain runs
     * DebugModeChangeFunc on a new thread and, only if the flag was true, HideLoadingBarAction on
     * the main thread to dismiss the dialog. A false flag is dropped by the filter, so nothing
     * else happens.
     */
    private void checkUrlModeChanged() {
        Logger.i(TAG, "checkUrlModeChanged()");
        boolean serverChanged = PreferenceHelper.getPrefs().getBoolean("pref_key_debug_mode_changed", false);

        if (serverChanged) {
            showLoadingBar();
        }

        Observable.just(Boolean.valueOf(serverChanged))
                .filter(new DebugModeChangeFunc(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HideLoadingBarAction(this));
    }

    /**
     * 解析Scheme Intent
     *
     * @return 是否解析出目标 feed id
     */
    private boolean parseSchemeIntent() {
        Logger.i(TAG, "checkExternalInvoke_v10()");

        try {
            LogUtils.e(TAG, "getIntent: " + getIntent());
            Uri uri = getIntent().getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                // A URI with no scheme throws here. The catch swallows it, which also skips the
                // push check and the mInvokeSource assignment below.
                if (scheme.startsWith("toscar")) {
                    Logger.d(TAG, "Uri schema:" + uri.toString());
                    mLaunchType = "2";
                    hostName = uri.getHost();

                    if ("video".equals(hostName)) {
                        targetFeedId = uri.getQueryParameter("feedid");
                        String action = uri.getQueryParameter("action");
                        if ("view".equals(action)) {
                            openFeedDetail = true;//直接打开视频
                        } else {
                            goToPlayTogether = true;//进入"一起玩"
                        }
                    }
                }
            }

            // The push action sets launch type 3 whether or not a URI was present.
            if ("com.tencent.oscar.action.PUSH".equals(getIntent().getAction())) {
                mLaunchType = "3";// push 唤醒
            }
            // Default source; checkExternalInvoke replaces it with the invoker's version when an
            // invoker exists.
            mInvokeSource = "100";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(targetFeedId);
    }

    /**
     * 检查外部启动（external invoke）
     */
    public void checkExternalInvoke() {
        Logger.d(TAG, "checkExternalInvoke");
        mInvoker = SchemeUri.parse(getIntent());

        //没有被其他App唤醒启动，跳过

        if (mInvoker != null) {
            Logger.d(TAG, "checkExternalInvoke mInvoker != null:" + mInvoker.toString());
            // An empty refer keeps the launch type from parseSchemeIntent, while the source is
            // always replaced by the invoker's version.
            if (!TextUtils.isEmpty(mInvoker.getRefer())) {
                mLaunchType = mInvoker.getRefer();
            }
            mInvokeSource = String.valueOf(mInvoker.getVersion());
        }
    }

    private void checkVersions() {

        Logger.d(TAG, "checkVersions");
        UpdateChecker.getInstance().init();

        // The result arrives at SplashVersionListener, which holds this activity.
        UpdateChecker.getInstance().checkVersion(new SplashVersionListener(this));

    }

    /**
     * Has three outcomes. When logged in, it shows the guide once, with SplashLoginCallback
     * continuing, or else checks for updates and schedules the main jump. When login is pending,
     * it waits for the auto-login broadcast. Otherwise it tries auto login for an active account,
     * or schedules the auth fragment.
     */
    private void checkLoginStatus() {
        LogUtils.i(TAG, "checkLoginStatus()");

        LoginStatus loginStatus = LifePlayApplication.getLoginManager().getLoginStatus();

        if (loginStatus == LoginStatus.LOGIN_SUCCEED) {
            LogUtils.i(TAG, "checkLoginStatus() - LOGIN_SUCCEED");
            if (showGuide) {
                Logger.d(TAG, "show guide dialog");
                showGuide = false;
                guideDialog = GuideDialog.showGuideDialog(this, new SplashLoginCallback(this));
            } else {
                checkUpdate();
                scheduleMainJump();
            }
        } else if (loginStatus == LoginStatus.LOGIN_PENDING) {
// 启动时已在登录中，直接等待自动登录成功的广播即可
            LogUtils.i(TAG, "checkLoginStatus() - LOGIN_PENDING");
            registerAutoLoginReceiver(true);
        } else {
            LogUtils.i(TAG, "checkLoginStatus() - !LOGIN_SUCCEED && !LOGIN_PENDING");
            LifePlayAccount account = LifePlayApplication.getAccountManager().getActiveAccount();
            // An active account whose extras have auto_login set to true is not auto-logged in
            // here; it goes straight to the auth fragment.
            if (account != null && !account.getExtras().getBoolean("auto_login", false)) {
                // If performAutoLogin returns false, the auth fragment is scheduled instead of
                // waiting for a broadcast.
                if (AutoLoginManager.performAutoLogin(true)) {
// 检测到有账号则自动登录相应账号，注册接受自动登录结果的广播
                    LogUtils.i(TAG, "checkLoginStatus() - account != null -> login & registerAutoLoginReceiver()");
                    registerAutoLoginReceiver(true);
                } else {
                    LogUtils.i(TAG, "checkLoginStatus() - account == null do nothing!");
                    scheduleAuthFragment();//进入登录页面
                }
            } else {
                LogUtils.i(TAG, "checkLoginStatus() - account == null do nothing!");
                scheduleAuthFragment();//进入登录页面
            }
        }
    }

    public void initCameraCompatibilitySettings() {

        CameraConfig.getInstance().init(getApplicationContext());

        // Until CameraCompatUtils.compatDone is true, the config is also given the package name,
        // "1006" and the current version code.
        if (!CameraCompatUtils.compatDone) {

            String versionCode = String.valueOf(PackageUtils.getVersionCode(this));
            CameraConfig.getInstance().setConfig(this.getPackageName(), "1006", versionCode);
        }
    }

    public void onAppUpgrade() {
        // Marks is_need_parse_xml as true in the camera-compat prefs file after an upgrade.
        SharedPreferences  sp = getSharedPreferences(CameraCompatUtils.getPrefsName(SplashActivity.this), MODE_PRIVATE);
        if (sp != null) {
            sp.edit().putBoolean("is_need_parse_xml", true).apply();
        }
    }

    public void onAppNewInstall() {
    }

    @Override
    public void onApplicationEnterForeground(Application app) {

    }

    @Override
    public void onApplicationEnterBackground(Application app) {
        // The splash config is reloaded each time the app goes to the background while this
        // activity is registered for application callbacks.
        SplashConfigLoader.load();
    }

    /**
     * 检查是否有新版本
     */
    final void checkUpdate() {
        Logger.d(TAG, "check update");
        UpdateChecker.getInstance().checkUpdate(this, false, true);
    }

    public void showLoadingBar() {
        // Built once and kept; later calls only show it again if it is hidden.
        if (null == loadingBar) {
            loadingBar = new LoadingDialog(this);
            //不允许用户取消
            loadingBar.setCancelable(false);
        }

        if (!loadingBar.isShowing()) {
            loadingBar.show();
        }
    }

    public void hideLoadingBar() {
        // Does nothing if the dialog was never created or is already hidden.
        if (null != loadingBar && loadingBar.isShowing()) {
            loadingBar.dismiss();
        }
    }

    /**
     * The event bus calls this off the main thread. Successful responses update SplashManager's
     * splash info, and failures are only logged.
     */
    public void onEventBackgroundThread(SplashResponse event) {
        Logger.d(TAG, "onEventBackgroundThread GetSplashResponseEvent success:" + event.isSuccess);
        Logger.d(TAG, "EVENT:" + event.toString());
        if (event.isSuccess) {
            SplashManager.getInstance().updateSplashInfo(event.response);
        } else {
            Logger.e(TAG, "onEventBackgroundThread GetSplashResponseEvent failed" + event.errorMessage);
        }
    }

    private void registerAutoLoginReceiver(boolean autoLogin) {
        LogUtils.i(TAG, "registerAutoLoginReceiver()");
        // The receiver is created once, and only when autoLogin is true; with false and no
        // existing receiver, nothing is registered.
        if (autoLoginReceiver == null && autoLogin) {
            autoLoginReceiver = new SplashReceiver(this);
        }

        if (autoLoginReceiver != null) {
            // 注册接收自动登录成功或失败的广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LoginActions.actionAutoLoginSucceed);
            intentFilter.addAction(LoginActions.actionAutoLoginFailed);
            LifePlayApplication.getLocalBroadcastManager().registerReceiver(autoLoginReceiver, intentFilter);
        }
    }

    private void unregisterAutoLoginReceiver() {
        LogUtils.i(TAG, "unregisterAutoLoginReceiver()");
        // Unregisters only if a receiver was created.
        if (autoLoginReceiver != null) {
            LifePlayApplication.getLocalBroadcastManager().unregisterReceiver(autoLoginReceiver);
        }
    }

    final void onAutoLoginSuccess() {
        LogUtils.i(TAG, "onAutoLoginSuccess()");
        // Unlike the logged-in path in checkLoginStatus, this jumps without the guide dialog or
        // the update check.
        scheduleMainJump();
    }

    final void onAutoLoginFailed() {
        LogUtils.i(TAG, "onAutoLoginFailed()");
        scheduleAuthFragment();
    }
}
