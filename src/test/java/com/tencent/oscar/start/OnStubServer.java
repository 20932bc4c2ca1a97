package com.tencent.oscar.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A flow test's class: the server stand-in runs, and the app's settings point at it, while its tests run. */
public abstract class OnStubServer {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }
}
