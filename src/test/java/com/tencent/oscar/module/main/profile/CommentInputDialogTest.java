package com.tencent.oscar.module.main.profile;

import android.app.Activity;

import com.tencent.oscar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The greeting input: a showing clears the text of the last one once, and taps on the input or
 * the emoji button keep what was typed since.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentInputDialogTest {

    @Test
    public void typedTextStaysWhenInputOrEmojiIsTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        CommentInputDialog dialog = new CommentInputDialog(activity);
        dialog.showDialog(true);
        dialog.inputText.setText("Hello");
        dialog.findViewById(R.id.text_input).performClick();
        assertEquals("Hello", dialog.getInputText());
        dialog.findViewById(R.id.btn_emotion).performClick();
        assertEquals("Hello", dialog.getInputText());

        // The next showing starts empty.
        dialog.dismiss();
        dialog.showDialog(true);
        assertEquals("", dialog.getInputText());
    }
}
