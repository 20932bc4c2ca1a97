package com.tencent.oscar.module.feedlist;

import CALNEBEX.stMetaFeed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.base.easyrecyclerview.adapter.EasyRecyclerHeader;
import com.tencent.oscar.utils.request.event.FollowResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The follow states of the main feed list: a later page adds to them, and follow results only
 * change states of posters the list holds; no page is asked for when none is left, and the last
 * page shows all of its feeds; a removed header leaves the rows below it their own views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedListMergeTest {

    private FeedListFragment fragment;

    @Before
    public void setUp() {
        fragment = FeedListFragment.newInstance();
    }

    private static Map<String, Integer> states(Object... pairs) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], (Integer) pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void nextPageAddsToTheStates() {
        fragment.feedStates.putAll(states("a", 1, "b", 0));
        fragment.onLoadSucceed(1, new ArrayList<stMetaFeed>(), states("b", 1, "c", 1));
        assertEquals(3, fragment.feedStates.size());
        assertEquals(Integer.valueOf(1), fragment.feedStates.get("b"));
    }

    @Test
    public void followResultsOnlyUpdateKnownPosters() {
        fragment.feedStates.put("a", 0);
        fragment.onEventBackgroundThread(new FollowResponse(1L, true, 1, "a"));
        fragment.onEventBackgroundThread(new FollowResponse(2L, true, 1, "z"));
        fragment.onEventBackgroundThread(new FollowResponse(3L, false, 0, "a"));
        assertEquals(Integer.valueOf(1), fragment.feedStates.get("a"));
        assertNull(fragment.feedStates.get("z"));
    }

    @Test
    public void lastPageShowsItsOddLastFeed() {
        fragment.adapter = new FeedListAdapter(RuntimeEnvironment.getApplication());
        fragment.hasMore = false;
        ArrayList<stMetaFeed> page = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            stMetaFeed feed = new stMetaFeed();
            feed.id = "f" + i;
            page.add(feed);
        }
        fragment.onLoadSucceed(1, page, states());
        assertEquals(5, fragment.adapter.getItems().size());
    }

    @Test
    public void noPageRequestedWhenNothingIsLeftOrOneIsRunning() {
        fragment.hasMore = false;
        fragment.loadFeedList(1);
        assertEquals(-1, fragment.lastLoadId);

        fragment.hasMore = true;
        fragment.loading = true;
        fragment.loadFeedList(1);
        assertEquals(-1, fragment.lastLoadId);
    }

    private static final class TextHeader implements EasyRecyclerHeader {
        final String text;
        TextView view;

        TextHeader(String text) {
            this.text = text;
        }

        @Override
        public View createView(ViewGroup parent) {
            view = new TextView(parent.getContext());
            view.setText(text);
            return view;
        }

        @Override
        public void bindView(View headerView) {
        }
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void removingTheFirstHeaderShowsTheNextOneOnTop() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        FeedListAdapter adapter = new FeedListAdapter(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        TextHeader first = new TextHeader("first");
        TextHeader second = new TextHeader("second");
        adapter.addHeader(first);
        adapter.addHeader(second);
        layOut(list);

        adapter.removeHeader(first);
        layOut(list);
        assertEquals(1, list.getChildCount());
        assertSame(second.view, list.getChildAt(0));
    }
}
