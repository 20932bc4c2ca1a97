package com.tencent.oscar.widget;

import android.app.Activity;

import com.tencent.oscar.utils.request.event.FollowResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The follow buttons take their state from follow results: their own requests, or any result
 * for the same person.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FollowStateTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void answerToOwnRequestSetsTheState() {
        FollowButtonNew button = new FollowButtonNew(activity, null);
        button.setPersonId("p1");
        assertEquals("关注", button.getText().toString());

        button.pendingRequests.add(7L);
        button.onEventMainThread(new FollowResponse(7L, true, 1, "p1"));
        assertTrue(button.isFollowed());
        assertEquals("已关注", button.getText().toString());
        assertTrue(button.pendingRequests.isEmpty());

        button.pendingRequests.add(8L);
        button.onEventMainThread(new FollowResponse(8L, true, 0, "p1"));
        assertFalse(button.isFollowed());
    }

    @Test
    public void failedOwnRequestKeepsTheState() {
        FollowButtonNew button = new FollowButtonNew(activity, null);
        button.setPersonId("p1");
        button.setIsFollowed(true);
        button.pendingRequests.add(9L);
        button.onEventMainThread(new FollowResponse(9L, false, 0, "p1"));
        assertTrue(button.isFollowed());
        assertTrue(button.pendingRequests.isEmpty());
    }

    @Test
    public void resultsForOtherPeopleAreIgnoredAndForTheSamePersonApplied() {
        FollowImageView view = new FollowImageView(activity, null);
        view.setPersonId("p1");
        view.setFollowState(false, true);

        view.onEventMainThread(new FollowResponse(1L, true, 1, "p2"));
        assertFalse(view.isFollowed());

        view.onEventMainThread(new FollowResponse(2L, true, 1, "p1"));
        assertTrue(view.isFollowed());
        assertTrue(view.lightTheme);
    }

    @Test
    public void tapWithoutPersonSendsNothingButTagsTheAskedState() {
        FollowImageView view = new FollowImageView(activity, null);
        view.setFollowState(true, false);
        final Object[] seen = new Object[1];
        view.setOnClickListener(v -> seen[0] = v.getTag());

        view.performClick();

        assertEquals(Boolean.FALSE, seen[0]);
        assertTrue(view.pendingRequests.isEmpty());
        assertTrue(view.isFollowed());
    }
}
