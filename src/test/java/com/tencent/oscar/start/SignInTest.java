package com.tencent.oscar.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.settings.SetProfileActivity;
import com.tencent.oscar.module.settings.SettingsActivity;
import com.tencent.oscar.module.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: sign-in with WeChat opens the main screen with the account on the profile tab; logging
 * out from Settings → profile brings the login screen back, and WeChat signs the same account in
 * again; QQ signs in another account.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest extends OnStubServer {

    @After
    public void closeScreens() {
        FeedScreens.closeAll();
    }

    @Test
    public void wechatSignInLogoutAndRelogin() throws Exception {
        AppStart.startApplication();
        ActivityController<SplashActivity> first = AppStart.startSplash();
        Activity main = AppStart.signInWithWechat(first.get());
        assertNotNull("MainActivity started after WeChat sign-in", main);
        assertTrue(AppStart.visibleTexts(main).toString(), AppStart.visibleTexts(main).contains("Two voices"));
        String wechatUser = LifePlayApplication.getCurrUser().id;
        main.findViewById(R.id.main_tab_profile).performClick();
        Activity signedIn = main;
        assertTrue(AppStart.visibleTexts(main).toString(),
                AppStart.soon(() -> AppStart.visibleTexts(signedIn).contains(LifePlayApplication.getCurrUser().nick)));

        // The system destroys the login screen that the app finished on its way to the main screen.
        first.destroy();
        ActivityController<SplashActivity> second = logOut(main);
        assertTrue("login screen back", second.get().findViewById(R.id.btn_wechat_auth).isShown());
        main = AppStart.signInWithWechat(second.get());
        assertNotNull("MainActivity after the second WeChat sign-in", main);
        assertEquals(wechatUser, LifePlayApplication.getCurrUser().id);

        second.destroy();
        main = AppStart.signInWithQq(logOut(main).get());
        assertNotNull("MainActivity after QQ sign-in", main);
        assertNotEquals(wechatUser, LifePlayApplication.getCurrUser().id);
    }

    /** Profile tab → settings → profile row → 退出登录, and the sheet's 退出登录; returns the splash it opens. */
    private static ActivityController<SplashActivity> logOut(Activity main) {
        main.findViewById(R.id.main_tab_profile).performClick();
        AppStart.soon(() -> main.findViewById(R.id.btn_set_container) != null);
        main.findViewById(R.id.btn_set_container).performClick();
        Activity settings = FeedScreens.next(SettingsActivity.class).get();
        settings.findViewById(R.id.setting_profile_layout).performClick();
        Activity profile = FeedScreens.next(SetProfileActivity.class).get();
        profile.findViewById(R.id.settings_profile_logout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        FollowTest.findText(sheet.getWindow().getDecorView(), "退出登录").performClick();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next(SplashActivity.class)).setup();
        AppStart.soon(() -> splash.get().findViewById(R.id.btn_wechat_auth) != null && splash.get().findViewById(R.id.btn_wechat_auth).isShown());
        return splash;
    }

    private static Intent next(Class<?> screen) {
        Intent next = AppStart.started(screen);
        assertNotNull(screen.getSimpleName() + " started", next);
        return next;
    }
}
