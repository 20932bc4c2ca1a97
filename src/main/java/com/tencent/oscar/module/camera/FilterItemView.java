package com.tencent.oscar.module.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A cell of a filter bar: the thumbnail with the name under it. The selected cell shows its name
 * in the accent colour and its thumbnail framed.
 */
public class FilterItemView extends LinearLayout {
    private static final int SELECTED_COLOR = Color.rgb(255, 188, 91);

    final ImageView thumb;
    final TextView name;

    public FilterItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = dp(52);
        int pad = dp(4);
        setPadding(pad, pad, pad, pad);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(size, size));
        name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        addView(name, lp);
    }

    public android.widget.ImageView thumbView() {
        return thumb;
    }

    public void bindItem(int nameRes, int thumbRes, boolean selected) {
        bind(nameRes, thumbRes, selected);
    }

    /**
     * A filter named by text, its thumbnail a file or "assets://" path (none when it cannot be
     * read).
     */
    public void bindItem(CharSequence title, String thumbPath, boolean selected) {
        name.setText(title);
        android.graphics.Bitmap thumbBitmap = null;
        if (thumbPath != null && thumbPath.length() > 0) {
            try {
                if (thumbPath.startsWith("assets://")) {
                    java.io.InputStream in = getContext().getAssets().open(thumbPath.substring("assets://".length()));
                    thumbBitmap = android.graphics.BitmapFactory.decodeStream(in);
                    in.close();
                } else {
                    thumbBitmap = android.graphics.BitmapFactory.decodeFile(thumbPath);
                }
            } catch (java.io.IOException e) {
                thumbBitmap = null;
            }
        }
        thumb.setImageBitmap(thumbBitmap);
        bind(0, 0, selected);
    }

    void bind(int nameRes, int thumbRes, boolean selected) {
        if (thumbRes != 0) {
            thumb.setImageResource(thumbRes);
        }
        if (nameRes != 0) {
            name.setText(nameRes);
        }
        name.setTextColor(selected ? SELECTED_COLOR : Color.WHITE);
        int frame = selected ? dp(2) : 0;
        thumb.setPadding(frame, frame, frame, frame);
        thumb.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
        setSelected(selected);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
