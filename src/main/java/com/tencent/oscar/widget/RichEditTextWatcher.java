package com.tencent.oscar.widget;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.tencent.oscar.widget.comment.component.EmoticonSpanUtils;

/**
 * Keeps a RichEditText within its maximum length, counts its text, shows typed emoticon codes
 * and topics as images, and reports a typed '#'.
 */
class RichEditTextWatcher implements TextWatcher {
    final RichEditText editText;
    private int start;
    private int count;
    private boolean editing;

    RichEditTextWatcher(RichEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editing) {
            // Keeps the range just inserted for afterTextChanged.
            this.start = start;
            this.count = count;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher's own edits below come back here; they are not counted twice.
        if (editing || s == null) {
            return;
        }
        editing = true;
        try {
            int end = Math.min(start + count, s.length());
            if (s.length() > editText.maxLength && count > 0) {
                // Over the limit, the whole insert is dropped rather than trimmed.
                s.delete(start, end);
                editText.limitReached = true;
                if (editText.textOverListener != null) {
                    editText.textOverListener.onTextOver(editText.maxLength);
                }
            } else {
                editText.limitReached = s.length() >= editText.maxLength;
                String inserted = s.subSequence(start, end).toString();
                if (s instanceof SpannableStringBuilder) {
                    if (editText.emoEnabled && inserted.indexOf('/') >= 0) {
                        EmoticonSpanUtils.applyEmoticonSpans(editText.getContext(), s);
                    }
                    if (editText.topicEnabled && inserted.contains("#{")) {
                        editText.replaceTopicsWithImages(editText.getContext(), (SpannableStringBuilder) s);
                    }
                }
                // Only a single typed '#' asks for a topic; a pasted or inserted topic does not.
                if (editText.topicEnabled && count == 1 && "#".equals(inserted) && editText.topicListener != null) {
                    editText.topicListener.onInputTopic();
                }
            }
            editText.textCount = s.length();
            if (editText.textCountListener != null) {
                editText.textCountListener.onTextCountChange(editText.textCount, editText.maxLength);
            }
        } finally {
            start = 0;
            count = 0;
            editing = false;
        }
    }
}
