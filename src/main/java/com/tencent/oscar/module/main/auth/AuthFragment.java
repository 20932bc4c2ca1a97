/*
 * Runs the login screen: it plays a looping background video, reveals the QQ and WeChat buttons
 * after an optional delay, and turns an OAuth result into a server login. A button click starts
 * the platform OAuth flow, and the result comes back as a broadcast to QqAuthReceiver or
 * WechatAuthReceiver, which call onQqAuthSucceeded, onWechatAuthSucceeded or onOAuthFailed. On
 * OAuth success the credentials are posted to a private HandlerThread, where the login manager's
 * auth call runs with this fragment passed as its AuthCallback. onAuthFinished moves the result to
 * the main thread. There, success records the login type and asks the host SplashActivity to
 * continue, and error code 600 gets one retry with lastAuthArgs. Receivers are registered in
 * onCreate and unregistered in onDestroy, which also quits the worker thread.
 */
package com.tencent.oscar.module.main.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.base.Global;
import com.tencent.component.account.login.AuthCallback;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.component.utils.Logger;
import com.tencent.component.utils.ToastUtils;
import com.tencent.oscar.R;
import com.tencent.oscar.app.BaseFragment;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.LogUtils;
import com.tencent.oscar.module.account.login.TencentLoginHelper;
import com.tencent.oscar.module.account.login.WeChatAuth;
import com.tencent.oscar.module.update.UpdateChecker;
import com.tencent.oscar.utils.AuthActions;
import com.tencent.oscar.utils.TimeUtils;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.HubbleReportInfo;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.widget.VideoPlayer;
import com.tencent.oscar.widget.dialog.GuidePagesDialog;

public class AuthFragment extends BaseFragment implements AuthCallback {

    /**
     * Stored in loginType so onAuthSuccess knows which login type to record: "0" for QQ, "1" for
     * WeChat.
     */
    private static final int LOGIN_BY_QQ = 1;
    private static final int LOGIN_BY_WECHAT = 2;

    private GuidePagesDialog loadingDialog = null;
    /**
     * These view references are assigned in onCreateView and are package-private because the
     * listener and runnable classes in this package read them directly.
     */
    ImageView appNameView;
    ProgressBar loginProgress;
    ImageView qqAuthButton;
    ImageView wechatAuthButton;
    LinearLayout authBar;
    VideoPlayer videoPlayer;
    View authImage;
    /**
     * Set to LOGIN_BY_QQ or LOGIN_BY_WECHAT when OAuth succeeds and read in onAuthSuccess; it
     * stays 0 until then, and a result arriving with 0 records no login type.
     */
    private int loginType;
    /**
     * Static so newInstance can set it before the fragment exists; showGuide clears it after
     * reading it, so only the first view creation waits 3000 ms before showing the buttons.
     */
    private static boolean firstLaunch = false;//是否是第一次启动
    /**
     * Switched on by newInstance when the launch Uri has scheme "toscar" and host "competition".
     */
    private static boolean competitionMode = false;
    /**
     * Counts retries after error 600; each new OAuth success resets it to 0, and onAuthFailed
     * allows a retry only while it is still 0.
     */
    private int failCount;
    /**
     * Credentials of the latest OAuth success, kept so RetryLoginRunnable can resend them; while
     * it is null, no retry is attempted.
     */
    LoginBasic.AuthArgs lastAuthArgs;

    /**
     * Created by authQQ only when the QQ login call starts; QqAuthReceiver fills in the result
     * code and time cost, then sends it.
     */
    HubbleReportInfo reportInfo;//上报使用的类
    /**
     * Exact wall-clock millis at the start of QQ OAuth; QqAuthReceiver subtracts it from the
     * receipt time to get the time cost.
     */
    long startTime;

    /**
     * Each receiver is built once per fragment so that unregisterReceivers removes the same
     * objects that registerReceivers added.
     */
    private final BroadcastReceiver qqReceiver = new QqAuthReceiver(this);
    private final BroadcastReceiver wechatReceiver = new WechatAuthReceiver(this);
    /**
     * Worker thread for the server login calls; authHandler posts QqLoginRunnable,
     * WechatLoginRunnable and RetryLoginRunnable onto its looper until onDestroy quits it.
     */
    private HandlerThread authThread = new HandlerThread("auth thread");
    private Handler authHandler;

