package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

/**
 * Word-by-word mode: lines already sung are in the highlight colour, lines to come in the normal
 * colour, and the current line is coloured up to the share of its time that has passed.
 */
class WordByWordLyricsAdapter extends LyricsAdapter {
    private int progress = -1;

    WordByWordLyricsAdapter(PlayerLyricsView lyricsView, Context context, List<LyricLine> lyrics) {
        super(lyricsView, context, lyrics);
    }

    /** The playback position the current line is coloured to. */
    void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    TextView createRow(ViewGroup parent) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(8, 6, 8, 6);
        row.setTypeface(null, Typeface.BOLD);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setShadowLayer(3, 0, 2, 0x80000000);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    void bindRow(TextView row, LyricLine line, int position) {
        String text = line.text == null ? "" : line.text;
        int current = lyricsView.mCurrentLyricIndex;
        if (position < current) {
            row.setText(text);
            row.setTextColor(lyricsView.mHighlightColor);
            return;
        }
        row.setTextColor(lyricsView.mNormalColor);
        if (position > current || progress < line.startTime || line.endTime <= line.startTime) {
            row.setText(text);
            return;
        }
        float share = Math.min(1f, (progress - line.startTime) / (float) (line.endTime - line.startTime));
        int sung = Math.round(text.length() * share);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(lyricsView.mHighlightColor), 0, sung, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        row.setText(spannable);
    }
}
