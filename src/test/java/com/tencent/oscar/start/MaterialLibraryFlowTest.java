package com.tencent.oscar.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.tencent.oscar.R;
import com.tencent.oscar.module.library.LibraryActivity;
import com.tencent.oscar.module.library.search.SearchActivity;
import com.tencent.oscar.module.library.search.SearchFeedBackActivity;
import com.tencent.oscar.module.material.MaterialDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.tencent.oscar.start.AppStart.soon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 12: the material library as the camera opens it: its categories and lists, a material's
 * detail, material search (over HTTP to the server stand-in) with its empty result, and search
 * feedback, refused when empty.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialLibraryFlowTest extends OnStubServer {

    @Test
    public void libraryDetailSearchAndFeedback() throws Exception {
        assertNotNull(AppStart.signedIn());
        Application app = RuntimeEnvironment.getApplication();

        Activity library = Robolectric.buildActivity(LibraryActivity.class, new Intent(app, LibraryActivity.class))
                .setup().get();
        assertTrue(soon(() -> AppStart.visibleTexts(library).containsAll(Arrays.asList("Hot", "Beach beat"))));
        AppStart.show("12-library", library);

        // A material's button opens its detail page.
        library.findViewById(R.id.btn_use_material).performClick();
        Activity detail = Robolectric.buildActivity(MaterialDetailActivity.class,
                AppStart.nextStarted(MaterialDetailActivity.class)).setup().get();
        assertTrue(soon(() -> AppStart.visibleTexts(detail).contains("Beach beat")));
        AppStart.show("12-material-detail", detail);

        // Search finds Beach beat; a query that matches nothing shows the empty result.
        library.findViewById(R.id.btn_search).performClick();
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                AppStart.nextStarted(SearchActivity.class)).setup().get();
        AppStart.run(1000);
        SearchView searchView = (SearchView) search.findViewById(R.id.search_view);
        searchView.setQuery("Beach", true);
        assertTrue(soon(() -> AppStart.visibleTexts(search).contains("Beach beat")));
        AppStart.show("12-search", search);
        searchView.setQuery("zebra", true);
        assertTrue(soon(() -> search.findViewById(R.id.btn_tell_editor) != null));
        assertFalse(AppStart.visibleTexts(search).contains("Beach beat"));
        search.findViewById(R.id.btn_tell_editor).performClick();

        // Feedback: an empty one is refused by the screen's own check, a written one is accepted.
        Activity feedback = Robolectric.buildActivity(SearchFeedBackActivity.class,
                AppStart.nextStarted(SearchFeedBackActivity.class)).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.hint_feedback_error), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.text_submit)).setText("zebra songs please");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(soon(feedback::isFinishing));
        assertEquals(app.getString(R.string.submit_succeed), ShadowToast.getTextOfLatestToast());
    }
}
