/*
 * Links one lyric line to its row: a click passes that line and the clicked view to the holder's
 * toggleSelection, which flips the line's checked state.
 */
package com.tencent.oscar.module.camera.view;

import android.view.View;

import com.tencent.oscar.model.LyricLine;

/**
 * 歌词点击控制监听器
 *
 */

final class LyricClickListener implements View.OnClickListener {
  
  private final MusicLyricViewHolder holder;
  private final LyricLine line;
  
  private LyricClickListener(MusicLyricViewHolder holder,LyricLine line) {
    this.holder = holder;
    this.line = line;
  }
  
  /**
   * A new listener is created on every bind, so a click always refers to the line currently shown.
   */
  public static View.OnClickListener create(MusicLyricViewHolder holder, LyricLine line) {
    return new LyricClickListener(holder, line);
  }
  
  @Override
  public void onClick(View view) {
    holder.toggleSelection(line, view);
  }
}
