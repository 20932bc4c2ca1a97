/*
 * Renders one lyric row in one of two modes chosen by the owning view's mSentenceMode: a plain
 * MagicTextView, or a LyricLineView given a LyricSentence. The constructor decides which view is
 * visible and where the check icon sits. bindLine fills in text, color and size, and enlarges and
 * highlights the row whose position equals mCurrentIndex. Clicks reach toggleSelection, which
 * keeps each line's isChecked flag and the view's mPauseLyrics list in step.
 */
package com.tencent.oscar.module.camera.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.model.LyricLine;
import com.tencent.oscar.module.camera.lyric.LyricSentence;

/**
 * 歌词列表视图
 *
 */

public class MusicLyricViewHolder extends RecyclerView.ViewHolder {
    public LyricLineView qrcLyric;
    public MagicTextView lyricText;
    public ImageView checkedIcon;
    final MusicLyricsView lyricsView;

    public MusicLyricViewHolder(MusicLyricsView lyricsView, View itemView) {
        super(itemView);
        this.lyricsView = lyricsView;

        qrcLyric = (LyricLineView) itemView.findViewById(R.id.lyric_qrc);
        lyricText = (MagicTextView) itemView.findViewById(R.id.lyric);
        checkedIcon = (ImageView) itemView.findViewById(R.id.is_checked);
        lyricText.setShadowLayer(1, 0, 2, Color.BLACK);
        qrcLyric.setNormalTextColor(Color.WHITE);
        qrcLyric.setShadow(1, 0, 2, Color.BLACK);
        qrcLyric.setOutline(1, 0x77666666);

        // The layout is decided once per holder. Passing 0 clears a rule, so the icon is at the
        // parent's right edge in sentence mode and directly right of the text otherwise.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) checkedIcon.getLayoutParams();
        if (lyricsView.mSentenceMode) {
             qrcLyric.setVisibility(View.VISIBLE);
            lyricText.setVisibility(View.GONE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
        }else {
            qrcLyric.setVisibility(View.GONE);
            lyricText.setVisibility(View.VISIBLE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.lyric);

        }
    }


    public void bindLine(LyricLine line, int position) {
        if (!lyricsView.mSentenceMode){
            lyricText.setText(line.text);
            lyricText.setTypeface(null, Typeface.BOLD);
            // Highlighting compares position to mCurrentIndex, so callers must pass the data
            // index, as the adapter does through toDataPosition.
            int color = lyricsView.mCurrentIndex == position ? MusicLyricsView.HIGHLIGHT_COLOR : MusicLyricsView.NORMAL_COLOR;
            // 去除透明度
            int textColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
            lyricText.setTextColor(textColor);
            int size = lyricsView.mCurrentIndex == position ? lyricsView.getResources().getDimensionPixelSize(R.dimen.camera_lyric_music_text_size_high_light) : lyricsView.getResources().getDimensionPixelSize(R.dimen.camera_lyric_music_text_size_normal);
            lyricText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }else {
            // In sentence mode every bound line must be a LyricSentence, or this cast throws
            // ClassCastException.
            LyricSentence sentence = (LyricSentence) line;
            qrcLyric.setSentence(sentence);
            qrcLyric.setHighlightPosition(-1);
            qrcLyric.setTypeface(Typeface.DEFAULT_BOLD);
            int normalColor = MusicLyricsView.NORMAL_COLOR;
            qrcLyric.setNormalTextColor(Color.rgb(Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor)));
            // Unlike the normal color, the highlight color keeps its alpha.
            qrcLyric.setHiliteTextColor(MusicLyricsView.HIGHLIGHT_COLOR);
            float size = lyricsView.mCurrentIndex == position ? lyricsView.getResources().getDimension(R.dimen.camera_lyric_music_text_size_high_light) : (int) lyricsView.getResources().getDimension(R.dimen.camera_lyric_music_text_size_normal);
            qrcLyric.setTextSize((int) size);
        }

        if (line.isChecked) {
            checkedIcon.setVisibility(View.VISIBLE);
        } else {
            checkedIcon.setVisibility(View.INVISIBLE);
        }


        itemView.setOnClickListener(LyricClickListener.create(this, line));
    }

    /**
     * Does nothing while mPlaying. Otherwise it flips isChecked, adds the line to mPauseLyrics
     * only if it is now checked and absent, and removes it only if it is now unchecked and
     * present, so no duplicates build up; it then updates the icon to match.
     */
    void toggleSelection(LyricLine line, View view) {
        if (!lyricsView.mPlaying) {
            if (line != null) {
                line.isChecked = !line.isChecked;
            }
            if (line.isChecked && !lyricsView.mPauseLyrics.contains(line)) {
                lyricsView.mPauseLyrics.add(line);
            } else if (!line.isChecked && lyricsView.mPauseLyrics.contains(line)) {
                lyricsView.mPauseLyrics.remove(line);
            }
            if (line.isChecked) {
                checkedIcon.setVisibility(View.VISIBLE);
            } else {
                checkedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
