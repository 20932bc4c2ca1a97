/*
 * Supplies the rows of a MovieLyricsView lyric list, each showing a line's text and a checked
 * mark. It keeps no display state itself: every getCount and getView call reads the view's current
 * index, playing flag, style flag and colors. While playing, the rows form a window of at most six
 * that starts one line before a current index above 0. Otherwise each lyric gets the row at its
 * own index.
 */
package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.oscar.R;
import com.tencent.oscar.model.LyricLine;

import java.util.ArrayList;

public class LyricAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<LyricLine> lyrics;
    final MovieLyricsView lyricsView;

    public LyricAdapter(MovieLyricsView view, Context context, ArrayList lyrics) {
        super();
        lyricsView = view;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.lyrics = lyrics;

    }

    /**
     *  设置歌词显示大约所占行数
     */
    @Override
    public int getCount() {
        // Counts rows from one before the current line: 10 lyrics with current index 3 give 10 - 3
        // + 1 = 8, capped to 6 while playing. When not playing, the count is reset to every lyric.
        int i = this.lyrics.size();
        if (lyricsView.mCurrentIndex > 0) {
            i = i - lyricsView.mCurrentIndex + 1;
        }
        if (lyricsView.mPlaying) {
            if (i>6) {
                i = 6;
            }

        } else {
            i = this.lyrics.size();
        }

        return i;


    }

    /**
     * Shifts the row only while playing with a current index above 0: with current index 3, row 0
     * is lyric 2 and row 1 is the current lyric 3.
     */
    public int getLyricPosition(int position) {
        int lyricPos = position;
        if (lyricsView.mCurrentIndex > 0 && lyricsView.mPlaying) {
            lyricPos = lyricsView.mCurrentIndex + position - 1;
        }
        return lyricPos;
    }

    @Override
    public Object getItem(int position) {
        // Takes a lyric index, not a row; getView maps the row through getLyricPosition first.
        return this.lyrics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyricLine item = (LyricLine) getItem(getLyricPosition(position));
        // A new row is inflated only when none is recycled. Its holder rides in the tag, so reused
        // rows skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_movie_lyric, parent, false);
            LyricViewHolder holder = new LyricViewHolder();
            holder.lyricText = ((MagicTextView) convertView.findViewById(R.id.lyric));
            holder.checkedIcon = ((ImageView) convertView.findViewById(R.id.is_checked));
            convertView.setTag(holder);
        }
        int i = getLyricPosition(position);
        LyricViewHolder viewHolder = (LyricViewHolder) convertView.getTag();
        viewHolder.lyricText.setText(item.text);
        viewHolder.lyricText.setTypeface(null, Typeface.BOLD);
        // The unit is pixels, so the dimension pixel size is used as is. Only the current line gets
        // the larger size.
        viewHolder.lyricText.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == lyricsView.mCurrentIndex
                ? lyricsView.getResources().getDimensionPixelSize(R.dimen.camera_lyric_music_text_size_high_light)
                : lyricsView.getResources().getDimensionPixelSize(R.dimen.camera_lyric_music_text_size_normal));

        // With the style flag set, the base color marks the current line; without it, the color
        // follows item.isMine.
        if (lyricsView.mStyleFlag) {
            int j = 0;
            if (i == lyricsView.mCurrentIndex) {
                j = lyricsView.mActiveColor;
            } else {
                j = lyricsView.mInactiveColor;
            }
            // Alpha follows the row, not the lyric: rows 1 to 3 are opaque, row 4 gets alpha 153,
            // and rows 0 and 5 get alpha 119, so the window fades at its edges.
            if (lyricsView.mPlaying) {
                switch (position) {
                    case 1:
                    case 2:
                    case 3:
                        j = Color.rgb(Color.red(j), Color.green(j), Color.blue(j));
                        break;
                    case 0:
                        j = Color.argb(119, Color.red(j), Color.green(j), Color.blue(j));
                        break;
                    case 4:
                        j = Color.argb(153, Color.red(j), Color.green(j), Color.blue(j));
                        break;
                    case 5:
                        j = Color.argb(119, Color.red(j), Color.green(j), Color.blue(j));
                        break;

                }
            }
            viewHolder.lyricText.setTextColor(j);
        } else if (lyricsView.mPlaying) {
            int j = 0;
            if (item.isMine) {
                j = lyricsView.mActiveColor;
            } else {
                j = lyricsView.mInactiveColor;
            }
            switch (position) {
                case 1:
                case 2:
                case 3:
                    j = Color.rgb(Color.red(j), Color.green(j), Color.blue(j));
                    break;
                case 0:
                    j = Color.argb(119, Color.red(j), Color.green(j), Color.blue(j));
                    break;

                case 4:
                    j = Color.argb(153, Color.red(j), Color.green(j), Color.blue(j));
                    break;
                case 5:
                    j = Color.argb(119, Color.red(j), Color.green(j), Color.blue(j));
                    break;
                // Rows past 5 become color 0, which is fully transparent; getCount keeps playing
                // rows at six or fewer.
                default:
                    j = 0;
                    break;
            }
            viewHolder.lyricText.setTextColor(j);

        } else {
            int i_n;
            if (item.isMine) {
                // 玩家自己的歌词水平，颜色浓亮
                i_n = lyricsView.mActiveColor;
            } else {
                // 官方歌词水平，颜色浅淡
                i_n = lyricsView.mInactiveColor;
            }
            // Color.rgb rebuilds the color at full opacity, dropping any alpha in the active or
            // inactive color.
            viewHolder.lyricText.setTextColor(Color.rgb(Color.red(i_n), Color.green(i_n), Color.blue(i_n)));
        }

        if (item.isChecked) {
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the text does not shift when a line's checked
            // state changes.
            viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;

    }
}
