package com.tencent.oscar.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.common.IntentHandleActivity;
import com.tencent.oscar.module.feed.detail.NewFeedDetailActivity;
import com.tencent.oscar.module.main.MainActivity;
import com.tencent.oscar.module.settings.AboutActivity;
import com.tencent.oscar.module.settings.SettingsActivity;
import com.tencent.oscar.module.splash.SplashActivity;
import com.tencent.oscar.module.splash.SplashManager;
import com.tencent.oscar.module.topic.TopicDetailActivity;
import com.tencent.oscar.module.update.UpdateService;
import com.tencent.oscar.module.webview.WebviewBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: the splash ad on a later start, the update check from About (over HTTP to the server
 * stand-in, and through the HTTP DNS resolver when the usual route fails), the web view and the
 * app's own scheme links.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashUpdateLinksFlowTest extends OnStubServer {

    @Test
    public void laterStartShowsTheSeedAdAndSkipGoesOn() throws Exception {
        assertNotNull(AppStart.signedIn());

        // A signed-in start on Wi-Fi fetches the ad and its picture; the start after it shows them.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppStart.soon(() -> SplashManager.getInstance().getCurrentAd() != null));
        AppStart.run(2000);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStart.run(500);
        AppStart.show("22-splash-ad", splash);
        assertTrue(splash.findViewById(R.id.splash_pic).isShown());
        assertTrue(AppStart.visibleTexts(splash).contains("跳过"));
        // A tap on the ad opens MainActivity on the ad's link; 跳过 goes on to MainActivity.
        ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("toscar://topic?topic_id=t1", AppStart.nextStarted(MainActivity.class).getDataString());
        splash.findViewById(R.id.splash_skip).performClick();
        assertNotNull("skip opens MainActivity", AppStart.started(MainActivity.class));
    }

    @Test
    public void aboutChecksForUpdatesAndOpensTheAgreement() throws Exception {
        assertNotNull(AppStart.signedIn());
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_about_layout).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, AppStart.nextStarted(AboutActivity.class))
                .setup().get();

        // The seed's version is the app's own: there is none newer.
        about.findViewById(R.id.about_check_updates_layout).performClick();
        assertTrue(AppStart.soon(() -> app.getString(R.string.update_newest).equals(ShadowToast.getTextOfLatestToast())));

        // An older installed version is offered the seed's update, downloaded from the stand-in.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        about.findViewById(R.id.about_check_updates_layout).performClick();
        assertTrue(AppStart.soon(() -> AppStart.visibleTexts(about).contains("Duets with friends and faster feeds")));
        AppStart.show("22-update", about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.run(100);
        Intent download = shadowOf(app).getNextStartedService();
        while (!UpdateService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        AppStart.soon(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent install = next[0];
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        // When the usual route fails twice, the check goes through the HTTP DNS resolver, which
        // the stand-in answers, and still gets its answer.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            ShadowDialog.reset();
            about.findViewById(R.id.about_check_updates_layout).performClick();
            assertTrue(AppStart.soon(() -> AppStart.visibleTexts(about).contains("Duets with friends and faster feeds")));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(AppStart.server.getHttpPort()));
        }

        // The agreement opens in the app's web view.
        about.findViewById(R.id.about_license_layout).performClick();
        Intent web = AppStart.nextStarted(WebviewBaseActivity.class);
        Activity webActivity = Robolectric.buildActivity(WebviewBaseActivity.class, web).setup().get();
        AppStart.run(300);
        WebView webView = (WebView) ((FrameLayout) webActivity.findViewById(R.id.fl_webview_base)).getChildAt(0);
        assertEquals(web.getData().toString(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void schemeLinksOpenTheirScreens() throws Exception {
        assertNotNull(AppStart.signedIn());

        // Another app opens a topic link: IntentHandleActivity hands it to the splash, the splash
        // to MainActivity, which opens the topic.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("toscar://topic?refer=2&topic_id=t1"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.setClass(RuntimeEnvironment.getApplication(), IntentHandleActivity.class);
        Robolectric.buildActivity(IntentHandleActivity.class, link).setup();
        Intent splash = AppStart.nextStarted(SplashActivity.class);
        assertNotNull(splash);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent main = AppStart.started(MainActivity.class);
        assertNotNull(main);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent topic = AppStart.started(TopicDetailActivity.class);
        assertEquals("t1", topic.getStringExtra("topic_id"));

        // SchemeTestActivity's discover link selects the discovery tab.
        Intent discover = new Intent(Intent.ACTION_VIEW, Uri.parse("toscar://discover?refer=2"));
        discover.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, discover).setup();
        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, AppStart.started(MainActivity.class))
                .setup().get();
        AppStart.run(300);
        assertEquals(1, ((ViewPager) mainActivity.findViewById(R.id.viewpager)).getCurrentItem());

        // A video link with action=view opens that video's detail.
        Intent video = new Intent(Intent.ACTION_VIEW, Uri.parse("toscar://video?feedid=f1&action=view"));
        video.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, video).setup();
        Robolectric.buildActivity(MainActivity.class, AppStart.started(MainActivity.class)).setup();
        Intent detail = AppStart.started(NewFeedDetailActivity.class);
        assertNotNull("the video link opens the feed detail", detail);
        assertEquals("f1", detail.getStringExtra("feed_id"));
    }
}
