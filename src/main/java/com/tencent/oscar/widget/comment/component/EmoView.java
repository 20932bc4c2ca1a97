package com.tencent.oscar.widget.comment.component;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The emoticon panel below a comment or chat box: a grid of the emoticons and a delete key. A
 * tapped emoticon is written into the bound edit box as its code, at the cursor.
 */
public class EmoView extends LinearLayout implements View.OnClickListener {

    public interface OnEmoClickListener {
        /**
         * @param code the code written, or null for the delete key
         */
        void onEmoClick(String code);
    }

    static final int COLUMNS = 8;
    static final String DELETE = "\u232B";

    private EditText editText;
    private OnEmoClickListener listener;

    public EmoView(Context context) {
        this(context, null);
    }

    public EmoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildGrid(context);
    }

    private void buildGrid(Context context) {
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int count = EmoticonSpanUtils.CODES.length + 1;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            if (i < EmoticonSpanUtils.CODES.length) {
                cell.setText(EmoticonSpanUtils.getGlyph(i));
                cell.setTag(EmoticonSpanUtils.CODES[i]);
                cell.setContentDescription(EmoticonSpanUtils.CODES[i]);
            } else {
                cell.setText(DELETE);
                cell.setTag(null);
            }
            cell.setOnClickListener(this);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            row.addView(cell, params);
        }
        // The last row is filled up so every cell keeps the same width.
        while (row != null && row.getChildCount() < COLUMNS) {
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            row.addView(new View(context), params);
        }
    }

    /**
     * Binds the panel to the edit box it writes into; the listener (may be null) hears each tap.
     */
    public void init(Context context, EditText editText, OnEmoClickListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String code = (String) v.getTag();
        if (editText != null) {
            if (code == null) {
                deleteBeforeCursor();
            } else {
                insertAtCursor(code);
            }
        }
        if (listener != null) {
            listener.onEmoClick(code);
        }
    }

    private void insertAtCursor(String code) {
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        SpannableStringBuilder inserted = new SpannableStringBuilder(code);
        EmoticonSpanUtils.applyEmoticonSpans(getContext(), inserted);
        text.replace(Math.min(start, end), Math.max(start, end), inserted);
    }

    /**
     * Deletes the emoticon before the cursor as a whole, or else one character.
     */
    private void deleteBeforeCursor() {
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        EmoticonSpanUtils.EmoticonSpan[] spans = text.getSpans(cursor - 1, cursor, EmoticonSpanUtils.EmoticonSpan.class);
        for (EmoticonSpanUtils.EmoticonSpan span : spans) {
            if (text.getSpanEnd(span) == cursor) {
                text.delete(text.getSpanStart(span), cursor);
                return;
            }
        }
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
