package com.tencent.oscar.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.module.main.profile.ProfileActivity;
import com.tencent.oscar.module.settings.ReportIllegalActivity;
import com.tencent.oscar.server.DiscoveryStoreAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reports: a person reported from its profile menu and a feed reported from the feed pages' menu
 * each take a picked reason, are sent, and are accepted by the server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportFlowTest extends OnStubServer {

    /**
     * Picks a reason on the report screen, sends it and says whether the success dialog came; its
     * button closes it.
     */
    static boolean pickAndSend(Activity report, int reason) {
        assertFalse("nothing to send before a reason is picked", report.findViewById(R.id.confirm).isEnabled());
        report.findViewById(reason).performClick();
        assertTrue("a picked reason can be sent", report.findViewById(R.id.confirm).isEnabled());
        report.findViewById(R.id.confirm).performClick();
        boolean accepted = DiscoveryFlowTest.shows(report, t -> t.contains("举报成功")).contains("举报成功");
        if (accepted) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return accepted;
    }

    @Test
    public void personAndFeedReportsAreSentWithTheirReasons() {
        AppStart.signedIn();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("person_id", "10002");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        DiscoveryFlowTest.shows(profile, t -> t.contains("Chen Hao"));
        profile.findViewById(R.id.menu_profile_more).performClick();
        View complain = FollowTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                profile.getString(R.string.title_complain));
        assertNotNull("the profile menu offers a report", complain);
        complain.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportIllegalActivity.class.getName(), next.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(ReportIllegalActivity.class, next).setup().get();
        assertTrue("person report accepted", pickAndSend(report, R.id.complain_ad));

        // As the feed pages' menu sends it for another person's feed (NewFeedListActivity.reportFeed).
        intent = new Intent(RuntimeEnvironment.getApplication(), ReportIllegalActivity.class)
                .putExtra("reported_id", "f2").putExtra("report_type", 0);
        report = Robolectric.buildActivity(ReportIllegalActivity.class, intent).setup().get();
        assertTrue("feed report accepted", pickAndSend(report, R.id.complain_other));

        String reports = DiscoveryStoreAccess.reports(AppStart.server).toString();
        assertTrue(reports, reports.contains("illegal 10002 type 1 reason 1 "));
        assertTrue(reports, reports.contains("illegal f2 type 0 reason 5 "));
    }
}
