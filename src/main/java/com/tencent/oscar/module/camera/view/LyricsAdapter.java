package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a PlayerLyricsView, one per line. The current line (the view's mCurrentLyricIndex) is
 * drawn in the view's highlight colour, the rest in its normal colour; subclasses lay a row out.
 */
abstract class LyricsAdapter extends BaseAdapter {
    final PlayerLyricsView lyricsView;
    final Context context;
    final List<LyricLine> lyrics;

    LyricsAdapter(PlayerLyricsView lyricsView, Context context, List<LyricLine> lyrics) {
        this.lyricsView = lyricsView;
        this.context = context;
        this.lyrics = lyrics;
    }

    @Override
    public int getCount() {
        return lyrics == null ? 0 : lyrics.size();
    }

    @Override
    public LyricLine getItem(int position) {
        return lyrics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean isCurrent(int position) {
        return position == lyricsView.mCurrentLyricIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createRow(parent);
        bindRow(textView, getItem(position), position);
        return textView;
    }

    abstract TextView createRow(ViewGroup parent);

    abstract void bindRow(TextView row, LyricLine line, int position);
}
