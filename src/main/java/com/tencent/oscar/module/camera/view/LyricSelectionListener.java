/*
 * Callbacks for a changed lyric index and for a selected lyric line.
 */
package com.tencent.oscar.module.camera.view;

import com.tencent.oscar.model.LyricLine;

public interface LyricSelectionListener {
    void onPositionChanged(int index);

    void onLyricSelected(LyricLine lyricline);
}
