package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.base.easyrecyclerview.EasyRecyclerView;
import com.tencent.oscar.module.chart.ui.UserChartActivity;
import com.tencent.oscar.module.main.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user chart, opened from discovery's chart title, lists the seed users by score; tapping a row
 * opens that person's profile.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartFlowTest extends OnStubServer {

    @Test
    public void chartListsUsersByScoreAndOpensProfiles() {
        Activity main = AppStart.signedIn();
        View discovery = DiscoveryFlowTest.openDiscovery(main);
        discovery.findViewById(R.id.chart_title_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserChartActivity.class.getName(), next.getComponent().getClassName());
        Activity chart = Robolectric.buildActivity(UserChartActivity.class, next).setup().get();
        List<String> texts = DiscoveryFlowTest.shows(chart, t -> t.contains("Visitor"));
        // Seed chart scores: Lin Xiao 120, Chen Hao 80, Zhou Min 30, the new user 0.
        String[] byScore = {"Lin Xiao", "Chen Hao", "Zhou Min", "Visitor"};
        for (int i = 1; i < byScore.length; i++) {
            assertTrue(texts.toString(), texts.indexOf(byScore[i - 1]) >= 0
                    && texts.indexOf(byScore[i - 1]) < texts.indexOf(byScore[i]));
        }

        RecyclerView rows = ((EasyRecyclerView) chart.findViewById(R.id.recyclerView)).getRecyclerView();
        rows.getChildAt(1).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        assertTrue(DiscoveryFlowTest.shows(profile, t -> t.contains("Chen Hao")).contains("Chen Hao"));
    }
}
