package com.tencent.oscar.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.tencent.oscar.R;
import com.tencent.oscar.base.app.App;
import com.tencent.oscar.module.settings.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rating dialog is built on the activity it is given, and its feedback button opens the
 * feedback screen from that activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RatingDialogTest {

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RatingDialog dialog = new RatingDialog(activity) {
        };
        View feedback = new View(activity);
        feedback.setId(R.id.feedback);
        dialog.onClick(feedback);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
