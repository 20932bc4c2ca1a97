package com.tencent.component.utils.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStorageTest {

    @Test
    public void valuesPersistPerFileAndScopesDoNotShare() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager manager = new PreferenceManager(context);

        manager.getGlobalPreference().edit().putString("last_login_by_what", "QQ").commit();
        manager.getSharedPreferences("SPLASH_MANAGER", "a").edit().putString("SPLASH_INFO", "one").commit();

        PreferenceManager again = new PreferenceManager(context);
        assertEquals("QQ", again.getGlobalPreference().getString("last_login_by_what", ""));
        assertEquals("QQ", android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("last_login_by_what", ""));
        assertEquals("one", again.getSharedPreferences("SPLASH_MANAGER", "a").getString("SPLASH_INFO", ""));
        assertEquals("", again.getSharedPreferences("SPLASH_MANAGER", "b").getString("SPLASH_INFO", ""));
        assertEquals("", again.getGlobalPreference().getString("SPLASH_INFO", ""));
    }
}
