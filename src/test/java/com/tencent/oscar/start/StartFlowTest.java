package com.tencent.oscar.start;

import android.app.Activity;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A first start shows the login screen; signing in through the QQ button opens MainActivity,
 * whose feeds come from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartFlowTest extends OnStubServer {

    @Test
    public void firstStartLogsInWithQqAndShowsServerFeeds() {
        AppStart.startApplication();
        Activity splash = AppStart.startSplash().get();
        assertTrue("login screen shown", splash.findViewById(R.id.btn_qq_auth).isShown());

        Activity main = AppStart.signInWithQq(splash);
        assertNotNull("MainActivity started after sign-in", main);
        assertTrue(main instanceof MainActivity);
        // "Two voices" is the material of a seed feed: only the server stand-in's answer holds it.
        assertTrue(AppStart.visibleTexts(main).toString(), AppStart.visibleTexts(main).contains("Two voices"));
    }
}
