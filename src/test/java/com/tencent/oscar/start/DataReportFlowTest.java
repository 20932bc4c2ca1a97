package com.tencent.oscar.start;

import android.app.Activity;

import com.tencent.oscar.R;
import com.tencent.oscar.server.DiscoveryStoreAccess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * The app's data reports reach the server: after a person opens discovery and its user search, the
 * stand-in holds the reports the app made of it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataReportFlowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Whether the server holds a data report of this operation (opl1, opl2). */
    static boolean reported(String opl1, String opl2) {
        List<Map<String, String>> reports = DiscoveryStoreAccess.dataReports(AppStart.server);
        for (Map<String, String> report : reports) {
            if (opl1.equals(report.get("opl1")) && opl2.equals(report.get("opl2"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dataReportsOfUseReachTheServer() {
        Activity main = DiscoveryFlowTest.signedInMain();
        // The discovery tab shown (20, 1) and its user search opened (5, 9).
        DiscoveryFlowTest.openDiscovery(main).findViewById(R.id.search_view).performClick();
        for (int i = 0; i < 150 && !(reported("20", "1") && reported("5", "9")); i++) {
            AppStart.run(200);
        }
        String all = DiscoveryStoreAccess.dataReports(AppStart.server).toString();
        assertTrue(all, reported("20", "1"));
        assertTrue(all, reported("5", "9"));
    }
}
