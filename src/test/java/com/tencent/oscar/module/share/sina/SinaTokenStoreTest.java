package com.tencent.oscar.module.share.sina;

import android.app.Application;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SinaTokenStoreTest {

    @Test
    public void savedTokenLoadsBackWithItsExpiryTime() {
        Bundle values = new Bundle();
        values.putString("uid", "1234567890");
        values.putString("access_token", "token-1");
        values.putString("refresh_token", "refresh-1");
        values.putString("expires_in", "3600");
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        Application app = RuntimeEnvironment.getApplication();

        SinaTokenStore.saveToken(app, token);
        Oauth2AccessToken loaded = SinaTokenStore.loadToken(app);

        assertEquals("1234567890", loaded.getUid());
        assertEquals("token-1", loaded.getToken());
        assertEquals("refresh-1", loaded.getRefreshToken());
        assertEquals(token.getExpiresTime(), loaded.getExpiresTime());
        assertTrue(loaded.isSessionValid());
        assertTrue(loaded.getExpiresTime() > System.currentTimeMillis());
    }

    @Test
    public void nothingSavedGivesATokenThatIsNotValid() {
        Oauth2AccessToken loaded = SinaTokenStore.loadToken(RuntimeEnvironment.getApplication());
        assertFalse(loaded.isSessionValid());
        assertEquals(0, loaded.getExpiresTime());
    }

    @Test
    public void noContextGivesNoToken() {
        assertNull(SinaTokenStore.loadToken(null));
        // saving without a context is ignored rather than failing
        SinaTokenStore.saveToken(null, new Oauth2AccessToken());
    }
}
