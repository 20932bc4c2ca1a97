/*
 * A text view that can draw topic tokens inside a SpannableStringBuilder as white bold image
 * labels. Each pattern match is reduced to #title# by getTopicText, drawn into a bitmap at
 * emojiSize by createTopicBitmap, and attached as an ImageSpan over the match, leaving the
 * characters in place. A RichTextViewWatcher built with this view is added as a text listener when
 * the view is constructed.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.widget.comment.text.TextPatterns;

import java.util.regex.Matcher;

/**
 * <h>RichTextView</h>
 * 可以将话题显示为标签图片的TextView
 */
public class RichTextView extends TextView {

    boolean emoEnabled = true;
    protected boolean topicEnabled = true;
    protected boolean limitReached = false;
    RichTextCountListener textCountListener;
    RichTextViewWatcher watcher = new RichTextViewWatcher(this);
    protected RichTextTopicListener topicListener;
    int maxLength = 140;

    private float emojiSize;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(watcher);
        // Label text size is (text size − 2) px, e.g. 42 px gives 40. After setTextSize it
        // becomes (text size − 3) px, e.g. 39.
        emojiSize = this.getTextSize() - 2;
    }

    public void setEmoEnabled(boolean emoEnabled) {
        this.emoEnabled = emoEnabled;
    }

    public void setTopicEnabled(boolean topicEnabled) {
        this.topicEnabled = topicEnabled;
    }


    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        emojiSize = this.getTextSize() - 3;
    }

    public boolean getEmoEnabled() {
        return emoEnabled;
    }

    /**
     * 将文本中的话题标记替换为话题标签图片
     */
    public void replaceTopicsWithImages(Context context, SpannableStringBuilder source) {
        if (!TextUtils.isEmpty(source)) {
            // Matches are processed in order. Running out of memory for one label is logged and
            // that topic is left as text while later matches are still tried.
            Matcher localmatcher = TextPatterns.TOPIC_PATTERN.matcher(source);
            while (localmatcher.find()) {
                int i = localmatcher.start();
                int j = localmatcher.end();
                String topicstring = getTopicText(localmatcher.group());
                Bitmap bmp = null;
                try {
                    bmp = createTopicBitmap(topicstring);
                } catch (OutOfMemoryError e) {
                    Logger.log("setTopicSpan", e.toString());
                    System.gc();
                }
                if (bmp != null) {
                    BitmapDrawable bitmapdrawable = new BitmapDrawable(bmp);
                    bitmapdrawable.setBounds(0, 0, bitmapdrawable.getIntrinsicWidth(), bitmapdrawable.getIntrinsicHeight());
                    // An exclusive-exclusive span over start to end draws the bitmap instead of
                    // the matched characters without changing the text.
                    source.setSpan(new ImageSpan(bitmapdrawable, ImageSpan.ALIGN_BASELINE), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Strips the prefix through the first ",title:" (its index plus 7) and the final two
     * characters, then wraps the rest in #. For example, "a,title:cat!!" gives "#cat#". With no
     * ",title:", the result is empty.
     */
    public String getTopicText(String s) {
        int t = 7;
        String ss = "";
        int i = s.indexOf(",title:");
        int j = s.length();
        if (i != -1) {
            i += t;
            ss = "#" + s.substring(i, j - 2) + "#";
        }
        return ss;
    }

    public void setOnTextCountChangeListener(RichTextCountListener listener) {
        this.textCountListener = listener;
    }

    public void setInputTopicListener(RichTextTopicListener listener) {
        this.topicListener = listener;
    }

    /**
     * @return 创建topic标签的Bitmap
     */
    private Bitmap createTopicBitmap(String s) {
        final int textBottomMargin = 4;
        final int textLeftMargin = 5;
        // Labels here are cut to 15 characters plus "...", so "#abcdefghijklmnop#" becomes
        // "#abcdefghijklmn...".
        if (s.length() > 15) {
            s = s.substring(0, 15) + "...";
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(emojiSize);
        mPaint.setColor(Color.WHITE);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Rect rect = new Rect();
        mPaint.getTextBounds(s, 0, s.length(), rect);
        int width = rect.width() + 24;//文本左右留出24个像素
        int height = rect.height() + 10;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            // Centres the baseline using the negative ascent, then the text is drawn 4 px lower
            // and 5 px from the left. For example, height 30, ascent -24 and descent 6 give y = 24
            // and a draw at 28.
            int y = (int) (height - mPaint.ascent() - mPaint.descent()) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(s, textLeftMargin, y + textBottomMargin, mPaint);
        }
        return bitmap;
    }

}
