package com.tencent.oscar.widget.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.oscar.widget.comment.component.EmoticonSpanUtils;

/**
 * A TextView that shows the emoticon codes of its text as emoticons.
 */
public class EmoTextView extends TextView {

    public EmoTextView(Context context) {
        this(context, null);
    }

    public EmoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            if (EmoticonSpanUtils.applyEmoticonSpans(getContext(), builder) > 0) {
                text = builder;
                if (type == BufferType.NORMAL) {
                    type = BufferType.SPANNABLE;
                }
            }
        }
        super.setText(text, type);
    }
}
