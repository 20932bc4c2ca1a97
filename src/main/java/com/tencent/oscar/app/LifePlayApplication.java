/*
 * Application class that sets up the app's process-wide services at startup and exposes them
 * through static getters. In every process, onCreate sets the environment mode, logging, image
 * loading, reporting, the downloader and effects. The logout receiver, network manager, video
 * player and upload manager start only in the main process. Service getters such as
 * getAccountManager delegate to LazyInstance providers keyed by a context or a null Void.
 * ActivityLifecycleTracker writes activityRefs and currentActivityRef, and the signed-in User is
 * cached in mCurrUser over a JSON copy kept in preferences.
 */
package com.tencent.oscar.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.orm.SugarContext;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.base.Global;
import com.tencent.base.util.ProcessUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.download.DownloaderInitializer;
import com.tencent.common.download.QzoneDownloaderNetworkFetcher;
import com.tencent.component.app.AppState;
import com.tencent.component.debug.DebugFlags;
import com.tencent.component.utils.LazyInstance;
import com.tencent.component.utils.preference.PreferenceManager;
import com.tencent.mobileqq.qzoneplayer.PlayerConfig;
import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.base.VideoParamsProxy;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.AppInitializer;
import com.tencent.oscar.base.utils.Coffee;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.common.AppIntentDispatcher;
import com.tencent.oscar.common.UrlCacheKey;
import com.tencent.oscar.config.AppConfig;
import com.tencent.oscar.config.EnvConfig;
import com.tencent.oscar.config.PreferenceKeys;
import com.tencent.oscar.model.User;
import com.tencent.oscar.module.account.LifePlayAccount;
import com.tencent.oscar.module.account.LifePlayAccountStore;
import com.tencent.oscar.module.account.login.AutoLoginInitializer;
import com.tencent.oscar.module.account.login2.BaseLoginManager;
import com.tencent.oscar.module.material2.MaterialRequestSender;
import com.tencent.oscar.module.chat.ChatRequests;
import com.tencent.oscar.module.chat.UserApi;
import com.tencent.oscar.module.camera.ActorShowActivity;
import com.tencent.oscar.module.camera.MusicShowActivity;
import com.tencent.oscar.module.library.callback.MaterialSearchManager;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.message.PushMessageHandler;
import com.tencent.oscar.utils.ChannelUtils;
import com.tencent.oscar.utils.LogoutReceiverManager;
import com.tencent.oscar.utils.PreferenceHelper;
import com.tencent.oscar.utils.SignatureUtils;
import com.tencent.oscar.utils.cache.DiskCache;
import com.tencent.oscar.utils.network.NetworkBootstrap;
import com.tencent.oscar.utils.network.NetworkManager2;
import com.tencent.oscar.utils.network.NetworkThread;
import com.tencent.oscar.utils.report.CrashReporter;
import com.tencent.oscar.utils.report.DataReporter;
import com.tencent.oscar.utils.report.HubbleReporter;
import com.tencent.oscar.utils.report.ReportInfo;
import com.tencent.oscar.utils.upload.NetworkInfoProvider;
import com.tencent.oscar.utils.upload.UploadConfig;
import com.tencent.oscar.utils.upload.UploadLogger;
import com.tencent.oscar.utils.upload.UploadStatReporter;
import com.tencent.oscar.video.VideoParamsImpl;
import com.tencent.upload.uinterface.UploadManager;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.xffects.base.XffectsAdaptor;
import com.tencent.xffects.base.XffectsModule;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LifePlayApplication extends App {
    public static final int APP_ID = 1000336;

    private Context appContext;
    /**
     * Cache of the signed-in user parsed from preferences. Null means it has not been read or
     * nothing is stored. updateCurrUser and removeInfoOfCurrUser reset it so the next getCurrUser
     * rereads preferences.
     */
    public static User mCurrUser;

    /**
     * Shared with VideoKeyGeneratorImpl, which uses it to turn each video URL into a player cache
     * key.
     */
    static final UrlCacheKey urlCacheKey = new UrlCacheKey();

    /**
     * Context-keyed providers get their context from Global or AppContext at their getters. Every
     * Void-keyed provider is passed null.
     */
    private static final LazyInstance<LifePlayAccountStore, Context> accountManagerProvider = new AccountManagerProvider();

    private static final LazyInstance<Handler, Void> defaultMainHandlerProvider = new DefaultMainHandlerProvider();

    private static final LazyInstance<Looper, Void> reportLooperProvider = new ReportLooperProvider();

    private static final LazyInstance<BaseLoginManager, Context> loginManagerProvider = new LoginManagerProvider();

    private static final LazyInstance<PreferenceManager, Context> preferenceManagerProvider = new PreferenceManagerProvider();

    private static final LazyInstance<NetworkThread, Void> senderManagerProvider = new SenderManagerProvider();

    private static LazyInstance<PushMessageHandler, Void> pushBusinessProvider = new PushBusinessProvider();

    private static LazyInstance<UserApi, Void> userInfoBusinessProvider = new UserInfoBusinessProvider();

    private static LazyInstance<MaterialRequestSender, Void> materialBusinessProvider
            = new MaterialBusinessProvider();

    private static LazyInstance<MaterialSearchManager, Void> searchBusinessProvider
            = new SearchBusinessProvider();

    private static LazyInstance<ChatRequests, Void> messageBusinessProvider = new MessageBusinessProvider();

    private static final LazyInstance<AppIntentDispatcher, Void> intentDispatcherProvider
            = new IntentDispatcherProvider();

    private int versionCode;
    private String versionName;
    private String imei;
    /**
     * Holds the empty string until onCreate reads the signature, so getSignature and isL see that
     * value before then.
     */
    private String signature = "";
    private String channelId;
    /**
     * Holds 1 until onCreate reads URL_MODE, and is set back to 1 when the package info lookup
     * fails.
     */
    private int urlMode = 1;

    private RefWatcher refWatcher;

    @Override
    protected void attachBaseContext(Context base) {
        // AppState is given the application before the base context is attached.
        AppState.getInstance().register(this);
        super.attachBaseContext(base);
        try {
            // MultiDex.install needs the base context that super.attachBaseContext sets, so it
            // must come after that call. A RuntimeException is printed and startup continues.
            MultiDex.install(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static RefWatcher getRefWatcher() {
        Context appContext = AppContext.get();
        // Returns null when AppContext.get() has nothing yet; otherwise it reads refWatcher from
        // the application instance.
        return appContext == null ? null : ((LifePlayApplication) appContext.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        appContext = this;
        super.onCreate();
        // AppContext.init runs before the rest of setup because getRefWatcher and
        // getPreferenceManager look up the context through AppContext.get().
        AppContext.init(this);
        // Decides whether the main-process-only blocks below run. It is also passed to
        // NetworkBootstrap and AutoLoginInitializer.
        boolean isMainProcess = ProcessUtils.isMainProcess(this);
        NetworkBootstrap.init(this, isMainProcess);
        AppInitializer.init();

        // initialize orm
        SugarContext.init(this);
        try {
            channelId = ChannelUtils.getChannel(appContext);
            Logger.info("LifePlayApplication", "channelID：" + channelId);
            // 从Manifest的meta-data中获取URL_MODE
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // The default is the current EnvConfig.testEnv, and the same value replaces anything
            // outside 1 to 3. For example, URL_MODE=2 keeps 2, while URL_MODE=7 is logged as 7 and
            // ends with urlMode equal to testEnv.
            int url_mode = appInfo.metaData.getInt("URL_MODE", EnvConfig.testEnv);
            urlMode = url_mode;
            if (url_mode < 1 || url_mode > 3) {// 不在1到3的范围内时使用默认值
                urlMode = EnvConfig.testEnv;
            }
            Logger.info("LifePlayApplication", "url_mode:" + url_mode + ",final urlMode:" + urlMode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
            channelId = "";
            urlMode = 1;
        }

        versionCode = DeviceUtils.getVersionCode(appContext);
        versionName = DeviceUtils.getVersionName(appContext);
        imei = DeviceUtils.getDeviceId(appContext);

        // testEnv takes the manifest value first. currentEnv then prefers a mode stored under
        // pref_key_umode and falls back to testEnv, so this order decides which default applies.
        EnvConfig.testEnv = urlMode;

        EnvConfig.currentEnv = PreferenceHelper.getPrefs().getInt("pref_key_umode", EnvConfig.testEnv);
        Logger.info("LifePlayApplication", "AppConfig.URL_MODE:" + EnvConfig.currentEnv);

        // Debuggable builds only. StrictMode logs every thread and VM violation and flashes the
        // screen on thread violations. It also flags more than one live instance of each of the
        // three listed activities.
        if (DebugFlags.checkAppDebuggable(App.get())) {
            StrictMode.ThreadPolicy.Builder threadPolicy = new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyFlashScreen();

            StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog();
            vmPolicy.setClassInstanceLimit(MainActivity.class, 1)
                    .setClassInstanceLimit(ActorShowActivity.class, 1)
                    .setClassInstanceLimit(MusicShowActivity.class, 1);

            StrictMode.setThreadPolicy(threadPolicy.build());
            StrictMode.setVmPolicy(vmPolicy.build());

            WnsClientLog.setFileTraceLevel(63);
        }

        // Fresco fetches through QzoneDownloaderNetworkFetcher and downsamples, resizes and
        // rotates network images. It is initialized here, before any activity can display images.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setNetworkFetcher(new QzoneDownloaderNetworkFetcher(this))
                .setResizeAndRotateEnabledForNetwork(true)
                .build();
        Fresco.initialize(this, config);

        DiskCache.getInstance().openAsync();

        DataReporter.getInstance().init();
        HubbleReporter.getInstance().start();

        /*
         * 初始化crash reporter
         */
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // An exception from installing CrashReporter is swallowed so startup continues.
        try {
            CrashReporter.getInstance(get()).install("", true);
        } catch (Exception e) {
            //nothing to do
        }

        //下载器初始化
        DownloaderInitializer.initialize(this);
        ListUtils.init();
        // The tracker is registered once per process and is the only writer of activityRefs and
        // currentActivityRef in this code.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        // Main process only: the logout receiver, network manager, video player and upload
        // manager.
        if (isMainProcess) {
            LogoutReceiverManager.getInstance().registerLogoutReceiver();
            initNetworkManager(this);

            // 视频播放器 初始化
            initVideoPlayer(this);

            UploadManager.initialize(
                    this,
                    new UploadConfig(),
                    new UploadLogger(),
                    new UploadStatReporter(),
                    new NetworkInfoProvider());
        }
        AutoLoginInitializer.init(this, isMainProcess);

        // 初始化特效模块
        XffectsModule.init(this, effectsConfig);
        // The built-in effect materials ship in their plain .xml form, with no packed .dat.
        com.tencent.xffects.base.AppContext.setDatDisabled(true);

        // A native library that fails to load is printed and ignored, so onCreate still finishes.
        try {
            System.loadLibrary("image_filter_common");
            System.loadLibrary("image_filter_gpu");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        //初始化签名信息
        signature = SignatureUtils.getSignatureOrDefault(this);

        // initialize main components
        initMainComponents();

        // The startup report is submitted only from the main process, after DataReporter.init has
        // run above.
        if (isMainProcess) {
            ReportInfo reportInfo = ReportInfo.create(15, 2);
            DataReporter.getInstance().submit(reportInfo);
        }
    }

    private void initMainComponents() {
        // Installs the VideoParamsProxy instance that EffectsConfig reads video width and height
        // from.
        VideoParamsProxy.setInstance(new VideoParamsImpl());
    }

    private static void initNetworkManager(Context context) {
        NetworkManager2.getInstance().init(context);
    }

    private static void initVideoPlayer(Context context) {
        // The hasInit guard leaves an existing player setup unchanged on repeated calls.
        if (!VideoManager.hasInit()) {
            VideoManager.init(context);
            VideoManager.getInstance().setLogger(new QLogAdapter());
            PlayerConfig.g().setVideoKeyGenerator(new VideoKeyGeneratorImpl());
            // The config value is in megabytes and defaults to 500, so 500 * 1024 * 1024 =
            // 524288000 bytes go to setCacheMaxBytes.
            int maxSize = AppConfig.getInt("OscarAppConfig", "VideoPlayMaxCacheSize", 500) * 1024 * 1024;
            PlayerConfig.g().setCacheMaxBytes(maxSize);
        }
    }

    /**
     * Field initializers run during construction, so this adapter already exists when onCreate
     * passes it to XffectsModule.init.
     */
    private XffectsAdaptor effectsConfig = new EffectsConfig(this);

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the Sugar ORM context that SugarContext.init opened in onCreate.
        SugarContext.terminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Nullable
    public static User getCurrUser() {
        // Preferences are read only when the cache is empty. A missing or empty entry leaves
        // mCurrUser null, so the next call reads again.
        if (mCurrUser == null) {
            String userStr = PreferenceHelper.getPrefs().getString(PreferenceKeys.currentUser, "");
            if (!TextUtils.isEmpty(userStr)) {
                mCurrUser = JsonUtils.fromJson(userStr, User.class);
            }
        }
        return mCurrUser;
    }

    public static boolean isWechatUser() {
        LifePlayAccount activeAccount = getAccountManager().getActiveAccount();
        Logger.debug("LifePlayApplication", "isWechatUser: " + activeAccount);
        // True only when an active account exists and its login type is the string "1".
        return activeAccount != null && "1".equals(activeAccount.getLoginType());
    }


    /**
     * 更新当前登录用户信息
     */
    public static void updateCurrUser(User user) {
        // A null user or a user with an empty id is ignored.
        if (user == null) {
            return;
        }

        if (TextUtils.isEmpty(user.id)) {
            return;
        }

        User oldUser = getCurrUser();

        // When a user is already stored, an update is written only if ListUtils.isEqual matches
        // the ids. For example, stored id a with new id b returns without writing. With no stored
        // user, any user with an id is saved.
        if (oldUser != null) {
            if (!ListUtils.isEqual(oldUser.id, user.id)) {
                return;
            }
        }

        String s = JsonUtils.toJson(user);

        if (!TextUtils.isEmpty(s)) {
            // The cache is cleared only after commit succeeds, so the next getCurrUser parses the
            // new JSON. If the commit fails, the old cached user stays.
            if (PreferenceHelper.getPrefs().edit().putString(PreferenceKeys.currentUser, s).commit()) {
                mCurrUser = null;
            }
        }
    }

    /**
     * 删除已经缓存的当前登录用户信息
     */
    public static void removeInfoOfCurrUser() {
        // The preference is removed before the cache is cleared, so a later getCurrUser finds
        // nothing to reload.
        PreferenceHelper.getPrefs().edit().remove(PreferenceKeys.currentUser).commit();
        mCurrUser = null;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isL() {
        return Coffee.isSign(signature);
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(Global.getApplicationContext());
    }

    public static LifePlayAccountStore getAccountManager() {
        return accountManagerProvider.get(Global.getApplicationContext());
    }

    public static Handler getDefaultMainHandler() {
        return defaultMainHandlerProvider.get(null);
    }

    public static Looper getReportLooper() {
        return reportLooperProvider.get(null);
    }

    public static BaseLoginManager getLoginManager() {
        return loginManagerProvider.get(Global.getApplicationContext());
    }

    public static PreferenceManager getPreferenceManager() {
        // Keyed by AppContext.get(), which AppContext.init in onCreate sets up.
        return preferenceManagerProvider.get(AppContext.get());
    }

    public static NetworkThread getSenderManager() {
        return senderManagerProvider.get(null);
    }

    public static PushMessageHandler getPushBusiness() {
        return pushBusinessProvider.get(null);
    }

    public static UserApi getUserInfoBusiness() {
        return userInfoBusinessProvider.get(null);
    }

    public static MaterialRequestSender getMaterialBusiness() {
        return materialBusinessProvider.get(null);
    }

    public static MaterialSearchManager getSearchBusiness() {
        return searchBusinessProvider.get(null);
    }

    public static ChatRequests getMessageBusiness() {
        return messageBusinessProvider.get(null);
    }

    /**
     * Points at the most recently created activity, not the resumed one. The tracker clears it
     * when that activity is destroyed.
     */
    WeakReference<Activity> currentActivityRef;

    public Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            Activity activity = currentActivityRef.get();
            // An activity that has been collected or is finishing is reported as null.
            return (activity != null && !activity.isFinishing()) ? activity : null;
        }
        return null;

    }

    /**
     * Calls finish on every tracked activity that is live, not finishing and not
     * maintainedActivity. Entries leave activityRefs later in the tracker's onActivityDestroyed,
     * not during this loop.
     */
    public void finishOtherActivity(Activity maintainedActivity) {
        Logger.debug("LifePlayApplication", "finishOtherActivity enter");
        for (Map.Entry<WeakReference<Activity>, Integer> entry : activityRefs.entrySet()) {
            Activity activity = entry.getKey().get();
            if (activity != null && !activity.isFinishing() && activity != maintainedActivity) {
                Logger.debug("LifePlayApplication", "finishOtherActivity: " + activity);
                activity.finish();
            }
        }
        Logger.debug("LifePlayApplication", "finishOtherActivity exit");
    }

    public String getAppChannelId() {
        return channelId;
    }

    public int getAppVersionCode() {
        return versionCode;
    }

    public String getAppImei() {
        return imei;
    }

    public String getAppVersionName() {
        return versionName;
    }

    public static AppIntentDispatcher getIntentDispatcher() {
        return intentDispatcherProvider.get(null);
    }

    /**
     * WeakReference does not override equals, so keys match only by identity. Removal therefore
     * scans and compares referents, and the weak keys do not keep activities reachable.
     */
    HashMap<WeakReference<Activity>, Integer> activityRefs = new HashMap<>(3);
}
