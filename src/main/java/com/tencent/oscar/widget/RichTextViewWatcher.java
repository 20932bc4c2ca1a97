package com.tencent.oscar.widget;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.tencent.oscar.widget.comment.component.EmoticonSpanUtils;
import com.tencent.oscar.widget.comment.text.TextPatterns;

import java.util.regex.Matcher;

/**
 * Dresses each new text of a RichTextView: emoticon codes and topics become images, and the
 * length is reported.
 */
class RichTextViewWatcher implements TextWatcher {
    final RichTextView textView;

    RichTextViewWatcher(RichTextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        // A TextView with a watcher keeps its text as an Editable, so spans go straight onto it.
        if (s instanceof SpannableStringBuilder) {
            if (textView.emoEnabled) {
                EmoticonSpanUtils.applyEmoticonSpans(textView.getContext(), s);
            }
            if (textView.topicEnabled) {
                int topics = 0;
                Matcher matcher = TextPatterns.TOPIC_PATTERN.matcher(s);
                while (matcher.find()) {
                    topics++;
                }
                if (topics > 0) {
                    textView.replaceTopicsWithImages(textView.getContext(), (SpannableStringBuilder) s);
                    if (textView.topicListener != null) {
                        textView.topicListener.onTopicsShown(topics);
                    }
                }
            }
        }
        textView.limitReached = s.length() > textView.maxLength;
        if (textView.textCountListener != null) {
            textView.textCountListener.onTextCountChange(s.length(), textView.maxLength);
        }
    }
}
