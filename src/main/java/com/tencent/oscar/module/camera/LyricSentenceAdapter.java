/*
 * Supplies the lyric rows of CutLyricActivity to a list, padding the sentences with an empty row
 * at each end so that row i shows sentence i-1. Rows whose position lies between the activity's
 * startLine and endLine, inclusive, are drawn in the highlight colour and the rest in white. All
 * data is read live from activity fields, so changes show only after the list is refreshed.
 */
package com.tencent.oscar.module.camera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.oscar.R;

public class LyricSentenceAdapter extends BaseAdapter {

    final CutLyricActivity activity;

    private LayoutInflater inflater;

    public LyricSentenceAdapter(CutLyricActivity cutLyricActivity) {
        this.activity = cutLyricActivity;
        this.inflater = LayoutInflater.from(cutLyricActivity);
    }

    @Override
    public int getCount() {
        // lyricLineCount counts the two padding rows as well; with no lyric loaded the list is
        // empty.
        return this.activity.lyric == null ? 0 : this.activity.lyricLineCount;
    }

    @Override
    public Object getItem(int position) {
        // Padding rows and out-of-range positions have no item; e.g. with 5 rows, positions 1 to 3
        // map to sentences 0 to 2.
        if (this.activity.lyric == null || position < 1 || position > this.activity.lyricLineCount - 2) {
            return null;
        }
        return this.activity.lyric.sentences.get(position - 1).text;
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions yield -1; otherwise the position itself is the id.
        return (position < 0 || position > this.activity.lyricLineCount - 1) ? -1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate;
        if (this.activity.lyric == null) {
            return null;
        }
        if (position < 0 || position > this.activity.lyricLineCount - 1) {
            return null;
        }
        // A recycled row is reused when given, so its text and colour are always overwritten
        // below.
        if (convertView == null) {
            inflate = this.inflater.inflate(R.layout.item_lyric_sentence, null);
        } else {
            inflate = convertView;
        }
        TextView textView = (TextView) inflate.findViewById(R.id.sentence_text);
        // The first and last rows are empty padding rows
        if (position == 0 || position == this.activity.lyricLineCount - 1) {
            textView.setText("");
        } else {
            textView.setText(this.activity.lyric.sentences.get(position - 1).text);
        }
        // Selection bounds are row positions with padding counted, and both ends are inclusive.
        if (position < this.activity.startLine || position > this.activity.endLine) {
            textView.setTextColor(CutLyricActivity.WHITE_COLOR);
            return inflate;
        }
        textView.setTextColor(CutLyricActivity.HIGHLIGHT_COLOR);
        return inflate;
    }
}
