package com.tencent.oscar.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tencent.oscar.widget.comment.component.EmoticonSpanUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The watchers of RichEditText and RichTextView: length limit and count, typed '#', topics and
 * emoticons shown as images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RichTextWatchersTest {

    private static final String TOPIC = "#{id:3,title:推荐话题3}#";

    private Activity activity;
    private final List<Integer> counts = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void insertOverTheLimitIsDroppedAndReported() {
        RichEditText edit = new RichEditText(activity, null);
        edit.maxLength = 5;
        final int[] over = {0};
        edit.setOnTextCountChangeListener((count, max) -> counts.add(count));
        edit.setOnTextOverListener(max -> over[0] = max);

        edit.getText().append("abcd");
        assertEquals(4, edit.textCount);
        assertFalse(edit.limitReached);

        edit.getText().append("xyz");
        assertEquals("abcd", edit.getText().toString());
        assertEquals(5, over[0]);
        assertTrue(edit.limitReached);
        assertEquals(4, edit.textCount);
        assertEquals(Integer.valueOf(4), counts.get(counts.size() - 1));
    }

    @Test
    public void typedHashAsksForATopicButAnInsertedTopicDoesNot() {
        RichEditText edit = new RichEditText(activity, null);
        final int[] asked = {0};
        edit.setInputTopicListener(() -> asked[0]++);

        edit.getText().append("go #");
        assertEquals(0, asked[0]);
        edit.getText().append("#");
        edit.getText().append("#");
        assertEquals(2, asked[0]);

        Editable text = edit.getText();
        text.append(TOPIC);
        assertEquals(2, asked[0]);
        int start = text.length() - TOPIC.length();
        ImageSpan[] spans = text.getSpans(start, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(text.length(), text.getSpanEnd(spans[0]));
    }

    @Test
    public void disabledTopicsStayPlainText() {
        RichEditText edit = new RichEditText(activity, null);
        final int[] asked = {0};
        edit.setTopicEnabled(false);
        edit.setInputTopicListener(() -> asked[0]++);
        edit.getText().append("#");
        edit.getText().append(TOPIC);
        assertEquals(0, asked[0]);
        assertEquals(0, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
    }

    @Test
    public void typedEmoticonCodeGetsOneSpan() {
        RichEditText edit = new RichEditText(activity, null);
        edit.getText().append("hi /微笑");
        edit.getText().append(" /微笑");
        EmoticonSpanUtils.EmoticonSpan[] spans = edit.getText().getSpans(0, edit.length(), EmoticonSpanUtils.EmoticonSpan.class);
        assertEquals(2, spans.length);
        assertEquals("/微笑", spans[0].getCode());
    }

    @Test
    public void textViewShowsTopicsAndReportsThem() {
        RichTextView view = new RichTextView(activity, null);
        final int[] topics = {0};
        view.setInputTopicListener(count -> topics[0] = count);
        view.setOnTextCountChangeListener((count, max) -> counts.add(count));

        view.setText("a " + TOPIC + " b " + TOPIC);

        Spanned text = (Spanned) view.getText();
        assertEquals(2, topics[0]);
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
        assertEquals(Integer.valueOf(text.length()), counts.get(counts.size() - 1));
        assertEquals("#推荐话题3#", view.getTopicText(TOPIC));
    }
}
