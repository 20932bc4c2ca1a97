package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

/**
 * Line mode: every line is a centred row; the current one larger and in the highlight colour, a
 * checked one underlined.
 */
class LineLyricsAdapter extends LyricsAdapter {

    LineLyricsAdapter(PlayerLyricsView lyricsView, Context context, List<LyricLine> lyrics) {
        super(lyricsView, context, lyrics);
    }

    @Override
    TextView createRow(ViewGroup parent) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(8, 6, 8, 6);
        row.setShadowLayer(3, 0, 2, 0x80000000);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    void bindRow(TextView row, LyricLine line, int position) {
        boolean current = isCurrent(position);
        row.setText(line.text);
        row.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? 17 : 15);
        row.setTextColor(current ? lyricsView.mHighlightColor : lyricsView.mNormalColor);
        row.getPaint().setUnderlineText(line.checked);
    }
}
