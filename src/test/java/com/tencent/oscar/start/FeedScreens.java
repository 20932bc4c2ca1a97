package com.tencent.oscar.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.oscar.R;
import com.tencent.oscar.media.VideoPlayerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the feed tests share: waiting for the app's own threads, a tap on a feed of the feed
 * tab's grid, the page the feed pager shows and the screen the app asked for.
 */
final class FeedScreens {

    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static final List<ActivityController<?>> paused = new ArrayList<>();

    private FeedScreens() {
    }

    /**
     * Runs what is due on the main looper, its clock held (so a playing video does not run on to
     * its end), until the condition holds; false after 10 s.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits until the player plays this seed video ("feed1.mp4") from this test's server. */
    static boolean waitForPlaying(String video) throws InterruptedException {
        String url = "http://127.0.0.1:" + AppStart.server.getHttpPort() + "/media/" + video;
        return waitFor(() -> VideoPlayerManager.getInstance().isPlaying()
                && url.equals(VideoPlayerManager.getInstance().getSourceUrl()));
    }

    /** The shown view with this text, or null. */
    static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the feed tab's grid cell of the feed at this place in the list (0 the newest). */
    static void tapGridFeed(Activity main, int index) {
        List<View> titles = new ArrayList<>();
        collectGridTitles(main.getWindow().getDecorView(), titles);
        View cell = null;
        RecyclerView grid = null;
        for (View title : titles) {
            View v = title;
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            RecyclerView parent = (RecyclerView) v.getParent();
            if (cell == null || parent.getChildAdapterPosition(v) < grid.getChildAdapterPosition(cell)) {
                cell = v;
                grid = parent;
            }
        }
        int first = grid.getChildAdapterPosition(cell);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAdapterPosition(grid.getChildAt(i)) == first + index) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no grid cell " + index);
    }

    private static void collectGridTitles(View view, List<View> titles) {
        // Only what lies on the screen: the tabs the main pager keeps aside are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view.getId() == R.id.feedlist_feed_grid_title) {
            titles.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectGridTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /** The page that fills the feed pager of NewFeedListActivity or NewFeedDetailActivity. */
    static View shownPage(Activity pagerScreen) {
        RecyclerView pager = (RecyclerView) pagerScreen.findViewById(R.id.feeds_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTop() == 0) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Starts the screen of this class that the app asked for, passing over earlier others; the
     * screen started before it here is paused, as the phone does with the screen it covers.
     */
    static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError(cls.getSimpleName() + " not started");
            }
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        if (!started.isEmpty() && !paused.contains(started.get(started.size() - 1))) {
            paused.add(started.get(started.size() - 1).pause());
        }
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        started.add(screen);
        return screen;
    }

    /** Taps the button with this text on the dialog showing. */
    static void tapInDialog(String text) throws InterruptedException {
        if (!waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null)) {
            throw new AssertionError("no dialog button " + text);
        }
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Closes the screens started here, the last first, as leaving the app does: the player and the
     * event buses live as long as the process, which the next test shares.
     */
    static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = started.get(i);
            if (!paused.contains(screen)) {
                screen.pause();
            }
            screen.stop().destroy();
        }
        started.clear();
        paused.clear();
    }
}
