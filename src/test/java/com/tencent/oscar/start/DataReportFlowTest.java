package com.tencent.oscar.start;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.feed.NewFeedListActivity;
import com.tencent.oscar.server.DiscoveryStoreAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * The app's data and play reports reach the server: after a person opens discovery and its user
 * search and watches a feed, the stand-in holds the reports the app made of them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataReportFlowTest extends OnStubServer {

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
    public void dataAndPlayReportsOfUseReachTheServer() {
        Activity main = AppStart.signedIn();
        // The discovery tab shown (20, 1) and its user search opened (5, 9).
        DiscoveryFlowTest.openDiscovery(main).findViewById(R.id.search_view).performClick();
        for (int i = 0; i < 150 && !(reported("20", "1") && reported("5", "9")); i++) {
            AppStart.run(200);
        }
        String all = DiscoveryStoreAccess.dataReports(AppStart.server).toString();
        assertTrue(all, reported("20", "1"));
        assertTrue(all, reported("5", "9"));

        // The hottest feed (f1) tapped on discovery plays in the feed pager; its play duration
        // report (event 101) goes out with the event reports' next flush, 30 s on.
        View discovery = DiscoveryFlowTest.openDiscovery(main);
        ((RecyclerView) discovery.findViewById(R.id.feed_grid_recycler_view)).getChildAt(0).performClick();
        FeedScreens.next(NewFeedListActivity.class);
        for (int i = 0; i < 300 && !DiscoveryStoreAccess.events(AppStart.server).contains("101 f1"); i++) {
            AppStart.run(200);
        }
        List<String> events = DiscoveryStoreAccess.events(AppStart.server);
        assertTrue(events.toString(), events.contains("101 f1"));
    }
}
