/*
 * Click listener bound to one MovieLyricsView and built only through create: each list item click
 * is forwarded unchanged, with adapter view, row view, position and id, to its onLyricItemClick.
 */
package com.tencent.oscar.module.camera.view;

import android.view.View;
import android.widget.AdapterView;

final class LyricItemClickListener implements AdapterView.OnItemClickListener {
    private final MovieLyricsView lyricsView;

    private LyricItemClickListener(MovieLyricsView view) {
        lyricsView = view;
    }

    public static AdapterView.OnItemClickListener create(MovieLyricsView view) {
        return new LyricItemClickListener(view);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        lyricsView.onLyricItemClick(adapterView, view, position, id);
    }
}
