package com.tencent.oscar.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.tencent.component.account.login.LoginBasic;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.config.BuildEnv;
import com.tencent.oscar.module.account.login2.LoginStatus;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.splash.SplashActivity;
import com.tencent.oscar.server.StubServer;
import com.tencent.oscar.utils.network.wns.WnsManager;
import com.tencent.oscar.wxapi.WXEntryActivity;
import com.tencent.wns.data.Option;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the real LifePlayApplication and SplashActivity under Robolectric (the phone)
 * with the server stand-in beside it, lets the app go where its own logic takes it (the login
 * screen on a first start; MainActivity once signed in through the QQ button) and, for each screen
 * it reaches, prints the visible texts and saves a PNG screenshot under target/screens.
 * Run by `mvn -B test -Dtest=AppStart`; it only starts and looks.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, 0, new File("stubs/com/tencent/oscar/server/seed/seed.json"),
                new File("target/server-uploads"));
        server.start();
        System.setProperty("oscar.stub.http.port", String.valueOf(server.getHttpPort()));
        System.setProperty("oscar.stub.upload.dir", new File("target/server-uploads").getAbsolutePath());
        // The app's HTTP calls name their own hosts (config/ApiUrls): the JVM's HTTP proxy setting
        // takes them to the stand-in, which answers by path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getHttpPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Starts the application with its WNS settings pointed at the server stand-in: the debug
     * environment, DEBUG_IP 127.0.0.1 and DEBUG_IP_PORT the stand-in's port; and its HTTP DNS
     * server (HTTP_DNS_SERVER) at the stand-in's HTTP port.
     */
    static Application startApplication() {
        // Host side: Robolectric gives no native library dir, so SoLoader runs in its test mode.
        SoLoader.setInTestMode();
        Application app = RuntimeEnvironment.getApplication();
        Option.putString("DEBUG_IP", "127.0.0.1").commit();
        Option.putString("DEBUG_IP_PORT", String.valueOf(server.getPort())).commit();
        Option.putString("HTTP_DNS_SERVER", "127.0.0.1:" + server.getHttpPort()).commit();
        BuildEnv.current = BuildEnv.DEBUG;
        WnsManager.getInstance().applyDebugIp();
        // A first start: the login manager lives as long as the process (this JVM), so an account
        // an earlier test signed in is signed out first, as the settings screen does.
        if (LifePlayApplication.getLoginManager().getLoginStatus() == LoginStatus.LOGIN_SUCCEED) {
            LoginBasic.LogoutArgs logoutArgs = new LoginBasic.LogoutArgs();
            logoutArgs.id = LifePlayApplication.getAccountManager().getActiveAccountId();
            logoutArgs.getExtras().putBoolean("fast_logout", true);
            logoutArgs.getExtras().putBoolean("auto_re_login", false);
            logoutArgs.getExtras().putBoolean("remember_token", false);
            LifePlayApplication.getLoginManager().logout(logoutArgs, null, null);
            run(1000);
        }
        return app;
    }

    /** Lets the main looper and the app's own threads run for the given time. */
    static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The splash screens started here; an earlier start's are gone once a new one starts. */
    private static final List<ActivityController<SplashActivity>> splashes = new ArrayList<>();

    static ActivityController<SplashActivity> startSplash() {
        // The phone destroyed the login screens of earlier starts, which the app finished on its
        // way to the main screen: left alive, their login fragments would hear the next sign-in.
        for (ActivityController<SplashActivity> earlier : splashes) {
            if (!earlier.get().isDestroyed()) {
                earlier.destroy();
            }
        }
        splashes.clear();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splashes.add(splash);
        run(4000);
        return splash;
    }

    /** Taps the login screen's QQ button, then opens the screen the app starts after sign-in. */
    static Activity signInWithQq(Activity splash) {
        splash.findViewById(R.id.btn_qq_auth).performClick();
        run(6000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(6000);
        return main;
    }

    /** A first start of the app, signed in through the QQ button: the main screen. */
    static Activity signedIn() {
        startApplication();
        return signInWithQq(startSplash().get());
    }

    /**
     * Taps the login screen's WeChat button, opens the WXEntryActivity that the WeChat stand-in
     * starts with its answer, then the screen the app starts after sign-in.
     */
    static Activity signInWithWechat(Activity splash) {
        splash.findViewById(R.id.btn_wechat_auth).performClick();
        Intent answer = started(WXEntryActivity.class);
        if (answer == null) {
            return null;
        }
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        return openMain();
    }

    /** The MainActivity the app starts, once it has loaded its feeds; null when none starts. */
    private static Activity openMain() {
        Intent next = started(MainActivity.class);
        if (next == null) {
            return null;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        soon(() -> visibleTexts(main).size() > 4);
        return main;
    }

    /**
     * Lets the app run until the condition holds, at most twenty seconds of its clock, and at
     * least thirty of real time, which what runs in processes of its own (ffmpeg) takes.
     */
    static boolean soon(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        for (int i = 0; i < 100 || System.currentTimeMillis() < end; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(200);
        }
        return false;
    }

    /** The next screen of the given class that the app starts, once it has started it. */
    static Intent started(Class<?> screen) {
        Intent[] next = new Intent[1];
        soon(() -> (next[0] = nextStarted(screen)) != null);
        return next[0];
    }

    /** The next screen of the given class that the app started; null when it started none. */
    static Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The texts of the views a person sees on the activity's window and any showing dialog. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only what lies on the screen: pages a pager keeps off screen are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen's visible texts and saves its PNG under target/screens. */
    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // A phone draws frame after frame, and Fresco fades an image in from the first frame that
        // draws it (300 ms): a first frame, then the one after the fade.
        root.draw(new Canvas(bitmap));
        run(400);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + png.getPath());
        for (String text : visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }

    @Test
    public void start() throws Exception {
        startApplication();
        Activity splash = startSplash().get();
        show("1-" + splash.getClass().getSimpleName(), splash);
        if (splash.findViewById(R.id.btn_qq_auth) != null && splash.findViewById(R.id.btn_qq_auth).isShown()) {
            Activity main = signInWithQq(splash);
            if (main != null) {
                show("2-" + main.getClass().getSimpleName(), main);
                // The other main tabs, as a person taps them.
                int[] tabs = {R.id.main_tab_discovery, R.id.main_tab_message, R.id.main_tab_profile};
                String[] names = {"3-discovery", "4-message", "5-profile"};
                for (int i = 0; i < tabs.length; i++) {
                    main.findViewById(tabs[i]).performClick();
                    run(3000);
                    show(names[i], main);
                }
            }
        }
    }
}
