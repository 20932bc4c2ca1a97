package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.tencent.oscar.R;
import com.tencent.oscar.module.topic.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic row of discovery's header opens that topic's detail, with its name, wording and feeds.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicFlowTest extends OnStubServer {

    @Test
    public void topicRowOpensItsDetailWithItsFeeds() {
        Activity main = AppStart.signedIn();
        View discovery = DiscoveryFlowTest.openDiscovery(main);
        ListView topics = (ListView) discovery.findViewById(R.id.secondary_topics);
        // Row 0 is the list's header; row 2 is the second topic of the seed's op data, "Duets".
        topics.performItemClick(topics.getChildAt(2), 2, 2);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get();
        List<String> texts = DiscoveryFlowTest.shows(detail, t -> t.contains("#Duets") && Collections.frequency(t, "1") == 2);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("#Duets", "Sing along with a friend")));
        // The hot tab's grid shows the topic's two seed feeds (f2 and f4, one like each).
        RecyclerView grid = (RecyclerView) detail.findViewById(R.id.feed_grid_recycler_view);
        assertEquals(2, grid.getChildCount());
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "1"));
    }
}