    public AuthFragment()
    {
        super();
        // HandlerThread.getLooper returns null for a thread that has not been started, so start
        // must come before the Handler is built.
        authThread.start();
        authHandler = new Handler(authThread.getLooper());
        Logger.d("AuthFragment", "authFragment thread:" + authThread.toString());
    }

    public static AuthFragment newInstance(Uri data, boolean bFirstLaunch) {
        //is_competition
            if (data != null && data.getScheme() != null && data.getScheme().equals("toscar")
                    && data.getHost() != null && data.getHost().equals("competition")){
                competitionMode = true;
            }
        // Read later by onCreateView through showGuide.
        firstLaunch = bFirstLaunch;
        return new AuthFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.i("AuthFragment", "onCreate()" + this);

        super.onCreate(savedInstanceState);

        // The receivers stay registered from here until onDestroy, so OAuth results are still
        // delivered while the fragment is paused or its view is gone.
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("AuthFragment", "onCreateView() enter");

        View view = inflater.inflate(R.layout.fragment_main_auth, container, false);

        appNameView = (ImageView) view.findViewById(R.id.app_name);
        loginProgress = (ProgressBar) view.findViewById(R.id.login_progress);
        qqAuthButton = (ImageView) view.findViewById(R.id.btn_qq_auth);
        wechatAuthButton = (ImageView) view.findViewById(R.id.btn_wechat_auth);
        qqAuthButton.setOnClickListener(new QqAuthClickListener(this));
        wechatAuthButton.setOnClickListener(new WechatAuthClickListener(this));
        authBar = (LinearLayout)view.findViewById(R.id.auth_bar);

        authImage = view.findViewById(R.id.auth_image);
        // The still image starts hidden and is shown only when the video is not used: below
        // KITKAT, or after VideoStateListener.onError.
        authImage.setVisibility(View.GONE);

        videoPlayer = (VideoPlayer)view.findViewById(R.id.auth_video_player);
        videoPlayer.setMediaPlayerType(0);
        videoPlayer.setRender(2);
        // Looping keeps the background video running until onPause pauses it or onDestroy stops
        // it.
        videoPlayer.setLooping(true);
        videoPlayer.initPlayer();
        videoPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        videoPlayer.setVideoPlayerListener(new VideoStateListener(this));
        // Points the player at a raw resource in this app's own package; showGuide sets the same
        // URI again right before starting playback.
        videoPlayer.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/2131165194"));
        LogUtils.i("AuthFragment", "onCreateView() exit");

        // Both calls use the buttons and player assigned above, so they must stay after the
        // findViewById calls.
        restoreLastLoginType();
        showGuide(firstLaunch);

        return view;
    }

    /**
     * Marks the button used last, read from the "last_login_by_what" preference that the OAuth
     * success handlers write: "QQ" selects the QQ button, "WX" the WeChat one, and an empty or
     * unknown value selects neither.
     */
    private void restoreLastLoginType() {
        String auth = LifePlayApplication.getPreferenceManager().getGlobalPreference().getString("last_login_by_what", "");
        if ("QQ".equals(auth)) {
            Logger.i("AuthFragment", "last login type QQ:" + auth);
            qqAuthButton.setSelected(true);
        } else if ("WX".equals(auth)) {
            Logger.i("AuthFragment", "last login type WX:" + auth);
            wechatAuthButton.setSelected(true);
        }
    }

    @Override
    public void onResume() {
        LogUtils.i("AuthFragment", "onResume() enter");

        super.onResume();

        // Only a visible player is touched: from KITKAT on it resumes, below KITKAT the video is
        // swapped for the still image. Player exceptions are logged and swallowed, so the rest of
        // onResume still runs.
        try {
            if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    videoPlayer.start();
                } else {
                    videoPlayer.stopPlayback2();
                    videoPlayer.setVisibility(View.GONE);
                    authImage.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.e("AuthFragment", e.toString());
        }

        LogUtils.i("AuthFragment", "onResume() 干掉其他所有activity，防止用户换张号产生的bug");
        ((LifePlayApplication) LifePlayApplication.get()).finishOtherActivity(getActivity());

        LogUtils.i("AuthFragment", "onResume() exit");
    }



    @Override
    public void onDestroyView() {
        LogUtils.i("AuthFragment", "onDestroyView() enter");
        super.onDestroyView();
        LogUtils.i("AuthFragment", "onDestroyView() exit");
    }

