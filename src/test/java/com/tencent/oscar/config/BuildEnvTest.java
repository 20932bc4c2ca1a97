package com.tencent.oscar.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildEnvTest {

    @After
    public void clearProperty() {
        System.clearProperty(BuildEnv.PROPERTY);
    }

    @Test
    public void aSavedDebugIpMeansDebugUnlessThePropertySaysOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        BuildEnv.init(context);
        assertEquals(BuildEnv.RELEASE, BuildEnv.current);

        context.getSharedPreferences("wns_option", Context.MODE_PRIVATE).edit()
                .putString("DEBUG_IP", "127.0.0.1").putString("DEBUG_IP_PORT", "18080").commit();
        BuildEnv.init(context);
        assertEquals(BuildEnv.DEBUG, BuildEnv.current);

        System.setProperty(BuildEnv.PROPERTY, "3");
        BuildEnv.init(context);
        assertEquals(BuildEnv.RELEASE, BuildEnv.current);

        System.setProperty(BuildEnv.PROPERTY, "7");
        BuildEnv.init(context);
        assertEquals("out of range is ignored", BuildEnv.DEBUG, BuildEnv.current);
    }
}
