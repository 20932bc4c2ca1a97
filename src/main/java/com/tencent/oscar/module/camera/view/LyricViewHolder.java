/*
 * Row views that LyricAdapter caches in a lyric row's tag.
 */
package com.tencent.oscar.module.camera.view;

import android.widget.ImageView;

public class LyricViewHolder {
    public MagicTextView lyricText;
    public ImageView checkedIcon;
}