    @Override
    public void onDestroy() {
        LogUtils.i("AuthFragment", "onDestroy() enter");

        super.onDestroy();

        // Playback is fully stopped here because onPause only pauses it.
        if (videoPlayer != null)
            videoPlayer.stopPlayback2();


        TencentLoginHelper.getInstance(Global.getApplicationContext()).reset();

        unregisterReceivers();

        // Quitting the looper drops any login runnable still queued on authHandler, and later
        // posts to it are not run.
        authThread.quit();

        LogUtils.i("AuthFragment", "onDestroy() exit");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("AuthFragment", "onPause() enter");

        // Pausing rather than stopping lets onResume continue the same video with start().
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the progress bar, reports the attempt and asks the QQ login helper to start OAuth; the
     * result arrives later through QqAuthReceiver. If the helper returns false, the attempt is
     * reported with the same (2, 3) code that QqAuthReceiver uses for an OAuth failure, a toast is
     * shown and the bar is hidden, and no HubbleReportInfo is created.
     */
    final void authQQ() {

        LogUtils.i("AuthFragment", "authQQ()");
        showLoading(true);

        ReportInfo report = ReportInfo.create(2, 1);
        report.setContent("oscar.logIn");
        DataReporter.getInstance().submit(report);
        if (!TencentLoginHelper.getInstance(Global.getApplicationContext()).login(getActivity())) {
            ToastUtils.show(getActivity(), "登录异常");
            LogUtils.i("AuthFragment", "登录异常");
            ReportInfo reportException = ReportInfo.create(2, 3);
            reportException.setContent("oscar.logIn");
            DataReporter.getInstance().submit(reportException);
            showLoading(false);
        } else {

            //上报oscar.logIn
            reportInfo = new HubbleReportInfo("oscar.logIn");
            // A new report object is made for each attempt: the start time is rounded by
            // TimeUtils.floorToInterval for the report, while startTime keeps the exact value used
            // for the time cost.
            startTime = System.currentTimeMillis();
            reportInfo.setStime(String.valueOf(TimeUtils.floorToInterval(startTime)));
        }

    }

    /**
     * Each receiver listens for one AuthActions action through the application's broadcast
     * manager.
     */
    private void registerReceivers() {
        LogUtils.i("AuthFragment", "registerReceiver(), qq:" + qqReceiver + " wechat:" + wechatReceiver);
        final String authQqFinished = AuthActions.authQqFinished;
        IntentFilter qqFilter = new IntentFilter(authQqFinished);
        LifePlayApplication.getLocalBroadcastManager().registerReceiver(qqReceiver, qqFilter);

        final String authWechatFinished = AuthActions.authWechatFinished;
        IntentFilter wechatFilter = new IntentFilter(authWechatFinished);
        LifePlayApplication.getLocalBroadcastManager().registerReceiver(wechatReceiver, wechatFilter);
    }

    /**
     * Must remove the same receiver instances that registerReceivers added; it is called from
     * onDestroy.
     */
    private void unregisterReceivers() {
        LogUtils.i("AuthFragment", "unregisterReceiver()");

        LifePlayApplication.getLocalBroadcastManager().unregisterReceiver(qqReceiver);
        LifePlayApplication.getLocalBroadcastManager().unregisterReceiver(wechatReceiver);
    }

    /**
     * Builds QQ AuthArgs from the OAuth id, token and expiry and posts the server login to
     * authThread only while the activity is alive; otherwise it just logs the fragment state. In
     * both cases it resets failCount, updates lastAuthArgs and saves "QQ" as the last login type.
     */
    final void onQqAuthSucceeded(String id, String token, long exp) {

        LogUtils.i("AuthFragment", "onOAuthQQSucceed()");
        LogUtils.i("AuthFragment","AuthFragment HashCode:" + this.hashCode());
        Activity activity = getActivity();
        if (activity != null) {
            LogUtils.i("AuthFragment","AuthFragment Activity HashCode:" + activity.hashCode());
        }

        // A repeat show is harmless because LoadingRunnable skips a progress bar that is already
        // shown.
        showLoading(true);

        loginType = LOGIN_BY_QQ;
        LoginBasic.AuthArgs loginArgs = new LoginBasic.AuthArgs();
        loginArgs.id = id;
        loginArgs.token = token;
        loginArgs.type = "qq";
        loginArgs.expireTime = exp;

        if (isActivityAlive()) {
            LogUtils.i("AuthFragment", "onOAuthQQSucceed() - isAlive() - go to wns auth");
            // The login call runs on authThread, off the main thread; its result comes back
            // through onAuthFinished.
            authHandler.post(new QqLoginRunnable(this, loginArgs));
        } else {
            LogUtils.i("AuthFragment", "onOAuthQQSucceed() - login cancel for not alive!");
            Activity activity1 = getActivity();
            if (activity1 == null ) {
                LogUtils.i("AuthFragment",
                        "activity is null, remove "
                                + isRemoving() + ", detach " +isDetached()+", add "+isAdded());
            } else {
                LogUtils.i("AuthFragment",
                        "activity not null, finish "
                                + activity1.isFinishing()+", remove "
                                + isRemoving() + ", detach " +isDetached()+", add "+isAdded());
            }
        }
        // Each fresh OAuth success restarts the one-retry allowance for error 600.
        failCount = 0;

        lastAuthArgs = loginArgs;
        // commit writes the preference synchronously, so restoreLastLoginType sees the value the
        // next time the view is created.
        LifePlayApplication.getPreferenceManager().getGlobalPreference().edit().putString("last_login_by_what", "QQ").commit();
    }

    /**
     * WeChat OAuth supplies only an id, with no token or expiry, and the login is posted to
     * authThread without the activity-alive check that the QQ path makes.
     */
    void onWechatAuthSucceeded(String id) {

        showLoading(true);

        loginType = LOGIN_BY_WECHAT;
        LoginBasic.AuthArgs loginArgs = new LoginBasic.AuthArgs();
        loginArgs.id = id;
        loginArgs.type = "wechat";

        authHandler.post(new WechatLoginRunnable(this, loginArgs));
        failCount = 0;

        lastAuthArgs = loginArgs;
        LifePlayApplication.getPreferenceManager().getGlobalPreference().edit().putString("last_login_by_what", "WX").commit();
    }

    /**
     * A user cancel (TencentLoginHelper.CANCEL_CODE) only hides the progress bar; any other code
     * also shows a toast through notifyLoginFailed.
     */
    void onOAuthFailed(int errorCode, String errorMsg) {
        LogUtils.e("AuthFragment", "onOAuthFailed() - errorCode: "+errorCode+"; errorMsg: "+errorMsg);
        if (errorCode!= TencentLoginHelper.CANCEL_CODE){
            notifyLoginFailed(errorCode,errorMsg);
        }
        showLoading(false);
    }

    /**
     * Shows a toast only while the activity is alive; a null or empty message is replaced by a
     * fixed text.
     */
    private void notifyLoginFailed(int errorCode, String errorMsg){
        LogUtils.e("AuthFragment", "notifyLoginFailed()");

        if (isActivityAlive()) {
            String msg = TextUtils.isEmpty(errorMsg) ? "该帐号无权限登录当前软件版本" : errorMsg;
            ToastUtils.show(getActivity(), msg);
        }
    }

    @Override
    public final void onAuthFinished(int result, Bundle extras) {
        LogUtils.i("AuthFragment", "onAuthFinished() - result: " + result);
        LogUtils.i("AuthFragment", "getActivity() returns: " + getActivity());
        if (isActivityAlive()) {
            LogUtils.i("AuthFragment", "onAuthFinished() - isAlive()");
            if (isOnMainThread()) {
                LogUtils.i("AuthFragment", "onAuthFinished() - isAlive() - isMainThread()");
                handleAuthResult(result, extras);
            } else {
                LogUtils.i("AuthFragment", "onAuthFinished() - isAlive() - not main thread");
                postToMainThread(new AuthFinishedRunnable(this, result, extras));
            }
        } else {
            LogUtils.i("AuthFragment", "onAuthFinished() - not alive");
            Activity activity1 = getActivity();
            if (activity1 != null) {
                LogUtils.i("AuthFragment", "activity not null && is finish "
                        + activity1.isFinishing() + " && is removing "
                        + isRemoving() + " && is detached " + isDetached() + " && is added " + isAdded());
            } else {
                LogUtils.i("AuthFragment", "activity is null && is removing "
                        + isRemoving() + " && is detached " + isDetached() + " && is added " + isAdded());
            }
        }
    }

    /**
     * Result 0 means success. Any other value reads "fail_code" (default -1) and "fail_msg" from
     * extras, so extras must be non-null for a failure result.
     */
    protected void handleAuthResult(int result, Bundle extras) {

        LogUtils.i("AuthFragment", "onAuthFinishedImpl() - result: " + result);

        switch (result) {
            case 0:
                LogUtils.i("AuthFragment", "onAuthFinishedImpl() - RESULT_SUCCEED");
                onAuthSuccess();
                break;

            default:
                LogUtils.i("AuthFragment", "onAuthFinishedImpl() - default");
                int errorCode = extras.getInt("fail_code", -1);
                String errorMsg = extras.getString("fail_msg");
                onAuthFailed(errorCode, errorMsg);
                break;
        }
    }

    /**
     * If loginType is still 0, no login type is stored, but loading is still hidden and the flow
     * still goes to the main UI.
     */
    private void onAuthSuccess() {

        if (loginType == LOGIN_BY_QQ) {
            LifePlayApplication.getLoginManager().setLoginType("0");
            LogUtils.i("AuthFragment", "onAuthSuccess() with QQ");
        } else if (loginType == LOGIN_BY_WECHAT) {
            LifePlayApplication.getLoginManager().setLoginType("1");
            LogUtils.i("AuthFragment", "onAuthSuccess() with WeChat");
        }

        showLoading(false);
        toMainUI();
    }

    private void onAuthFailed(int errorCode, String errorMsg) {

        LogUtils.e("AuthFragment", "onAuthFailed() - errorCode: "+errorCode+"; errorMsg: "+errorMsg);
        // failCount++ < 1 is true only when failCount was 0, so error 600 gets one retry. Trace:
        // the first 600 sees 0, retries and leaves 1; a second 600 sees 1, fails the test, leaves
        // 2 and shows the toast. The progress bar stays visible during the retry.
        if (errorCode == 600 && lastAuthArgs != null && failCount++ < 1) {
            authHandler.post(new RetryLoginRunnable(this));
        } else {
            showLoading(false);
            notifyLoginFailed(errorCode, errorMsg);
        }

    }

    /**
     * Posts SplashLoginRunnable to the main thread only while the activity is alive; otherwise the
     * login finishes with no navigation.
     */
    private void toMainUI() {
        if (!isActivityAlive()) {
            LogUtils.i("AuthFragment", "toMainUI interrupted!");
            return;
        } else {
            postToMainThread(new SplashLoginRunnable(this));
        }
    }

    /**
     * Below KITKAT the video is replaced by the still image; otherwise playback starts, and any
     * player exception is logged. The parameter shadows the static field, which is cleared so that
     * only the first call delays ShowViewsRunnable by 3000 ms, and later calls post it with no
     * delay.
     */
    private void showGuide(boolean firstLaunch){
        Logger.d("AuthFragment", "showGuide:" + firstLaunch + ",sdk:" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            videoPlayer.stopPlayback2();
            videoPlayer.setVisibility(View.GONE);
            authImage.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
        try {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/2131165194"));
            videoPlayer.start();
            }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.e("AuthFragment", e.toString());
        }
        }

        // new Handler() binds to the calling thread's looper, which is the main thread because
        // this runs from onCreateView.
        Handler handler = new Handler();
        int delay = 0;
        if (firstLaunch) {
            AuthFragment.firstLaunch = false;
            delay = 3000;
        }

        handler.postDelayed(new ShowViewsRunnable(this), delay);


    }

    /**
     * Makes both buttons ignore taps for 2000 ms after a click; EnableButtonsRunnable turns them
     * back on from the main thread.
     */
    final void disableAuthButtons() {
        qqAuthButton.setClickable(false);
        wechatAuthButton.setClickable(false);
        postDelayedToMainThread(new EnableButtonsRunnable(this), 2000);
    }

    /**
     * Called from the receivers and the auth paths; the view change itself happens in
     * LoadingRunnable through runOnUiThreadSafely.
     */
    public void showLoading(boolean visible){
        runOnUiThreadSafely(new LoadingRunnable(this, visible));
    }

    /**
     * Unlike authQQ, this shows no progress bar and submits no report before the request.
     */
    final void authWechat() {
        WeChatAuth.getInstance().sendLoginRequest(getActivity());
    }

    /**
     * Run by ShowViewsRunnable once the login buttons have appeared.
     */
    final void checkUpdate() {
        UpdateChecker.getInstance().checkUpdate(getActivity(), false, true);
    }

}
