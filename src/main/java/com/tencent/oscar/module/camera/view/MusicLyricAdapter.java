/*
 * Feeds lyric lines from a MusicLyricsView into a RecyclerView, reading the view's mCurrentIndex
 * and mPlaying on every count and bind. While playing, it shows a window of at most two lines
 * starting at the current line. Otherwise it shows every line. toDataPosition maps adapter rows to
 * list indices and is used by both binding and item ids, so it must stay consistent with
 * getItemCount.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.oscar.R;
import com.tencent.oscar.model.LyricLine;

import java.util.ArrayList;

/**
 * 歌词列表适配器
 *
 */

public class MusicLyricAdapter extends RecyclerView.Adapter<MusicLyricViewHolder> {


    private LayoutInflater inflater;
    private Context context;
    private ArrayList<LyricLine> lyrics;
    final MusicLyricsView lyricsView;
    public MusicLyricAdapter(MusicLyricsView lyricsView,Context context, ArrayList lyrics) {
        this.lyricsView = lyricsView;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lyrics = lyrics;
    }


    public MusicLyricViewHolder createLyricViewHolder(ViewGroup viewGroup, int i) {
        return new MusicLyricViewHolder(lyricsView,inflater.inflate(R.layout.item_music_lyric, viewGroup, false));
    }

    public void bindLyricViewHolder(MusicLyricViewHolder viewHolder, int position) {
        viewHolder.bindLine(lyrics.get(toDataPosition(position)),toDataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return toDataPosition(position);
    }

    @Override
    public int getItemCount() {

        // Example: with 10 lines and mCurrentIndex 4 while playing, 10 - 4 = 6 is capped to 2
        // rows, and at index 9 only 1 row remains. When not playing, the subtraction is discarded
        // and all 10 lines show.
        int adapterCount = lyrics.size();
        if(lyricsView.mCurrentIndex  > 0 ){
            adapterCount -=  lyricsView.mCurrentIndex ;
        }
        if(lyricsView.mPlaying){
            if(adapterCount > 2 ){
                adapterCount = 2;
            }
        } else {
            // 非播放时显示全部歌词
            adapterCount = lyrics.size();
        }
        return adapterCount;
    }

    public int toDataPosition(int adapterIndex) {
        int dataIndex = adapterIndex;
        if(lyricsView.mCurrentIndex > 0 && lyricsView.mPlaying){
            dataIndex = adapterIndex + lyricsView.mCurrentIndex;
        }
        return dataIndex;
    }

    @Override
    public void onBindViewHolder(MusicLyricViewHolder lyricViewHolder, int i) {
        bindLyricViewHolder (lyricViewHolder, i);
    }

    @Override
    public MusicLyricViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLyricViewHolder(viewGroup, i);
    }

}
